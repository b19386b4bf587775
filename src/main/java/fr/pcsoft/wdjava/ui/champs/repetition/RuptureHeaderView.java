/*
 * Header view for a rupture of a repeated zone, laid out as a RelativeLayout whose height is
 * forced to the rupture's height. During construction it adds a collapse/expand button, but only
 * when the rupture is first in its link and the zone shows such buttons. Clicks on the header or
 * the button toggle collapse for the position given by the subclass's getPosition, and
 * applyExpandedState keeps the button's drawable state in step.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public abstract class RuptureHeaderView extends RelativeLayout implements View.OnClickListener{

	protected WDRuptureZR rupture = null;
	final WDAbstractZRRenderer renderer;
	
	/**
	 * setupButton runs inside this constructor, so an override in a subclass runs before that
	 * subclass's field initializers.
	 */
	public RuptureHeaderView(WDAbstractZRRenderer renderer,Context ctx,WDRuptureZR rupture) {
		super(ctx);
		this.renderer = renderer;
		this.rupture = rupture;
		setupButton(ctx);
	}
	
	
	private static final String encodedLabel = decodeString(stringToChars(""));
	protected abstract int getPosition();
	
	
	// Adds the collapse/expand button on the first rupture of a link
	protected void setupButton(Context ctx){
		if (renderer.zoneRepetee.getLiaisonRupture(rupture).getFirst()==rupture && renderer.zoneRepetee.isAvecBtnEnrouleDeroule()){
			expandButton = new RuptureImageButton(this,ctx);
			expandButton.setOnClickListener(this);
			// The header itself also listens for clicks, so tapping anywhere on it toggles the
			// rupture just as the button does.
			setOnClickListener(this);
			
			expandButton.setBackgroundDrawable(null);
			expandButton.setPadding(DisplayUtils.CORNER_RADIUS, 0, 0, 0);
			expandButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			String resname = renderer.zoneRepetee.getImageEnroulement();
			Drawable drawable = null;
			if (!StringUtils.isEmpty(resname)){
				drawable = DrawableResolver.getDrawable(resname);
			}
			// When there is no image name, or no drawable is found for it, a built-in resource is
			// loaded instead.
			if (drawable==null){
				drawable = ResourceLoader.loadDrawable(encodedLabel);
			}
			// mutate gives this button its own drawable state, so state changes do not spread to
			// other users of the same drawable.
			expandButton.setImageDrawable(drawable!=null?drawable.mutate():null);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(expandButton,param);
		}
	}
	
	private ImageButton expandButton = null;
	
	private boolean expanded = false;
	
	/**
	 * Only an actual change refreshes the button's drawable state; headers without a button just
	 * record the flag.
	 */
	final void applyExpandedState(boolean expanded){
		if (expanded != this.expanded){
			this.expanded = expanded;
			if (expandButton != null){
				expandButton.refreshDrawableState();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// A missing rupture or a negative position is ignored; otherwise collapse is toggled for
		// this rupture's link index at that position.
		int indRupt = getPosition();
		if (rupture!=null && indRupt>=0){
			WDZoneRepetee zoneRepetee = rupture.getZoneRepetee();
			zoneRepetee.basculerEnroulementRupture(zoneRepetee.getIndiceLiaisonRupture(rupture), indRupt, false);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(),rupture.getHauteurRupture());
	}
	
	/**
	 * The header shows only when the rupture is visible and showSticky is true.
	 */
	void updateVisibility(boolean showSticky){
		boolean visible = rupture.isRuptureVisible();
		if (visible){
			visible = showSticky;
		}
		setVisibility(visible?View.VISIBLE:View.GONE);
	}
	

	public final boolean isExpanded(){
		return expanded;
	}

	// Decodes the constant string with a rotating XOR key
	private static String decodeString(char[] tab){
		for (int i = 0,last = tab.length; i<last; ++i){
			char uala = tab[i];
			switch (i%5) {
				case 0:
					uala ^= 53;
					break;
				case 1:
					uala ^= 13;
					break;
				case 2:
					uala ^= 108;
					break;
				case 3:
					uala ^= 53;
					break;
				default:
					uala ^= 35;
					break;
			}
			tab[i]=uala;
		}
		return new String(tab).intern();
	} 
	private static char[] stringToChars(String source){
		char[] tab = source.toCharArray();
		if(tab.length == 1){
			tab[0]^=35;
		}
		return tab;
	}
}
