package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The view of an image control when the control draws it itself: a subclass of the control makes it
 * in {@link WDChampImage#createView()}.
 */
public class ChampImageView extends ImageView
{
	protected final WDChampImage champ;

	public ChampImageView(WDChampImage champ, Context context)
	{
		super(context);
		this.champ = champ;
	}
}
