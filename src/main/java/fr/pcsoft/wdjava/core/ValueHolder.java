/*
 * Keeps a single value of type T in a one-slot array and returns it through an unchecked cast.
 */
package fr.pcsoft.wdjava.core;

public class ValueHolder<T>
{
  Object valeur[]=new Object[1];
  
  public void setValue(T value)
  {
    valeur[0]=value;
  }
  
  @SuppressWarnings("unchecked")
  public T getValue()
  {
    return (T) valeur[0];
  }
}
