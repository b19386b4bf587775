package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.GestionnaireApplication;
import fr.pcsoft.wdjava.core.application.Plateforme;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.GestionnaireMessages;
import fr.pcsoft.wdjava.core.types.TypeEntier;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.database.ISourceDonnees;
import fr.pcsoft.wdjava.core.utils.ChaineUtils;
import fr.pcsoft.wdjava.core.utils.SystemeUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFRequete;
import fr.pcsoft.wdjava.file.FichierUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.dialogue.DialogueManager;
import java.util.Iterator;

/**
 * Static entry points for HF operations. Most of them first check the context state, then resolve
 * the source or connection and call the native layer through WDHF. A native failure result is
 * reported through traiterErreur but still returned. A WDJNIException is handled by
 * traiterErreurJNI and replaced by a neutral value: "", false, 0, -1 or null.
 */
public class WDHF_Manager implements HFConstantes
{
	public static final String getInfoConnexion(WDObjet source, String nomRubrique, String alias)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		
		WDHF_Connexion connexion = getConnexion(contexte,source,true);
		
		WDHF        hf = contexte.getHF();
		try
		{
			String valeur = hf.getInfoConnexion(connexion.getHandleConnexion(),nomRubrique,alias);
			// An empty value is reported as an error but still returned to the caller.
			if(ChaineUtils.estVide(valeur)) traiterErreur(hf);
			return valeur;
		}
		catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return "";
	}
	
	public static final boolean executerRequeteSQL(WDObjet source, String sql, int limiteEnregistrements)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = getConnexion(contexte,source,true);
		WDHF hf = contexte.getHF();
		try
		{
			boolean resultat = hf.executerRequeteSQL(connexion.getHandleConnexion(),sql,limiteEnregistrements);
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		}
		catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return false;
	}
	
	public static final String getInfoFichier(String chemin,String alias,int handleSource)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		
		WDHF hf = contexte.getHF();
		try
		{
			// le chemin fourni est résolu en chemin complet
			if(!ChaineUtils.estVide(chemin))
				chemin = FichierUtils.getFichier(chemin).getPath();

			// An empty chemin reaches the native call as given, without resolution.
			String index = hf.getInfoFichier(chemin,alias,handleSource);
			if(ChaineUtils.estVide(index)) traiterErreur(hf);
			return index;
		}
		catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return "";
	}
	
	public static boolean positionner(WDObjet source,long position)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		HFSource bdd = getSource(contexte,source,true);
		return bdd.positionner(position);
	}
	
	public static final int getEtat(WDObjet source, int handleSource)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		HFSource bdd = null;
		
		// With no source, handle 0 is passed and only handleSource identifies the target.
		if(source != null)
			bdd = getSource(contexte,source,false);
			
		WDHF hf = contexte.getHF();
		int statut = 0;
		try
		{
			statut = hf.getEtat(bdd!= null ? bdd.getHandleSource() : 0L,handleSource);
			// A negative status is reported as an error and returned as 0, the same value as after
			// a JNI exception.
			if(statut < 0)
			{
				traiterErreur(hf);
				statut = 0;
			}
		}
		catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
			statut = 0;
		}
		
		return statut;
		
	}

	public static final WDObjet getPropriete(WDObjet source, int indice, WDObjet param)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF hf = contexte.getHF();
		try {
			// un paramètre entier désigne l'élément par son indice, sinon par son nom
			if(param.checkType(TypeEntier.class)!=null)
				return hf.getProprieteParIndice(trouverSource(contexte,source,false).getHandleSource(),indice,param.getInt());
			
			return hf.getProprieteParNom(trouverSource(contexte,source,false).getHandleSource(),indice, param.getString());
		
		} catch (WDJNIException e) {
			traiterErreurJNI(e,hf);
		}
		return null;
	}

	public static final boolean utiliserRubrique(WDObjet requete, WDObjet resultats)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		HFSource        bdd = getSource(contexte,requete,true);
		HFRubrique resultat = getRubrique(contexte,resultats,false);
		return bdd.utiliserRubrique(resultat);
	}
	
	public static final String traiterFichierSource(WDObjet source,String chemin, String nom ,int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		HFSource datasource = getSource(contexte,source,false);
		WDHF hf = contexte.getHF();
		try
		{
			// A non-empty path is resolved to a full path, and an empty path is passed unchanged.
			String resultat = hf.traiterFichierSource(datasource.getHandleSource(),!ChaineUtils.estVide(chemin) ? FichierUtils.getFichier(chemin).getPath() : chemin,nom,option);
			if(ChaineUtils.estVide(resultat)) traiterErreur(hf);
			return resultat;
		}
		catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return "";
	}

	public static final boolean activerOptionConnexion(WDObjet source, String nom, boolean active)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = getConnexion(contexte,source,true);
		WDHF hf = contexte.getHF();
		try
		{
			boolean resultat = hf.activerOptionConnexion(connexion.getHandleConnexion(),nom,active);
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return false;
	}

	public static final boolean verifierFichier(WDObjet bdd, String nomFichier)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = getConnexion(contexte,bdd,true);
		WDHF hf = contexte.getHF();
		try {
			boolean resultat = hf.verifierFichier(connexion.getHandleConnexion(),nomFichier);
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e) {
			traiterErreurJNI(e,hf);
		}
		return false;
	}

	public static final boolean parametrerFichier(WDObjet bdd, String lExpression1,int lExpression2)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = getConnexion(contexte,bdd,true);
		WDHF hf = contexte.getHF();
		try
		{
			boolean resultat = hf.parametrerFichier(connexion.getHandleConnexion(),lExpression1,lExpression2);
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return false;
	}

	public static final boolean appliquerConnexion(WDObjet bdd, String lExpression1)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = getConnexion(contexte,bdd,true);
		WDHF hf = contexte.getHF();
		try
		{
			boolean resultat = hf.appliquerConnexion(connexion.getHandleConnexion(),lExpression1);
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return false;
	}

	public static final boolean appliquerFiltre(WDObjet lExpression1, String lExpression2,String lExpression3,String lExpression4,int index)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		// "*" applique le filtre à toutes les sources du contexte
		if(lExpression1 != null && lExpression1.getString().equals("*"))
		{
			Iterator it = contexte.getSources();
			while(it.hasNext())
			{
				if(!((HFSource) it.next()).appliquerFiltre(lExpression2, lExpression3, lExpression4, index,true))
					return false;
			}
			return true;
		}
		// A null first argument reaches getSource, which falls back to the current source.
		HFSource datasource = getSource(contexte,lExpression1,false);
		return datasource.appliquerFiltre(lExpression2, lExpression3, lExpression4, index,true);
	}
	
	public static final boolean appliquerSurSource(WDObjet bdd, String lExpression1)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		
		String nomRubrique = bdd.getString();
		// An empty name means the current source. "*" applies the expression to all sources.
		if(nomRubrique.equals(""))
			nomRubrique = WDHF_Manager.getSourceCourante(contexte).getNom();
		WDHF hf = null;
		try
		{
			hf = contexte.getHF();
			boolean resultat = false;
			if(nomRubrique.equals("*"))
				resultat = hf.appliquerSurToutes(lExpression1);
			else
				resultat = hf.appliquerSurSource(nomRubrique, lExpression1);
			
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}

	
		return false;
	}

	public static final String getValeurRubrique(WDObjet lExpression1,WDObjet lExpression2)
	{
		try {
			WDHF_Contexte contexte = WDHF_Contexte.getInstance();
			contexte.verifierEtat();
			HFSource source = trouverSource(contexte,lExpression1,false);
			WDHF hf = contexte.getHF();
			try {

				String resultat = hf.getValeurRubrique(source.getHandleSource(),getRubrique(contexte,lExpression2,false).getHandleRubrique());
				// Only null signals failure here, so an empty string is a valid field value. Some
				// other getters treat an empty result as an error.
				if(resultat==null)
					traiterErreur(hf);
				return resultat;
			} catch (WDJNIException e) {
				traiterErreurJNI(e,hf);
			}
		} catch (WDException e1) {
			throw e1;
		}
		return null;
	}

	public static final String affecterRubrique(WDObjet lExpression1, WDObjet lExpression2, WDObjet lExpression3)
	{
		try {
			WDHF_Contexte contexte = WDHF_Contexte.getInstance();
			contexte.verifierEtat();

	
			// Binary memo values are assigned through the memo path. Every other value is
			// converted to a string and passed as a one-element array.
			if(lExpression3.isMemoBinaire())
				return getSource(contexte,lExpression1,true).affecterRubriqueMemo(getRubrique(contexte,lExpression2,true),2,lExpression3);
			

			return getSource(contexte,lExpression1,true).affecterRubriqueValeurs(getRubrique(contexte,lExpression2,true),2,new String[]{lExpression3.getString()});

		} catch (WDException e1) {
			throw e1;
		}
	}

	/**
	 * Propose à l'utilisateur de relancer la connexion au serveur tant que le traitement n'est pas interrompu.
	 */
	private static final int gererPerteConnexion(WDHF_Contexte contexte)
	{
		String vsMessageConnexionPerdue = contexte.getInfoErreur(1093);
		// If processing is already interrupted, no dialog is shown. Every path out of this method
		// returns Integer.MIN_VALUE.
		if(estInterrompu()) return Integer.MIN_VALUE;
		// The loop has a single exit: the break taken when the first button is chosen and
		// processing has been interrupted since.
		do
		{
			GestionnaireApplication erreurManager = GestionnaireApplication.getInstance();
			// The current error level is saved and set to 12000 only if it was zero. It is
			// restored at the end of every pass, so each dialog sees a non-zero level.
			int niveauErreur = erreurManager.getNiveauErreur();
			if(niveauErreur == 0)
				erreurManager.setNiveauErreur(12000);

			DialogueManager dialogue = DialogueManager.getInstance();
			// Android uses a different message key for the question.
			String cleMessage = SystemeUtils.getPlateforme() == Plateforme.ANDROID ? messages[4] : messages[2];
			// The first button returns 1 and leads to a reconnection attempt. The second button
			// returns 2 and falls to the else branch.
			int resultatDemandeOperateur = dialogue.afficherQuestion(
					GestionnaireMessages.getMessage(cleMessage, vsMessageConnexionPerdue),
					null,
					new String[]{GestionnaireMessages.getMessage(messages[3],new String[]{}),GestionnaireMessages.getMessage(messages[1],new String[]{})},
					new int[]{1, 2}, 0, 1, 48, "", 0, 0);

			if(resultatDemandeOperateur == 1)
			{
				if(estInterrompu())
					break;

				int codeErreurJNI = tenterReconnexion(2000);
				String sMessageErreur = contexte.getInfoErreur(1070);
				switch(codeErreurJNI)
				{	
					// Codes 75100 to 75105 show the messages[0] text and deactivate the error
					// manager. Any other code shows the messages[5] text and leaves it active.
					case 75100:
					case 75101:
					case 75102:
					case 75103:
					case 75104:
					case 75105:
						DialogueManager.getInstance().afficherMessage(0,
								GestionnaireMessages.getMessage(messages[0],sMessageErreur),null,0);
						erreurManager.setActif(false);
						break;
					default :
						DialogueManager.getInstance().afficherMessage(0,
								GestionnaireMessages.getMessage(messages[5],sMessageErreur),null,0);
				}
			}
			else
				erreurManager.setActif(false);

			erreurManager.setNiveauErreur(niveauErreur);
		}
		while(true);
		return Integer.MIN_VALUE;
	}
	
	public static final void signalerErreur(int codeErreur,String nomSource,String error,String nomRubrique,String handleID,String localisation)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		// The error is stored in the HF context first, then raised with the source name as its
		// only parameter.
		contexte.ajouterErreur(new HFErreurInfo(codeErreur,nomSource,0,"",error,nomRubrique,handleID,localisation));
		WDErreurManager.declencherErreur(codeErreur,new String[]{nomSource});		
	}

	public static final boolean configurerConnexion(WDObjet nomRubrique, String nomIndex, String nested,String valeur)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		
		WDHF_Connexion connexion = getConnexion(contexte,nomRubrique,true);
		WDHF hf = contexte.getHF();
		try
		{
			boolean resultat = hf.configurerConnexion(connexion.getHandleConnexion(),nomIndex,nested,valeur);
			if(!resultat)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return false;
	}

	public static final String getInfoRubrique(WDObjet source,WDObjet handle)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		HFSource bdd = getSource(contexte,source,false);
		HFRubrique rubrique = getRubrique(contexte,handle,false);
		WDHF hf = contexte.getHF();
		try
		{
			String resultat = hf.getInfoRubrique(bdd.getHandleSource(),rubrique.getHandleRubrique());
			if(ChaineUtils.estVide(resultat)) traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return "";
	}

	public static final int getValeurConnexion(WDObjet source,int nombrePosition)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = getConnexion(contexte,source,true);
		WDHF hf = contexte.getHF();
		try
		{
			// The native result is returned without any error check. 0 is produced only after a
			// JNI exception.
			int resultat = hf.getValeurConnexion(connexion.getHandleConnexion(),nombrePosition);
			return resultat;
			
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return 0;
	}

	/**
	 * Retire l'élément d'identifiant donné de la source (ou requête) qui le contient et de ses rubriques.
	 */
	public static final boolean retirerElement(int identifiant)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		
		Integer cle = new Integer(identifiant);
		Iterator it = contexte.getSources();
		HFElement element = null;
		HFSource source = null;
		// Open sources are searched before queries, and the first one holding the identifier wins.
		while(it.hasNext())
		{
			source = (HFSource) it.next();
			element = source.getElement(cle);
			if(element != null)
				break;
		}
		if(element == null)
		{
			Iterator itRequetes = contexte.getRequetes();
			while(itRequetes.hasNext())
			{
				source = (HFRequete) itRequetes.next();
				element = source.getElement(cle);
				if(element != null)
					break;
			}
		}
		if(element == null || source == null)
			WDErreurManager.declencherErreurMessage(GestionnaireMessages.getMessageErreur(messages[10], new String[0]));
		
		// The element is removed from the source itself, then from every rubrique of that source
		// that has an element manager. The method returns true whenever it gets this far.
		source.retirerElement(cle, source.getOptionsElement(), true);
		for(HFRubrique rubrique : source.getRubriques().values())
		{
			if(rubrique.getGestionnaireElements() != null)
				rubrique.getGestionnaireElements().retirer(cle);
		}
		return true;
	}

	public static final boolean definirOption(WDObjet lExpression1,int source)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		// Unlike most entry points, this one does not check the context state. "*" is passed as
		// null.
		contexte.definirOption(source,lExpression1.getString().equals("*") ? null : lExpression1.getString());
		return true;
	}

	public static final boolean traiterRubrique(String champ)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		HFSource dataSource = contexte.getSourceDeRubrique(champ);		
		if(dataSource != null)
		{
			
			if (dataSource.estOuverte())
			{
				return dataSource.traiterRubrique(champ);
			}			
		}
		// Error 70500 is recorded when no source owns the field or its source is not open. Nothing
		// is raised; the caller only gets false.
		HFErreurInfo erreur = new HFErreurInfo(70500,GestionnaireMessages.getMessageErreur(messages[29],champ),0,"","","","","");
		contexte.ajouterErreur(erreur);			
		return false;
  	
	}

	public static HFSource getSource(WDHF_Contexte contexte, WDObjet source, boolean executerRequete)
	{

		WDObjet nomSourceLocal = null;

	
		// A null source means the context's current source. A data-source object is unwrapped; any
		// other value is taken as a source name.
		if(source == null)
			nomSourceLocal = getSourceCourante(contexte);
		else
			nomSourceLocal = source;
		
		HFSource bdd = null;
				
		// vérifie si c'est une vrai source
		if(nomSourceLocal.isSourceDonnees())
		{
			ISourceDonnees sourceDonnees = ((ISourceDonnees)nomSourceLocal).getSourceDonnees(true);
			if(sourceDonnees instanceof HFSource)
				bdd = (HFSource)sourceDonnees;
		}		
		else
		{ 
			String contenu = nomSourceLocal.getString();
			bdd = contexte.getSourceParNom(contenu,false);
		}
		
		if(bdd != null)
		{
			try {
				// Every lookup through this method makes the found source current. Later calls
				// with a null source then resolve to it.
				contexte.setSourceCourante(bdd,true);
			} catch (WDException e) {
				throw e;
			}			
		}
		else
		{
			// An unknown source is recorded in the context as error 70018 and raised with the same
			// message.
			HFErreurInfo erreur = new HFErreurInfo(70018,GestionnaireMessages.getMessageErreur(messages[20],nomSourceLocal.getString()),0,"","","","","");
			contexte.ajouterErreur(erreur);
			WDErreurManager.declencherErreur(70018,new String[]{erreur.getMessage()});
		}
		
		try
		{
			// cast la source en requete
			if(bdd.isRequete() && executerRequete)
			{
				HFRequete requete = ((HFRequete)bdd);
				requete.executer();
			}
			
		}
		catch (WDException e)
		{
			throw e;
		}
		
		return bdd;
		
	}

	public static final long rechercherValeurs(WDObjet source,WDObjet rubriqueSource,WDObjet valeurRecherchee,WDObjet valeurAtteinte)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		
		contexte.verifierEtat();
		HFSource bdd = getSource(contexte,source,false);
		HFRubrique     rubrique = getRubrique(contexte,rubriqueSource,false);

		WDHF hf = contexte.getHF();
		try
		{
			long valeur = bdd.getHandleSource();
			long rubriqueValeur = rubrique.getHandleRubrique();
			IWDCollection collectionValeurRecherchee = null;
			IWDCollection collectionValeurAtteinte = null;
			if(valeurRecherchee != null)
				collectionValeurRecherchee = valeurRecherchee.checkType(IWDCollection.class);
			if(valeurAtteinte != null)
				collectionValeurAtteinte = valeurAtteinte.checkType(IWDCollection.class);

			long resultat;
			// The multi-value call is used only when both arguments are collections. Otherwise
			// both objects go to the single-value call, even if one of them is a collection.
			if(collectionValeurRecherchee != null && collectionValeurAtteinte != null)
			{
				// Collections are copied by index into plain arrays; a collection of 3 elements
				// gives an array of 3. The total count is cast to int.
				WDObjet[] valeursRechercheeTempo = new WDObjet[(int) collectionValeurRecherchee.getNbElementTotal()];
				for (int i =0 ; i < valeursRechercheeTempo.length ; i++)
				{
					valeursRechercheeTempo[i] = collectionValeurRecherchee.getElementByIndice(i);
				}

				WDObjet[] valeursAtteinteTempo = new WDObjet[(int) collectionValeurAtteinte.getNbElementTotal()];
				for (int i =0 ; i < valeursAtteinteTempo.length ; i++)
				{
					valeursAtteinteTempo[i] = collectionValeurAtteinte.getElementByIndice(i);
				}

				resultat = hf.rechercherValeursMultiples(
						valeur,
						rubriqueValeur, 
						valeursRechercheeTempo,
						valeursAtteinteTempo);
			}
			else
			{
				resultat = hf.rechercherValeurs(valeur,rubriqueValeur, valeurRecherchee,valeurAtteinte);
			}
			// -1 is the failure value of the native search and is also returned after a JNI
			// exception.
			if(resultat == -1)
				traiterErreur(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return -1;
	}

	public static final boolean activerRubrique(WDObjet source,WDObjet champDonneesVoulues,boolean activerChamp)
	{
		
		boolean resultat = false;
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		try {
			contexte.verifierEtat();
			HFSource bdd = null;
			// A null or "*" source or rubrique is passed to the native call as handle 0.
			if(source != null && !source.getString().equals("*"))
				bdd = getSource(contexte,source,false);
			HFRubrique rubrique = champDonneesVoulues != null && !champDonneesVoulues.getString().equals("*") ? getRubrique(contexte,champDonneesVoulues,false) : null;
			WDHF hf = contexte.getHF();
			try {
				long valeurSource = bdd != null ? bdd.getHandleSource() : 0;
				long valeurRubrique = rubrique != null ? rubrique.getHandleRubrique() : 0;
				resultat = hf.activerRubrique(valeurSource, valeurRubrique, activerChamp);
				if(!resultat)
					traiterErreur(hf);
			} catch (WDJNIException e) {
				traiterErreurJNI(e,hf);
				resultat = false;
			}
		} catch (WDException e1) {
			throw e1;
		}
		return resultat;
	}

	public static final String getInfoServeur(WDObjet source, int info, String parametre)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		contexte.verifierEtat();
		WDHF_Connexion connexion = trouverConnexion(contexte,source);
		// For an unavailable connection, error 73001 naming the calling function is recorded and
		// "" is returned without calling the native layer.
		if(!connexion.estDisponible())
		{
			WDHF_Contexte.getInstance().ajouterErreur(new HFErreurInfo(73001,GestionnaireMessages.getMessageErreur(messages[7],WDAppelContexte.getContexte().getNomFonction()),""));
			return "";
		}
		WDHF hf = null;
		try
		{
			hf = contexte.getHF();
			return hf.getInfoServeur(connexion.getHandleConnexion(),info,parametre);
		} catch (WDJNIException e)
		{
			traiterErreurJNI(e,hf);
		}
		return "";
	}

}
