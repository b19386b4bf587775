/*
 * Contract for print settings: a paper colour, a copy count, a reset, and bit flags that combine
 * with OR, so FLAG_LANDSCAPE | FLAG_DUPLEX gives 0x110.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.ui.color.ColorValue;

public interface PrintOptions
{
	int FLAG_SINGLE = 0x1;
	int FLAG_GRAYSCALE = 0x2;
	int FLAG_COLOR = 0x4;
	int FLAG_BORDER = 0x8;
	int FLAG_LANDSCAPE = 0x10;

	int FLAG_DUPLEX = 0x100;
	int FLAG_FIT = 0x400;
	int FLAG_CENTER = 0x200;

	void setPaper( ColorValue color );

	void setFlags( int flags );

	void reset();

	int getCopies();

	ColorValue getPaper();
}
