/*
 * Stores ints in a growable array window that runs from head to tail, with tail one below head
 * when the deque is empty. Values are added only at the end but can be removed from either end,
 * and removing the last one resets the window to 0 and -1. resize either grows the array or slides
 * the window back to index 0. When filler is nonzero, resize also writes it into every slot past
 * tail.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.util.Arrays;

public class IntDeque implements Cloneable
{
   private static final String TAG = unscramble( prepare( "" ) );

   int[] data;
   /**
    * head and tail are inclusive indexes into data, so size is 1 + tail - head.
    */
   int head = 0;
   int tail = -1;
   /**
    * Value written into new slots and into slots freed by resize; 0 means those slots are left as
    * they are.
    */
   int filler = 0;

   /**
    * Ajoute un int dans le tableau.
    */
   public void addLast( int i )
   {
      // When the window reaches the end of the array, resize(0) either compacts it or grows it to
      // about 1.5 times the current size.
      if( tail == data.length - 1 )
      {
         resize( 0 );
      }

      data[ ++tail ] = i;
   }

   public int size()
   {
      return 1 + tail - head;
   }

   /**
    * Retourne la valeur de l'élément.
    */
   public int peekFirst()
   {
      if( head <= tail )
         return data[ head ];
      else
         throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * Retourne la valeur de l'élément.
    */
   public int peekLast()
   {
      if( head <= tail )
         return data[ tail ];
      else
         throw new ArrayIndexOutOfBoundsException();
   }

   public void clear()
   {
      head = 0;
      tail = -1;
   }

   public int pollFirst()
   {
      // With more than one element, the freed slot is zeroed and head moves forward; with exactly
      // one element, the window resets instead.
      if( head < tail )
      {
         int result_ = data[ head ];
         data[ head++ ] = 0;
         return result_;
      }
      if( head == tail )
      {
         int result_ = data[ head ];
         head = 0;
         tail = -1;
         return result_;
      }
      throw new ArrayIndexOutOfBoundsException();
   }

   public int pollLast()
   {
      if( head < tail )
      {
         int result_ = data[ tail ];
         data[ tail-- ] = 0;
         return result_;
      }
      if( head == tail )
      {
         int result_ = data[ tail ];
         head = 0;
         tail = -1;
         return result_;
      }
      throw new ArrayIndexOutOfBoundsException();
   }

   public int get( int index )
   {
      if( index < 0 || index >= size() )
         throw new ArrayIndexOutOfBoundsException();
      // The index is relative to head, so get(0) returns the same value as peekFirst.
      return data[ index + head ]; 
   }

   public final void setAt( int i, int index )
   {
      // Writes at a head-relative index and moves tail forward if the index lies past it; slots in
      // a gap keep whatever data already held, such as filler.
      if( index >= 0 )
      {
         // Past the end of the array, the array grows to at least index + 1 slots; resize leaves
         // head at 0, so data[index] is the head-relative slot.
         if( head + index >= data.length )
         {
            resize( Math.max( index + 1, data.length + data.length / 2 ) );
            data[ index ] = i;
            tail = index;
            return;
         }
         else
         {
            data[ index + head ] = i;
            if( index + head > tail )
            {
               tail = index + head;
            }
            return;
         }
      }
      throw new ArrayIndexOutOfBoundsException();
   }

   public final int[] toArray()
   {
      int[] result_ = new int[ size() ];
      System.arraycopy( data, head, result_, 0, result_.length );
      return result_;
   }

   private final void resize( int minimum_capacity )
   {
      // Zero asks for 1.5 times the current size: 4 elements give 6 slots, while 1 element gives
      // 1, which only compacts in place.
      if( minimum_capacity == 0 )
      {
         int len = size();
         minimum_capacity = len + ( len / 2 );
      }
      if( minimum_capacity > data.length )
      {
         int[] newData_ = new int[ minimum_capacity ];
         System.arraycopy( data, head, newData_, 0, size() );
         data = newData_;
      }
      else
      {
         // The capacity already suffices, so the elements slide to index 0 within the same array;
         // arraycopy handles the overlap.
         System.arraycopy( data, head, data, 0, size() );
      }
      tail -= head;
      head = 0;
      if( filler != 0 )
      {
         Arrays.fill( data, tail + 1, data.length, filler );
      }
   }

   /**
    * Retourne la valeur maximum du tableau.
    */
   public final int max()
   {
      // An empty deque reports 0 rather than the Integer.MIN_VALUE starting value; min does the
      // same with Integer.MAX_VALUE.
      if( size() == 0 )
         return 0;
      int result_ = Integer.MIN_VALUE;
      for( int i = head; i <= tail; i++ )
      {
         result_ = Math.max( result_, data[ i ] );
      }
      return result_;
   }

   /**
    * Retourne la valeur minimum du tableau.
    */
   public final int min()
   {
      if( size() == 0 )
         return 0;
      int result_ = Integer.MAX_VALUE;
      for( int i = head; i <= tail; i++ )
      {
         result_ = Math.min( result_, data[ i ] );
      }
      return result_;
   }

   /**
    * Constructeur sans filler.
    */
   public IntDeque( int item_count_ )
   {
      this( item_count_, 0 );
   }

   /**
    * Constructeur simple.
    */
   public IntDeque( int item_count_, int filler_ )
   {
      // Capacity is at least 4, so item counts below 4, including zero or negative ones, still
      // give a usable array.
      data = new int[ Math.max( 4, item_count_ ) ];
      filler = filler_;
      if( filler_ != 0 )
      {
         Arrays.fill( data, 0, data.length, filler );
      }
   }

   public IntDeque copy()
   {
      try
      {
         // clone copies head, tail and filler, and the array is then cloned, so the copy and the
         // original do not share storage; if cloning throws, the error is logged and this instance
         // is returned.
         IntDeque result_ = (IntDeque)clone();
         result_.data = data.clone();
         return result_;
      }
      catch( CloneNotSupportedException e )
      {
         AssertionReporter.logWithCause( TAG, e );
      }
      return this;
   }

   /**
    * Décode une chaîne masquée par un XOR à clé tournante.
    */
   private static String unscramble( char[] chars_ )
   {
      // XORs each char in place with a key picked by its index modulo 5, then interns the
      // resulting string.
      int length = chars_.length;
      for( int i = 0; i < length; i++ )
      {
         int key_;
         switch( i % 5 )
         {
            case 0:
               key_ = 110;
               break;
            case 1:
               key_ = 122;
               break;
            case 2:
               key_ = 56;
               break;
            case 3:
               key_ = 53;
               break;
            default:
               key_ = 64;
               break;
         }
         chars_[ i ] = (char)( chars_[ i ] ^ key_ );
      }
      return new String( chars_ ).intern();
   }

   private static char[] prepare( String s )
   {
      // A one-char string has its char XORed once before unscramble runs; strings of any other
      // length pass through unchanged.
      char[] chars_ = s.toCharArray();
      if( chars_.length == 1 )
      {
         chars_[ 0 ] ^= 0x40;
      }
      return chars_;
   }

}
