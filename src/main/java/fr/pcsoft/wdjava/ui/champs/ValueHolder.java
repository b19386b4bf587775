package fr.pcsoft.wdjava.ui.champs;

/**
 * A value (a rank) with its kind, position, size and start, as a selection range or a toggle state holds it.
 */
public interface ValueHolder
{
	int getKind();

	void setKind(int kind);

	boolean isEnabled();

	void setEnabled(boolean enabled);

	int getValue();

	void setValue(int value);

	int getPosition();

	void setPosition(int position);

	int getSize();

	void setStart(int start);
}
