package fr.pcsoft.wdjava.ui.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * The main menu of a window: its options ({@link WDOptionMenu}), shown in the window's activity options menu
 * (or in its action bar, for the options that ask it) by {@link #remplirMenu(Menu)}. Choosing an option runs
 * its selection code.
 */
public class WDMenuPrincipal extends UIContext implements MenuConteneur
{
	private final List<WDOptionMenu> options = new ArrayList<WDOptionMenu>();
	private WDFenetre fenetre = null;
	private long quid = 0;
	private int type = 0;
	private int couleurTexteRepos = -1;
	private int couleurFondRepos = -1;
	private FontDescriptor policeRepos = null;

	private final BaseActivityListener ecouteur = new BaseActivityListener()
	{
		@Override
		public void onSelectOption(Activity activite, MenuItem item)
		{
			selectionner(item.getItemId());
		}
	};

	/**
	 * Initialises the menu; the generated code overrides it to call the initialisers, then
	 * {@link #initialiserSousObjets()}.
	 */
	public void initialiserObjet()
	{
	}

	/**
	 * Initialises and adds the options; the generated code overrides it.
	 */
	public void initialiserSousObjets()
	{
	}

	/**
	 * Adds an option at the end of the menu.
	 */
	public void ajouterMenu(WDOptionMenu option)
	{
		options.add(option);
		if(option.getPere() == null)
			option.setPere(this);
	}

	/**
	 * @return the options of the menu, in their order
	 */
	public List<WDOptionMenu> getOptions()
	{
		return new ArrayList<WDOptionMenu>(options);
	}

	/**
	 * Attaches the menu to its window: the choice of an option in the window's activity runs its code.
	 */
	public void setFenetre(WDFenetre fenetre)
	{
		if(this.fenetre != null)
			this.fenetre.supprimerEcouteurActivite(ecouteur);
		this.fenetre = fenetre;
		if(getPere() == null)
			setPere(fenetre);
		if(fenetre != null)
			fenetre.ajouterEcouteurActivite(ecouteur);
	}

	public void setNom(String nom)
	{
		setName(nom);
	}

	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Style of the options at rest.
	 * @param couleurTexte text colour (WL code)
	 * @param couleurFond background colour (WL code)
	 * @param police font
	 */
	public void setStyleOptionRepos(int couleurTexte, int couleurFond, FontDescriptor police)
	{
		couleurTexteRepos = couleurTexte;
		couleurFondRepos = couleurFond;
		policeRepos = police;
	}

	/**
	 * Style of the option under the pointer.
	 */
	public void setStyleOptionSurvol(int couleurTexte, int couleurFond, FontDescriptor police)
	{
	}

	/**
	 * Puts the visible options in an Android menu: each option is an item whose id is its position in the
	 * menu (from {@link Menu#FIRST}); an option shown in the action bar is an action of the bar.
	 */
	public void remplirMenu(Menu menu)
	{
		for(int i = 0; i < options.size(); i++)
		{
			final WDOptionMenu option = options.get(i);
			if(!option.getVisible().getBoolean())
				continue;
			final MenuItem item = menu.add(Menu.NONE, Menu.FIRST + i, option.getNumero(), option.getLibelle().getString());
			item.setEnabled(option.isActive());
			if(option.isCochee())
			{
				item.setCheckable(true);
				item.setChecked(true);
			}
			item.setShowAsAction(option.isAffichageDansActionBar() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	/**
	 * Runs the selection code of the option whose item has the id <code>idItem</code>.
	 * @return true if the id is one of the menu's options
	 */
	public boolean selectionner(int idItem)
	{
		final int indice = idItem - Menu.FIRST;
		if(indice < 0 || indice >= options.size())
			return false;
		options.get(indice).selectionner();
		return true;
	}

	/**
	 * @return true if the menu shows in an action bar: one of its options asks for it
	 */
	public boolean isModeActionBar()
	{
		for(WDOptionMenu option : options)
			if(option.isAffichageDansActionBar())
				return true;
		return false;
	}

	/**
	 * Shows the menu as an action bar over the control <code>champ</code>; choosing an option runs its code.
	 * @return true if the bar opened
	 */
	public boolean afficherCommeUneActionBar(fr.pcsoft.wdjava.ui.champs.Champ champ)
	{
		final android.view.View vue = champ.getCompPrincipal();
		return vue != null && vue.startActionMode(new android.view.ActionMode.Callback()
		{
			@Override
			public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu)
			{
				remplirMenu(menu);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu)
			{
				return false;
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item)
			{
				mode.finish();
				return selectionner(item.getItemId());
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode mode)
			{
			}
		}) != null;
	}

	@Override
	public void release()
	{
		if(fenetre != null)
			fenetre.supprimerEcouteurActivite(ecouteur);
		super.release();
		for(WDOptionMenu option : options)
			option.release();
		options.clear();
		fenetre = null;
	}
}
