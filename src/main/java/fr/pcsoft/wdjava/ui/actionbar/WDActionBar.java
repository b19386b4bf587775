package fr.pcsoft.wdjava.ui.actionbar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

/**
 * The action bar of a window: its colours, and its left and right buttons. It is shown in the window's
 * activity (the Android action bar) when the activity is created; a tap on the left ("up") button closes the
 * window.
 */
public class WDActionBar extends UIContext implements ActionBar
{
	/** Type of the left button: none. */
	public static final int BOUTON_AUCUN = 0;

	private WDFenetre fenetre = null;
	private String note = "";
	private boolean boutonGaucheVisible = false;
	private int typeBoutonGauche = BOUTON_AUCUN;
	private String libelleBoutonGauche = "";
	private boolean boutonDroitVisible = false;
	private int typeBoutonDroit = BOUTON_AUCUN;
	private String libelleBoutonDroit = "";
	private int couleurTexte = -1;
	private int couleurFond = -1;
	private boolean ombre = false;
	private String imageFond = "";
	private int couleurBarreNavigation = -1;
	private int couleurBoutonsNavigation = -1;
	private boolean barreRecherche = false;
	private String indicationRecherche = "";
	private android.widget.SearchView vueRecherche = null;

	private final BaseActivityListener ecouteur = new BaseActivityListener()
	{
		@Override
		public void onCreate(Activity activite, android.os.Bundle etatSauve)
		{
			appliquer(activite);
		}

		@Override
		public void onSelectOption(Activity activite, MenuItem item)
		{
			if(item.getItemId() == android.R.id.home && boutonGaucheVisible && fenetre != null && fenetre.estOuverte())
				fenetre.ferme(true, true, null);
		}
	};

	/**
	 * Initialises the action bar; the generated code overrides it to call the initialisers.
	 */
	public void initialiserObjet()
	{
	}

	/**
	 * Attaches the action bar to its window: it is shown in the window's activity.
	 */
	public void setFenetre(WDFenetre fenetre)
	{
		if(this.fenetre != null)
			this.fenetre.supprimerEcouteurActivite(ecouteur);
		this.fenetre = fenetre;
		setPere(fenetre);
		if(fenetre != null)
			fenetre.ajouterEcouteurActivite(ecouteur);
	}

	public void setNom(String nom)
	{
		setName(nom);
	}

	public void setNote(String note, String noteTraduite)
	{
		this.note = note != null ? note : "";
	}

	/**
	 * The left button.
	 * @param visible true to show it
	 * @param type its kind (0 none, else the "up"/back button)
	 * @param libelle its caption ("" for its icon)
	 * @param image its image
	 */
	public void setParamBoutonGauche(boolean visible, int type, String libelle, String image)
	{
		boutonGaucheVisible = visible && type != BOUTON_AUCUN;
		typeBoutonGauche = type;
		libelleBoutonGauche = libelle != null ? libelle : "";
	}

	public void setParamBoutonDroit(boolean visible, int type, String libelle, String image)
	{
		boutonDroitVisible = visible && type != BOUTON_AUCUN;
		typeBoutonDroit = type;
		libelleBoutonDroit = libelle != null ? libelle : "";
	}

	/**
	 * @param couleurTexte colour of the title (WL code)
	 * @param couleurFond colour of the bar (WL code)
	 * @param ombre true to draw a shadow under the bar
	 */
	public void setStyleActionBar(int couleurTexte, int couleurFond, boolean ombre)
	{
		this.couleurTexte = couleurTexte;
		this.couleurFond = couleurFond;
		this.ombre = ombre;
	}

	public void setImageFond(String image)
	{
		imageFond = image != null ? image : "";
	}

	/**
	 * @param couleurBarre colour of the system navigation bar (WL code)
	 * @param couleurBoutons colour of its buttons
	 */
	public void setStyleBarreNavigation(int couleurBarre, int couleurBoutons)
	{
		couleurBarreNavigation = couleurBarre;
		couleurBoutonsNavigation = couleurBoutons;
	}

	/**
	 * @return true if the left button is shown
	 */
	public boolean isBoutonGaucheVisible()
	{
		return boutonGaucheVisible;
	}

