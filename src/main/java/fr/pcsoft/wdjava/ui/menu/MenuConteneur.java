package fr.pcsoft.wdjava.ui.menu;

import java.util.List;

/**
 * Something that holds menu options (a window's main menu): the functions that list a menu's options
 * (EnumèreMenu) read them through it.
 */
public interface MenuConteneur
{
	/**
	 * @return the options, in their order
	 */
	List<WDOptionMenu> getOptions();

	String getName();
}
