package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.tlm.TelemetryMonitor;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutListener;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.menu.MenuConteneur;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * A window of the project, shown by its own activity: the generated window (<code>GWDF…</code>) extends it
 * and declares its activity as a nested <code>WDActiviteFenetre extends WDActivite</code> whose
 * <code>getFenetre()</code> returns the window.
 * <p>
 * {@link #ouvre(OpenMode)} creates the controls and starts the activity; when the activity is
 * created, the window puts its controls on the screen, then runs its global declaration and its
 * initialisation code. {@link #ferme(boolean, boolean, WDException)} finishes the activity.
 */
public abstract class WDFenetre extends FenetreChamp
{
	private WDActivite activite = null;
	private ChampView vueRacine = null;
	private final List<ActivityListener> ecouteursActivite = new ArrayList<ActivityListener>();
	// one listener for all the controls: a control keeps it once, however often the screen is rebuilt
	private final ChampLayoutListener ecouteurPlacement = new ChampLayoutListener()
	{
		@Override
		public boolean onPreferredSizeChanged(Champ c, int deltaWidth, int deltaHeight)
		{
			return false;
		}

		@Override
		public void onSizeChanged(Champ c, int deltaWidth, int deltaHeight, int sizeChangeType)
		{
			c.getCompConteneur().setLayoutParams(getLayoutParams(c));
		}

		@Override
		public void onPositionChanged(Champ c, int deltaX, int deltaY, int schemaIdx)
		{
			c.getCompConteneur().setLayoutParams(getLayoutParams(c));
		}

		@Override
		public void onVisibilityChanged(Champ c, boolean visible)
		{
		}

		@Override
		public void onModification(Champ c)
		{
		}
	};

	private UIContext actionBar = null;
	private UIContext menuPrincipal = null;
	private TelemetryMonitor moniteur = null;

	private int positionFenetre = 0;
	private int animationFenetre = 0;
	private String imageFond = "";
	private int couleurTexteAutomatique = -1;
	private int couleurBarreSysteme = -1;
	private boolean barreProgression = false;

	/**
	 * @return the window itself, as its controls receive it (setFenetre)
	 */
	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	/// Opening and closing /////////////////////////////////

	/**
	 * Opens the window: its controls are created and its activity started, on top of the current activity.
	 * Opened modal, the window makes the code that opens it wait until it is closed. An open window is brought
	 * to the front.
	 */
	@Override
	public void ouvre(OpenMode mode)
	{
		if( estOuverte() )
		{
			afficherPremierPlan();
			return;
		}
		super.ouvre(mode);
		final Class<? extends Activity> classe = getClasseActivite();
		if( classe == null )
		{
			etatFenetre = ETAT_FERMEE;
			WDErreurManager.raiseError("La fenêtre <" + getNomFenetre() + "> n'a pas d'activité.");
			return;
		}
		final Context contexte = ActivityManager2.getCurrentContext();
		if( mode == OpenMode.MODALE && Looper.myLooper() == Looper.getMainLooper() )
		{
			// Modal window: the code that opens it waits, in a loop of messages, until it is closed
			final int jeton = CoreUtils.createLoopToken();
			final WindowListener finAttente = new WindowListener()
			{
				@Override
				public void onWindowOpened(WindowControl fenetre)
				{
				}

				@Override
				public void onWindowClosed(WindowControl fenetre)
				{
					supprimerEcouteurFenetre(this);
					Message.obtain(CoreUtils.getHandler(), jeton).sendToTarget();
				}
			};
			ajouterEcouteurFenetre(finAttente);
			ActivityManager2.startActivity(new Intent(contexte, classe), contexte);
			CoreUtils.runModalLoop(0L, jeton, 3, null);
			return;
		}
		ActivityManager2.startActivity(new Intent(contexte, classe), contexte);
	}

	/**
	 * @return the activity class the generated window declares (its nested subclass of {@link WDActivite})
	 */
	@SuppressWarnings("unchecked")
	protected Class<? extends Activity> getClasseActivite()
	{
		for( Class<?> c = getClass(); c != null && c != WDFenetre.class; c = c.getSuperclass() )
		{
			for( Class<?> interne : c.getDeclaredClasses() )
			{
				if( WDActivite.class.isAssignableFrom(interne) )
				{
					return (Class<? extends Activity>) interne;
				}
			}
		}
		return null;
	}

	/**
	 * Called by the window's activity when it is created: the window shows its controls in it, then runs
	 * its global declaration and initialisation. An activity created without {@link #ouvre(OpenMode)}
	 * (the system restores it, or starts it directly) opens the window with the parameters it holds.
	 */
	public void onCreateActivite(WDActivite activite, Bundle etatSauve)
	{
		final boolean ouvertureEnCours = etatFenetre == ETAT_OUVERTURE;
		if( !estOuverte() )
		{
			super.ouvre(OpenMode.NON_MODALE);
		}
		this.activite = activite;
		if( barreProgression )
		{
			activite.requestWindowFeature(Window.FEATURE_PROGRESS);
		}
		activite.setTitle(getTitreFenetre());
		activite.setContentView(creerVue(activite));
		onCreateWindow();
		if( barreProgression )
		{
			activite.setProgressBarVisibility(true);
		}
		if( couleurBarreSysteme != -1 && activite.getWindow() != null )
		{
			activite.getWindow().setStatusBarColor(ColorHelper.toAndroidColor(couleurBarreSysteme));
		}
		if( ouvertureEnCours || etatFenetre == ETAT_OUVERTURE )
		{
			try
			{
				executerOuverture();
			}
			catch( Throwable e )
			{
				WDErreurManager.handleException(e);
			}
		}
	}

	/**
	 * Called by the window's activity when it is destroyed: a window whose activity ends without
	 * {@link #ferme(boolean, boolean, WDException)} (back key, system) is closed.
	 */
	public void onDestroyActivite(WDActivite activite)
	{
		if( this.activite != activite )
		{
			return;
		}
		if( activite.isFinishing() && estOuverte() )
		{
			ferme(true, true, null);
		}
		detacherVues();
		this.activite = null;
	}

	/**
	 * Called by the window's activity when it comes to the front or goes to the background.
	 */
	public void onAffichageActivite(WDActivite activite, boolean affichee)
	{
		if( this.activite == activite && estOuverte() )
		{
			notifierAffichage(affichee);
		}
	}

	@Override
	protected void fermerAffichage()
	{
		final WDActivite a = activite;
		if( a != null && !a.isFinishing() )
		{
			a.finish();
		}
	}

	@Override
	public void afficherPremierPlan()
	{
		final WDActivite a = activite;
		if( a != null )
		{
			final Intent intent = new Intent(a, a.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			ActivityManager2.startActivity(intent, ActivityManager2.getCurrentContext());
		}
	}

	@Override
	public boolean isFenetreCree()
	{
		return activite != null;
	}

	/**
	 * @return the window's activity, null while the window is not shown
	 */
	public WDActivite getActivite()
	{
		return activite;
	}

	/// Screen //////////////////////////////////////////////

	/**
	 * Builds the window's screen: each control at its position and size, the window's background colour.
	 */
	protected View creerVue(Context contexte)
	{
		detacherVues();
		vueRacine = new ChampView(contexte);
		vueRacine.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener()
		{
			@Override
			public void onGlobalFocusChanged(View ancien, View nouveau)
			{
				for( Iterator<UIContext> it = getConteneurManager().getIterateur(); ancien != null && it.hasNext(); )
				{
					final UIContext fils = it.next();
					if( fils instanceof Champ && ((Champ) fils).getCompPrincipal() == ancien )
					{
						setChampPrecedent(fils.getName());
						return;
					}
				}
			}
		});
		final WDObjet couleurFond = getCouleurFond();
		if( couleurFond != null && couleurFond.getInt() != -1 )
		{
			vueRacine.setBackgroundColor(ColorHelper.toAndroidColor(couleurFond.getInt()));
		}
		for( Iterator<UIContext> it = getConteneurManager().getIterateur(); it.hasNext(); )
		{
			final UIContext fils = it.next();
			if( fils instanceof Champ )
			{
				placerChamp((Champ) fils);
			}
		}
		if( isAvecAscenseurAuto() )
		{
			return vueRacine;
		}
		// the frame of a window without automatic scrollbars gives the initial focus to the first control of the navigation order
		final FocusInterceptLayout cadre = new FocusInterceptLayout(this, contexte);
		cadre.addView(vueRacine);
		return cadre;
	}

	private void placerChamp(final Champ champ)
	{
		final View vue = champ.getCompConteneur();
		if( vue == null )
		{
			return;
		}
		if( vue.getParent() instanceof ViewGroup )
		{
			((ViewGroup) vue.getParent()).removeView(vue);
		}
		vueRacine.addView(vue, getLayoutParams(champ));
		champ.addChampListener(ecouteurPlacement);
	}

	private ChampLayoutParams getLayoutParams(Champ champ)
	{
		final int unite = getDisplayUnit();
		return new ChampLayoutParams(DisplayUtils.toPx(champ._getLargeur(), unite), DisplayUtils.toPx(champ._getHauteur(), unite), DisplayUtils.toPx(champ._getX(), unite), DisplayUtils.toPx(champ._getY(), unite));
	}

	private void detacherVues()
	{
		if( vueRacine != null )
		{
			vueRacine.removeAllViews();
			vueRacine = null;
		}
	}

	@Override
	public View getCompPrincipal()
	{
		return vueRacine;
	}

	@Override
	protected void appliquerTitreFenetre(String titre)
	{
		if( activite != null )
		{
			activite.setTitle(titre);
		}
	}

	/**
	 * @return the theme resource the window gives its activity, 0 for the application's theme
	 */
	public int getIdThemeActivity()
	{
		return 0;
	}

	/**
	 * @return the measure of the window's use for the telemetry, null while the telemetry is disabled
	 */
	public TelemetryMonitor getMonitor()
	{
		if( moniteur == null && WDTelemetrie.getInstance().isEnabled() )
		{
			moniteur = new TelemetryMonitor();
		}
		return moniteur;
	}

	/**
	 * A control whose content scrolls asks to follow the window's action bar: its scrolling is nested in the
	 * window's, so a bar that hides on scroll sees it.
	 */
	public void requestActionBarVisibilityControlOnScroll(fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollAware champ)
	{
		if( champ != null )
		{
			champ.setNestedScrollingEnabled(true);
		}
	}

	/**
	 * Gives the focus to the first control that takes it, in the navigation order (NumTab).
	 */
	public void focusInitial()
	{
		Champ premier = null;
		for( Iterator<UIContext> it = getConteneurManager().getIterateur(); it.hasNext(); )
		{
			final UIContext fils = it.next();
			if( fils instanceof Champ && ((Champ) fils).isChampFocusable() && (premier == null || ((Champ) fils).getNumTab() < premier.getNumTab()) )
			{
				premier = (Champ) fils;
			}
		}
		if( premier != null )
		{
			premier.prendreFocus();
		}
	}

	/**
	 * @return true if the project uses the Material Design theme
	 */
	public boolean isMaterialDesign()
	{
		final fr.pcsoft.wdjava.core.application.WDProjet projet = getProjet();
		return projet != null && projet.isActiveThemeMaterialDesign();
	}

	/**
	 * @return the height of the system (status) bar, in pixels
	 */
	public int getHauteurBarreSysteme()
	{
		final Context contexte = activite != null ? activite : ActivityManager2.getCurrentContext();
		if( contexte == null )
		{
			return 0;
		}
		final int id = contexte.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? contexte.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * @return true if the window's content is drawn under a translucent system (status) bar
	 */
	public boolean isSystemBarTransparent()
	{
		return activite != null && (activite.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
	}

	/**
	 * @return the height of the window's title bar (its activity's action bar), in pixels
	 */
	public int getHauteurBarreDeTitre()
	{
		return activite != null && activite.getActionBar() != null ? activite.getActionBar().getHeight() : 0;
	}

	/**
	 * Opens the window's main menu.
	 */
	public void ouvrirMenuPrincipal()
	{
		if( activite != null )
		{
			activite.openOptionsMenu();
		}
	}

	/// Action bar and main menu ////////////////////////////

	/**
	 * Gives the window its action bar.
	 */
	public void ajouterActionBar(UIContext actionBar)
	{
		this.actionBar = actionBar;
		actionBar.setPere(this);
	}

	/**
	 * @return the window's action bar, null if it has none
	 */
	public fr.pcsoft.wdjava.ui.actionbar.WDActionBar getActionBar()
	{
		return actionBar instanceof fr.pcsoft.wdjava.ui.actionbar.WDActionBar ? (fr.pcsoft.wdjava.ui.actionbar.WDActionBar) actionBar : null;
	}

	/**
	 * Gives the window its main menu.
	 */
	public void ajouterMenuPrincipal(UIContext menu)
	{
		// the menu of a previous opening stops listening to the window's activity
		if( menuPrincipal != null && menuPrincipal != menu )
		{
			menuPrincipal.release();
		}
		menuPrincipal = menu;
		menu.setPere(this);
	}

	/**
	 * @return the window's main menu, null if it has none
	 */
	public MenuConteneur getMenuPrincipal()
	{
		return menuPrincipal instanceof MenuConteneur ? (MenuConteneur) menuPrincipal : null;
	}

	/**
	 * Shows or hides the progress bar of the window's activity (the loading of a page of an HTML control):
	 * asked before the activity is created, the activity gets the progress bar feature.
	 */
	public void setProgressBarVisible(boolean visible)
	{
		barreProgression = visible;
		if( activite != null )
		{
			activite.setProgressBarVisibility(visible);
		}
	}

	/// Listeners of the activity ///////////////////////////

	public void ajouterEcouteurActivite(ActivityListener ecouteur)
	{
		if( !ecouteursActivite.contains(ecouteur) )
		{
			ecouteursActivite.add(ecouteur);
		}
	}

	public void supprimerEcouteurActivite(ActivityListener ecouteur)
	{
		ecouteursActivite.remove(ecouteur);
	}

	/**
	 * @return the listeners of the window's activity, in the order they were added
	 */
	public List<ActivityListener> getEcouteursActivite()
	{
		return new ArrayList<ActivityListener>(ecouteursActivite);
	}

	/// Initialisers ////////////////////////////////////////

	public void setPositionFenetre(int position)
	{
		positionFenetre = position;
	}

	public int getPositionFenetre()
	{
		return positionFenetre;
	}

	public void setAnimationFenetre(int animation)
	{
		animationFenetre = animation;
	}

	public int getAnimationFenetre()
	{
		return animationFenetre;
	}

	/**
	 * @param image background image of the window ("" for none)
	 * @param mode how the image is drawn
	 * @param x horizontal position of the image
	 * @param y vertical position of the image
	 */
	public void setImageFond(String image, int mode, int x, int y)
	{
		imageFond = image != null ? image : "";
	}

	/**
	 * @return true once the window's screen is laid out: its size, and its controls', are known
	 */
	public boolean isTailleInitialeFixee()
	{
		return vueRacine != null && vueRacine.isLaidOut();
	}

	@Override
	public fr.pcsoft.wdjava.core.types.WDChaine getImageFond()
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine(imageFond);
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
		couleurTexteAutomatique = couleur;
	}

	public int getCouleurTexteAutomatique()
	{
		return couleurTexteAutomatique;
	}

	public void setCouleurBarreSysteme(int couleur)
	{
		couleurBarreSysteme = couleur;
	}

	public int getCouleurBarreSysteme()
	{
		return couleurBarreSysteme;
	}

	/// Options of the generated window /////////////////////

	public boolean isGabaritSombre()
	{
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	/**
	 * @return how the action bar is shown (0: none)
	 */
	public int getModeActionBar()
	{
		return 0;
	}

	/**
	 * @return how the system bar is shown
	 */
	public int getModeBarreSysteme()
	{
		return 0;
	}
}
