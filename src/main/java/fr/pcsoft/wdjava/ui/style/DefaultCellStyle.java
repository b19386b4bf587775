package fr.pcsoft.wdjava.ui.style;

/**
 * A cell style given property by property ({@link #setProperty(int, Object)}).
 */
public class DefaultCellStyle extends CellStyle
{
}
