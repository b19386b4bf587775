package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager which only reacts to user input when it is enabled and
 * the swipe flag (bit 1) of its tab bar is set.
 *  
 */
class LockablePager extends ViewPager
{
	final PagerTabBar tabBar;


	LockablePager(PagerTabBar pPagerTab, Context context)
	{
		super(context);
		tabBar = pPagerTab;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (isEnabled() && ((tabBar.tabFlags & 1)) != 0)
		{
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (isEnabled() && ((tabBar.tabFlags & 1)) != 0)
		{
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
