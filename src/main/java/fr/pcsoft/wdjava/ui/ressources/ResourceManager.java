package fr.pcsoft.wdjava.ui.ressources;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

/**
 * The images whose drawing a window takes over for its controls. The windows of this runtime take over none:
 * each control installs its images itself.
 */
public final class ResourceManager
{
	private ResourceManager()
	{
	}

	/**
	 * @return true if the window draws the image itself instead of the control
	 */
	public static boolean isManaged(String image, WindowControl fenetre)
	{
		return false;
	}
}
