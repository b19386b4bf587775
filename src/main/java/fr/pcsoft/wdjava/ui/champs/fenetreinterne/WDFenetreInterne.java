package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * An internal window: a part of a window designed apart, shown in a host control (internal window control,
 * row of a repeated zone, tab…). The generated internal window (<code>GWDFI…</code>) extends it: it creates
 * its controls in {@link #creerChamps()}, initialises them in {@link #initialiserObjet()} and receives its
 * parameters in {@link #declarerGlobale(WDObjet[])}. Its controls name it with
 * {@link #getWDFenetreInterneThis()} (setFenetreInterne).
 */
public abstract class WDFenetreInterne extends Champ implements IConteneur, ProjectContext, InternalWindowHandler
{
	private final ConteneurManager conteneurManager = new ConteneurManager()
	{
		@Override
		public UIContext getConteneur()
		{
			return WDFenetreInterne.this;
		}
	};

	private final HashMap<String, WDObjet> variablesGlobales = new HashMap<String, WDObjet>();
	private final List<InternalWindowListener> ecouteurs = new ArrayList<InternalWindowListener>();
	private boolean champsCrees = false;
	private ChampView vue = null;
	private boolean autoAnchoringLargeur = false;
	private boolean autoAnchoringHauteur = false;

	/**
	 * @return the internal window itself, as its controls receive it (setFenetreInterne)
	 */
	public WDFenetreInterne getWDFenetreInterneThis()
	{
		return this;
	}

	/// Code of the generated internal window ///////////////

	/**
	 * Creates the internal window's controls; the generated internal window overrides it.
	 */
	protected void creerChamps()
	{
	}

	/**
	 * Global declaration: receives the parameters of the internal window; the generated internal window
	 * overrides it and calls {@link #declarerGlobale(WDObjet[], int, int)}.
	 */
	public void declarerGlobale(WDObjet[] parametres)
	{
		declarerGlobale(parametres, 0, 0);
	}

	/**
	 * Checks the number of parameters the internal window receives.
	 */
	public void declarerGlobale(WDObjet[] parametres, int nbMin, int nbMax)
	{
		final int nb = parametres != null ? parametres.length : 0;
		if( nb < nbMin || nb > nbMax )
		{
			WDErreurManager.raiseError("La fenêtre interne <" + getName() + "> attend " + (nbMin == nbMax ? String.valueOf(nbMin) : nbMin + " à " + nbMax) + " paramètre(s) : " + nb + " reçu(s).");
		}
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		variablesGlobales.put(nom.toUpperCase(Locale.ROOT), variable);
	}

	/**
	 * @return the internal window's global variable <code>nom</code>, null if it has none of that name
	 */
	public WDObjet chercherVariableGlobale(String nom)
	{
		return variablesGlobales.get(nom.toUpperCase(Locale.ROOT));
	}

	/**
	 * Calls the internal window's procedure <code>nom</code> by its name (the name of the generated method, with or
	 * without its prefix, in any case).
	 * @return the value the procedure returns, null if it returns none
	 */
	@Override
	public WDObjet invoquerMethode(String nom, WDObjet... parametres)
	{
		return ClassNameResolver.invokeMethod(this, nom, parametres);
	}

	public void initExecProcLocale(String nomProcedure)
	{
		WDAppelContexte.getContexte().beginCall(0, this);
	}

	public void finExecProcLocale()
	{
		WDAppelContexte.getContexte().endCall();
	}

	/// Loading in a host ///////////////////////////////////

	/**
	 * Loads a new instance of the project's internal window <code>nom</code> for the window <code>fenetre</code>:
	 * its controls are created and initialised.
	 * @param parametres parameters of its global declaration, run now; null to run it later
	 *        ({@link #execDeclarationGlobales(WDObjet...)})
	 * @return the internal window, null if the project has no internal window of that name
	 */
	public static WDFenetreInterne load(String nom, WindowControl fenetre, WDObjet[] parametres)
	{
		final WDApplicationManager app = WDApplicationManager.getInstance();
		final WDProjet projet = app != null ? app.getProject() : null;
		if( projet == null || nom == null )
		{
			return null;
		}
		final String suffixe = nom.toUpperCase(Locale.ROOT);
		// The project holds one instance of each of its internal windows; the generated class of an internal
		// window ends with its name, and the shortest such class is the one of that name.
		Class<?> classe = null;
		for( Field champ : projet.getClass().getFields() )
		{
			final Class<?> type = champ.getType();
			if( WDFenetreInterne.class.isAssignableFrom(type) && type.getSimpleName().toUpperCase(Locale.ROOT).endsWith(suffixe)
				&& (classe == null || type.getSimpleName().length() < classe.getSimpleName().length()) )
			{
				classe = type;
			}
		}
		if( classe == null )
		{
			return null;
		}
		final WDFenetreInterne fenetreInterne;
		try
		{
			fenetreInterne = (WDFenetreInterne) classe.newInstance();
		}
		catch( Exception e )
		{
			WDErreurManager.handleException(e);
			return null;
		}
		if( fenetre != null )
		{
			fenetreInterne.setFenetre(fenetre);
		}
		fenetreInterne.creerFenetreInterne();
		if( parametres != null )
		{
			fenetreInterne.execDeclarationGlobales(parametres);
		}
		return fenetreInterne;
	}

	/**
	 * Creates and initialises the internal window's controls, once; the listeners are told it is loaded.
	 */
	public void creerFenetreInterne()
	{
		if( !champsCrees )
		{
			champsCrees = true;
			creerChamps();
			initialiserObjet();
			for( InternalWindowListener ecouteur : new ArrayList<InternalWindowListener>(ecouteurs) )
			{
				ecouteur.onLoad(this);
			}
		}
	}

	/**
	 * Runs the global declaration with <code>parametres</code>, in the internal window's context.
	 */
	public void execDeclarationGlobales(WDObjet... parametres)
	{
		creerFenetreInterne();
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginCall(0, this);
		try
		{
			declarerGlobale(parametres != null ? parametres : new WDObjet[0]);
		}
		finally
		{
			contexte.endCall();
		}
	}

	/**
	 * Runs the initialisation of the internal window's controls; the listeners are told the initialisation
	 * is over.
	 */
	public void execPCodeInitialisation()
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginCall(0, this);
		try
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
		finally
		{
			contexte.endCall();
		}
		for( InternalWindowListener ecouteur : new ArrayList<InternalWindowListener>(ecouteurs) )
		{
			ecouteur.onFinInit(this);
		}
	}

	/**
	 * The internal window was resized by the given amounts: its controls follow their anchoring.
	 */
	public void appliquerAncrage(int deltaLargeur, int deltaHauteur, int largeurReference, int hauteurReference, int masque)
	{
		conteneurManager.appliquerAncrage(deltaLargeur, deltaHauteur, largeurReference, hauteurReference, masque);
	}

	/**
	 * @param largeur true so the internal window follows the width of its host
	 * @param hauteur true so the internal window follows the height of its host
	 */
	public void setAutoAnchoring(boolean largeur, boolean hauteur)
	{
		autoAnchoringLargeur = largeur;
		autoAnchoringHauteur = hauteur;
		if( vue != null )
		{
			final ViewGroup.LayoutParams params = vue.getLayoutParams();
			if( params != null )
			{
				if( largeur )
				{
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				if( hauteur )
				{
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				vue.setLayoutParams(params);
			}
		}
	}

	/**
	 * @return the width the internal window was designed with, in pixels
	 */
	public int getRequestedWidth()
	{
		return DisplayUtils.toPx(_getLargeurInitiale(), getDisplayUnit());
	}

	/**
	 * @return the height the internal window was designed with, in pixels
	 */
	public int getRequestedHeight()
	{
		return DisplayUtils.toPx(_getHauteurInitiale(), getDisplayUnit());
	}

	/// Screen //////////////////////////////////////////////

	/**
	 * @return the view that shows the internal window's controls, built at the first call
	 */
	@Override
	public View getCompPrincipal()
	{
		if( vue == null )
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if( contexte == null )
			{
				return null;
			}
			creerFenetreInterne();
			vue = new ChampView(contexte);
			vue.setLayoutParams(new ViewGroup.LayoutParams(autoAnchoringLargeur ? ViewGroup.LayoutParams.MATCH_PARENT : getRequestedWidth(), autoAnchoringHauteur ? ViewGroup.LayoutParams.MATCH_PARENT : getRequestedHeight()));
			final WDObjet couleurFond = getCouleurFond();
			if( couleurFond != null && couleurFond.getInt() != -1 )
			{
				vue.setBackgroundColor(ColorHelper.toAndroidColor(couleurFond.getInt()));
			}
			final int unite = getDisplayUnit();
			for( Iterator<UIContext> it = conteneurManager.getIterateur(); it.hasNext(); )
			{
				final UIContext fils = it.next();
				if( fils instanceof Champ )
				{
					final Champ champ = (Champ) fils;
					final View v = champ.getCompConteneur();
					if( v != null )
					{
						if( v.getParent() instanceof ViewGroup )
						{
							((ViewGroup) v.getParent()).removeView(v);
						}
						vue.addView(v, new ChampLayoutParams(DisplayUtils.toPx(champ._getLargeur(), unite), DisplayUtils.toPx(champ._getHauteur(), unite), DisplayUtils.toPx(champ._getX(), unite), DisplayUtils.toPx(champ._getY(), unite)));
					}
				}
			}
		}
		return vue;
	}

	/// Children ////////////////////////////////////////////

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

	/// Listeners ///////////////////////////////////////////

	@Override
	public void addListener(InternalWindowListener listener)
	{
		if( !ecouteurs.contains(listener) )
		{
			ecouteurs.add(listener);
		}
	}

	@Override
	public void removeListener(InternalWindowListener listener)
	{
		ecouteurs.remove(listener);
	}

	@Override
	public void release()
	{
		for( InternalWindowListener ecouteur : new ArrayList<InternalWindowListener>(ecouteurs) )
		{
			ecouteur.onRelease(this);
		}
		ecouteurs.clear();
		conteneurManager.release();
		vue = null;
		super.release();
	}

	/// Element of the project //////////////////////////////

	/**
	 * @return {@link DisplayUtils#UNIT_DP} if the internal window is in logical units, else
	 *         {@link DisplayUtils#UNIT_PX}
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
}
