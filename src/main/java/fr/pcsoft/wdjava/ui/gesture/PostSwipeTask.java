/*
 * Deferred end of a swipe: notifies the listener with the handler's current direction, then closes
 * the row.
 */
package fr.pcsoft.wdjava.ui.gesture;

class PostSwipeTask implements Runnable
{
	final SwipeListHandler	handler;
	final int				nRowIndex;
	
	@Override
	public void run()
	{
		// Skips everything when the row's view is gone.
		if(handler.getChildView(nRowIndex)!=null)
		{
			if(handler.swipeListener!=null)
			{
				handler.swipeListener.onPostSwipe(nRowIndex,handler.swipeDirection);
			}
			handler.closeItem(nRowIndex,true);
		}
	}

	PostSwipeTask(SwipeListHandler swipeListHandler, int nRowIndex)
	{
		this.handler=swipeListHandler;
		this.nRowIndex=nRowIndex;
	}

}
