package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.menu.MenuConteneur;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * The options of a menu, numbered from 1 in their order, as the functions that enumerate them (EnumèreMenu)
 * read them one by one: the list is kept between two calls on the same menu.
 */
public class MenuListCache
{
	private static MenuListCache instance = null;

	private final MenuConteneur menu;
	private final List<WDOptionMenu> options;

	private MenuListCache(MenuConteneur menu)
	{
		this.menu = menu;
		options = new ArrayList<WDOptionMenu>(menu.getOptions());
	}

	/**
	 * @return the options of <code>menu</code>: the list kept for it, else a new one
	 */
	public static synchronized MenuListCache getInstance(MenuConteneur menu)
	{
		if(instance == null || instance.menu != menu)
			instance = new MenuListCache(menu);
		return instance;
	}

	/**
	 * @return the number of options
	 */
	public int count()
	{
		return options.size();
	}

	/**
	 * @return the option <code>indice</code> (from 1)
	 * @throws IndexOutOfBoundsException if the menu has no such option
	 */
	public WDOptionMenu getOption(int indice)
	{
		return options.get(indice - 1);
	}
}
