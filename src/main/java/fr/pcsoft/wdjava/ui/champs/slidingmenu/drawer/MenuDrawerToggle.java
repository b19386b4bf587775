package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Lien entre le tiroir des menus glissants d'une fenêtre et le bouton "home" de sa barre d'action :
 * l'ouverture ou la fermeture d'un menu met à jour les options de la barre de la fenêtre.
 */
class MenuDrawerToggle extends ActionBarDrawerToggle
{
	private final WDFenetre fenetre;

	MenuDrawerToggle(DrawerMenuLayout layout, Activity activite, DrawerLayout tiroir, int descriptionOuvrir, int descriptionFermer, WDFenetre fenetre)
	{
		super(activite, tiroir, descriptionOuvrir, descriptionFermer);
		this.fenetre = fenetre;
	}

	@Override
	public void onDrawerOpened(View menu)
	{
		super.onDrawerOpened(menu);
		invaliderOptions();
	}

	@Override
	public void onDrawerClosed(View menu)
	{
		super.onDrawerClosed(menu);
		invaliderOptions();
	}

	private void invaliderOptions()
	{
		if(fenetre.getActivite() != null)
			fenetre.getActivite().invalidateOptionsMenu();
	}
}
