/*
 * Rotates each ViewPager page about an edge as it scrolls, giving a cube-like turn. On each call,
 * the field's isBalayageVertical() flag chooses between rotation about the X axis and rotation
 * about the Y axis, so a change of orientation takes effect on the next scroll frame.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FenetreInternePageTransformer implements ViewPager.PageTransformer
{
	final WDChampFenetreInterneExt champ;

	public FenetreInternePageTransformer(WDChampFenetreInterneExt f_)
	{
		champ=f_;
	}

	@Override
	public void transformPage(View page, float position)
	{
		// Only pages that overlap the viewport, with positions from -1 to 1, are transformed.
		// Pages further away keep whatever rotation they last had.
		if (position < -1 || position > 1)
			return;
		
		if(champ.isBalayageVertical())
		{
			// The pivot sits on the edge shared with the neighbouring page: the top edge for a
			// page below the centre (position > 0), the bottom edge otherwise.
			page.setPivotY(position>0?0:page.getHeight());
			page.setPivotX(page.getWidth()*0.5f);
			// The angle is proportional to the offset. For example, position 0.5 gives -45 degrees
			// and position -1 gives 90 degrees.
			page.setRotationX(position*-90f);
		}
		else
		{
			// A page to the left (position < 0) pivots on its right edge; other pages pivot on
			// their left edge. For example, position -0.5 gives rotationY -45.
			page.setPivotX(position<0?page.getWidth():0);
			page.setPivotY(page.getHeight()*0.5f);
			page.setRotationY(position*90f);
			
		}
		
	}
}
