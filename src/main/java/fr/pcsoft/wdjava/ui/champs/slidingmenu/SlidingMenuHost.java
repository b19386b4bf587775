package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract interface SlidingMenuHost
{
	public void closeMenu(SlidingPanel panel);
	public void toggleRightMenu();
	public void release();
	public void toggleLeftMenu();
	public void updateLayout(WDFenetre windev);
	/**
	 * Attache la vue de contenu de l'activité au layout des menus.
	 */
	public void attach(Activity activity, View oView, int nTheme);
	public boolean isMenuOpen();
	public boolean isOpen(SlidingPanel panel);
	public void setMenu(SlidingPanel panel);
	public void openMenu(SlidingPanel panel);
	/**
	 * Renvoie le menu d'un côté.
	 */
	public SlidingPanel getPanel(int align);
}
