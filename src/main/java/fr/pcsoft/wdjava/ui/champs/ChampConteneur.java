package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * A control that holds other controls (layout control…): its children are in its {@link ConteneurManager}.
 */
public abstract class ChampConteneur extends Champ
{
	public abstract ConteneurManager getConteneurManager();

	/**
	 * The child <code>fils</code> joins the container under the name <code>nom</code>.
	 */
	public void ajouter(String nom, UIContext fils)
	{
		getConteneurManager().ajouter(nom, fils);
	}

	/**
	 * @return the child of identifier <code>id</code>, in the container's children and theirs
	 */
	public UIContext getFils(long id)
	{
		return getConteneurManager().chercherFilsParId(id, true);
	}

	public java.util.Iterator getLstFils()
	{
		return getConteneurManager().getLstFils();
	}

	/**
	 * The size of a child changed by (deltaW, deltaH) pixels; the containers that follow their content
	 * override it.
	 */
	protected void adaptSizeFromChildSizeChange(int deltaW, int deltaH)
	{
	}

	/**
	 * Shows or hides the control's view without changing its Visible property (a container with nothing to
	 * show).
	 */
	protected void setVisibleInternal(boolean visible)
	{
		final View vue = getCompConteneur();
		if(vue != null)
			vue.setVisibility(visible && _isVisible() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The control grows by (dx, dy) pixels: the controls of its parent placed after it (right of it, below it)
	 * move as much, so they keep their distance to it.
	 */
	protected void makeRoom(int dx, int dy)
	{
		final UIContext pere = getPere();
		if(!(pere instanceof IConteneur) || (dx == 0 && dy == 0))
			return;
		final java.util.Iterator<?> freres = ((IConteneur) pere).getLstFils();
		while(freres != null && freres.hasNext())
		{
			final Object f = freres.next();
			if(f == this || !(f instanceof Champ))
				continue;
			final Champ frere = (Champ) f;
			final int x = dx != 0 && frere._getX() >= _getX() + _getLargeur() ? frere._getX() + dx : frere._getX();
			final int y = dy != 0 && frere._getY() >= _getY() + _getHauteur() ? frere._getY() + dy : frere._getY();
			if(x != frere._getX() || y != frere._getY())
				frere.setPositionChamp(x, y, 0);
		}
	}

	/**
	 * A multiline zone that holds this control sets the height its row starts with.
	 */
	public void adapterHauteurPourZML(fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne zml, int hauteurDepart)
	{
	}

	/**
	 * A control cloned from <code>origine</code> joins the container where <code>origine</code> is.
	 */
	public void onCloneChamp(ChampBase origine, ChampBase clone)
	{
	}

	/**
	 * A control created by code joins the container.
	 */
	public abstract void installerChamp(ChampBase champ);

	@Override
	public boolean isConteneur()
	{
		return true;
	}
}
