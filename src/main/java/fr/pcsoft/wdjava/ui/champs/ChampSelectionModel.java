package fr.pcsoft.wdjava.ui.champs;

/**
 * Selection over indexed items: ranges can be set, added, removed, moved or swapped, then read by
 * index, first, last, current or as an array.
 */
public interface ChampSelectionModel 
{
    void setRange(int from,int to);
    boolean hasSelection();
    boolean isSelected(int inc);
    void addRange(int from,int to);
    int[] getSelection();
    int getCount();
    void removeRange(int from,int to);
    int getFirst();
    void moveRange(int from,int to);
    int getLast();
    void swap(int from,int to);
    int getCurrent();
    boolean isMultiple();
    void clear();
}
