/*
 * Native seek bar for WDPotentiometreNatif that centres its thumb vertically through padding and
 * ignores touches unless the owning field is active.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.ui.champs.Champ;

class PotentiometreSeekBar extends SeekBar {

	final WDPotentiometreNatif owner;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	
		if(h>owner.thumbHeight) {
			// Splits the spare height evenly: h of 100 with a 40 pixel thumb gives 30 above and 30
			// below.
			int padding = (h-owner.thumbHeight)/2;
			owner.seekBar.setPadding(owner.seekBar.getPaddingLeft(), padding, owner.seekBar.getPaddingRight(), padding);
		}else {
			owner.seekBar.setPadding(owner.seekBar.getPaddingLeft(), 0, owner.seekBar.getPaddingRight(), 0);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(owner._getEtat()!=Champ.ETAT_ACTIF) {
			// Returning false leaves the touch unconsumed.
			return false;
		}
		return super.onTouchEvent(event);
	}

	PotentiometreSeekBar(WDPotentiometreNatif owner, Context context) {
		super(context);
		this.owner = owner;
	}

}
