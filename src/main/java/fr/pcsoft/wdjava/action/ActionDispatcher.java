package fr.pcsoft.wdjava.action;

/**
 * Classe d'execution des actions prédéfinies.
 */
public class ActionDispatcher extends fr.pcsoft.wdjava.action.WDActionPredefinie
{
	/**
	 * Exécute l'action prédéfinie indiquée.
	 * @return false si l'action n'est pas gérée ici.
	 */
	public static boolean execute(int action, fr.pcsoft.wdjava.core.WDObjet[] parametre)
	{
		switch(action)
		{
			case ActionCodes.ACTION_OUVRIR_URL:
				checkParameterCount(1,parametre);
				fr.pcsoft.wdjava.net.HtmlUtils.openUrl(parametre[0].toString());
				break;
			case ActionCodes.ACTION_PERMUTER_ORIENTATION:
				fr.pcsoft.wdjava.ui.utils.DisplayUtils.rotateScreen(fr.pcsoft.wdjava.ui.activite.ActivityManager2.getCurrentActivity());
				break;
			default:
				return false;
		}
		return true;
	}
}
