package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;

public class TouchEvents 
{
	
	/**
	 * Renvoie l'abscisse du pointeur (0 si négative, -1 si pointeur invalide).
	 */
	public static final float getPointerX(MotionEvent event, int nIndex) 
	{
		// An invalid pointer returns -1, which stays distinguishable from the 0 used to clamp
		// negative coordinates.
		if(event == null || nIndex<0 || nIndex>=event.getPointerCount()) 
		{
			return -1;
		}
		float f=event.getX(nIndex);
		return f>=0 ? f : 0;
	}

	/**
	 * Renvoie le numéro (à partir de 1) du pointeur concerné par l'action.
	 */
	public static final int getActionPointerNumber(MotionEvent event) 
	{
		if(event == null) 
		{
			return -1;
		}
		int nAction=event.getActionMasked();
		if(nAction==MotionEvent.ACTION_POINTER_DOWN || nAction==MotionEvent.ACTION_POINTER_UP) 
		{
			// getActionIndex is 0-based, so the first pointer is 1. Any other action reports the
			// primary pointer, 1.
			return event.getActionIndex()+1;
		}
		return 1;
	}
	
	
	/**
	 * Convertit le type d'outil Android du pointeur (-1 si inconnu ou pointeur invalide).
	 */
	public static final int getPointerToolType(MotionEvent event, int pointerIndex) 
	{
		if (event == null || pointerIndex < 0 || pointerIndex >= event.getPointerCount()) 
		{
			return -1;
		}
		int toolType=event.getToolType(pointerIndex);
		// Finger maps to 1, mouse to 2, stylus and eraser both to 3. Any other tool type gives -1.
		switch(toolType)
		{
			case MotionEvent.TOOL_TYPE_FINGER:
				return 1;
			case MotionEvent.TOOL_TYPE_MOUSE:
				return 2;
			case MotionEvent.TOOL_TYPE_STYLUS:
			case MotionEvent.TOOL_TYPE_ERASER:
				return 3;
		}
		return -1;
	}

	/**
	 * Renvoie le nombre de pointeurs restant en contact après l'événement.
	 */
	public static final int getActivePointerCount(MotionEvent event) 
	{
		// The event must not be null. On UP events the lifting pointer is still counted, so with
		// two fingers down and one lifting this returns 1.
		int nPointerCount=event.getPointerCount();
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return nPointerCount-1;
		}
		return nPointerCount;
	}

	/**
	 * Renvoie l'ordonnée du pointeur (0 si négative, -1 si pointeur invalide).
	 */
	public static final float getPointerY(MotionEvent event, int nIndex) 
	{
		if(event == null || nIndex<0 || nIndex>=event.getPointerCount()) 
		{
			return -1;
		}
		float f=event.getY(nIndex);
		return f>=0 ? f : 0;
	}

}
