package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

/**
 * A list whose entries are serialised as a single, comma delimited string.
 *
 * @param <T> Type of the values contained in this list
 */
abstract class AbstractDelimitedList<T> extends AbstractValue<T>
{
   private static final char SEPARATOR=',';

   /**
    * The values of this list.  The list preserves insertion order and may contain duplicates.
    */
   protected List<T> items;


   @Override
   public boolean isEmpty()
   {
      return items.isEmpty();
   }

   public AbstractDelimitedList(String value, Parameters parameters)
   {
      this();
      this.parameters=parameters;
      Iterable<T> values=WDICalendar.splitValues(value,SEPARATOR,getConverter());
      for (T item : values)
      {
         items.add(item);
      }
   }

   /**
    * Returns the values of this list.
    *
    * @return The list of values; never {@code null}, but possibly empty
    */
   public List<T> getItems()
   {
      return items;
   }

   public AbstractDelimitedList()
   {
      items=new LinkedList<T>();
   }

   @Override
   public String toText()
   {
      return WDICalendar.joinValues(items,SEPARATOR,getConverter());
   }

   /**
    * Adds a value to this list.
    *
    * @param newItem The value to add; {@code null} values are ignored.
    */
   public void addItem(T newItem)
   {
      // On ajoute rien pour une nouvelle entrée nulle !
      if (newItem==null)
      {
         return;
      }

      items.add(newItem);
   }
}
