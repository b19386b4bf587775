package fr.pcsoft.wdjava.ui.image.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * Cuts a note image of a rating control into its states: the image holds its states side by side, in the order
 * full, empty, modified (being changed by the user), greyed. The drawable made shows the part of the state it is
 * set to: checked for full, pressed for modified, activated for greyed, and empty for any other state set.
 */
public class NotePainter
{
	private static final int[][] ETATS = {
		{android.R.attr.state_checked},
		{},
		{android.R.attr.state_pressed},
		{android.R.attr.state_activated}
	};

	private final int nbEtats;

	/**
	 * @param nbEtats number of states drawn side by side in the note image (1 to 4)
	 */
	public NotePainter(int nbEtats)
	{
		this.nbEtats = Math.max(1, Math.min(ETATS.length, nbEtats));
	}

	/**
	 * @return the drawable of the note, with one part of the image per state
	 */
	public Drawable createDrawable(Bitmap image)
	{
		final int largeur = image.getWidth() / nbEtats;
		if(largeur <= 0)
			return null;
		final Drawable[] parties = new Drawable[nbEtats];
		for(int i = 0; i < nbEtats; i++)
			parties[i] = new BitmapDrawable(WDApplicationManager.getInstance() != null ? WDApplicationManager.getInstance().getResources() : null, Bitmap.createBitmap(image, i * largeur, 0, largeur, image.getHeight()));
		final StateListDrawable note = new StateListDrawable();
		// the empty state (any state set) comes last, so that the other states are found first
		for(int i = 0; i < nbEtats; i++)
			if(ETATS[i].length > 0)
				note.addState(ETATS[i], parties[i]);
		note.addState(new int[0], parties[nbEtats > 1 ? 1 : 0]);
		return note;
	}
}
