package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface PaintState extends Cloneable {
	
	PaintColor getColor();

	void setMode(int mode);

	int getMode();

	ShaderSpec getShader();

	PaintState copy();

	void begin();

	PaintStyle getStyle();

	double getAlphaValue();

	void reset();
}
