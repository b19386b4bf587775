/*
 * Callbacks for dragging an item at a position and dropping it elsewhere.
 */
package fr.pcsoft.wdjava.ui.gesture;

public interface DragDropListener
{
	boolean onDrag(int nPosition);

	boolean onDrop(int nSourcePosition,int nDestPosition);
}
