package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectBase;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.task.WDTacheParallele;
import fr.pcsoft.wdjava.thread.ThreadOwner;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Contexte d'appel WLangage d'une thread : la pile des traitements en cours (événement d'un élément,
 * procédure globale, code de projet, code de classe) et la pile des fonctions ouvertes par
 * {@link ContextManager#open(String, int, int)}.
 * <p>
 * Le contexte répond aux questions du code en cours : l'élément (MoiMême), sa fenêtre, son projet, le nom de
 * la fonction (pour les messages d'erreur), les procédures internes déclarées et le traitement d'erreur
 * installé.
 */
public class WDContexte implements ChainableContext {

	public static final ContextFactory<WDContexte> CREATOR = new DefaultContextFactory();

	/** Traitements en cours, le plus récent en dernier. */
	private final ArrayList<ContextBase>	contextes	= new ArrayList<ContextBase>();

	/** Fonctions WLangage en cours, la plus récente en dernier. */
	private final ArrayList<String>			fonctions	= new ArrayList<String>();

	/** Parcours associatifs en cours, le plus récent en dernier. */
	private LinkedList<IWDParcours>	parcours	= null;

	WDContexte() {
		super();
	}

	@Override
	public ChainableContext setEnabled(boolean enabled) {
		return this;
	}

	@Override
	public void apply() {
		while(!contextes.isEmpty())
			endCall();
		fonctions.clear();
		if(parcours != null) {
			parcours.clear();
			parcours = null;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Fonctions

	/**
	 * Entre dans la fonction <code>nom</code> (appelé par {@link ContextManager#open(String, boolean, boolean)}).
	 */
	public void openApplication(String nom,boolean donnees,boolean demarrerWL) {
		fonctions.add(nom != null ? nom : "");
		// ErreurDetectee ne vaut que pour la dernière fonction appelée
		WDObjet.ErreurDetectee.setValeur(false);
	}

	/**
	 * Sort de la fonction ouverte en dernier.
	 */
	public void close() {
		if(!fonctions.isEmpty())
			fonctions.remove(fonctions.size()-1);
	}

	public void release() {
		close();
	}

	/**
	 * @return the callbacks that the controls of this context registered (created at the first call)
	 */
	public synchronized CallbackRegistry getCallbackRegistry() {
		if(callbackRegistry==null)
			callbackRegistry=new CallbackRegistry();
		return callbackRegistry;
	}

	private CallbackRegistry callbackRegistry=null;

	public void leaveFunction() {
		close();
	}

	/**
	 * @return le nom de la fonction en cours, sinon celui du traitement en cours ("" hors de tout appel).
	 */
	public String getContextName() {
		if(!fonctions.isEmpty())
			return fonctions.get(fonctions.size()-1);
		final ContextBase contexte = getCurrentContext();
		return contexte != null && contexte.name != null ? contexte.name : "";
	}

	public String getNomFonction() {
		return getContextName();
	}

	public String getCallerName() {
		return getContextName();
	}

	// ---------------------------------------------------------------------------------------------
	// Traitements

	private <T extends ContextBase> T entrer(T contexte,String nom) {
		contexte.name = nom;
		contextes.add(contexte);
		return contexte;
	}

	/**
	 * Entre dans le traitement <code>numero</code> de l'élément <code>element</code>.
	 */
	public void beginCall(int numero,UIContext element) {
		entrer(new ContextBase(numero,element),element != null ? element.getName() : "");
	}

	/**
	 * Entre dans le traitement <code>numero</code> de l'élément <code>element</code>, qui reçoit
	 * <code>objet</code> (la fenêtre fille qui se ferme pour MaFenêtreFille).
	 */
	public void beginCall(int numero,UIContext element,WDObjet objet) {
		entrer(new ObjectContext(numero,element,objet,null),element != null ? element.getName() : "");
	}

	public void pushInfo(int numero,UIContext element) {
		beginCall(numero,element);
	}

	public void entrerTraitement(int numero,UIContext element) {
		beginCall(numero,element);
	}

	public void entrer(UIContext element) {
		beginCall(0,element);
	}

	/**
	 * Entre dans le traitement <code>numero</code> du projet.
	 */
	public void beginProject(int numero,ProjectBase projet) {
		entrer(new ApplicationContext(numero,projet),"");
	}

	/**
	 * Entre dans la procédure globale <code>nomProcedure</code> de la collection <code>collection</code>.
	 */
	public void beginCollectionProcedure(WDCollProc collection,String nomProcedure) {
		entrer(new CollProcContext(0,collection),nomProcedure);
	}

	/**
	 * Entre dans un code de classe : <code>objet</code> est l'instance (null pour un code global de la classe).
	 */
	private void beginClassCode(String nom,WDObjet objet,String nomClasse) {
		entrer(new ObjectContext(0,null,objet,nomClasse),nom);
	}

	public void beginClassDeclaration(String nomClasse) {
		beginClassCode(nomClasse,null,nomClasse);
	}

	public void beginConstructor(String nomClasse,WDObjet objet) {
		beginClassCode(nomClasse,objet,nomClasse);
	}

	public void beginDestructor(String nomClasse,WDObjet objet) {
		beginClassCode(nomClasse,objet,nomClasse);
	}

	public void beginMethod(String nomMethode,WDObjet objet,String nomClasse) {
		beginClassCode(nomMethode,objet,nomClasse);
	}

	public void beginPropertyAssignment(String nomPropriete,WDObjet objet,String nomClasse) {
		beginClassCode(nomPropriete,objet,nomClasse);
	}

	public void beginPropertyRead(String nomPropriete,WDObjet objet,String nomClasse) {
		beginClassCode(nomPropriete,objet,nomClasse);
	}

	/**
	 * Sort du traitement en cours.
	 */
	public void endCall() {
		if(!contextes.isEmpty())
			contextes.remove(contextes.size()-1).clear();
	}

	public void popInfo() {
		endCall();
	}

	public void sortir() {
		endCall();
	}

	/**
	 * @return le traitement en cours, null hors de tout traitement.
	 */
	public ContextBase getCurrentContext() {
		return contextes.isEmpty() ? null : contextes.get(contextes.size()-1);
	}

	/**
	 * L'événement différé en cours d'exécution, null hors d'un tel événement (ce runtime ne diffère aucun
	 * événement : le code est toujours exécuté à son déclenchement).
	 */
	public Object getDeferredEvent() {
		return null;
	}

	public ContextBase getContexteEvenement() {
		return getCurrentContext();
	}

	/**
	 * @return l'élément du traitement le plus récent qui en a un, null sinon.
	 */
	public UIContext getCurrentElement() {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final UIContext element = contextes.get(i).getElement();
			if(element != null)
				return element;
		}
		return null;
	}

	public UIContext getUIContext() {
		return getCurrentElement();
	}

	public UIContext getCurrentUIContext() {
		return getCurrentElement();
	}

	public UIContext getContexteGraphique() {
		return getCurrentElement();
	}

	/**
	 * MoiMême : l'élément dont le code s'exécute.
	 */
	public static WDObjet getMoiMeme() {
		return WDAppelContexte.getContexte().getCurrentElement();
	}

	/**
	 * Valeur d'un paramètre lu dans la configuration de l'application (mot de passe GPW). Aucun codage de la
	 * valeur enregistrée n'est connu ici : elle est rendue telle qu'elle est lue.
	 */
	public static String compact(String valeur) {
		return valeur;
	}

	/**
	 * MaFenêtreFille : la fenêtre fille que le traitement en cours reçoit (objet de son contexte).
	 */
	public static WDObjet getMaFenetreFille() {
		final ContextBase contexte = WDAppelContexte.getContexte().getCurrentContext();
		return contexte instanceof ObjectContext ? ((ObjectContext)contexte).getObject() : null;
	}

	/**
	 * MaTâcheParallèlePrécédente : la tâche parallèle dont la tâche de la thread courante est la continuation.
	 */
	public static WDTacheParallele getMaTacheParallelePrecedente() {
		final Thread thread = Thread.currentThread();
		final WDObjet tache = thread instanceof ThreadOwner ? ((ThreadOwner)thread).getTask() : null;
		final WDObjet precedente = tache != null ? tache.getProp(EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE) : null;
		return precedente != null ? precedente.checkType(WDTacheParallele.class) : null;
	}

	/**
	 * @return l'objet (instance de classe) du code de classe le plus récent (traitement sans élément), null
	 * sinon.
	 */
	public WDObjet getCurrentObject() {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final ContextBase contexte = contextes.get(i);
			if(contexte instanceof ObjectContext && contexte.getElement() == null)
				return ((ObjectContext)contexte).getObject();
		}
		return null;
	}

	/**
	 * @return le nom de la collection de procédures dont une procédure est en cours ("" sinon).
	 */
	public String getCollectionName() {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final ContextBase contexte = contextes.get(i);
			if(contexte instanceof CollProcContext)
				return ((CollProcContext)contexte).getName();
		}
		return "";
	}

	/**
	 * @return l'état (report) dont le code est en cours, null sinon.
	 */
	public IWDEtat getEtat() {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final UIContext element = contextes.get(i).getElement();
			if(element instanceof IWDEtat)
				return (IWDEtat)element;
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Fenêtre et projet

	/**
	 * @return la fenêtre de l'élément en cours (l'élément lui-même ou son parent), null sinon.
	 */
	public WindowControl getFenetreEnCours() {
		final UIContext element = getCurrentElement();
		return element != null ? element.getObjOrParentOfType(WindowControl.class) : null;
	}

	public WindowControl getCurrentWindow() {
		return getFenetreEnCours();
	}

	public WindowControl getFenetreCourante() {
		return getFenetreEnCours();
	}

	public WindowControl getWindow() {
		return getFenetreEnCours();
	}

	public WindowControl getFenetre() {
		return getFenetreEnCours();
	}

	public WindowControl getWindowControl() {
		return getFenetreEnCours();
	}

	/**
	 * @return le projet du traitement le plus récent qui en a un, null sinon.
	 */
	public ProjectContext getProjectContext() {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final ProjectContext projet = contextes.get(i).getProject();
			if(projet != null)
				return projet;
		}
		return null;
	}

	/**
	 * @return le projet situé <code>niveau</code> projets sous le projet en cours (0 : le projet en cours) en
	 * descendant la pile des traitements, null s'il n'y en a pas.
	 */
	public ProjectContext getParentProject(ProjectContext projet,int niveau) {
		ProjectContext precedent = null;
		int n = -1;
		for(int i = contextes.size()-1;i >= 0;i--) {
			final ProjectContext p = contextes.get(i).getProject();
			if(p == null || p == precedent)
				continue;
			precedent = p;
			if(++n == niveau)
				return p;
		}
		return null;
	}

	/**
	 * @return le projet du code en cours, sinon le projet principal de l'application.
	 */
	public WDProjet getProjet() {
		final ProjectContext projet = getProjectContext();
		final WDProjet wdProjet = projet != null ? projet.getProjet() : null;
		return wdProjet != null ? wdProjet : WDApplicationManager.getInstance().getProject();
	}

	public WDProjet getProject() {
		return getProjet();
	}

	public WDProjet getProjetEnCours() {
		return getProjet();
	}

	public WDProjet getApplication() {
		return getProjet();
	}

	/**
	 * @return le projet en cours, qui tient les fenêtres du projet par leur nom.
	 */
	public WDProjet getGestionnaireFenetre() {
		return getProjet();
	}

	/**
	 * @return le projet en cours, qui porte les options (linguistiques, HF) du code en cours.
	 */
	public WDProjet getOptions() {
		return getProjet();
	}

	public WDProjet getLanguageSettings() {
		return getProjet();
	}

	public WDProjet getLanguageOptions() {
		return getProjet();
	}

	public WDProjet getLanguageManager() {
		return getProjet();
	}

	/**
	 * @return vrai si le projet en cours est en mode ANSI : les chaînes s'encodent alors avec le jeu de
	 * caractères de l'application.
	 */
	public boolean useApplicationCharset() {
		return getProjet().isModeAnsi();
	}

	/**
	 * @return la fenêtre interne <code>nom</code> du projet en cours.
	 */
	public WDObjet getFenetreInterne(String nom) {
		return getProjet().getFenetreInterne(nom);
	}

	// ---------------------------------------------------------------------------------------------
	// Procédures internes

	private ContextBase getOrCreateContext() {
		ContextBase contexte = getCurrentContext();
		if(contexte == null)
			contexte = entrer(new ContextBase(0,null),"");
		return contexte;
	}

	/**
	 * Déclare une procédure interne du traitement en cours.
	 */
	public void declarerProcedureInterne(WDProcedureInterne procedure) {
		getOrCreateContext().addProcedure(procedure);
	}

	/**
	 * Les traitements sont tenus à jour par leurs entrées et sorties : il n'y a rien à recalculer avant
	 * une recherche dans le contexte.
	 */
	public void refresh() {
	}

	/**
	 * @return la procédure interne <code>nom</code> déclarée par le traitement en cours ou un traitement
	 * appelant, null sinon.
	 */
	public WDProcedureInterne getProcedureInterne(String nom) {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final WDProcedureInterne procedure = contextes.get(i).findProcedure(nom);
			if(procedure != null)
				return procedure;
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Traitement d'erreur

	/**
	 * Installe le traitement d'erreur <code>traitement</code> sur le traitement en cours.
	 */
	public void setErrorHandler(int traitement,Object parametre) {
		final ContextBase contexte = getOrCreateContext();
		contexte.errorHandler = new FatalErrorHandler(this,traitement,parametre,contexte);
	}

	/**
	 * @return l'erreur en cours de traitement (CAS EXCEPTION), null s'il n'y en a pas.
	 */
	public WDException getPendingError() {
		return WDException.getExceptionEnCours();
	}

	/**
	 * @return le traitement d'erreur du traitement le plus récent qui en a un, null sinon.
	 */
	public ErrorHandler getErrorHandler() {
		for(int i = contextes.size()-1;i >= 0;i--) {
			final ErrorHandler handler = contextes.get(i).errorHandler;
			if(handler != null)
				return handler;
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Parcours

	public void addParcours(IWDParcours cursor) {
		if(parcours == null)
			parcours = new LinkedList<IWDParcours>();
		parcours.add(cursor);
	}

	public void removeParcours() {
		if(parcours != null && !parcours.isEmpty())
			parcours.removeLast();
	}

	// ---------------------------------------------------------------------------------------------
	// Description

	/**
	 * @return la description du traitement situé <code>niveau</code> traitements sous le traitement en cours,
	 * suivie du nom de la fonction en cours si <code>avecFonction</code>.
	 */
	public String getDescription(int niveau,boolean avecFonction) {
		final int index = contextes.size()-1-niveau;
		final StringBuilder sb = new StringBuilder();
		if(index >= 0 && index < contextes.size())
			sb.append(contextes.get(index).toString());
		if(avecFonction && !fonctions.isEmpty()) {
			if(sb.length() > 0)
				sb.append('\n');
			sb.append(fonctions.get(fonctions.size()-1));
		}
		return sb.toString();
	}

	/**
	 * @return la pile des traitements en cours, du plus récent au plus ancien, une ligne par traitement.
	 */
	public String getDetails() {
		final StringBuilder sb = new StringBuilder();
		for(int i = contextes.size()-1;i >= 0;i--) {
			if(sb.length() > 0)
				sb.append('\n');
			sb.append(contextes.get(i).toString());
		}
		return sb.toString();
	}
}
