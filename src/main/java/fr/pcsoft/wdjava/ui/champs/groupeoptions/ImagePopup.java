/*
 * Shows a check drawable in a transparent, non-interactive popup placed over the option's button,
 * then runs an image effect from the previous drawable to it. show prepares both drawables,
 * computes the screen position into the shared location array, displays the popup and attaches and
 * starts the effect. The repositioner built in the constructor reads and refreshes that same array
 * through the static helpers. dismissAndRelease closes the popup and drops the view, effect and
 * drawable.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import fr.pcsoft.wdjava.ui.effects.ImageEffect;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;

final class ImagePopup extends PopupWindow {

	private ImageView imageView ;

	private final int delayMs ;

	private Drawable drawable ;

	private ImageEffect effect ;

	final OptionChamp optionChamp ;

	private int[] location ;

	/**
	 * Needs drawable to be set first. Starts from the button's screen origin. With the check on
	 * the right, x moves to the button's right edge minus the drawable width (button 200 wide,
	 * drawable 40: x + 160); otherwise x moves by the drawable's left bound. y always moves by the
	 * drawable's top bound.
	 */
	private void updateLocation() {
		View composant = this.optionChamp.getComposant();
		composant.getLocationOnScreen(location);

		Rect bounds = this.drawable.getBounds();
		if( this.optionChamp.groupe.isCocheADroite())
		{
			location[0] += composant.getWidth()-bounds.width() ;
		}else
		{
			location[0] += bounds.left;
		}
		location[1] += bounds.top ;
	}

	public final void show( Drawable coche , Drawable previous , boolean immediately ) {
		coche = BitmapHelper.prepareDrawable(coche);
		previous = BitmapHelper.prepareDrawable(previous);
		this.drawable = coche ;

		imageView.setImageDrawable(coche);
		effect.setAnimated(!immediately);

		updateLocation();

		CompoundButton composant = this.optionChamp.getComposant();
		super.showAtLocation(composant, Gravity.NO_GRAVITY, location[0], location[1]);
		effect.attach(this.optionChamp);

		effect.start(previous);
	}



	/**
	 * Afterwards show cannot be used again, because it dereferences the cleared imageView and
	 * effect.
	 */
	public void dismissAndRelease() {
		dismiss();
		imageView = null;
		if(effect != null) {
			effect.release();
			effect = null ;
		}
		drawable = null ;
	}

	public ImagePopup(OptionChamp optionChamp, Context p_context) {
		super(p_context);

		this.drawable = null ;
		this.optionChamp = optionChamp;
		this.location = new int[2];

		super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.setTouchable(false);
		super.setFocusable(false);
		super.setOutsideTouchable(false);
		super.setAnimationStyle(0);
		// Lets the popup extend past the screen edges.
		super.setClippingEnabled(false);
		super.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		this.delayMs = 300 ;

		this.imageView = new ImageView(p_context);
		super.setContentView(imageView);

		this.effect = new PopupRepositioner(this,this.delayMs, this.imageView, this.optionChamp);
	}


	/** The place of the popup on the screen, for its repositioner. */
	static int[] getLocation(ImagePopup popup) {
		return popup.location;
	}

	static void updateLocationOf(ImagePopup popup) {
		popup.updateLocation();
	}

	public final ImageEffect getEffect() {
		return this.effect ;
	}


	public final Drawable getDrawable() {
		return this.drawable;
	}

	public void cancelEffect() {
		ImageEffect effect = this.effect;
		if (effect!=null) {
			effect.cancel();
		}
	}
}
