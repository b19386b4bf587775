/*
 * Dynamic array over WDTableauSimple that tracks whether it is still usable. liberer frees the
 * elements, clears bit 1 of flags and sets overflowed; allouer clears overflowed again. get and
 * getValeur raise errors while the array is unallocated or freed. copier first adopts the source's
 * type and allocator when none is set, then reallocates to the source's dimensions.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class WDTableauDynamique extends WDTableauSimple {

  private static final String[] messages;

  /**
   * Set by liberer and cleared only by allouer; while it is true, get refuses every index.
   */
  private boolean overflowed = false;

  @Override
  public WDObjet get(int _indice) {
    if (overflowed) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[1], new String[0]));
      return null;
    }
    if (isAlloue()) {
      WDObjet o = super.get(_indice);
      // A null from the base get is reported with messages[1], the same error as for a freed
      // array.
      if (o == null) {
        WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[1], new String[0]));
      }
      return o;
    }
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[0], new String[0]));
    return null;
  }

  @Override
  protected void allouer(int _profondeur, int[] _d, int _i, int _typeWL, IWDAllocateur _alloc) {
    super.allouer(_profondeur, _d, _i, _typeWL, _alloc);
    overflowed = false;
  }

  @Override
  public synchronized void copier(TableauBase _unTableau) {
    // Copying into itself is a no-op.
    if (_unTableau == this) {
      return;
    }
    TableauRow unTableau = (TableauRow) _unTableau;
    // A typeWL of 0 means no element type yet, so the source's type and allocator are taken over.
    if (typeWL == 0) {
      typeWL = unTableau.getTypeElement();
      allocateur = unTableau.getAllocateur();
    }
    // When the types differ, no reallocation happens here and the base copier handles the source
    // as is.
    if (typeWL == unTableau.getTypeElement()) {
      allouer(unTableau.getProfondeur(), unTableau.getDimensions(), 0, typeWL, allocateur);
    }
    super.copier(unTableau);
  }

  @Override
  public void liberer() {
    if (isAlloue())
    {
      libererElements();
    }
    // Bit 1 is cleared and overflowed is set even when nothing was allocated.
    flags &= ~1;
    overflowed = true;

  }

  @Override
  public WDObjet getValeur() {
    if (isAlloue())
      return super.getValeur();
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[0], new String[0]));
    return null;
  }

  @Override
  public boolean isResizable() {
    // The array can be resized only while it is allocated.
    return isAlloue();
  }

  static {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = decrypt(stringToChars(""));
    arrayOfString[1] = decrypt(stringToChars(""));
    messages = arrayOfString;
  }

  // Decodes an obfuscated string with a five-character XOR key
  private static String decrypt(char[] chars) {
    int n = chars.length;
    for (int i = 0; n > i; i++) {
      char c = chars[i];
      switch (i % 5) {
        case 0: {
          c ^= 20;
          break;
        }
        case 1: {
          c ^= 23;
          break;
        }
        case 2: {
          c ^= 90;
          break;
        }
        case 3: {
          c ^= 66;
          break;
        }
        default: {
          c ^= 109;
        }
      }
      chars[i] = c;
    }
    return new String(chars).intern();
  }

  private static char[] stringToChars(String str0) {
    char[] b = str0.toCharArray();
    if (b.length == 1) {
      b[0] ^= 109;
    }
    return b;
  }

}
