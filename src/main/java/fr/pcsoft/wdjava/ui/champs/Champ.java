package fr.pcsoft.wdjava.ui.champs;

import android.graphics.Color;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.FocusableUI;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Base of every control.
 * <p>
 * The generated code creates the control, then calls {@link #initialiserObjet()}: the overriding method calls
 * the <code>set…</code> initialisers with the values of the editor (name, position, size, state, frame…),
 * then {@link #activerEcoute()}, then {@link #terminerInitialisation()}, which gives the control its initial
 * state. Afterwards the code reads and writes the control through its properties
 * ({@link #getProp(EWDPropriete)}/{@link #setProp(EWDPropriete, WDObjet)}).
 * <p>
 * Colours are WL colour codes (see {@link ColorHelper}); positions and sizes are in the window's unit
 * ({@link #getDisplayUnit()}).
 */
public abstract class Champ extends UIContext implements ChampBase, FocusableUI, View.OnTouchListener
{
	/** Event code run by a click on the control. */
	public static final int PCODE_CLIC = 18;

	/** State: active. */
	public static final int ETAT_ACTIF = 0;


	/** The window the control belongs to. */
	protected WindowControl fenetre = null;
	/** The caption's shortcut marks ("&") are taken out before it shows. */
	protected boolean labelConversionEnabled = true;
	private UIContext fenetreInterne = null;

	private long quid = 0;
	private String checksum = "";
	private int type = 0;
	private String libelle = "";
	private String bulle = "";
	private String note = "";
	private String noteTraduite = "";
	private int curseurSouris = 0;
	private boolean navigable = true;
	private boolean menuContextuelSysteme = false;
	/** Context menu, right-click popup menu (and whether it opens) and data binding of the control. */
	WDObjet contextMenu = null;
	fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal popupMenu = null;
	boolean popupMenuEnabled = true;
	Object binding = null;
	/** Not 0 while the focus moves without running the entry code. */
	int focusState = 0;
	private int numTab = 0;
	private int lettreAppel = 0;
	protected boolean persistant = false;

	private int etatInitial = ETAT_ACTIF;
	private int etat = ETAT_ACTIF;
	private boolean visibleInitial = true;
	private boolean visible = true;
	private int plan = 0;
	private int planFenetre = 0;
	private int altitude = 0;

	private int xInitial = 0;
	private int yInitial = 0;
	protected int largeurInitiale = 0;
	protected int hauteurInitiale = 0;
	private int x = 0;
	private int y = 0;
	private int largeur = 0;
	private int hauteur = 0;
	protected int largeurMin = 0;
	protected int hauteurMin = 0;
	protected int largeurMax = Integer.MAX_VALUE;
	protected int hauteurMax = Integer.MAX_VALUE;
	private int[] ancrage = new int[6];
	private int tauxParallaxeX = 0;
	private int tauxParallaxeY = 0;

	private int couleur = -1;
	protected int couleurFond = -1;
	private int cadrageHorizontal = 0;
	private int cadrageVertical = 0;

	private boolean presenceLibelle = false;
	private int couleurLibelle = 0;
	private FontDescriptor policeLibelle = null;
	private int couleurFondLibelle = -1;

	protected Cadre cadreExterieur = null;
	private Cadre cadreInterne = null;
	private int[] rectCompPrincipal = null;
	private int[] rectLibelle = null;
	private int modeAscenseurHorizontal = 0;
	private int modeAscenseurVertical = 0;
	private final int[] margesCadre = new int[4];

	private WDObjet valeurInitiale = null;

	private boolean initialise = false;
	private boolean parentDoNotScrollOnFocusGained = false;
	private boolean changementAgencementEnCours = false;
	private java.util.List<ChampLayoutListener> listeners = null;

	public int getFlags()
	{
		return flags;
	}

	/**
	 * Sets the bits of <code>flag</code> in the control's flags.
	 */
	public void addFlag(int flag)
	{
		flags |= flag;
	}

	/**
	 * Clears the bits of <code>flag</code> in the control's flags.
	 */
	public void removeFlag(int flag)
	{
		flags &= ~flag;
	}

	/// Views ///////////////////////////////////////////////

	/**
	 * @return the control's main view (the one that shows its value), or null before it is created
	 */
	public abstract View getCompPrincipal();

	/**
	 * @return the view that holds the whole control (its label and its main view); the main view by default
	 */
	public View getCompConteneur()
	{
		return getCompPrincipal();
	}

	/**
	 * Redraws the control.
	 */
	public void repeindreChamp()
	{
		View v = getCompConteneur();
		if(v != null)
			v.postInvalidate();
	}

	/// Initialisation //////////////////////////////////////

	/**
	 * Initialises the control; the generated code overrides it to call the initialisers.
	 */
	public void initialiserObjet()
	{
	}

	/**
	 * Installs the listeners of the control's events; the generated code overrides it.
	 */
	public void activerEcoute()
	{
	}

	/**
	 * Ends the initialisation: the control takes its initial position, size, state and visibility.
	 */
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		x = xInitial;
		y = yInitial;
		largeur = largeurInitiale;
		hauteur = hauteurInitiale;
		etat = etatInitial;
		visible = visibleInitial;
		initialise = true;

		if(cadreExterieur != null)
			appliquerCadreExterieur(cadreExterieur);
		if(cadreInterne != null)
			appliquerCadreInterne(cadreInterne);
		if(couleurFond != -1)
			appliquerCouleurFond(couleurFond);
		if(couleur != -1)
			appliquerCouleur(couleur);
		applyState(etat);
		appliquerVisibilite(visible);
		majLayoutParams();
	}

	/**
	 * Gives the control's view its place (position and size, in pixels) for the container view that holds it
	 * (a pane, a supercontrol), unless the view is placed by other layout parameters.
	 */
	private void majLayoutParams()
	{
		final View v = getCompConteneur();
		if(v == null)
			return;
		final android.view.ViewGroup.LayoutParams actuels = v.getLayoutParams();
		if(actuels != null && !(actuels instanceof ChampLayoutParams))
		{
			v.requestLayout();
			return;
		}
		final int unite = getDisplayUnit();
		v.setLayoutParams(new ChampLayoutParams(DisplayUtils.toPx(largeur, unite), DisplayUtils.toPx(hauteur, unite), DisplayUtils.toPx(x, unite), DisplayUtils.toPx(y, unite)));
	}

	/**
	 * Called by the window once all its controls are created and initialised.
	 */
	public void init()
	{
	}

	/**
	 * Called by the window after the initialisation code of its controls ran.
	 */
	protected void postInit()
	{
	}

	/**
	 * Called by the window when its opening ends.
	 */
	public void finInit()
	{
	}

	/**
	 * Gives the control back its initial value (RAZ).
	 * @param generique true for a reset of the whole window
	 */
	public void raz(boolean generique)
	{
		WDObjet initiale = getValeurInitiale();
		if(getValeur() != this)
			setValeur(initiale);
	}

	/// Children (the containers override) //////////////////

	/**
	 * @return true if the control holds other controls
	 */
	public boolean isConteneur()
	{
		return false;
	}

	/**
	 * @return the element of the given name among the control's descendants, or null
	 */
	public UIContext getFils(String nom)
	{
		return null;
	}

	/**
	 * A control found by its name (indirection, ChampExiste): one of the container's descendants first.
	 */
	@Override
	public WDObjet getElement(String nom, boolean erreur)
	{
		final UIContext fils = getFils(nom);
		return fils != null ? fils : super.getElement(nom, erreur);
	}

	/**
	 * @return the element of the given name among the control's own children, or null
	 */
	public fr.pcsoft.wdjava.ui.UIElement getFilsDirect(String nom)
	{
		return null;
	}

	/**
	 * Visits the controls the control holds; a control without children visits nothing.
	 * @param recursif true to visit the children of the children too
	 */
	public void parcourirChamp(ChampVisitor visiteur, boolean recursif)
	{
	}

	/**
	 * Visits the elements with event code the control holds (controls and other elements).
	 */
	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean recursif)
	{
	}

	/**
	 * @return true once {@link #terminerInitialisation()} has run
	 */
	public boolean isInitialise()
	{
		return initialise;
	}

	public void setNom(String nom)
	{
		setName(nom);
	}

	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public long getQuid()
	{
		return quid;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	public String getChecksum()
	{
		return checksum;
	}

	/**
	 * @param type the control's type code (TypeVar)
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	public int getTypeChamp()
	{
		return type;
	}

	@Override
	public boolean isChamp()
	{
		return true;
	}

	/**
	 * A control used as a value gives its value.
	 */
	@Override
	public String getString()
	{
		WDObjet valeur = getValeur();
		return valeur != null && valeur != this ? valeur.getString() : super.getString();
	}

	public void setNote(String note, String noteTraduite)
	{
		this.note = note != null ? note : "";
		this.noteTraduite = noteTraduite != null ? noteTraduite : "";
	}

	public void setCurseurSouris(int curseur)
	{
		this.curseurSouris = curseur;
	}

	public void setNavigable(boolean navigable)
	{
		this.navigable = navigable;
	}

	public boolean isNavigable()
	{
		return navigable;
	}

	/**
	 * The control shows the system context menu (copy, paste…) rather than one of its own.
	 */
	public void setMenuContextuelSysteme()
	{
		menuContextuelSysteme = true;
	}

	public void setNumTab(int numTab)
	{
		this.numTab = numTab;
	}

	public int getNumTab()
	{
		return numTab;
	}

	public void setLettreAppel(int lettreAppel)
	{
		this.lettreAppel = lettreAppel;
	}

	protected void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	public boolean isPersistant()
	{
		return persistant;
	}

	public void setEtatInitial(int etat)
	{
		etatInitial = etat;
		this.etat = etat;
	}

	public void setVisibleInitial(boolean visible)
	{
		visibleInitial = visible;
		this.visible = visible;
	}

	@Override
	public WDObjet getVisibleInitial()
	{
		return new WDBooleen(visibleInitial);
	}

	public void setPositionInitiale(int x, int y)
	{
		xInitial = x;
		yInitial = y;
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		largeurInitiale = largeur;
		hauteurInitiale = hauteur;
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public void setTailleMin(int largeur, int hauteur)
	{
		largeurMin = largeur;
		hauteurMin = hauteur;
	}

	public void setTailleMax(int largeur, int hauteur)
	{
		largeurMax = largeur;
		hauteurMax = hauteur;
	}

	public void setPlan(int plan)
	{
		this.plan = plan;
	}

	public void setAltitude(int altitude)
	{
		this.altitude = altitude;
	}

	/**
	 * @param options anchoring options (which sides follow the parent)
	 * @param tauxX rate (per thousand) of the parent's width change applied to X
	 * @param tauxLargeur rate applied to the width
	 * @param tauxY rate of the parent's height change applied to Y
	 * @param tauxHauteur rate applied to the height
	 * @param optionsEtendues further anchoring options
	 */
	public void setAncrageInitial(int options, int tauxX, int tauxLargeur, int tauxY, int tauxHauteur, int optionsEtendues)
	{
		ancrage = new int[]{options, tauxX, tauxLargeur, tauxY, tauxHauteur, optionsEtendues};
	}

	/**
	 * @return the anchoring given by {@link #setAncrageInitial}: options, rates for X, width, Y, height, further options
	 */
	public int[] getAncrage()
	{
		return ancrage.clone();
	}

	public int getAnchorOptions()
	{
		return ancrage[0];
	}

	public void setTauxParallaxe(int tauxX, int tauxY)
	{
		tauxParallaxeX = tauxX;
		tauxParallaxeY = tauxY;
	}

	protected void setPresenceLibelle(boolean presence)
	{
		presenceLibelle = presence;
	}

	public boolean isPresenceLibelle()
	{
		return presenceLibelle;
	}

	/**
	 * Style of the control's label.
	 * @param couleur colour of the text (WL code)
	 * @param police font (from {@link #creerPolice_GEN})
	 * @param couleurFond background colour (WL code)
	 * @param position position of the label against the control
	 * @param couleurSurvol colour of the text under the pointer
	 */
	public void setStyleLibelle(int couleur, FontDescriptor police, int couleurFond, int position, int couleurSurvol)
	{
		couleurLibelle = couleur;
		policeLibelle = police;
		couleurFondLibelle = couleurFond;
	}

	public FontDescriptor getPoliceLibelle()
	{
		return policeLibelle;
	}

	public int getCouleurLibelle()
	{
		return couleurLibelle;
	}

	/**
	 * Frame around the control, and the room kept inside it.
	 */
	public void setCadreExterieur(Cadre cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
		cadreExterieur = cadre;
		margesCadre[0] = margeGauche;
		margesCadre[1] = margeHaut;
		margesCadre[2] = margeDroite;
		margesCadre[3] = margeBas;
		if(cadre != null)
			cadre.setInsets(margeGauche, margeHaut, margeDroite, margeBas);
		if(initialise && cadre != null)
			appliquerCadreExterieur(cadre);
	}

	public Cadre getCadreExterieur()
	{
		return cadreExterieur;
	}

	/**
	 * Frame of the control's main view (inside the label, if any).
	 */
	public void setCadreInterne(Cadre cadre)
	{
		cadreInterne = cadre;
		if(initialise && cadre != null)
			appliquerCadreInterne(cadre);
	}

	public Cadre getCadreInterne()
	{
		return cadreInterne;
	}

	/**
	 * Shows the inner frame as the background of the main view.
	 */
	protected void appliquerCadreInterne(Cadre cadre)
	{
		View v = getCompPrincipal();
		if(v != null && v != getCompConteneur())
			v.setBackground(new CadreDrawable(cadre, true));
	}

	/**
	 * Place of the main view inside the control (in the window's unit).
	 */
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
		rectCompPrincipal = new int[]{x, y, largeur, hauteur};
	}

	/**
	 * @return the place of the main view inside the control: x, y, width, height; null if it fills the control
	 */
	public int[] getRectCompPrincipal()
	{
		return rectCompPrincipal != null ? rectCompPrincipal.clone() : null;
	}

	/**
	 * Place of the label inside the control (in the window's unit).
	 */
	public void setRectLibelle(int x, int y, int largeur, int hauteur)
	{
		rectLibelle = new int[]{x, y, largeur, hauteur};
	}

	/**
	 * @return the place of the label inside the control: x, y, width, height; null if the control has none
	 */
	public int[] getRectLibelle()
	{
		return rectLibelle != null ? rectLibelle.clone() : null;
	}

	/**
	 * Scroll bars of the control.
	 * @param horizontal mode of the horizontal bar (0 none)
	 * @param vertical mode of the vertical bar (0 none)
	 */
	public void setModeAscenseur(int horizontal, int vertical)
	{
		modeAscenseurHorizontal = horizontal;
		modeAscenseurVertical = vertical;
		View v = getScrollableView();
		if(v != null)
		{
			v.setHorizontalScrollBarEnabled(horizontal != 0);
			v.setVerticalScrollBarEnabled(vertical != 0);
		}
	}

	public void setCadrageHorizontal(int cadrage)
	{
		cadrageHorizontal = cadrage;
	}

	public int _getCadrageHorizontal()
	{
		return cadrageHorizontal;
	}

	public WDEntier4 getCadrageHorizontal()
	{
		return new WDEntier4(cadrageHorizontal);
	}

	public void setCadrageVertical(int cadrage)
	{
		cadrageVertical = cadrage;
	}

	public int _getCadrageVertical()
	{
		return cadrageVertical;
	}

	public WDEntier4 getCadrageVertical()
	{
		return new WDEntier4(cadrageVertical);
	}

	/**
	 * Creates the font the generated code gives to the initialisers.
	 * @param nom font name
	 * @param taille size: negative in points, positive in pixels
	 * @param style combination of {@link FontDescriptor#BOLD}, {@link FontDescriptor#ITALIC},
	 * {@link FontDescriptor#UNDERLINE}, {@link FontDescriptor#STRIKE_THROUGH}
	 */
	public fr.pcsoft.wdjava.ui.font.StaticFont creerPolice_GEN(String nom, double taille, int style)
	{
		float tailleFinale = taille < 0 ? FontFactory.toPixelSize((int) Math.round(-taille), this) : (float) taille;
		return FontFactory.getFont(nom, tailleFinale, style);
	}

	public void setValeurInitiale(String valeur)
	{
		setValeurInitiale(new WDChaine(valeur));
	}

	public void setValeurInitiale(WDObjet valeur)
	{
		valeurInitiale = valeur;
	}

	public WDObjet getValeurInitiale()
	{
		return valeurInitiale != null ? valeurInitiale : new WDChaine("");
	}

	/// Window //////////////////////////////////////////////

	/**
	 * Attaches the control to its window.
	 */
	public void setFenetre(WindowControl fenetre)
	{
		this.fenetre = fenetre;
		if(getPere() == null && fenetre instanceof UIContext)
			setPere((UIContext) fenetre);
	}

	/**
	 * Attaches the control to the internal window that holds it.
	 */
	public void setFenetreInterne(UIContext fenetreInterne)
	{
		this.fenetreInterne = fenetreInterne;
		setPere(fenetreInterne);
	}

	public UIContext getFenetreInterne()
	{
		return fenetreInterne;
	}

	/**
	 * @return the window the control belongs to (through its internal window, if any)
	 */
	public WindowControl getFenetreMere()
	{
		if(fenetre != null)
			return fenetre;
		UIContext p = getPere();
		while(p != null)
		{
			if(p instanceof WindowControl)
				return (WindowControl) p;
			if(p instanceof Champ)
				return ((Champ) p).getFenetreMere();
			p = p.getPere();
		}
		return null;
	}

	/**
	 * @return true once the control's window has been created
	 */
	public boolean isFenetreCree()
	{
		WindowControl f = getFenetreMere();
		return f != null && f.isFenetreCree();
	}

	/**
	 * Marks the control (a window) as switching to another layout (agencement); its controls then skip the
	 * changes that the new layout redoes.
	 */
	public void setChangementAgencementEnCours(boolean enCours)
	{
		changementAgencementEnCours = enCours;
	}

	/**
	 * @return true while the control's window switches to another layout
	 */
	public boolean isChangementAgencementEnCours()
	{
		if(changementAgencementEnCours)
			return true;
		WindowControl f = getFenetreMere();
		return f instanceof Champ && f != this && ((Champ) f).isChangementAgencementEnCours();
	}

	/**
	 * @param doNotScroll true so the scrolling parent does not scroll to the control when it takes the focus
	 */
	public void setParentDoNotScrollOnFocusGained(boolean doNotScroll)
	{
		parentDoNotScrollOnFocusGained = doNotScroll;
	}

	public boolean isParentDoNotScrollOnFocusGained()
	{
		return parentDoNotScrollOnFocusGained;
	}

	/**
	 * @return the unit of the control's coordinates (the window's)
	 */
	public int getDisplayUnit()
	{
		WindowControl f = getFenetreMere();
		return f != null ? f.getDisplayUnit() : DisplayUtils.UNIT_PX;
	}

	/**
	 * @return the unit as WL codes it: 1 for pixels, 2 for logical units
	 */
	public int getDisplayUnitWL()
	{
		return getDisplayUnit() == DisplayUtils.UNIT_DP ? 2 : 1;
	}

	/// Events //////////////////////////////////////////////

	/**
	 * Runs an event code, counted for telemetry under <code>idTelemetrie</code>.
	 */
	public WDObjet appelPCode_TLM(int idTraitement, int idTelemetrie)
	{
		return appelPCode(idTraitement);
	}

	@Override
	protected WDObjet executerTraitement(int idTraitement)
	{
		switch(idTraitement)
		{
			case PCODE_CLIC:
				clicSurBoutonGauche();
				return null;
			default:
				return super.executerTraitement(idTraitement);
		}
	}

	/**
	 * Gives the touches on the control to the control itself when it listens to them.
	 */
	protected void activerEcouteurTouch()
	{
		View v = getCompPrincipal();
		if(v != null && this instanceof View.OnTouchListener)
			v.setOnTouchListener((View.OnTouchListener) this);
	}

	/**
	 * Raises the error of a property that this type of control does not have.
	 */
	private WDObjet proprieteNonDisponible(String nom)
	{
		fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError("Propriété <" + nom + "> non disponible sur un champ de type " + getNomType() + ".");
		return null;
	}

	/** Property "compact option" of the controls that have one. */
	public WDObjet getCompacteOption()
	{
		return proprieteNonDisponible("OptionCompacte");
	}

	public void setCompacteOption(boolean compacte)
	{
		proprieteNonDisponible("OptionCompacte");
	}

	/** Properties of the controls laid out in cells: cell width and height, margins, number of columns. */
	public WDObjet getLargeurElement()
	{
		return proprieteNonDisponible("LargeurElément");
	}

	public void setLargeurElement(int largeur)
	{
		proprieteNonDisponible("LargeurElément");
	}

	public WDObjet getHauteurElement()
	{
		return proprieteNonDisponible("HauteurElément");
	}

	public void setHauteurElement(int hauteur)
	{
		proprieteNonDisponible("HauteurElément");
	}

	public WDObjet getMargeLargeur()
	{
		return proprieteNonDisponible("MargeLargeur");
	}

	public void setMargeLargeur(int marge)
	{
		proprieteNonDisponible("MargeLargeur");
	}

	public WDObjet getMargeHauteur()
	{
		return proprieteNonDisponible("MargeHauteur");
	}

	public void setMargeHauteur(int marge)
	{
		proprieteNonDisponible("MargeHauteur");
	}

	public WDEntier4 getNombreColonne()
	{
		proprieteNonDisponible("NombreColonne");
		return null;
	}

	public void setNombreColonne(int nombre)
	{
		proprieteNonDisponible("NombreColonne");
	}

	/**
	 * Makes a click on the control run its click code.
	 */
	public void activerEcouteurClic()
	{
		View v = getCompPrincipal();
		if(v != null)
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(!isReleased() && _getEtat() == ETAT_ACTIF)
						appelPCode(PCODE_CLIC);
				}
			});
		if(v != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			v.setOnContextClickListener(new ContextClickListener(this));
	}

	/**
	 * Makes the focus changes run the entry and exit codes.
	 */
	public void activerEcouteurFocus()
	{
		View v = getCompPrincipal();
		if(v != null)
			v.setOnFocusChangeListener(new ChampFocusListener(this));
	}

	/**
	 * @return the control whose code runs on a right click in this container, null if none
	 */
	public Champ getRightClickButton()
	{
		return null;
	}

	/**
	 * Click code of the control; the generated code overrides it.
	 */
	public void clicSurBoutonGauche()
	{
	}

	/**
	 * Press code of the control (before the click).
	 */
	public void appuiSurBoutonGauche()
	{
	}

	/// State and appearance ////////////////////////////////

	public int _getEtat()
	{
		return etat;
	}

	public boolean _isVisible()
	{
		return visible;
	}

	public int _getAltitude()
	{
		return altitude;
	}

	public int _getPlan()
	{
		return plan;
	}

	public int _getX()
	{
		return x;
	}

	public int _getY()
	{
		return y;
	}

	public int _getLargeur()
	{
		return largeur;
	}

	public int _getHauteur()
	{
		return hauteur;
	}

	public int _getLargeurInitiale()
	{
		return largeurInitiale;
	}

	public int _getHauteurInitiale()
	{
		return hauteurInitiale;
	}

	public void setEtat(int etat)
	{
		this.etat = etat;
		applyState(etat);
	}

	/**
	 * Shows the state: only an active control (state 0) takes input.
	 */
	protected void applyState(int etat)
	{
		View v = getCompPrincipal();
		if(v != null)
			v.setEnabled(etat == ETAT_ACTIF);
	}

	/**
	 * Shows the control if the window's current plan is its own (a control of plan 0 is on every plan).
	 * @param planFenetre the window's current plan
	 */
	public void majPlan(int planFenetre)
	{
		this.planFenetre = planFenetre;
		appliquerVisibilite(visible);
	}

	/**
	 * @return true if the control is on the window's current plan
	 */
	public boolean isDansPlanCourant()
	{
		return plan == 0 || planFenetre == 0 || plan == planFenetre;
	}

	/**
	 * Runs the "update the display" request (a WL code asking the main thread to refresh the screen) with its
	 * parameters; a control without that event code does nothing.
	 */
	@Override
	public void updateUI_WL(WDObjet... params)
	{
	}

	@Override
	public void updateLabelTextColor()
	{
		// a control without a label view has nothing to update
	}

	public void appliquerVisibilite(boolean visible)
	{
		visible = visible && isDansPlanCourant();
		View v = getCompConteneur();
		if(v != null)
			v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Shows the text colour (a WL code); the controls with a text override it.
	 */
	protected void appliquerCouleur(int couleur)
	{
	}

	/**
	 * Shows a transparent text colour.
	 */
	protected void appliquerTransparent()
	{
	}

	/**
	 * Shows the background colour (a WL code): the frame's fill if the control has a frame, else the view's
	 * background.
	 */
	protected void appliquerCouleurFond(int couleurFond)
	{
		View v = getCompPrincipal();
		if(v == null)
			return;
		if(cadreExterieur != null && v == getCompConteneur())
		{
			cadreExterieur.setSolidColor(ColorHelper.toAndroidColor(couleurFond));
			v.invalidate();
		}
		else
			v.setBackgroundColor(ColorHelper.toAndroidColor(couleurFond));
	}

	protected void appliquerCouleurFondTransparent()
	{
		View v = getCompPrincipal();
		if(v == null)
			return;
		if(cadreExterieur != null && v == getCompConteneur())
		{
			cadreExterieur.setSolidColor(0);
			v.invalidate();
		}
		else
			v.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Shows the frame as the background of the control.
	 */
	protected void appliquerCadreExterieur(Cadre cadre)
	{
		View v = getCompConteneur();
		if(v != null)
			v.setBackground(new CadreDrawable(cadre, true));
	}

	/**
	 * Gives the focus to the control.
	 */
	public void prendreFocus()
	{
		View v = getCompPrincipal();
		if(v != null)
			ViewUtils.giveFocus(v);
	}

	/**
	 * Gives the focus to the control that follows this one on its screen.
	 */
	public void transfererFocus()
	{
		View v = getCompPrincipal();
		View suivante = v != null ? v.focusSearch(View.FOCUS_FORWARD) : null;
		if(suivante != null)
			suivante.requestFocus();
	}

	@Override
	public boolean isFinSaisieAutomatique()
	{
		return false;
	}

	@Override
	public int getDebutSelection()
	{
		return 0;
	}

	@Override
	public int getFinSelection()
	{
		return 0;
	}

	@Override
	public void modifValeurInterne(String valeur)
	{
		setValeur(new WDChaine(valeur));
	}

	/**
	 * The screen of the control's window is created; a control that prepares its views then overrides it.
	 */
	@Override
	public void onCreateWindow()
	{
	}

	public boolean isChampFocusable()
	{
		return navigable && etat == ETAT_ACTIF;
	}

	/// Properties //////////////////////////////////////////

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_ETAT:
				return getEtat();
			case PROP_ETATINITIAL:
				return getEtatInitial();
			case PROP_PLAN:
				return new WDEntier4(plan);
			case PROP_X:
				return getX();
			case PROP_Y:
				return getY();
			case PROP_NOTE:
				return new WDChaine(note);
			case PROP_TYPE:
				return new WDEntier4(type);
			case PROP_VALEURINITIALE:
				return getValeurInitiale();
			case PROP_CADRAGEHORIZONTAL:
				return getCadrageHorizontal();
			case PROP_CADRAGEVERTICAL:
				return getCadrageVertical();
			case PROP_OPTION:
				return getOption();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_ETAT:
				setEtat(valeur.getInt());
				break;
			case PROP_PLAN:
				setPlan(valeur.getInt());
				appliquerVisibilite(visible);
				break;
			case PROP_X:
				setX(valeur.getInt());
				break;
			case PROP_Y:
				setY(valeur.getInt());
				break;
			case PROP_NOTE:
				note = valeur.getString();
				break;
			case PROP_CADRAGEHORIZONTAL:
				setCadrageHorizontal(valeur.getInt());
				break;
			case PROP_CADRAGEVERTICAL:
				setCadrageVertical(valeur.getInt());
				break;
			case PROP_OPTION:
				setOption(valeur.getInt());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/**
	 * Moves the control (in the window's unit) and tells its layout listeners.
	 * @param mode how the move was asked (0: by the code)
	 * @return true if the control moved
	 */
	public boolean setPositionChamp(int x, int y, int mode)
	{
		final int deltaX = x - this.x;
		final int deltaY = y - this.y;
		if(deltaX == 0 && deltaY == 0)
			return false;
		this.x = x;
		this.y = y;
		majLayoutParams();
		if(listeners != null)
			for(ChampLayoutListener l : listeners.toArray(new ChampLayoutListener[0]))
				l.onPositionChanged(this, deltaX, deltaY, mode);
		return true;
	}

	/**
	 * Resizes the control (in the window's unit), within its minimum and maximum sizes, and tells its layout
	 * listeners.
	 * @param mode how the resize was asked (0: by the code)
	 * @return true if the size changed
	 */
	public boolean setTailleChamp(int largeur, int hauteur, int mode)
	{
		final int ancienneLargeur = this.largeur;
		final int ancienneHauteur = this.hauteur;
		this.largeur = Math.max(largeurMin, Math.min(largeurMax, largeur));
		this.hauteur = Math.max(hauteurMin, Math.min(hauteurMax, hauteur));
		if(this.largeur == ancienneLargeur && this.hauteur == ancienneHauteur)
			return false;
		majLayoutParams();
		if(listeners != null)
			for(ChampLayoutListener l : listeners.toArray(new ChampLayoutListener[0]))
				l.onSizeChanged(this, this.largeur - ancienneLargeur, this.hauteur - ancienneHauteur, mode);
		return true;
	}

	/**
	 * Registers a listener of the control's layout changes.
	 */
	public void addChampListener(ChampLayoutListener listener)
	{
		if(listeners == null)
			listeners = new java.util.ArrayList<ChampLayoutListener>();
		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeChampListener(ChampLayoutListener listener)
	{
		if(listeners != null)
			listeners.remove(listener);
	}

	/**
	 * Tells the layout listeners that the user changed the control's value.
	 */
	protected void notifierEcouteursModification()
	{
		if(listeners != null)
			for(ChampLayoutListener l : listeners.toArray(new ChampLayoutListener[0]))
				l.onModification(this);
	}

	public WDObjet getEtat()
	{
		return new WDEntier4(etat);
	}

	public WDObjet getEtatInitial()
	{
		return new WDEntier4(etatInitial);
	}

	public WDObjet getX()
	{
		return new WDEntier4(x);
	}

	public void setX(int x)
	{
		setPositionChamp(x, this.y, 0);
	}

	public WDObjet getY()
	{
		return new WDEntier4(y);
	}

	public void setY(int y)
	{
		setPositionChamp(this.x, y, 0);
	}

	public WDObjet getXInitial()
	{
		return new WDEntier4(xInitial);
	}

	public void setXInitial(int x)
	{
		xInitial = x;
		if(!initialise)
			this.x = x;
	}

	public WDObjet getYInitial()
	{
		return new WDEntier4(yInitial);
	}

	public void setYInitial(int y)
	{
		yInitial = y;
		if(!initialise)
			this.y = y;
	}

	/**
	 * Saves the value of a persistent control; the controls with persistence override it.
	 */
	public void sauverValeur()
	{
	}

	/**
	 * Restores the value of a persistent control.
	 * @return true if a saved value was restored
	 */
	public boolean restaurerValeur()
	{
		return false;
	}

	@Override
	public WDObjet getLibelle()
	{
		return new WDChaine(libelle);
	}

	@Override
	public void setLibelle(String libelle)
	{
		this.libelle = libelle != null ? libelle : "";
	}

	@Override
	public WDObjet getBulle()
	{
		return new WDChaine(bulle);
	}

	@Override
	public void setBulle(String bulle)
	{
		this.bulle = bulle != null ? bulle : "";
		View v = getCompPrincipal();
		if(v != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			v.setTooltipText(this.bulle.isEmpty() ? null : this.bulle);
	}

	@Override
	public WDObjet getVisible()
	{
		return new WDBooleen(visible);
	}

	@Override
	public void setVisible(boolean visible)
	{
		final boolean change = this.visible != visible;
		this.visible = visible;
		appliquerVisibilite(visible);
		if(change && listeners != null)
			for(ChampLayoutListener l : listeners.toArray(new ChampLayoutListener[0]))
				l.onVisibilityChanged(this, visible);
	}

	@Override
	public WDObjet getCouleur()
	{
		return new WDEntier4(couleur);
	}

	@Override
	public void setCouleur(int couleur)
	{
		this.couleur = couleur;
		if(ColorHelper.isTransparent(couleur))
			appliquerTransparent();
		else
			appliquerCouleur(couleur);
	}

	@Override
	public WDObjet getCouleurFond()
	{
		return new WDEntier4(couleurFond);
	}

	@Override
	public void setCouleurFond(int couleurFond)
	{
		this.couleurFond = couleurFond;
		if(ColorHelper.isTransparent(couleurFond))
			appliquerCouleurFondTransparent();
		else
			appliquerCouleurFond(couleurFond);
	}

	@Override
	public WDEntier4 getLargeur()
	{
		return new WDEntier4(largeur);
	}

	@Override
	public void setLargeur(int largeur)
	{
		setTailleChamp(largeur, this.hauteur, 0);
	}

	@Override
	public WDEntier4 getHauteur()
	{
		return new WDEntier4(hauteur);
	}

	@Override
	public void setHauteur(int hauteur)
	{
		setTailleChamp(this.largeur, hauteur, 0);
	}

	@Override
	public WDObjet getLargeurInitiale()
	{
		return new WDEntier4(largeurInitiale);
	}

	@Override
	public WDObjet getHauteurInitiale()
	{
		return new WDEntier4(hauteurInitiale);
	}

	@Override
	public void setHauteurInitiale(int hauteur)
	{
		hauteurInitiale = hauteur;
		if(!initialise)
			this.hauteur = hauteur;
	}

	@Override
	public void setLargeurInitiale(int largeur)
	{
		largeurInitiale = largeur;
		if(!initialise)
			this.largeur = largeur;
	}

	@Override
	public WDObjet getLargeurMin()
	{
		return new WDEntier4(largeurMin);
	}

	@Override
	public void setLargeurMin(int largeur)
	{
		largeurMin = largeur;
	}

	@Override
	public WDObjet getHauteurMin()
	{
		return new WDEntier4(hauteurMin);
	}

	@Override
	public void setHauteurMin(int hauteur)
	{
		hauteurMin = hauteur;
	}

	@Override
	public WDObjet getLargeurMax()
	{
		return new WDEntier4(largeurMax);
	}

	@Override
	public void setLargeurMax(int largeur)
	{
		largeurMax = largeur;
	}

	@Override
	public WDObjet getHauteurMax()
	{
		return new WDEntier4(hauteurMax);
	}

	@Override
	public void setHauteurMax(int hauteur)
	{
		hauteurMax = hauteur;
	}

	/// Properties of some controls (HTML…) ////////////////////

	public WDObjet getAvecZoom()
	{
		erreurNonSupporte("AvecZoom");
		return null;
	}

	public void setAvecZoom(boolean avecZoom)
	{
		erreurNonSupporte("AvecZoom");
	}

	/// Properties of the map control ////////////////////

	public WDObjet getZoom()
	{
		erreurNonSupporte("Zoom");
		return null;
	}

	public void setZoom(int zoom)
	{
		erreurNonSupporte("Zoom");
	}

	public WDEntier4 getModeCarte()
	{
		erreurNonSupporte("ModeCarte");
		return null;
	}

	public void setModeCarte(int mode)
	{
		erreurNonSupporte("ModeCarte");
	}

	public WDBooleen getInfoTraficRoutier()
	{
		erreurNonSupporte("InfoTraficRoutier");
		return null;
	}

	public void setInfoTraficRoutier(boolean infoTrafic)
	{
		erreurNonSupporte("InfoTraficRoutier");
	}

	/**
	 * Activates the long press (right click) event of the control; the controls that have one override it.
	 */
	protected void activerEcouteurLongPress()
	{
	}

	public WDObjet getSecuriteHTML()
	{
		erreurNonSupporte("SécuritéHTML");
		return null;
	}

	public void setSecuriteHTML(boolean securite)
	{
		erreurNonSupporte("SécuritéHTML");
	}

	/// Scrolling, content size, night mode ////////////////////

	/**
	 * @return the view that scrolls inside the control, or null
	 */
	public View getScrollableView()
	{
		return null;
	}

	/**
	 * @return true if the control's content can still scroll by the given offsets
	 */
	protected boolean canScroll(int xOffset, int yOffset)
	{
		View v = getScrollableView();
		if(v == null)
			return false;
		return (xOffset != 0 && v.canScrollHorizontally(xOffset)) || (yOffset != 0 && v.canScrollVertically(yOffset));
	}

	/**
	 * @return true if the control keeps the move gestures for its own scrolling
	 */
	protected boolean isInterceptTouchEventForScroll()
	{
		return false;
	}

	/**
	 * @return the width the control's content wants (pixels)
	 */
	protected int measureContentWidth()
	{
		View v = getCompPrincipal();
		if(v == null)
			return 0;
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return v.getMeasuredWidth();
	}

	/**
	 * @return the height the control's content wants (pixels)
	 */
	protected int measureContentHeight()
	{
		View v = getCompPrincipal();
		if(v == null)
			return 0;
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	/**
	 * @return true if the control is shown in night mode (dark theme)
	 */
	public boolean isNightMode()
	{
		View v = getCompPrincipal();
		if(v == null)
			return false;
		int mode = v.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
		return mode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
	}

	/**
	 * Called when the night mode changes.
	 */
	public void onNightModeChange()
	{
		repeindreChamp();
	}

	/// Pointer, useful size, scroll bars, automatic features ///

	/** Indices of the automatic features (FAA) disabled for every control. */
	private static final java.util.Set<Integer> faaDesactiveesTousChamps = new java.util.HashSet<Integer>();
	/** Indices of the automatic features (FAA) disabled for this control. */
	private java.util.Set<Integer> faaDesactivees = null;

	/**
	 * Enables again, for every control, the automatic feature of the message <code>indice</code>.
	 */
	public static void activeFAATousChamps(int indice)
	{
		synchronized(faaDesactiveesTousChamps)
		{
			faaDesactiveesTousChamps.remove(indice);
		}
	}

	/**
	 * Disables, for every control, the automatic feature of the message <code>indice</code>.
	 */
	public static void desactiveFAATousChamps(int indice)
	{
		synchronized(faaDesactiveesTousChamps)
		{
			faaDesactiveesTousChamps.add(indice);
		}
	}

	/**
	 * Enables again the control's automatic feature of the message <code>indice</code>.
	 */
	public void activeFAA(int indice)
	{
		if(faaDesactivees != null)
			faaDesactivees.remove(indice);
	}

	/**
	 * Disables the control's automatic feature of the message <code>indice</code>.
	 */
	public void desactiveFAA(int indice)
	{
		if(faaDesactivees == null)
			faaDesactivees = new java.util.HashSet<Integer>();
		faaDesactivees.add(indice);
	}

	/**
	 * @return the horizontal position of the last touch on the screen, from the control's left edge (pixels);
	 *         -1 if the control is not shown or nothing was touched yet
	 */
	public int getSourisPosX()
	{
		final int[] position = getPositionDernierToucher();
		return position != null ? position[0] : -1;
	}

	/**
	 * @return the vertical position of the last touch on the screen, from the control's top edge (pixels);
	 *         -1 if the control is not shown or nothing was touched yet
	 */
	public int getSourisPosY()
	{
		final int[] position = getPositionDernierToucher();
		return position != null ? position[1] : -1;
	}

	private int[] getPositionDernierToucher()
	{
		final View v = getCompConteneur();
		final float[] toucher = fr.pcsoft.wdjava.ui.activite.WDActivite.getDernierToucher();
		if(v == null || toucher == null || v.getWindowToken() == null)
			return null;
		final int[] origine = new int[2];
		v.getLocationOnScreen(origine);
		return new int[] { Math.round(toucher[0]) - origine[0], Math.round(toucher[1]) - origine[1] };
	}

	/**
	 * Sets the useful size of the control (FenTailleUtile): the size of its content, which scrolls when it is
	 * larger than the control.
	 * @param largeur width, in the window's unit
	 * @param hauteur height, in the window's unit
	 */
	public void setTailleUtile(int largeur, int hauteur)
	{
		final View v = getCompPrincipal();
		if(v == null)
			return;
		final int unite = getDisplayUnit();
		v.setMinimumWidth(DisplayUtils.toPx(largeur, unite));
		v.setMinimumHeight(DisplayUtils.toPx(hauteur, unite));
		v.requestLayout();
	}

	/**
	 * @param vertical true for the vertical scroll bar, false for the horizontal one
	 * @return the position of the control's scroll bar (pixels, from 0), -1 if the control does not scroll
	 */
	public int getScrollPosition(boolean vertical)
	{
		final View v = getScrollableView();
		if(v == null)
			return -1;
		return vertical ? v.getScrollY() : v.getScrollX();
	}

	/**
	 * Moves the control's scroll bar.
	 * @param vertical true for the vertical scroll bar, false for the horizontal one
	 * @param position the position (pixels, from 0)
	 * @return the position reached, -1 if the control does not scroll
	 */
	public int setScrollPosition(boolean vertical, int position)
	{
		final View v = getScrollableView();
		if(v == null)
			return -1;
		if(vertical)
			v.scrollTo(v.getScrollX(), Math.max(0, position));
		else
			v.scrollTo(Math.max(0, position), v.getScrollY());
		return getScrollPosition(vertical);
	}

	/**
	 * Marks the control as modified by the user; a control without value has nothing to mark.
	 */
	public void setModifie(boolean modifie)
	{
	}

	/**
	 * Plays an animation on a property of the control (AnimationJoueSurPropriétéChamp); only the controls
	 * that animate a property override it.
	 */
	public void jouerAnimation(String champAssocie, int numAnimation, int numPropriete, int dureeImageMs)
	{
		erreurNonSupporte("AnimationJoueSurPropriétéChamp");
	}

	/**
	 * Creates a copy of the control (ChampClone); only the controls that can be copied override it.
	 * @return the copy
	 */
	public Champ clonerChamp(String nom, int x, int y)
	{
		erreurNonSupporte("ChampClone");
		return null;
	}

	/**
	 * Copies the control's value into its linked data item (ScreenToSource); a control without link does nothing.
	 */
	public void screenToSource(String repertoire)
	{
	}


	/// Members the containers (tab, supercontrol) and their children share ///

	public int _getLargeurMin()
	{
		return largeurMin;
	}

	public int _getHauteurMin()
	{
		return hauteurMin;
	}

	public int _getLargeurMax()
	{
		return largeurMax;
	}

	public int _getHauteurMax()
	{
		return hauteurMax;
	}

	public void setValeurInitiale(int valeur)
	{
		setValeurInitiale(new WDEntier4(valeur));
	}

	/**
	 * Follows the size change of the control's parent (by <code>deltaLargeur</code>, <code>deltaHauteur</code>);
	 * the containers hand it on to their children.
	 */
	public void appliquerAncrage(int deltaLargeur, int deltaHauteur, int largeurReference, int hauteurReference, int masque)
	{
	}

	/**
	 * Copies the linked data item into the control (SourceVersEcran); a control without link does nothing.
	 */
	public void sourceToScreen(String repertoire)
	{
	}

	/**
	 * Adds the control to the window's navigation order; the containers hand it on to their children.
	 */
	public void majOrdreNavigation(WindowControl fenetre)
	{
	}

	/**
	 * Installs the listener of the changes of the control's value; the controls with a value override it.
	 */
	public void activerEcouteurModification()
	{
	}

	/**
	 * @return true if the control is a tab control
	 */
	public boolean isOnglet()
	{
		return false;
	}

	/**
	 * The size of the child <code>enfant</code> wants to change by <code>delta</code> pixels: a control that
	 * holds it lets it grow or shrink freely; the containers that lay their children out override these.
	 * @return the change granted
	 */
	public int adjustChildWidthChange(Champ enfant, int delta)
	{
		return delta;
	}

	public int adjustChildHeightChange(Champ enfant, int delta)
	{
		return delta;
	}

	/**
	 * @return true if the control sizes itself on the width (height) of its children anchored to their content
	 */
	public boolean canHandleWidthAnchoredToContentChildren()
	{
		return false;
	}

	public boolean canHandleHeightAnchoredToContentChildren()
	{
		return false;
	}

	/**
	 * @return true if the control is a button
	 */
	public boolean isBouton()
	{
		return false;
	}

	/**
	 * @param avecFenetre true so the name starts with the window's
	 * @return the control's name prefixed by its parents' names, "." between them
	 */
	public String getFullName(boolean avecFenetre)
	{
		final UIContext pere = getPere();
		if( pere == null || (!avecFenetre && pere.isFenetre()) )
		{
			return getName();
		}
		return (pere instanceof Champ ? ((Champ) pere).getFullName(avecFenetre) : pere.getFullName(".")) + "." + getName();
	}

	/**
	 * @return true while the control takes no touch: released, or not active
	 */
	public boolean isBloqueTouchEvent()
	{
		return isReleased() || _getEtat() != ETAT_ACTIF;
	}

	/**
	 * ..FocusAuClic: true if a tap on the control gives it the focus.
	 */
	public void setFocusAuClic(boolean focus)
	{
		final View vue = getCompPrincipal();
		if(vue != null)
			vue.setFocusableInTouchMode(focus);
	}

	public WDBooleen getFocusAuClic()
	{
		final View vue = getCompPrincipal();
		return new WDBooleen(vue != null && vue.isFocusableInTouchMode());
	}

	/**
	 * The property ..Option; the controls that have one override it.
	 */
	public WDObjet getOption()
	{
		return proprieteNonGeree(EWDPropriete.PROP_OPTION);
	}

	public void setOption(int option)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_OPTION);
	}

	/**
	 * Opens the context menu of the control's main view.
	 */
	public void showContextMenu()
	{
		final View vue = getCompPrincipal();
		if(vue != null)
			vue.showContextMenu();
	}

	/**
	 * @return true if a looper saves the control's value when the edition of its row ends
	 */
	public boolean isSauverValeurEnFinEditionZR()
	{
		return false;
	}

	/**
	 * Number of states of the control's image (property ImageEtat); the controls with an image override it.
	 */
	public void setImageEtat(int nbEtats)
	{
		erreurNonSupporte("ImageEtat");
	}

	public WDObjet getImageEtat()
	{
		erreurNonSupporte("ImageEtat");
		return null;
	}

	/**
	 * Popup menu of the right click (ClicDroit), context menu (MenuContextuel) and background image
	 * (ImageFond) of the control; the controls that have them override these.
	 */
	public WDChaine getClicDroit()
	{
		proprieteNonGeree(EWDPropriete.PROP_CLICDROIT);
		return null;
	}

	public void setClicDroit(String nomMenu)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_CLICDROIT);
	}

	public WDChaine getMenuContextuel()
	{
		proprieteNonGeree(EWDPropriete.PROP_MENUCONTEXTUEL);
		return null;
	}

	public void setMenuContextuel(WDObjet menu)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_MENUCONTEXTUEL);
	}

	public WDChaine getImageFond()
	{
		proprieteNonGeree(EWDPropriete.PROP_IMAGEFOND);
		return null;
	}

	public void setImageFond(String image)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_IMAGEFOND);
	}

	/**
	 * Animation of the control (Animation, AnimationInitiale); the animated controls override these.
	 */
	public void setAnimation(boolean animee)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_ANIMATION);
	}

	public WDBooleen getAnimation()
	{
		proprieteNonGeree(EWDPropriete.PROP_ANIMATION);
		return null;
	}

	public void setAnimationInitiale(boolean animee)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_ANIMATIONINITIALE);
	}

	public WDBooleen getAnimationInitiale()
	{
		proprieteNonGeree(EWDPropriete.PROP_ANIMATIONINITIALE);
		return null;
	}

	/**
	 * Scrolling by finger (property DéfilementAuDoigt); the controls that scroll by finger override it.
	 */
	public void setScrollAuDoigt(boolean actif)
	{
		erreurNonSupporte("DéfilementAuDoigt");
	}

	public WDObjet getScrollAuDoigt()
	{
		erreurNonSupporte("DéfilementAuDoigt");
		return null;
	}

	/// Controls of a repeated zone or a table ////////////////

	private java.util.List<ChampAttribut> attributsZR = null;
	private Champ champSourceClone = null;
	private Champ cloneEdition = null;
	private int retraitGauche = 0;
	private int agencement = 0;

	/**
	 * Binds to the control an attribute of the repeated zone it is in.
	 */
	public void ajouterAttribut(ChampAttribut attribut)
	{
		if(attributsZR == null)
			attributsZR = new java.util.ArrayList<ChampAttribut>();
		attributsZR.add(attribut);
	}

	public int getNbAttributs()
	{
		return attributsZR != null ? attributsZR.size() : 0;
	}

	public ChampAttribut getAttributAt(int indice)
	{
		return attributsZR != null && indice >= 0 && indice < attributsZR.size() ? attributsZR.get(indice) : null;
	}

	/**
	 * @return the attribute bound to the property <code>propriete</code> of the control, null if none
	 */
	public ChampAttribut getAttribut(EWDPropriete propriete)
	{
		for(int i = 0; i < getNbAttributs(); i++)
			if(attributsZR.get(i).getProprieteAssocie() == propriete)
				return attributsZR.get(i);
		return null;
	}

	public Attribut getPremierAttribut()
	{
		return getAttributAt(0);
	}

	/**
	 * @return the attributes bound to the control, null if none
	 */
	public java.util.Iterator<Attribut> getIterateurAttributs()
	{
		return attributsZR != null ? new java.util.ArrayList<Attribut>(attributsZR).iterator() : null;
	}

	/**
	 * @return the value of the property <code>propriete</code>
	 */
	public WDObjet getValeurPropriete(EWDPropriete propriete)
	{
		return getProp(propriete);
	}

	/**
	 * @return a copy of the control, shown in a row of the repeated zone (or in the editor of a cell when
	 * <code>edition</code>), null if the control cannot be copied
	 */
	public Champ cloneChampForZR(boolean edition, boolean affichage)
	{
		final Champ clone = creerCloneZR();
		if(clone != null)
		{
			clone.champSourceClone = this;
			if(edition)
				cloneEdition = clone;
		}
		return clone;
	}

	/**
	 * A copy is made as the control was: the control of a table column by its column, a control of the
	 * generated code by its class (in the same window), then initialised by its own initialisers.
	 */
	private Champ creerCloneZR()
	{
		final fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn colonne = getTableColumn();
		if(colonne != null)
		{
			final Champ clone = colonne.createChampForColumn();
			colonne.initColumnForClone(clone);
			return clone;
		}
		try
		{
			for(java.lang.reflect.Constructor<?> constructeur : getClass().getDeclaredConstructors())
			{
				final Class<?>[] parametres = constructeur.getParameterTypes();
				constructeur.setAccessible(true);
				if(parametres.length == 0)
					return initialiserClone((Champ) constructeur.newInstance());
				if(parametres.length == 1)
				{
					// an inner class of a window: the copy belongs to the same window
					for(java.lang.reflect.Field champ : getClass().getDeclaredFields())
					{
						if(champ.isSynthetic() && parametres[0].isAssignableFrom(champ.getType()))
						{
							champ.setAccessible(true);
							return initialiserClone((Champ) constructeur.newInstance(champ.get(this)));
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// the control cannot be copied
		}
		return null;
	}

	private static Champ initialiserClone(Champ clone)
	{
		clone.initialiserObjet();
		return clone;
	}

	/**
	 * @return the control this one is a copy of (itself if it is no copy)
	 */
	public Champ getChampSourceClone()
	{
		return champSourceClone != null ? champSourceClone : this;
	}

	/**
	 * @return the copy of the control that edits a cell, null if none
	 */
	public Champ getCloneForEdition()
	{
		return cloneEdition;
	}

	public boolean isChampEditableDansZR()
	{
		return false;
	}

	/**
	 * @return the table column whose cells the control shows, null for a plain control
	 */
	public fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn getTableColumn()
	{
		return null;
	}

	/**
	 * @return the input type of the control (0: text)
	 */
	public WDObjet getTypeSaisie()
	{
		return new WDEntier4(0);
	}

	/**
	 * Moves or resizes the control as its anchoring says, for a change of size of its container.
	 */
	public void ancrer(int deltaLargeur, int deltaHauteur, int largeurReference, int hauteurReference, int masque)
	{
		appliquerAncrage(deltaLargeur, deltaHauteur, largeurReference, hauteurReference, masque);
	}

	/**
	 * @param agencement the alternate layout the control follows
	 */
	public void setAgencement(int agencement)
	{
		this.agencement = agencement;
	}

	/**
	 * Lays the control's views out again.
	 */
	public void updateLayout()
	{
		final View v = getCompConteneur();
		if(v != null)
			v.requestLayout();
	}

	public WDObjet getRetraitGauche()
	{
		return new WDEntier4(retraitGauche);
	}

	/**
	 * @param retrait space left before the content (window's unit)
	 */
	public void setRetraitGauche(int retrait)
	{
		retraitGauche = retrait;
		final View v = getCompPrincipal();
		if(v != null)
			v.setPadding(DisplayUtils.toPx(retrait, getDisplayUnit()), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
	}

	/**
	 * The control is the touch listener of its views: the touches go on to the views.
	 */
	@Override
	public boolean onTouch(View vue, android.view.MotionEvent evenement)
	{
		return false;
	}

	@Override
	public void release()
	{
		super.release();
		if(cadreExterieur != null)
		{
			cadreExterieur.release();
			cadreExterieur = null;
		}
		if(cadreInterne != null)
		{
			cadreInterne.release();
			cadreInterne = null;
		}
		fenetre = null;
		fenetreInterne = null;
		listeners = null;
	}
}
