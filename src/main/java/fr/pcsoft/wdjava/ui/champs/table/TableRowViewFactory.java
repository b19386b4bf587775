/*
 * Row view for TableRenderer whose content view is a TableRowLayout built with the owning renderer
 * and the given context.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.repetition.RowRepetitionView;

final class TableRowViewFactory extends RowRepetitionView  {


    final TableRenderer owner;
    public TableRowViewFactory(TableRenderer p_repetition, Context p_context) {
        super(p_repetition, p_context,false);
        owner = p_repetition;
    }

    @Override
    protected ViewGroup createContentView(Context context) {
        return new TableRowLayout(owner,context);
    }



}
