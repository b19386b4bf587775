/*
 * Holds the settings an engine draws with (color, shader, style, alpha and a mode) and can be
 * copied or reset.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;


import fr.pcsoft.wdjava.ui.color.ColorItem;

public interface PaintState extends Cloneable {
	
	ColorItem getColor();

	void setMode(int mode);

	int getMode();

	PaintShader getShader();

	PaintState copy();

	void begin();

	PaintStyle getStyle();

	double getAlphaValue();

	void reset();
}
