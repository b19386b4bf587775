package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Base of the supercontrol: a control that holds other controls, kept by its container manager, whose views
 * stand in its content view ({@link #getCompPrincipal()}) at their own positions. The generated supercontrol
 * overrides {@link #initialiserSousObjets()} to create and add ({@link #ajouter(String, UIContext)}) its controls.
 * <p>
 * The content has a useful size (FenTailleUtile), the control's initial size until it is changed; the subclass
 * places the content in its scrolling view. A state given to the supercontrol is given to its controls.
 */
public abstract class AbstractSuperChamp extends Champ implements IConteneur
{
	/** The supercontrol's children. */
	protected fr.pcsoft.wdjava.ui.ConteneurManager conteneurManager = null;
	/** Useful size of the content, in the window's unit. */
	protected int usefulWidth = 0;
	protected int usefulHeight = 0;
	/** Room the control's decoration (frame) takes around the content, in the window's unit. */
	protected int decorationWidth = 0;
	protected int decorationHeight = 0;
	/** Flags of the content's size: bit 7 the height, bit 8 the width follow the children anchored to the content. */
	protected int contentSizeFlags = 0;
	/** Frame drawn behind the content. */
	protected Cadre backgroundPainter = null;
	/** Window of the control, known once its initialisation ends. */
	protected WindowControl parentWindow = null;

	protected AbstractSuperChamp()
	{
		super();
		initConteneurManager();
	}

	/**
	 * Creates the container manager ({@link #conteneurManager}).
	 */
	protected abstract void initConteneurManager();

	/**
	 * Puts the view of a control added to the supercontrol in the content view.
	 */
	public abstract void installerChamp(ChampBase champ);

	/**
	 * @return the height the content wants, in the window's unit
	 */
	protected abstract int computePreferredHeight();

	/**
	 * @return the width the content wants, in the window's unit
	 */
	protected abstract int computePreferredWidth();

	/**
	 * Creates and adds the controls of the supercontrol; the generated code overrides it.
	 */
	public void initialiserSousObjets()
	{
	}

	@Override
	public void ajouter(String nom, UIContext fils)
	{
		conteneurManager.ajouter(nom, fils);
		if (fils instanceof Champ)
			installerChamp((Champ) fils);
	}

	@Override
	public fr.pcsoft.wdjava.ui.ConteneurManager getConteneurManager()
	{
		return conteneurManager;
	}

	@Override
	public UIContext getFils(long id)
	{
		return conteneurManager.chercherFilsParId(id, true);
	}

	@Override
	public UIContext getFils(String nom)
	{
		return conteneurManager.chercherFilsParNom(nom, true);
	}

	@Override
	public UIContext getFilsDirect(String nom)
	{
		return conteneurManager.chercherFilsParNom(nom, false);
	}

	@Override
	public Iterator getLstFils()
	{
		return conteneurManager.getLstFils();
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

	@Override
	public void parcourirChamp(ChampVisitor visiteur, boolean recursif)
	{
		conteneurManager.parcourirChamp(visiteur, recursif);
	}

	@Override
	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean recursif)
	{
		conteneurManager.parcourirObjetAPCode(visiteur, recursif);
	}

	@Override
	public void init()
	{
		conteneurManager.init();
		super.init();
	}

	@Override
	public void finInit()
	{
		conteneurManager.finInit();
		super.finInit();
	}

	@Override
	public void majPlan(int plan)
	{
		super.majPlan(plan);
		conteneurManager.majPlan(plan);
	}

	@Override
	public void raz(boolean generique)
	{
		conteneurManager.raz(generique);
	}

	/**
	 * The state of the supercontrol is given to each of its controls.
	 */
	@Override
	public void setEtat(int etat)
	{
		super.setEtat(etat);
		parcourirChamp(new StateSetterListener(this, etat), false);
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		parentWindow = getFenetreMere();
		usefulWidth = _getLargeurInitiale();
		usefulHeight = _getHauteurInitiale();
		final View conteneur = getCompConteneur();
		final View contenu = getCompPrincipal();
		if (conteneur instanceof ViewGroup && contenu != null && contenu != conteneur && contenu.getParent() == null)
			((ViewGroup) conteneur).addView(contenu);
	}

	@Override
	protected void appliquerCadreExterieur(Cadre cadre)
	{
		backgroundPainter = cadre;
		final View contenu = getCompPrincipal();
		if (contenu != null)
			contenu.invalidate();
	}

	/**
	 * @return the useful width of the content, in the window's unit
	 */
	public int _getLargeurUtile()
	{
		return usefulWidth;
	}

	/**
	 * @return the useful height of the content, in the window's unit
	 */
	public int _getHauteurUtile()
	{
		return usefulHeight;
	}

	@Override
	public void setTailleUtile(int largeur, int hauteur)
	{
		usefulWidth = largeur;
		usefulHeight = hauteur;
	}

	/**
	 * A child's size changed by the given amounts: the content follows it.
	 */
	protected void adaptSizeFromChildSizeChange(int deltaWidth, int deltaHeight)
	{
		setTailleUtile(usefulWidth + deltaWidth, usefulHeight + deltaHeight);
	}

	/**
	 * Gives the control the size its content wants.
	 */
	protected void wrapSizeToContent()
	{
		setTailleChamp(computePreferredWidth(), computePreferredHeight(), 0);
	}

	/**
	 * @return true if the control's height follows the children anchored to its content
	 */
	public boolean canHandleHeightAnchoredToContentChildren()
	{
		return false;
	}

	/**
	 * @return true if the control's width follows the children anchored to its content
	 */
	public boolean canHandleWidthAnchoredToContentChildren()
	{
		return false;
	}

	/**
	 * A multiline zone of the content now needs the height <code>hauteur</code>.
	 */
	public void adapterHauteurPourZML(WDZoneMultiligne zml, int hauteur)
	{
	}

	public void setNestedScrollingEnabled(boolean enabled)
	{
	}

	public void setHideActionBarOnScrollGestureDetector(fr.pcsoft.wdjava.ui.gesture.TouchHandler gestureDetector)
	{
	}

	/**
	 * Called when a control of the supercontrol is modified by the user.
	 */
	public void onModification(Champ champ)
	{
	}

	@Override
	public void release()
	{
		super.release();
		if (conteneurManager != null)
		{
			conteneurManager.release();
			conteneurManager = null;
		}
		backgroundPainter = null;
		parentWindow = null;
	}
}
