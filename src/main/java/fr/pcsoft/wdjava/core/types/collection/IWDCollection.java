package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

/**
 * Collection of indexed elements, implemented by queues, stacks and lists.
 *
 * @param <T> type of the elements.
 */
public interface IWDCollection<T> extends IWDParcoursSource {
    int START_INDEX = 1;

    /**
     * Inserts elements at the given position.
     *
     * @param position insertion position.
     * @param elements values to insert.
     */
    int insertElements(int position, WDObjet[] elements);

    int searchFrom(WDObjet element, int start);

    int insertRange(WDMarker marker, int start, int count, WDObjet[] elements);

    /**
     * Adds elements to the collection.
     *
     * @param elements elements to add.
     * @return position of the first added element.
     */
    int add2(WDObjet... elements);

    WDObjet findElement(String name, boolean forAdd);

    void moveElement(int from, int to);

    void insertElementAt(int position, WDMarker marker);

    void append2(WDObjet element);

    void putAt(WDObjet element, WDObjet value, int options);

    void addCopy(WDObjet value, WDObjet... elements);

    int indexOf(WDObjet element);

    void removeRange(int from, int count);

    /**
     * Indicates whether the collection is empty.
     *
     * @return true when the collection does not contain any element.
     */
    boolean isEmpty();

    /**
     * Removes all elements from the collection.
     */
    void clear();

    /**
     * Returns the Java value class used to instantiate stored elements.
     *
     * @return stored element value class.
     */
    Class getElementClass();

    void initialize();

    void compact();

    /**
     * Returns the element at the given index.
     *
     * @param index element index.
     * @return element or null when there is none.
     */
    WDObjet getElementByIndice(long index);

    /**
     * Returns the total number of elements.
     *
     * @return collection size.
     */
    long getNbElementTotal();

    /**
     * Returns the type of the stored elements.
     *
     * @return element type.
     */
    int getTypeElement();

}
