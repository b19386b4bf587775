/*
 * Read-only view of a colour: its ARGB value, display form and flags.
 */
package fr.pcsoft.wdjava.ui.color;

public interface ColorItem
{
    public static final int NO_COLOR = -9999;

    public boolean isDynamic();

    public boolean isInvisible();

    public int getDisplayColor();

    public int getArgb();
}
