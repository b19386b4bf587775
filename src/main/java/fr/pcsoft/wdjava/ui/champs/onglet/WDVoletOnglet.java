/*
 * A concrete tab pane whose child fields live in a VoletPanel created on the current activity.
 * Label, visibility, icon and state changes are stored through AbstractVoletOnglet. Once the pane
 * has an index, each change is also pushed to the owning tab field's TabBarBase at that index.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

public class WDVoletOnglet extends AbstractVoletOnglet {

	/**
	 * Before the pane has an index (-1), only the stored label changes.
	 */
	@Override
	public void setLibelle(String _sLibelle) {
		super.setLibelle(_sLibelle);
		// Set libelle ne fait que modifier la valeur
		if(indice >= 0)
			((TabBarBase) onglet.getCompPrincipal()).setTabTitle(libelle, indice);
	}

  public Drawable getDrawable(){
    if(!StringUtils.isEmpty(image)){
      return DrawableResolver.getDrawable(image);
    }
    return null;
  }

  /**
   * Needs onglet to be set. It returns early on an unchanged value only once the window exists, so
   * earlier calls still reach the tab bar. A pane in state 4 is never shown: a request to show it
   * hides it.
   */
  @Override
  public void setVisible(boolean _bVisible){
    if (visible == _bVisible && onglet.isFenetreCree())
      return;
    if (_bVisible && etat == 4) {
      _bVisible = false;
    }
    visible = _bVisible;
    if(indice >= 0)
      ((TabBarBase) onglet.getCompPrincipal()).setTabVisible(_bVisible, indice);
  }

  @Override
	protected void appliquerImageVolet(String _sNomImage) {
    if(indice >= 0)
      ((TabBarBase) onglet.getCompPrincipal()).updateTabIcon(this);
  }

	@Override
	public void ajouterFils(String _sNomFils, Champ _oFils) {
		super.ajouterFils(_sNomFils, _oFils);
		// The child's container view is added to this pane's panel, and isChampDuVolet relies on
		// that parent link.
		panel.addView(_oFils.getCompConteneur());
	}

	/**
	 * Returns {0, offset}. The offset is the tab bar's fixed width only when the alignment is 256
	 * and the display mode is not 16; otherwise it is 0.
	 */
	@Override
	public int[] getPositionVolet() {
		TabBarBase tabs = (TabBarBase) onglet.getCompPrincipal();
		int iLargeur = tabs.getDisplayMode() != 16 ? tabs.getFixedWidth() : 0;
		return new int[]{0, tabs.getAlignment() != 256 ? 0 : iLargeur};
	}

	@Override
	public void release() {
		super.release();
		panel = null;
	}

	@Override
	protected boolean isGroupable() {
		return false;
	}

	public ViewGroup getPanel() {
		return panel;
	}

	private ChampView panel = null;

	public WDVoletOnglet() {
		panel = new VoletPanel(this, ActivityManager2.getActivite());
	}

	@Override
	protected void applyState(int _sEtat) {
		if(indice >= 0)
			((TabBarBase) onglet.getCompPrincipal()).setTabEnabled(_sEtat, indice);
	}

	/**
	 * A field belongs to this pane when its container view's parent is the panel, as ajouterFils
	 * arranges.
	 */
	public boolean isChampDuVolet(Champ champ) {
		return champ.getCompConteneur().getParent() == getPanel();
	}
}
