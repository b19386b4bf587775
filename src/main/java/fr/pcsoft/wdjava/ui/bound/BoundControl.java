package fr.pcsoft.wdjava.ui.bound;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindableElement;
import fr.pcsoft.wdjava.ui.scroll.ScrollPositioner;

public interface BoundControl<T>
        extends ScrollPositioner, BindableElement<T>
{
    public void setSelectionRange(int start, int end,boolean notify);
    public void setItemChecked(int index,boolean checked,boolean forceRefresh);
    public void setEditable(boolean boundDynavis);
    public boolean isInRange(int min,int max);
    public boolean matchesValue(WDObjet value);
    public boolean isItemSelected(int index);
    public boolean isItemVisible(int index);
    public void refresh();
    public boolean isModified();
    public boolean isReadOnly();
    /** The selection of the control went to the source's rows between the two indexes (from 0). */
    public void notifySelection(int start, int end, boolean notify);
    /** Scrolls the control to the source's row of the given index (from 0). */
    public void scrollTo(int index, boolean animate, boolean select);
}
