package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract interface SlidingPanel extends fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowHost
{
	public int POSITION_LEFT=0;
	public int POSITION_RIGHT=1;
	public int POSITION_CENTER=2;
	public int ALIGN_LEFT=0;
	public int ALIGN_RIGHT=1;

	public int getPosition();
	public boolean isDisplayedWithGesture();
	public SlidingMenuHost createLayout(int align, WDFenetre windev);
	/**
	 * permet de modifier la taille du menu
	 * @param width largeur
	 * @param minWidth largeur minimale
	 */
	public void setMenuSize(int width, int minWidth);
	public int getWidthRatio();
	/**
	 * Permet de prendre en compte la taille de bureau
	 * @param w largeur
	 * @param h hauteur
	 */
	public int onLayout(int w, int h);
	/**
	 * @return la vue du menu, posée dans le tiroir de la fenêtre
	 */
	public Object getUIComp();
	/**
	 * Libère le menu quand la fenêtre se ferme.
	 */
	public void release();
}
