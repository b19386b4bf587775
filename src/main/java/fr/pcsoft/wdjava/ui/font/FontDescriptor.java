/*
 * Common read interface for fully specified static fonts and partially specified dynamic fonts,
 * with style constants that combine by addition.
 */
package fr.pcsoft.wdjava.ui.font;

public interface FontDescriptor {

	int PLAIN			= 0x00;
	int UNDERLINE		= 0x04;

	int BOLD			= 0x01;
	int ITALIC			= 0x02;
	int STRIKE_THROUGH	= 0x08;

	String getName();

	boolean isDynamic();

	int getStyle();

	boolean isBold();
	boolean isItalic();
	boolean isUnderline();
	boolean isStrikeThrough();

	int getSize();

}
