/*
 * Callbacks reporting scroll, double-tap, two-pointer scale and fling gestures with coordinates or
 * velocities.
 */
package fr.pcsoft.wdjava.ui.gesture;

public interface GestureListener
{

	void onScroll(int nInitialX, int nInitialY);

	void onDoubleTap(int nInitialX, int nInitialY);

	void onScale(float fX1, float fY1, float fX2, float fY2);

	void onFling(int nVelX, int nVelY);

}
