/*
 * Renders table rows for the repetition framework: background, content and foreground painting go
 * to TableDrawUtils with this table and one shared fill Paint, the content after the base class
 * content. bindView then sets each visible text column's colour from the record, row parity,
 * column and selection state, and highlights the filter text being typed in the filtered column.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.repetition.CachingZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.Record;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.html.HtmlDetector;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class TableCellRenderer extends CachingZRRenderer {
	private WDTable table = null ;
	private Paint cellPaint = null ;

	/**
	 * Constructeur.
	 * @param p_table
	 */
	public TableCellRenderer(WDTable p_table,boolean p_vertical) {
		super(p_table,p_vertical) ;

		table = p_table ;

		// One fill Paint is reused for every row drawn.
		cellPaint = new Paint() ;
		cellPaint.setStyle(Paint.Style.FILL) ;
	}
	/**
	 * Méthode permettant de dessiner le fond d'un élément d'une répétition.
	 * @param p_canvas canvas sur lequel dessiner.
	 */
	@Override
	protected void drawBackground(Canvas p_canvas, int p_hauteur, int p_largeur) {
		TableDrawUtils.drawBackground(p_canvas, table, p_hauteur, p_largeur, cellPaint) ;
	}
	/**
	 * Méthode permettant de dessiner le contenu d'un canvas.
	 * @param p_canvas canvas sur lequel dessiner.
	 */
	@Override
	protected void drawContent(Canvas p_canvas,int p_hauteur, int p_largeur,boolean p_modeEdition, final int p_iRsLineIndex,final int p_iLineIndex) {
		// Base content first, then the table's content drawn over it.
		super.drawContent(p_canvas,p_hauteur, p_largeur,p_modeEdition,p_iRsLineIndex,p_iLineIndex);
		TableDrawUtils.drawContent(p_canvas, table, p_hauteur, p_largeur,p_modeEdition, p_iRsLineIndex, p_iLineIndex, cellPaint) ;
	}
	/**
	 * Méthode de dessin appelée par la répétition.
	 * @param p_canvas canvas sur lequel dessiner.
	 */
	@Override
	protected void drawForeground(Canvas p_canvas, int p_hauteur, int p_largeur) {
		TableDrawUtils.drawForeground(p_canvas, table, p_hauteur, p_largeur);
	}
	/**
	 * Méthode appelée lors de la destruction de la répétition.
	 */
	@Override
	public void release() {
		super.release();
		cellPaint = null;
		table = null ;
	}

    @Override
    protected void bindView(Record p_boundData, int p_position, WDAbstractZRRenderer.AbstractRepetitionView p_parent)
    {
        super.bindView(p_boundData, p_position, p_parent);
        // Selection modes 3 and 4 read the row's selection from the model, mode 99 uses the row
        // view's pressed or selected state, and other modes leave the row unselected.
        SelectionModel selMgr = table.getSelectionModel();
        int selectionMode = selMgr.getSelectionMode();
        boolean isSelected = false;
        switch(selectionMode)
        {
            case 3:
            case 4:
                isSelected =selMgr.isSelected(p_position);
                break;
            case 99:
                isSelected =(p_parent.isPressed() || p_parent.isSelected());
                break;
        }
        TableView parent = table.getTableView();
        // Colour priority: the record's own text colour, else the odd colour for odd positions and
        // the even colour otherwise, e.g. position 3 with no record colour takes
        // getOddCellTextColor.
        int cellTextColor = zoneRepetee.getEvenCellTextColor();
        ColorValue bg = p_boundData.getTextColor();
        if(bg != null) {
			cellTextColor = bg.getArgb();
		} else
		{
			if (p_position % 2 != 0) {
				cellTextColor = zoneRepetee.getOddCellTextColor();
			}
		}
		// Highlighting needs mode 99 and a shown filter cell in filter mode 1; the filter text is
		// lowercased, so matching ignores case.
		TableFilterCell filteringCell = null;
        String filterText =null;
        ColumnBase filterColumn = null;
        // Filtre en cours de saisie : on surligne le texte recherché dans la colonne filtrée
        if(selectionMode==99 && (filteringCell = parent.getFilterCell())!=null && filteringCell.isShown() && filteringCell.getFilterMode() == 1)
        {
            filterText =filteringCell.getFilterText(true).toLowerCase();
            filterColumn  =filteringCell.getColumn();
        }
        // While a cell of this row is being edited, only the edited column can get the selected
        // text colour.
        boolean isCellEditing = table.isEditingCell(p_position);
        TableColumn selectedColumn = null;
        if(isCellEditing)
        {
			selectedColumn = table.getEditor().getChamp().getTableColumn();
        }
        // Columns are visited in display order; only visible columns whose view is a TextView are
        // recoloured.
        Iterator<ColumnBase> columns = table.getColumnsInDisplayOrderIterator();
        while (columns.hasNext())
        {
            ColumnBase col = columns.next();
            if(col.isVisible())
            {
                View childView = col.getView();
                if(childView instanceof TextView)
                {
                    int fontColor    = col.getTextColor();
                    // A column colour of -9999 is replaced by the row's colour.
                    if(fontColor == -9999)
                    {
                        fontColor = cellTextColor;
                    }
                    if(!isCellEditing || col == selectedColumn)
                    {
                        // The selected colour needs a selected row, a selection drawable, and a
                        // column that draws the selector.
                        if (isSelected && zoneRepetee.selectionDrawable != null && !col.isSelectorNotDrawn()) {
							fontColor = zoneRepetee.getSelectedCellTextColor();
						}
                    }
                    TextView numText = (TextView) childView;
                    ViewUtils.setTextColor(numText, fontColor);
                    if(filterColumn ==col && !StringUtils.isEmpty(filterText))
                    {
                        String value = p_boundData.getAttributeValue(col.getAttibuteForValue().getIndiceAttribut()).getString();
						CharSequence html = value;
                        // Only a match at the very start is highlighted, e.g. filter "ab" in
                        // "Abcd" highlights "Ab", while "xabc" keeps the text the base bind set.
                        int position =value.toLowerCase().indexOf(filterText);
                        if(position ==0)
                        {
                            if(HtmlDetector.isHtml(value))
							{
								// HTML values are converted before the span is applied, so the
								// cell shows formatted text.
								html=HtmlConverter.fromHtml(value);
							}
							Spannable text = new SpannableString(html);
                            BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
							// With SPAN_EXCLUSIVE_EXCLUSIVE the highlight does not grow when text
							// is inserted at either end.
							text.setSpan(span, position, position + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            numText.setText(text);
                        }
                    }
                }
            }
        }
    }

}
