package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Base of the windows: the controls and global variables the window holds, its title, its returned value,
 * its listeners, and the run of its code (global declaration, initialisation, closing of a child window).
 * <p>
 * The generated window creates its controls in {@link #creerChamps()}, initialises itself and them in
 * {@link #initialiserObjet()} (initialisers, {@link #ajouter(String, UIContext)}, then
 * {@link #terminerInitialisation()}), declares its globals in {@link #declarerGlobale(WDObjet[])} and runs
 * its initialisation code in {@link #init()}. How the window is shown is left to the subclasses
 * ({@link WDFenetre}: an activity).
 */
public abstract class FenetreChamp extends Champ implements WindowControl, IConteneur, ProjectContext
{
	/** The window is closed. */
	protected static final int ETAT_FERMEE = 0;
	/** The window is being opened: its controls exist, its screen does not yet. */
	protected static final int ETAT_OUVERTURE = 1;
	/** The window is open. */
	protected static final int ETAT_OUVERTE = 2;

	private final ConteneurManager conteneurManager = new ConteneurManager()
	{
		@Override
		public UIContext getConteneur()
		{
			return FenetreChamp.this;
		}
	};

	private final HashMap<String, WDObjet> variablesGlobales = new HashMap<String, WDObjet>();
	private final List<WindowListener> ecouteurs = new ArrayList<WindowListener>();

	private String titre = "";
	private boolean gfi = false;
	private WDObjet valeurRenvoyee = null;
	private int planCourant = 1;
	private boolean champsCrees = false;
	private final List<WDFenetreInterne> fenetresInternes = new ArrayList<WDFenetreInterne>();
	private ProgressBar jauge = null;
	private String champPrecedent = "";

	protected int etatFenetre = ETAT_FERMEE;
	protected OpenMode modeOuverture = null;
	protected WDObjet[] parametres = new WDObjet[0];

	/** The window that opened this one as its child, else null. */
	protected WindowControl fenetreMere = null;

	/** True while the window is open as a modal window. */
	boolean modal = false;

	/** The window's opening ran ({@link #ouvertureFenetre()}). */
	protected boolean opened = false;
	/** The window's global declaration and initialisation ran. */
	protected boolean initialized = false;
	/** The window's opening is over: it is ready. */
	protected boolean ready = false;

	/** Runs the opening of a window shown without an activity (home-screen widget) step by step. */
	protected final Chargeur loader = new Chargeur();

	/**
	 * The steps of the opening that {@link #executerOuverture()} runs at once: global declaration,
	 * initialisation code, end of the controls' initialisation.
	 */
	protected final class Chargeur
	{
		public void preparer()
		{
			etatFenetre = ETAT_OUVERTE;
			executer(true);
		}

		public void charger()
		{
			executer(false);
		}

		public void terminer()
		{
			conteneurManager.finInit();
		}

		private void executer(boolean declaration)
		{
			final WDContexte contexte = WDAppelContexte.getContexte();
			contexte.beginCall(0, FenetreChamp.this);
			try
			{
				if( declaration )
				{
					declarerGlobale(parametres);
				}
				else
				{
					init();
				}
			}
			finally
			{
				contexte.endCall();
			}
		}
	}

	/**
	 * The window is open: its listeners are told.
	 */
	protected void ouvertureFenetre()
	{
		opened = true;
		for( WindowListener ecouteur : new ArrayList<WindowListener>(ecouteurs) )
		{
			ecouteur.onWindowOpened(this);
		}
	}

	/**
	 * Runs the window's automatic procedures; the generated window overrides it.
	 */
	public void runAutoProc()
	{
	}

	/// Window members that the kinds of window (activity, widget) give ///

	/** @return what shows the window (its root view) */
	public Object getSupport()
	{
		return getCompConteneur();
	}

	/** A control created by code joins the window; the kinds of window that hold views override it. */
	public void installerChamp(fr.pcsoft.wdjava.ui.champs.ChampBase champ)
	{
	}

	public void iconise()
	{
	}

	public void maximise()
	{
	}

	public void restaure()
	{
	}

	/** Blocks (true) or lets through the touches on the window. */
	public void setBloqueTouchEvent(boolean bloque)
	{
	}

	public void changerCouleurJauge(int couleur)
	{
	}

	/** Copies the window's screen; false if the window cannot. */
	public boolean captureEcran()
	{
		return false;
	}

	/** @return the window's menu option <code>nom</code>, null if it has none */
	public fr.pcsoft.wdjava.ui.menu.WDOptionMenu chercherOptionMenu(String nom)
	{
		return null;
	}

	/** @return the window's first control in the navigation order, null if it has none */
	public Champ getPremierChamp()
	{
		return null;
	}

	/** @return the window's progress gauge, null if it has none */
	public fr.pcsoft.wdjava.ui.champs.jauge.Jauge getProgressBar()
	{
		return null;
	}

	/// Code of the generated window ////////////////////////

	/**
	 * Creates the window's controls; the generated window overrides it.
	 */
	protected void creerChamps()
	{
	}

	/**
	 * Global declaration of the window: receives the parameters of the opening. The generated window
	 * overrides it and calls {@link #declarerGlobale(WDObjet[], int, int)}.
	 */
	public void declarerGlobale(WDObjet[] parametres)
	{
		declarerGlobale(parametres, 0, 0);
	}

	/**
	 * Checks the number of parameters the window receives.
	 * @param nbMin number of parameters the declaration requires
	 * @param nbMax number of parameters the declaration accepts
	 */
	public void declarerGlobale(WDObjet[] parametres, int nbMin, int nbMax)
	{
		final int nb = parametres != null ? parametres.length : 0;
		if( nb < nbMin || nb > nbMax )
		{
			WDErreurManager.raiseError("La fenêtre <" + getNomFenetre() + "> attend " + (nbMin == nbMax ? String.valueOf(nbMin) : nbMin + " à " + nbMax) + " paramètre(s) : " + nb + " reçu(s).");
		}
	}

	/**
	 * Initialisation code of the window: runs the initialisation of its controls; the generated window
	 * overrides it and calls it first.
	 */
	@Override
	public void init()
	{
		for( Iterator<UIContext> it = conteneurManager.getIterateur(); it.hasNext(); )
		{
			final UIContext fils = it.next();
			if( fils instanceof Champ )
			{
				((Champ) fils).init();
			}
		}
	}

	/**
	 * Code run when a child window of this one closes (MaFenêtreFille is that child); the generated window
	 * overrides it.
	 */
	public void fermetureFenetreFille()
	{
	}

	/**
	 * Calls the window's procedure <code>nom</code> by its name (the name of the generated method, with or
	 * without its prefix, in any case).
	 * @return the value the procedure returns, null if it returns none
	 */
	@Override
	public WDObjet invoquerMethode(String nom, WDObjet... parametres)
	{
		return ClassNameResolver.invokeMethod(this, nom, parametres);
	}

	/**
	 * Enters a local procedure of the window.
	 */
	public void initExecProcLocale(String nomProcedure)
	{
		WDAppelContexte.getContexte().beginCall(0, this);
	}

	/**
	 * Leaves the local procedure entered last.
	 */
	public void finExecProcLocale()
	{
		WDAppelContexte.getContexte().endCall();
	}

	/**
	 * Raises the "window not open" error if the window is closed: the code reaches a window's controls only
	 * while it is open.
	 */
	public void checkOuverture()
	{
		if( !estOuverte() )
		{
			WDErreurManager.raiseError("La fenêtre <" + getNomFenetre() + "> n'est pas ouverte.");
		}
	}

	/// Children and globals ////////////////////////////////

	@Override
	public void ajouter(String nomFils, UIContext fils)
	{
		conteneurManager.ajouter(nomFils, fils);
	}

	@Override
	public ConteneurManager getConteneurManager()
	{
		return conteneurManager;
	}

	@Override
	public UIContext getFils(long id)
	{
		return conteneurManager.chercherFilsParId(id, true);
	}

	@Override
	public UIContext getFils(String nomFils)
	{
		return conteneurManager.chercherFilsParNom(nomFils, true);
	}

	@Override
	public UIContext getFilsDirect(String nomFils)
	{
		return conteneurManager.chercherFilsParNom(nomFils, false);
	}

	/**
	 * RAZ of the window: each of its controls gets its initial value.
	 */
	@Override
	public void raz(boolean generique)
	{
		conteneurManager.raz(generique);
	}

	@Override
	public Iterator getLstFils()
	{
		return conteneurManager.getIterateur();
	}

	@Override
	public void removeObjAPCode(UIContext objet)
	{
		conteneurManager.removeObjAPCode(objet);
	}

	@Override
	public boolean isConteneur()
	{
		return true;
	}

	/**
	 * Visits the window's controls (and, if <code>recursif</code>, the controls they hold).
	 */
	@Override
	public void parcourirChamp(ChampVisitor visiteur, boolean recursif)
	{
		for( Iterator<UIContext> it = conteneurManager.getIterateur(); it.hasNext(); )
		{
			final UIContext fils = it.next();
			if( fils instanceof Champ )
			{
				if( !visiteur.visitChamp((Champ) fils) )
				{
					return;
				}
				if( recursif )
				{
					((Champ) fils).parcourirChamp(visiteur, true);
				}
			}
		}
	}

	/**
	 * The window's screen is created: each of its controls is told ({@link CreateWindowFilter}).
	 */
	@Override
	public void onCreateWindow()
	{
		parcourirChamp(new CreateWindowFilter(this), true);
	}

	/**
	 * Opens a window given by itself or by its name in the current project.
	 * @return the window opened, null if the project has no such window
	 */
	public static WindowControl ouvrirFenetre(WDObjet fenetre, OpenMode mode, WDObjet... parametres)
	{
		WindowControl fenetreTrouvee = fenetre.checkType(WindowControl.class);
		if( fenetreTrouvee == null )
		{
			final WDProjet projet = WDAppelContexte.getContexte().getProjet();
			fenetreTrouvee = projet != null ? projet.getFenetre(fenetre.getString()) : null;
		}
		if( fenetreTrouvee == null )
		{
			WDErreurManager.raiseError("La fenêtre <" + fenetre.getString() + "> n'existe pas.");
			return null;
		}
		fenetreTrouvee.ouvre(mode, parametres);
		return fenetreTrouvee;
	}

	/**
	 * Declares the window's global variable <code>nom</code>.
	 */
	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		variablesGlobales.put(nom.toUpperCase(Locale.ROOT), variable);
	}

	/**
	 * @return the window's global variable <code>nom</code>, null if the window has none of that name
	 */
	public WDObjet chercherVariableGlobale(String nom)
	{
		return variablesGlobales.get(nom.toUpperCase(Locale.ROOT));
	}

	/// Opening and closing /////////////////////////////////

	/**
	 * Creates and initialises the window's controls, once.
	 */
	protected void creerFenetre()
	{
		if( !champsCrees )
		{
			champsCrees = true;
			creerChamps();
			initialiserObjet();
		}
	}

	/**
	 * Opens the window with the parameters its global declaration receives.
	 */
	@Override
	public void ouvre(OpenMode mode, WDObjet... parametresOuverture)
	{
		if( !estOuverte() )
		{
			parametres = parametresOuverture != null ? parametresOuverture : new WDObjet[0];
		}
		ouvre(mode);
	}

	/**
	 * Opens the window: it is marked as being opened, child of the current window when opened as a child or
	 * modal, its controls are created and it joins the application's open windows. The subclasses show it.
	 */
	public void ouvre(OpenMode mode)
	{
		modeOuverture = mode;
		modal = mode == OpenMode.MODALE;
		fenetreMere = null;
		if( mode == OpenMode.FILLE || mode == OpenMode.MODALE )
		{
			fenetreMere = WDAppelContexte.getContexte().getFenetreEnCours();
			final WDApplicationManager app = WDApplicationManager.getInstance();
			if( fenetreMere == null && app != null )
			{
				fenetreMere = app.getCurrentWindow();
			}
			if( fenetreMere == this )
			{
				fenetreMere = null;
			}
		}
		valeurRenvoyee = null;
		etatFenetre = ETAT_OUVERTURE;
		creerFenetre();
		// the controls show on the plane the window shows
		setPlanCourant(planCourant);
		final WDApplicationManager app = WDApplicationManager.getInstance();
		if( app != null && !app.containsWindow(this) )
		{
			app.addWindow(this);
		}
	}

	/**
	 * Runs the global declaration with the parameters of the opening, then the initialisation code; the
	 * window is then open and its listeners are told.
	 */
	protected void executerOuverture()
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginCall(0, this);
		try
		{
			etatFenetre = ETAT_OUVERTE;
			declarerGlobale(parametres);
			init();
			// the opening ends: each control ends its initialisation
			conteneurManager.finInit();
		}
		finally
		{
			contexte.endCall();
		}
		if( !estOuverte() )
		{
			// closed by its own code while opening: not told as opened
			return;
		}
		for( WindowListener ecouteur : new ArrayList<WindowListener>(ecouteurs) )
		{
			ecouteur.onWindowOpened(this);
		}
	}

	@Override
	public boolean estOuverte()
	{
		return etatFenetre != ETAT_FERMEE;
	}

	@Override
	public boolean getFinOuverture()
	{
		return etatFenetre == ETAT_OUVERTE;
	}

	@Override
	public boolean isHardwareAccelerated()
	{
		final android.view.View vue = getCompConteneur();
		return vue != null && vue.isHardwareAccelerated();
	}

	@Override
	public boolean estOuverteEtAffichee()
	{
		return etatFenetre == ETAT_OUVERTE && isFenetreCree();
	}

	/**
	 * Closes the window: the windows it opened as its children first if asked, then it leaves the application's
	 * open windows, its listeners are told, its controls are released (a new opening creates them again), and
	 * the window that opened it as a child runs its "closing of a child window" code with this window as
	 * MaFenêtreFille (that code may open it again).
	 */
	@Override
	public boolean ferme(boolean fermer, boolean fermetureRecursive, WDException exception)
	{
		if( !estOuverte() )
		{
			return false;
		}
		final WDApplicationManager app = WDApplicationManager.getInstance();
		if( fermetureRecursive && app != null )
		{
			final List<WindowControl> ouvertes = new ArrayList<WindowControl>();
			for( Iterator<WindowControl> it = app.getWindowIterator(); it != null && it.hasNext(); )
			{
				ouvertes.add(it.next());
			}
			for( int i = ouvertes.size(); i-- > 0; )
			{
				final WindowControl ouverte = ouvertes.get(i);
				if( ouverte instanceof FenetreChamp && ((FenetreChamp) ouverte).fenetreMere == this )
				{
					ouverte.ferme(false, true, null);
				}
			}
		}
		etatFenetre = ETAT_FERMEE;
		modal = false;
		final WindowControl mere = fenetreMere;
		fenetreMere = null;
		if( app != null && app.containsWindow(this) )
		{
			app.removeWindow(this);
		}
		fermerAffichage();
		for( WindowListener ecouteur : new ArrayList<WindowListener>(ecouteurs) )
		{
			ecouteur.onWindowClosed(this);
		}
		for( WDFenetreInterne fenetreInterne : new ArrayList<WDFenetreInterne>(fenetresInternes) )
		{
			fenetreInterne.release();
		}
		fenetresInternes.clear();
		jauge = null;
		conteneurManager.release();
		champsCrees = false;
		planCourant = 1;
		parametres = new WDObjet[0];
		if( mere instanceof FenetreChamp && mere.estOuverte() )
		{
			((FenetreChamp) mere).executerFermetureFenetreFille(this);
		}
		return true;
	}

	/**
	 * Runs the "closing of a child window" code with <code>fille</code> as MaFenêtreFille.
	 */
	protected void executerFermetureFenetreFille(FenetreChamp fille)
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginCall(0, this, fille);
		try
		{
			fermetureFenetreFille();
		}
		finally
		{
			contexte.endCall();
		}
	}

	/**
	 * Removes the window's screen; called by {@link #ferme(boolean, boolean, WDException)}.
	 */
	protected abstract void fermerAffichage();

	/**
	 * @return the window that opened this one as its child, else null
	 */
	public WindowControl getFenetreMereOuverture()
	{
		return fenetreMere;
	}

	@Override
	public void ajouterEcouteurFenetre(WindowListener ecouteur)
	{
		if( !ecouteurs.contains(ecouteur) )
		{
			ecouteurs.add(ecouteur);
		}
	}

	@Override
	public void supprimerEcouteurFenetre(WindowListener ecouteur)
	{
		ecouteurs.remove(ecouteur);
	}

	/**
	 * Tells the listeners that the window comes to the front (shown) or goes to the background (hidden).
	 */
	protected void notifierAffichage(boolean affichee)
	{
		for( WindowListener ecouteur : new ArrayList<WindowListener>(ecouteurs) )
		{
			if( affichee )
			{
				ecouteur.onWindowShown(this);
			}
			else
			{
				ecouteur.onWindowHidden(this);
			}
		}
	}

	/**
	 * Registers an internal window loaded in one of the window's controls: it is released with the window.
	 */
	public void ajouterFenetreInterne(WDFenetreInterne fenetreInterne)
	{
		if( !fenetresInternes.contains(fenetreInterne) )
		{
			fenetresInternes.add(fenetreInterne);
		}
	}

	/**
	 * Forgets an internal window the window no longer shows.
	 */
	public void supprimerFenetreInterne(WDFenetreInterne fenetreInterne)
	{
		fenetresInternes.remove(fenetreInterne);
	}

	/**
	 * Shows the window's progress gauge (Jauge).
	 * @param libelle text of the gauge
	 * @param max value of a full gauge
	 * @param position current value
	 */
	public void afficherJauge(String libelle, int max, int position)
	{
		final View racine = getCompPrincipal();
		if( !(racine instanceof ViewGroup) )
		{
			return;
		}
		if( jauge == null )
		{
			jauge = new ProgressBar(racine.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			((ViewGroup) racine).addView(jauge, new ChampLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
		}
		jauge.setMax(max);
		jauge.setProgress(position);
		jauge.setContentDescription(libelle);
		jauge.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the window's progress gauge.
	 */
	public void masquerJauge()
	{
		if( jauge != null )
		{
			jauge.setVisibility(View.GONE);
		}
	}

	/**
	 * @return the name of the control that had the focus before the current one ("" if none)
	 */
	public String getChampPrecedent()
	{
		return champPrecedent;
	}

	protected void setChampPrecedent(String nom)
	{
		champPrecedent = nom != null ? nom : "";
	}

	/// Properties //////////////////////////////////////////

	@Override
	public WDObjet getValeurRenvoyee()
	{
		return valeurRenvoyee != null ? valeurRenvoyee : new WDChaine("");
	}

	public void setValeurRenvoyee(WDObjet valeur)
	{
		valeurRenvoyee = valeur != null ? valeur.getValeur().getClone() : null;
	}

	public void setTitre(String titre)
	{
		this.titre = titre != null ? titre : "";
		appliquerTitreFenetre(this.titre);
	}

	/**
	 * Shows the window's new title; the subclasses that show the window show it.
	 */
	protected void appliquerTitreFenetre(String titre)
	{
	}

	/**
	 * GFI: greys the window while a window it opened is in front.
	 * @return the previous setting
	 */
	public boolean setGFI(boolean gfi)
	{
		final boolean precedent = this.gfi;
		this.gfi = gfi;
		return precedent;
	}

	public void activerGFI()
	{
		setGFI(true);
	}

	public void desactiverGFI()
	{
		setGFI(false);
	}

	public boolean getGFI()
	{
		return gfi;
	}

	/// Options of the generated window /////////////////////

	public String getNomGabarit()
	{
		return "";
	}

	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	public boolean isIgnoreModeNuit()
	{
		return false;
	}

	public boolean isMaximisee()
	{
		return false;
	}

	@Override
	public String getTitreFenetre()
	{
		return titre;
	}

	@Override
	public String getNomFenetre()
	{
		return getName();
	}

	/**
	 * @return the plane shown (controls of plane 0 show on every plane)
	 */
	public int getPlanCourant()
	{
		return planCourant;
	}

	/**
	 * Shows the plane <code>plan</code>: each control shows only on its plane.
	 */
	public void setPlanCourant(int plan)
	{
		planCourant = plan;
		parcourirChamp(new PlanUpdateFilter(this, plan), false);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch( propriete )
		{
			case PROP_VALEURRENVOYEE:
				return getValeurRenvoyee();
			case PROP_TITRE:
				return new WDChaine(getTitreFenetre());
			case PROP_PLAN:
				return new WDEntier4(getPlanCourant());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch( propriete )
		{
			case PROP_VALEURRENVOYEE:
				setValeurRenvoyee(valeur);
				break;
			case PROP_TITRE:
				setTitre(valeur.getString());
				break;
			case PROP_PLAN:
				setPlanCourant(valeur.getInt());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/// Window as an element of the project /////////////////

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public WindowControl getFenetreMere()
	{
		return this;
	}

	/**
	 * @return {@link DisplayUtils#UNIT_DP} if the window is in logical units, else {@link DisplayUtils#UNIT_PX}
	 */
	@Override
	public int getDisplayUnit()
	{
		return isUniteAffichageLogique() ? DisplayUtils.UNIT_DP : DisplayUtils.UNIT_PX;
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	@Override
	public WDProjet getProjet()
	{
		final WDApplicationManager app = WDApplicationManager.getInstance();
		return app != null ? app.getProject() : null;
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return getProjet();
	}

	@Override
	public HFContext getHFContext()
	{
		final IWDEnsembleElement ensemble = getEnsemble();
		return ensemble != null ? ensemble.getHFContext() : null;
	}

	@Override
	public int getModeContexteHF()
	{
		return 0;
	}

	@Override
	public void setNightMode(boolean nuit)
	{
		for( Iterator<UIContext> it = conteneurManager.getIterateur(); it.hasNext(); )
		{
			final UIContext fils = it.next();
			if( fils instanceof Champ )
			{
				((Champ) fils).onNightModeChange();
			}
		}
	}
}
