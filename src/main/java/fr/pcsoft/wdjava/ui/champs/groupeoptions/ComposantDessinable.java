/*
 * Contract for a component that can be switched active, painted onto a Canvas, and given key and
 * touch events, each returning a boolean.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ComposantDessinable
{
	void setActif(boolean etat_);
	void dessiner(Canvas canvas_);
	boolean onKeyEvent(KeyEvent evenement_);
	boolean onTouchEvent(MotionEvent evenement_);
}
