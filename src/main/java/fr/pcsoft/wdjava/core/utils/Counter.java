/*
 * Mutable int counter that starts from a given value and is stepped up or down by one, with no
 * bounds.
 */
package fr.pcsoft.wdjava.core.utils;

class Counter
{
   int count = 0;

   public final int getCount()
   {
	  return count;
   }

   public Counter(int _iCount)
   {
	  count = _iCount;
   }

   public final void increment()
   {
	  count++;
   }

   public final void decrement()
   {
	  count--;
   }
}
