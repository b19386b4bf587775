package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Gives an HTML control whose height follows its content the height of the page it shows (the page told its
 * new height); run on the main thread.
 */
class ContentHeightRunnable implements Runnable
{
	private final WDChampHTML.JSInterface jsInterface;

	ContentHeightRunnable(WDChampHTML.JSInterface jsInterface)
	{
		this.jsInterface = jsInterface;
	}

	@Override
	public void run()
	{
		final WDChampHTML champ = jsInterface.getChamp();
		if(champ.isReleased() || champ.webView == null)
			return;
		// the page's height in CSS pixels (density-independent), as the page reported it
		final int hauteurPx = DisplayUtils.toPx(champ.webView.getContentHeight(), DisplayUtils.UNIT_DP);
		champ.setHauteur(Math.round(DisplayUtils.convertUnit(hauteurPx, DisplayUtils.UNIT_PX, champ.getDisplayUnit())));
	}
}
