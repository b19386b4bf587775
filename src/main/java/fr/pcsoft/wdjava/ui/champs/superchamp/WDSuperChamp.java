/*
 * Super field that groups child fields inside one drawing view (SuperChampContainer), which is
 * placed in a ScrollContainer. Children added through ajouter get this field as a listener, so a
 * preferred size change from a child wraps the group to its content; installerChamp puts each
 * child's view into the drawing view. The useful size can differ from the initial size, and
 * applySize then gives the drawing view the larger of the useful and current sizes, so the extra
 * part can be scrolled. Scroll changes update the container manager's offset and, when not caused
 * by the user, run processing 238.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollAware;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutListener;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;
import fr.pcsoft.wdjava.ui.scroll.HorizontalScrollContainer;
import fr.pcsoft.wdjava.ui.scroll.ScrollChangeListener;
import fr.pcsoft.wdjava.ui.scroll.ScrollContainer;
import fr.pcsoft.wdjava.ui.scroll.ScrollableView;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDSuperChamp extends AbstractSuperChamp implements ScrollChangeListener, ActionBarScrollAware, ChampLayoutListener {

	/**
	 * Vue pour dessiner le champ
	 */
	private ChampView principalComponent = null;
	/**
	 * Gère le scroll dans le composant.
	 */
	ScrollContainer scrollableView;

	@Override
	protected void appliquerTransparent() {
		// on ne fait rien
	}

	@Override
	protected void appliquerCouleur(int p_couleur) {
		// on ne fait rien pour conserver le fond
	}

	protected void modifPositionAscenseur() {
		// on ne fait rien
	}

	/**
	 * Surcharge de la méthode pour que le champ soit notifié
	 * des modifications des champs qui lui sont ajoutés.
	 */
	@Override
	public void ajouter(String p_nomElement, UIContext p_contexte) {
		// The base class registers the element first; only Champ instances can take a listener,
		// other UI contexts are added without one.
		super.ajouter(p_nomElement, p_contexte);
		if (p_contexte instanceof Champ) {
			((Champ) p_contexte).addChampListener(this);
		}
	}

	/**
	 * Ajuste la taille du superchamp à son contenu, sauf s'il a été libéré.
	 */
	@Override
	public boolean onPreferredSizeChanged(Champ element, int preferedWidth, int preferedHeight) {
		if(isReleased()) {
			return false;
		}
		wrapSizeToContent();
		return true;
	}

	@Override
	protected boolean isInterceptTouchEventForScroll() {
		// && binds tighter than ||: intercept when the base class asks, or when the field is
		// active and its content is bigger than the viewport (see isScrollable).
		return super.isInterceptTouchEventForScroll() ||
				_getEtat() == ETAT_ACTIF && isScrollable();
	}
	@Override
	protected void adaptSizeFromChildSizeChange(int deltaWidth, int deltaHeight) {
		// The child's change is added to the useful size, e.g. useful 400x600 with delta 0,+50
		// gives 400x650, and the same delta is then passed to anchoring.
		setTailleUtile(_getLargeurUtile()+deltaWidth ,_getHauteurUtile()+deltaHeight);
		appliquerAncrage(deltaWidth,deltaHeight,0,0,0);
	}
	public WDSuperChamp()
	{
		super();
		// Both views live until release sets them to null; installerChamp, applySize and the
		// scroll methods use them.
		principalComponent = new SuperChampContainer(this, ActivityManager2.getCurrentActivity()) ;
		scrollableView = new ScrollContainer(ActivityManager2.getCurrentActivity());
		// Scroll changes of the container come back to onScrollChanged.
		scrollableView.setScrollHandler(this);
	}

	private boolean isSizeChanged() {
		// True when either useful dimension differs from the initial size.
		return _getLargeurInitiale()!=usefulWidth || _getHauteurInitiale()!=usefulHeight;
	}
	private void applySize()
	{
		int realWidth, realHeight;
		if(isSizeChanged())
		{
			// La taille utile diffère de la taille initiale : on repositionne le contenu
			// et on garde la plus grande des deux tailles
			ViewUtils.adjustContentPosition(scrollableView, principalComponent, usefulWidth, _getLargeur(), true);

			// Each side keeps the larger size, e.g. useful width 300 with current width 500 gives
			// 500, so the drawing view is never smaller than the field.
			realWidth =Math.max(usefulWidth ,_getLargeur());
			realHeight  = Math.max(usefulHeight ,_getHauteur());
		}
		else
		{
			// Useful size equals the initial size, so the drawing view simply takes the field's
			// current size.
			realWidth = _getLargeur();
			realHeight = _getHauteur();
		}

		ViewUtils.setSize(principalComponent, realWidth, realHeight);
	}

	@Override
	protected void initConteneurManager() {
		// Its getConteneur returns this field.
		conteneurManager = new ConteneurManager(this) ;
	}
	@Override
	protected int computePreferredHeight()
	{
		// Decoration height plus measured content height, clamped to the max and then the min,
		// e.g. decoration 10, content 900, max 600 gives 600; since the min check runs last, the
		// min wins if it exceeds the max.
		int prefHeight = decorationHeight;
		prefHeight += ViewUtils.measureHeight(conteneurManager.getContentView(), true);

		final int maxH =_getHauteurMax();
		if (prefHeight > maxH) prefHeight = maxH;

		final int minH =_getHauteurMin();
		if (prefHeight < minH) prefHeight = minH;

		return prefHeight;
	}

	@Override
	protected int computePreferredWidth()
	{
		// Same computation as the height, with decoration width and the width limits.
		int prefWidth =decorationWidth;
		prefWidth += ViewUtils.measureWidth(conteneurManager.getContentView(), true);

		final int maxW =_getLargeurMax();
		if (prefWidth > maxW) prefWidth = maxW;

		final int minW =_getLargeurMin();
		if (prefWidth < minW) prefWidth = minW;

		return prefWidth;
	}

	@Override
	public void setTailleUtile(int p_largeur, int p_hauteur) {
		super.setTailleUtile(p_largeur, p_hauteur);

		// Content is only repositioned and resized when the useful size differs from the initial
		// size.
		if(isSizeChanged())
		{
			ViewUtils.adjustContentPosition(scrollableView, principalComponent, usefulWidth, _getLargeur(), true);

			// The posted call runs later on the main thread, so the size is applied even when the
			// window is not yet created; if it is, applySize also runs right away.
			ThreadUtils.postToMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					applySize();
				}
			});

			if(isFenetreCree())
			{
				applySize();
			}

		}
	}

	// Si le contenu peut défiler horizontalement, on empêche le parent d'intercepter le geste
	@Override
	protected boolean canScroll(int dx,int dy)
	{
		if(super.canScroll(dx, dy))
		{
			return true;
		}
		else
		{
			// Horizontal gesture: only a HorizontalScrollContainer first child that can still
			// scroll by dx takes it, and its parent is then told not to intercept.
			if(Math.abs(dx)>Math.abs(dy))
			{
				View root = scrollableView.getChildAt(0);

				if(root instanceof HorizontalScrollContainer && ((HorizontalScrollContainer)root).canScrollHorizontally(dx))
				{
					root.getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
				return false;
			}
			else
			{
				// Vertical gestures, and ties where both distances are equal, go to the scroll
				// container.
				return scrollableView.canScrollVertically(dy);
			}
		}
	}
	@Override
	public boolean setTailleChamp(int value, int psValueMask, int typeDefaut) {
		boolean forceResult = super.setTailleChamp(value, psValueMask, typeDefaut);
		// The drawing view is resized only when the base class reports that the size was applied.
		if(forceResult)
		{
			applySize();
		}
		return forceResult;
	}
	@Override
	public void onVisibilityChanged(Champ element, boolean isVisible)
	{

	}

	@Override
	public void onPositionChanged(Champ element, int newX, int newY, int levelX)
	{

	}
	@Override
	public void onSizeChanged(Champ element, int newW, int newH, int levelX) {

	}

	@Override
	public void terminerInitialisation() {

		super.terminerInitialisation();
		// Gives the drawing view its size once initialisation is done; parentWindow must be a
		// WDFenetre or the cast throws.
		applySize();

		((WDFenetre)parentWindow).requestActionBarVisibilityControlOnScroll(this);
	}

	/**
	 * Fonction appelée pour executer une action déclenchée par un élément graphique.
	 */
	@Override
	protected WDObjet executerTraitement(int id) {
		switch(id)
		{
			// 238 : traitement déclenché par le changement de position de l'ascenseur
			case 238: {
				modifPositionAscenseur();
			} break ;
			default:
				return super.executerTraitement(id);
		}
		// Handled ids return null; all others go to the base class.
		return null ;
	}

	@Override
	public View getScrollableView() {
		return scrollableView;
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		// Skipped after release, when the scroll container is null.
		if(scrollableView!=null)
		{
			scrollableView.setNestedScrollingEnabled(enabled);
		}
	}

	@Override
	public void setHideActionBarOnScrollGestureDetector(TouchHandler gestureDetector) {
		if(scrollableView!=null)
		{
			scrollableView.setGestureListener(gestureDetector);
		}
	}

	@Override
	public int _getLargeurUtile() {
		return usefulWidth;
	}

	@Override
	public int _getHauteurUtile() {
		return usefulHeight;
	}

	@Override
	public boolean canHandleHeightAnchoredToContentChildren() {
		return	BitUtils.isBitSet(contentSizeFlags, 7);
	}

	@Override
	public boolean canHandleWidthAnchoredToContentChildren() {
		return	BitUtils.isBitSet(contentSizeFlags, 8);
	}

	@Override
	public View getCompConteneur() {
		return scrollableView;
	}

	@Override
	public View getCompPrincipal()
	{
		return principalComponent ;
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}

	public boolean isScrollable()
	{
		// Scrollable when a HorizontalScrollView first child holds a child wider than itself, or
		// when the view checked is taller than the container; in the horizontal case the height
		// test uses the scroll view's own child.
		ScrollContainer conteneurView =scrollableView;
		View root = conteneurView.getChildAt(0);
		if(root instanceof HorizontalScrollView)
		{
			HorizontalScrollView h=(HorizontalScrollView)root;
			root = h.getChildAt(0);
			if(root!=null && root.getWidth()>h.getWidth())
			{
				return true;
			}
		}
		if(root!=null && root.getHeight()>conteneurView.getHeight())
		{
			return true;
		}
		return false;
	}
	/**
	 * Each child's container view goes into the drawing view, not directly into the scroll
	 * container.
	 */
	@Override
	public void installerChamp(ChampBase p_champ) {
		// Ajoute le composant du champ
		principalComponent.addView(((Champ)p_champ).getCompConteneur());
	}

	@Override
	public void release()
	{
		// Views are dropped after the base release; afterwards only methods that check for null,
		// such as setNestedScrollingEnabled, skip them.
		super.release();
		principalComponent=null;
		scrollableView=null;
	}
	@Override
	public void adapterHauteurPourZML(WDZoneMultiligne p_zml, int p_hauteur) {
		// A ZML height not above the useful height is raised to at least the field height, e.g.
		// useful 800, field 500, ZML 300 gives 500; a taller ZML height is kept, and the size is
		// reapplied only when the result differs.
		if(p_hauteur<=usefulHeight)
			p_hauteur= Math.max(p_hauteur,_getHauteur());
		if(p_hauteur!=usefulHeight)
		{
			usefulHeight=p_hauteur;
			applySize();
		}
	}
	@Override
	public void onModification(Champ p_controleModifie) {
		// un controle contenu dans le superchamp est modifié
	}

	/**
	 * {@inheritDoc}<br>
	 * Met à jour la position de défilement du conteneur et déclenche le traitement de scroll.
	 */
	@Override
	public void onScrollChanged(ScrollableView p_vue, int p_positionX,int p_positionY, boolean p_scrollCausedByUser) {
		// The container manager's offset follows every scroll position.
		conteneurManager.setScrollOffset(p_positionX, p_positionY);
		if(!p_scrollCausedByUser)
		{
			appelPCode(238);
		}
	}

}
