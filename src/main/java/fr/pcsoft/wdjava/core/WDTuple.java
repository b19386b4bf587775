/*
 * Groups a fixed array of WDObjet elements into one value. Reads go through getElementAt, which
 * checks the index against the element count before indexing. getRefProxy exposes the first
 * element. setValeur spreads an incoming value over the elements: position by position from
 * another tuple or a collection, otherwise the same value goes to every element. The primitive
 * overloads wrap their argument and take that same path. release drops the array, after which the
 * count is zero.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class WDTuple<T extends WDObjet> extends WDBaseProxy
{  
  private T elements[];
  
  @SafeVarargs
  public WDTuple(T ... elements)
  {
    this.elements=elements;
  }

  private final static String MESSAGE_ERREUR_INDICE //
    = decrypt(toChars(""));
  
  public int getElementCount()
  {
    // A null array, after release or from a null varargs argument, counts as zero elements.
    return elements!=null?elements.length:0;
  }
  
  public final WDObjet getElementAt(int indice)
  {
    int nb = getElementCount();
    // Valid indices run from 0 to nb-1, so with 3 elements index 3 and index -1 both raise the
    // error.
    if (indice<0 || indice>=nb)
    {
      WDErreurManager.declencherErreur(MessageFormatter.format(MESSAGE_ERREUR_INDICE, String.valueOf(ValueConverter.incrementPositive(indice)), String.valueOf(nb)));
    }
    return elements[indice];
  }
  
  @Override
  public WDObjet getRefProxy()
  {
    // Returns the first element with no bounds check against the element count.
    return elements[0];
  }

  @Override
  public WDObjet getClone()
  {
    // Each element is cloned, so the copy shares no element object with this tuple.
    WDObjet[] elementscopie=new WDObjet[elements.length];
    int i=0;
    for(T element:elements)
    {
      elementscopie[i++]=element.getClone();
    }
    return new WDTuple<>(elementscopie);
  }

  @Override
  public void setValeur(WDObjet objet)
  {
    // A tuple source is copied position by position up to this tuple's count. A shorter source
    // raises its own index error: with 3 elements here and 2 in the source, i=2 fails the check in
    // tuple.getElementAt.
    WDTuple<T> tuple=objet.checkType(WDTuple.class);
    int i,nb;
    if (tuple!=null)
    {
      for(i=0,nb=getElementCount();i<nb;i++)
      {
        // Null slots are skipped and stay null.
        if (elements[i]!=null)
          elements[i].setValeur(tuple.getElementAt(i));
      }
    } 
    else 
    {
      // A collection source is read by position, with element i taken from getElementByIndice(i).
      IWDCollection collection=objet.checkType(IWDCollection.class);
      if (collection!=null)
      {
        for(i=0,nb=getElementCount();i<nb;i++)
        {
          if (elements[i]!=null)
            elements[i].setValeur(collection.getElementByIndice(i));
        }
      }
      else
      {        
        // Any other value is assigned whole to every non-null element, so setValeur(5) sets each
        // one to 5.
        for(i=0,nb=getElementCount();i<nb;i++)
        {
          if (elements[i]!=null)
            elements[i].setValeur(objet);
        }        
      }
    }
  }
  
  @Override
  public void setValeur(boolean valeur)
  {
    // The cast selects the WDObjet overload, which does the distribution, instead of calling this
    // method again.
    setValeur((WDObjet) new WDBooleen(valeur));
  }
  
  @Override
  public void setValeur(int valeur)
  {
    setValeur((WDObjet) new WDEntier4(valeur));
  }

  @Override
  public void setValeur(long valeur)
  {
    setValeur((WDObjet) new WDEntier8(valeur));
  }

  @Override
  public void setValeur(double valeur)
  {
    setValeur((WDObjet) new WDReel(valeur));
  }
  
  @Override
  public void setValeur(String valeur)
  {
    setValeur((WDObjet) new WDChaine(valeur));
  }

  @Override
  public void release()
  {
    // Only the reference is dropped. The element objects themselves are not released.
    elements=null;
  }

      // Décode une chaîne masquée
      private static String decrypt(char[] data) {
        for (int i = 0, max = data.length; max > i; i += 1) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x6c;
                break;
            case 1:
                key = 0x56;
                break;
            case 3:
                key = 0x6f;
                break;
            case 4:
                key = 0x21;
                break;
            default:
                key = 0x54;
            }
            data[i] = (char)(data[i] ^ key);
        }
        return new String(data).intern();
    }

    private static char[] toChars(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x21;
        }
        return result;
  }
}
