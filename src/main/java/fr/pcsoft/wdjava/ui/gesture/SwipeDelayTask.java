/*
 * Delayed swipe decision for one row: sets WDGesture.Direction, asks the listener, then animates,
 * keeps swiping, or closes the row.
 */
package fr.pcsoft.wdjava.ui.gesture;

class SwipeDelayTask implements Runnable
{
	final SwipeListHandler	handler;
	final int				nRowIndex;
	final long				lTime;
	
	@Override
	public void run()
	{
		if(handler.getChildView(nRowIndex)!=null)
		{
			// Consumes the release flag: it is read once, then reset for the next gesture.
			final boolean bReleased=handler.released;
			handler.released=false;
			WDGesture.Direction.setValeur(handler.swipeDirection);
			boolean bResult=true;
			if(handler.swipeListener!=null)
			{
				bResult=handler.swipeListener.onSwipe(nRowIndex,handler.swipeDirection);
			}
			// With the lowest swipeMode bit set, only the listener's answer decides.
			if((handler.swipeMode&1)!=0)
			{
				if(bResult)
				{
					handler.startSwipeAnimation(nRowIndex);
				}
				else
				{
					handler.closeItem(nRowIndex,true);
				}
			}
			else if(!bReleased)
			{
				// A touch newer than this task's lTime, or a disabled direction, makes it close
				// the row instead.
				if(handler.isDirectionEnabled(handler.swipeDirection) && lTime>=handler.lastTouchTime)
				{
					handler.swipingPosition=nRowIndex;
				}
				else
				{
					handler.postCloseItem(nRowIndex);
				}
			}
			else
			{
				handler.closeItem(nRowIndex,false);
			}
		}
	}

	SwipeDelayTask(SwipeListHandler swipeListHandler, int nRowIndex, long lTime)
	{
		this.handler=swipeListHandler;
		this.nRowIndex=nRowIndex;
		this.lTime=lTime;
	}
	
}
