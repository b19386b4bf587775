package fr.pcsoft.wdjava.ui.style;

/**
 * The style of a cell of a table (a header cell): its frame (1), line colour (2), font (4) and width (6).
 */
public abstract class CellStyle extends Style
{
}
