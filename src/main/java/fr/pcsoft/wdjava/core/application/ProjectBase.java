package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Base d'un projet WLangage : le projet généré (classe <code>GWDP...</code>) y enregistre à sa
 * construction ses langues, ses collections de procédures, ses fenêtres, ses fenêtres internes et
 * ses requêtes, puis ses variables globales dans son code d'initialisation
 * ({@link #trtInitProjet()}). Le projet est aussi l'ensemble qui tient le contexte HF de son code.
 * <p>
 * Les éléments sont retrouvés par leur nom WLangage, sans tenir compte de la casse ni des accents.
 */
public abstract class ProjectBase implements ProjectContext, IWDEnsembleElement
{
	/**
	 * Langues du projet et jeu de caractères de chacune.
	 */
	int[] languageCodes = new int[0];
	int[] charsetCodes = new int[0];
	private int defaultLanguage = 0;
	private boolean useSystemLanguageOnStartup = false;

	private int[] paletteCouleurGabarit = null;

	private final List<WDCollProc> collections = new ArrayList<WDCollProc>();
	private final HashMap<String, WindowControl> fenetres = new HashMap<String, WindowControl>();
	private final HashSet<String> fenetresInternes = new HashSet<String>();
	private final HashMap<String, QueryDefinition> requetes = new HashMap<String, QueryDefinition>();
	private final HashMap<String, WDObjet> variablesGlobales = new HashMap<String, WDObjet>();

	private HFContext hfContext = null;

	/**
	 * @return la clé d'un nom WLangage (sans casse ni accents)
	 */
	private static String cle(String nom)
	{
		return StringUtils.normalizeName(nom).toLowerCase(Locale.ROOT);
	}

	// ---------------------------------------------------------------------------------------------
	// Enregistrement des éléments du projet

	/**
	 * @param langues codes des langues du projet
	 * @param jeuxDeCaracteres code du jeu de caractères de chaque langue
	 * @param langueDefaut langue par défaut
	 * @param langueSystemeAuDemarrage vrai pour démarrer dans la langue du système
	 */
	public void setLangueProjet(int[] langues, int[] jeuxDeCaracteres, int langueDefaut, boolean langueSystemeAuDemarrage)
	{
		languageCodes = langues;
		charsetCodes = jeuxDeCaracteres;
		defaultLanguage = langueDefaut;
		useSystemLanguageOnStartup = langueSystemeAuDemarrage;
	}

	public int getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public boolean isUseSystemLanguageOnStartup()
	{
		return useSystemLanguageOnStartup;
	}

	/**
	 * @param couleurs couleurs du gabarit du projet
	 */
	public void setPaletteCouleurGabarit(int[] couleurs)
	{
		paletteCouleurGabarit = couleurs;
	}

	public void ajouterCollectionProcedures(WDCollProc collection)
	{
		collections.add(collection);
	}

	/**
	 * @return les collections de procédures du projet, dans leur ordre d'enregistrement
	 */
	public List<WDCollProc> getLstCollectionsProcedures()
	{
		return collections;
	}

	/**
	 * @return la collection de procédures <code>nom</code>, null si le projet ne l'a pas
	 */
	public WDCollProc getCollectionByName(String nom)
	{
		final String cle = cle(nom);
		for( WDCollProc collection : collections )
		{
			if( cle(collection.getName()).equals(cle) )
			{
				return collection;
			}
		}
		return null;
	}

	public void ajouterFenetre(String nom, WindowControl fenetre)
	{
		fenetres.put(cle(nom), fenetre);
	}

	/**
	 * @param nom nom de la fenêtre
	 * @param fenetreStandardSeulement vrai pour ne chercher que parmi les fenêtres du projet
	 * @return la fenêtre <code>nom</code> du projet, null si le projet ne l'a pas
	 */
	public WindowControl getFenetre(String nom, boolean fenetreStandardSeulement)
	{
		return fenetres.get(cle(nom));
	}

	/**
	 * @return la fenêtre <code>nom</code> du projet, null si le projet ne l'a pas
	 */
	public WindowControl getFenetre(String nom)
	{
		return getFenetre(nom, false);
	}

	/**
	 * Ouvre la fenêtre <code>nom</code> du projet.
	 * 
	 * @param mode mode d'ouverture
	 * @param parametres paramètres de la fenêtre
	 */
	public void ouvre(OpenMode mode, String nom, WDObjet... parametres)
	{
		final WindowControl fenetre = getFenetre(nom, false);
		if( fenetre == null )
		{
			WDErreurManager.raiseError("La fenêtre <" + nom + "> n'existe pas dans le projet " + getNomProjet() + ".");
			return;
		}
		fenetre.ouvre(mode, parametres);
	}

	public void ajouterFenetreInterne(String nom)
	{
		fenetresInternes.add(cle(nom));
	}

	/**
	 * @return la fenêtre interne <code>nom</code> du projet dont le code est en cours : l'élément en
	 *         cours ou le premier de ses parents qui porte ce nom ; null si le code en cours n'est pas
	 *         celui d'une telle fenêtre interne
	 */
	public WDObjet getFenetreInterne(String nom)
	{
		final String cle = cle(nom);
		if( !fenetresInternes.contains(cle) )
		{
			return null;
		}
		UIContext element = WDAppelContexte.getContexte().getCurrentElement();
		while( element != null )
		{
			if( element instanceof ProjectContext && cle(element.getName()).equals(cle) )
			{
				return element;
			}
			element = element.getPere();
		}
		return null;
	}

	public void ajouterRequeteWDR(QueryDefinition requete)
	{
		requetes.put(cle(requete.getNomLogique()), requete);
	}

	/**
	 * @return la requête <code>nom</code> du projet, null si le projet ne l'a pas
	 */
	public QueryDefinition getRequeteWDR(String nom)
	{
		return requetes.get(cle(nom));
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		variablesGlobales.put(cle(nom), variable);
	}

	/**
	 * @return la variable globale <code>nom</code> du projet, null si le projet ne l'a pas
	 */
	public WDObjet chercherVariableGlobale(String nom)
	{
		return variablesGlobales.get(cle(nom));
	}

	/**
	 * @return l'état (report) <code>nom</code> du projet, null si le projet ne l'a pas : le projet
	 *         n'enregistre aucun état
	 */
	public IWDEtat findEtat(String nom)
	{
		return null;
	}

	/**
	 * Option linguistique du projet, dans la langue du système : 0 format de date, 1 format d'heure
	 * (masques WLangage : DD le jour, MM le mois, YYYY l'année ; HH l'heure, MM les minutes, SS les
	 * secondes). Le projet ne définit pas les autres options (libellés, noms des jours et des
	 * mois) : null, les messages du framework s'appliquent.
	 * 
	 * @param option numéro de l'option
	 * @param indice indice de la valeur dans l'option
	 */
	public Object getOptionLinguistique(int option, int indice)
	{
		switch( option )
		{
			case 0:
				return versMasque(((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toPattern());
			case 1:
				return versMasque(((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault())).toPattern());
			default:
				return null;
		}
	}

	/**
	 * Traduit un motif de date ou d'heure Java en masque WLangage : chaque champ est écrit sur sa largeur
	 * WLangage (l'année sur 4 chiffres) et l'heure sur 24 heures.
	 */
	private static String versMasque(String motif)
	{
		final StringBuilder masque = new StringBuilder();
		boolean texte = false;
		char precedent = 0;
		for( int i = 0; i < motif.length(); i++ )
		{
			final char c = motif.charAt(i);
			if( c == '\'' )
			{
				texte = !texte;
				continue;
			}
			if( texte )
			{
				masque.append(c);
				precedent = 0;
				continue;
			}
			final String champ;
			switch( c )
			{
				case 'd':
					champ = "DD";
					break;
				case 'M':
				case 'L':
					champ = "MM";
					break;
				case 'y':
				case 'u':
					champ = "YYYY";
					break;
				case 'H':
				case 'h':
				case 'k':
				case 'K':
					champ = "HH";
					break;
				case 'm':
					champ = "MM";
					break;
				case 's':
					champ = "SS";
					break;
				case 'a':
				case 'B':
					champ = "";
					break;
				default:
					masque.append(c);
					precedent = 0;
					continue;
			}
			if( c != precedent )
			{
				masque.append(champ);
			}
			precedent = c;
		}
		int debut = 0;
		int fin = masque.length();
		while( debut < fin && Character.isSpaceChar(masque.charAt(debut)) )
		{
			debut++;
		}
		while( fin > debut && Character.isSpaceChar(masque.charAt(fin - 1)) )
		{
			fin--;
		}
		return masque.substring(debut, fin);
	}

	// ---------------------------------------------------------------------------------------------
	// Dialogues

	/**
	 * Affiche le dialogue <code>idDialogue</code> du projet (Dialogue). Le projet généré donne ses
	 * dialogues ; un autre numéro est une erreur.
	 */
	public WDObjet afficherDialogue(int idDialogue, WDCallback callback, String... nomProcedureCallback)
	{
		WDErreurManager.raiseError("Le dialogue " + idDialogue + " n'existe pas dans le projet " + getNomProjet() + ".");
		return null;
	}

	/**
	 * Affiche le dialogue de saisie <code>idDialogue</code> du projet (Saisie). Le projet généré donne
	 * ses dialogues ; un autre numéro est une erreur.
	 */
	public WDObjet afficherSaisie(int idDialogue, WDObjet parametreSaisie, String... nomProcedureCallback)
	{
		WDErreurManager.raiseError("Le dialogue " + idDialogue + " n'existe pas dans le projet " + getNomProjet() + ".");
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Cycle de vie

	/**
	 * Déclare les ressources du projet (fichiers associés, polices), avant son initialisation.
	 */
	protected void declarerRessources()
	{
	}

	/**
	 * Exécute le code de déclaration des collections de procédures.
	 */
	public void initCollections()
	{
	}

	/**
	 * Exécute le code de terminaison des collections de procédures.
	 */
	public void terminaisonCollections()
	{
	}

	/**
	 * Code d'initialisation du projet.
	 */
	public void trtInitProjet()
	{
	}

	/**
	 * Initialise le projet : le code de déclaration des collections de procédures, puis le code
	 * d'initialisation du projet, qui peut appeler leurs procédures.
	 */
	public void initialize()
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginProject(0, this);
		try
		{
			initCollections();
			trtInitProjet();
		}
		finally
		{
			contexte.endCall();
		}
	}

	/**
	 * Termine le projet : le code de terminaison des collections de procédures.
	 */
	public void term()
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginProject(0, this);
		try
		{
			terminaisonCollections();
		}
		finally
		{
			contexte.endCall();
		}
	}

	/**
	 * Libère le contexte HF du projet.
	 */
	public void release()
	{
		if( hfContext != null )
		{
			hfContext.close();
			hfContext = null;
		}
	}

	/**
	 * Exécute le traitement <code>idTraitement</code> du projet.
	 * 
	 * @return la valeur renvoyée, null : le projet n'a pas de code pour les événements
	 */
	public WDObjet appelPCode(int idTraitement)
	{
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Contexte HF

	/**
	 * Reçoit le contexte HF du projet et y ouvre l'analyse du projet.
	 */
	@Override
	public void onCreateHFContext(HFContext context)
	{
		hfContext = context;
		final String nomAnalyse = getNomAnalyse();
		if( !StringUtils.isEmpty(nomAnalyse) )
		{
			hfContext.open(nomAnalyse, getMotDePasseAnalyse());
		}
	}

	@Override
	public HFContext getHFContext()
	{
		return hfContext;
	}

	/**
	 * @return 0 : le projet a son propre contexte HF
	 */
	@Override
	public int getModeContexteHF()
	{
		return 0;
	}

	@Override
	public WDProjet getProjet()
	{
		return (WDProjet)this;
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return this;
	}

	@Override
	public String getName()
	{
		return getNomProjet();
	}

	// ---------------------------------------------------------------------------------------------
	// Description du projet (donnée par le projet généré)

	/**
	 * @return le nom de la première fenêtre ouverte au lancement
	 */
	public abstract String getNomPremiereFenetre();

	/**
	 * @return le fichier de description du projet, null s'il n'y en a pas
	 */
	public String getFichierWDM()
	{
		return null;
	}

	public abstract boolean isUniteAffichageLogique();

	public abstract boolean isAffectationTableauParCopie();

	public abstract boolean isModeAnsi();

	public abstract boolean isIgnoreErreurCertificatHTTPS();

	public abstract boolean isCreationAutoFichierDonnees();

	public abstract boolean isAssistanceAutoHFActive();

	public abstract boolean isModeGestionFichierMultiUtilisateur();

	public abstract String getNomProjet();

	public abstract String getNomAnalyse();

	public abstract String getMotDePasseAnalyse();

	public abstract String getNomConfiguration();

	public abstract String getAdresseEmail();

	public abstract String getVersionApplication();

	public abstract String getNomSociete();
}