	/**
	 * @return the kind of the left (home) button, BOUTON_AUCUN if it is hidden
	 */
	public int getActionHome()
	{
		return boutonGaucheVisible ? typeBoutonGauche : BOUTON_AUCUN;
	}

	/**
	 * @return the toolbar shown as the action bar in the window's activity, or null
	 */
	public androidx.appcompat.widget.Toolbar getToolbar()
	{
		return fenetre != null && fenetre.getActivite() != null ? chercherToolbar(fenetre.getActivite().getWindow().getDecorView()) : null;
	}

	private static androidx.appcompat.widget.Toolbar chercherToolbar(android.view.View vue)
	{
		if(vue instanceof androidx.appcompat.widget.Toolbar)
			return (androidx.appcompat.widget.Toolbar) vue;
		if(vue instanceof android.view.ViewGroup)
		{
			final android.view.ViewGroup groupe = (android.view.ViewGroup) vue;
			for(int i = 0; i < groupe.getChildCount(); i++)
			{
				final androidx.appcompat.widget.Toolbar toolbar = chercherToolbar(groupe.getChildAt(i));
				if(toolbar != null)
					return toolbar;
			}
		}
		return null;
	}

	/**
	 * Shows or hides the "up" sign of the home button in the window's activity.
	 */
	public void setDisplayHomeAsUpEnabled(boolean afficher)
	{
		final android.app.ActionBar barre = fenetre != null && fenetre.getActivite() != null ? fenetre.getActivite().getActionBar() : null;
		if(barre != null)
			barre.setDisplayHomeAsUpEnabled(afficher);
	}

	/**
	 * Shows the action bar in the activity: the window's title in the title colour, the bar's colour, the
	 * "up" button.
	 */
	public void appliquer(Activity activite)
	{
		final android.app.ActionBar barre = activite.getActionBar();
		if(barre == null)
			return;
		if(couleurFond != -1 && !ColorHelper.isTransparent(couleurFond))
			barre.setBackgroundDrawable(new ColorDrawable(ColorHelper.toAndroidColor(couleurFond)));
		final CharSequence titre = activite.getTitle();
		if(titre != null && couleurTexte != -1 && !ColorHelper.isTransparent(couleurTexte))
		{
			final SpannableString titreColore = new SpannableString(titre.toString());
			titreColore.setSpan(new ForegroundColorSpan(ColorHelper.toAndroidColor(couleurTexte)), 0, titreColore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			barre.setTitle(titreColore);
		}
		barre.setDisplayHomeAsUpEnabled(boutonGaucheVisible);
		appliquerBarreRecherche(activite);
		if(!ombre)
			barre.setElevation(0);
	}

	@Override
	public boolean isSearchBarVisible()
	{
		return barreRecherche;
	}

	/**
	 * Shows or hides the search bar in the window's action bar; each search made in it is recorded in the
	 * window's search history.
	 */
	@Override
	public void setSearchBarVisible(boolean visible, String indication)
	{
		barreRecherche = visible;
		indicationRecherche = indication != null ? indication : "";
		if(fenetre != null && fenetre.getActivite() != null)
			appliquerBarreRecherche(fenetre.getActivite());
	}

	private void appliquerBarreRecherche(Activity activite)
	{
		final android.app.ActionBar barre = activite.getActionBar();
		if(barre == null)
			return;
		if(barreRecherche && (vueRecherche == null || vueRecherche.getContext() != activite))
		{
			vueRecherche = new android.widget.SearchView(activite);
			vueRecherche.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener()
			{
				@Override
				public boolean onQueryTextSubmit(String requete)
				{
					if(fenetre != null)
						fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory.recordSearch(fenetre.getNomFenetre(), requete);
					return false;
				}

				@Override
				public boolean onQueryTextChange(String texte)
				{
					return false;
				}
			});
			barre.setCustomView(vueRecherche);
		}
		if(vueRecherche != null)
			vueRecherche.setQueryHint(indicationRecherche);
		barre.setDisplayShowCustomEnabled(barreRecherche);
	}

	@Override
	public void release()
	{
		if(fenetre != null)
			fenetre.supprimerEcouteurActivite(ecouteur);
		super.release();
		fenetre = null;
	}
}
