/*
 * Fixed-size multi-dimensional array built recursively at construction. Each level with a depth
 * above 1 holds one sub-array per slot, and the last level holds elements created up front by
 * ObjectAllocator. The shape cannot change afterwards: resize, add, insert, delete, sort, load,
 * export, copy and similar operations raise an error instead. Most of them join messages[2] and
 * messages[1] with a newline, and those that must return a value give -1 or 0. isCompatible
 * accepts only other fixed arrays.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.ArrayList;

public class WDTableauFixe extends TableauRow {

  /**
   * The messages are indexed 0 for allocation failure, 1 and 2 for refused operations, 3 for
   * isNull with the type name, and 4 for changing the last dimension.
   */
  private static final String[] messages;

  /**
   * profondeur is the number of levels still to build and i indexes dims for this level. For
   * example, dims {2, 3} with profondeur 2 and i 0 builds 2 sub-arrays, each with profondeur 1 and
   * i 1, holding 3 elements, for 6 elements in all.
   */
  private WDTableauFixe(int profondeur, int[] dims, int i, int _typeWL, IWDAllocateur alloc) {

    typeWL = _typeWL;
    allocateur = alloc;
    // Every level keeps the full dims array and its length, and nextDimension points to the
    // child's index in it.
    nbDimensions = dims.length;
    nextDimension = i + 1;
    this.dimensions = dims;
    // secondDimension comes from dims[1] at every level, not from dims[i + 1].
    if (nbDimensions > 1)
      secondDimension = dims[1];
    dimensionSize = dims[i];
    try {
      // Inner levels hold sub-arrays, the last level holds the elements
      if (profondeur > 1) {
        subTableaux = new WDTableauFixe[dims[i]];
        try {
          for (int l = 0; l < subTableaux.length; l++) {
            // Children share this level's type and allocator.
            subTableaux[l] = new WDTableauFixe(profondeur - 1, dims, i + 1, _typeWL, alloc);
          }
        } catch (OutOfMemoryError e) {
          // An OutOfMemoryError from this level's own allocation reaches the outer catch, while
          // one inside a child's constructor is handled by that child's own catch.
          throw e;
        }
        // Exactly one of subTableaux and elements is non-null at each level.
        elements = null;
      } else {
        subTableaux = null;
        int taille = dims[i];
        elements = new ArrayList<WDObjet>(taille);
        try {
          for (int k = 0; k < taille; k++) {
            // Each slot gets a distinct object; alloc is null when the typeWL-only constructor was
            // used.
            elements.add(ObjectAllocator.createObject(typeWL, this.allocateur));
          }
        } catch (OutOfMemoryError e) {
          throw e;
        }
      }
    } catch (OutOfMemoryError e) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[0], new String[0]));
    }
    // Sets bit 1 of flags at each level, including after the catch has reported a failure.
    flags |= 1;
  }

  @Override
  protected boolean isCompatible(TableauRow unTableau) {
    return unTableau instanceof WDTableauFixe;
  }

  public WDTableauFixe(int profondeur, int[] dims, int i, IWDAllocateur alloc) {
    // The element type is taken from the allocator.
    this(profondeur, dims, i, alloc.getTypeWL(), alloc);
  }

  public WDTableauFixe(int profondeur, int[] dims, int i, int _typeWL) {
    this(profondeur, dims, i, _typeWL, null);
  }

  @Override
  public void redimensionner(int[] _dimension) {
    // Dimensions are fixed at construction, so resizing is refused.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
  }

  @Override
  public void modifierDernieredim(int[] _dimension, int _taille) {
    // Refused with messages[4] alone, not the joined pair.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[4], new String[0]));
  }

  @Override
  public void exporter(StringBuffer _buffer, String _nom, String _separateur) {
    // Export is refused and _buffer is not written.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
  }

  @Override
  public void charger(String source) {
    // Loading from text is refused.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
  }

  @Override
  public int effacer(int _position) {
    // Deletion is refused and returns 0.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return 0;
  }

  @Override
  public int ajouter(WDObjet valeur, int _flag) {
    // The single-value add returns -1, unlike the 0 of the varargs overload.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;
  }

  @Override
  public int inserer(WDObjet valeur, int _position, int _flag) {
    // Insertion is refused and returns -1.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;
  }

  @Override
  public int ajouter(WDObjet[] cles, String[] _nomsCles, WDObjet[] _valeurs, int _profondeur,
      int _position) {
    // Keyed add overloads all return -1 after the error.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;

  }

  @Override
  public void dimensionner(WDObjet _variable, WDObjet... _tailles) {
    // Redimensioning through a variable is refused like redimensionner.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public boolean isTableauFixe() {
    return true;
  }

  @Override
  public int ajouter(WDObjet[] cles, WDObjet[] valeurs, String[] _nomsCles) {
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;

  }

  @Override
  public void supprimerCle(String _cle) {
    // Keys cannot be removed.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public int ajouter(WDObjet... valeurs) {
    // The varargs add returns 0, not -1.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return 0;
  }

  @Override
  public void lancer(boolean _lance) {
    // lancer is refused.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public void compact() {
    // compact is refused, so the slots are never emptied.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public int ajouter(WDObjet[] cles, WDObjet[] valeurs, int indice, WDCallback _callback) {
    // The callback overload returns -1 without calling _callback.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;

  }

  @Override
  public int ajouter(WDObjet[] cles, WDObjet[] valeurs, int _direction, int _position,
      int indice, WDCallback _callback) {
    // The same applies to the overload with direction and position.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;

  }

  @Override
  public void moveElement(int _position1, int _position2) {
    // Elements cannot be swapped.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
  }

  @Override
  public void removeRange(int from, int to) {
    // Elements cannot be moved between positions.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public void ajouterValeur(WDObjet _valeur) {
    // Single values cannot be appended.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public void retirer(WDObjet _valeur) {
    // Values cannot be removed.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public void copier(TableauBase _unTableau) {
    // A fixed array cannot be a copy destination, unlike WDTableauDynamique, whose copier
    // reallocates.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
  }

  @Override
  public void definir(String motCle, String cle, String position) {
    // definir is refused.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
  }

  @Override
  public void initialize() {
    // Reordering through initialize is refused.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public boolean isNull() {
    // Even a null test raises messages[3] with the type name, then returns false.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[3], getNomType()));
    return false;
  }

  @Override
  public void lancerOngletSuivant(WDCallback _callback) {
    // lancerOngletSuivant is refused without calling _callback.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public void trier(int _sens, boolean _globale) {
    // Sorting is refused in both directions.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public void clear() {
    // clear is refused, so the elements stay in place.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));

  }

  @Override
  public int ajouter(WDObjet[] cles, WDObjet[] valeurs, int _position, int indice, int[] dimension) {
    // The dimension-array add overload returns -1.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "") + '\n'
        + MessageFormatter.getMessage(messages[1], new String[0]));
    return -1;
  }

  @Override
  public boolean isResizable() {
    // Always false, consistent with isTableauFixe returning true.
    return false;
  }

  static {
    // The five messages are built once when the class loads.
    String[] arrayOfString = new String[5];
    arrayOfString[0] = decrypt(stringToChars(""));
    arrayOfString[1] = decrypt(stringToChars(""));
    arrayOfString[2] = decrypt(stringToChars(""));
    arrayOfString[3] = decrypt(stringToChars(""));
    arrayOfString[4] = decrypt(stringToChars(""));
    messages = arrayOfString;
  }


  // Decodes an obfuscated string with a five-character XOR key
  private static String decrypt(char[] chars) {
    int n = chars.length;
    for (int i = 0; n > i; i++) {
      char c = chars[i];
      // The key cycles every five characters, so index 6 uses 44, the same key as index 1.
      switch (i % 5) {
        case 0: {
          c ^= 48;
          break;
        }
        case 1: {
          c ^= 44;
          break;
        }
        case 2: {
          c ^= 116;
          break;
        }
        case 3: {
          c ^= 19;
          break;
        }
        default: {
          c ^= 60;
        }
      }
      chars[i] = c;
    }
    return new String(chars).intern();
  }

  private static char[] stringToChars(String str0) {
    char[] b = str0.toCharArray();
    // Only a one-character input gets this extra XOR with 60 before decrypt.
    if (b.length == 1) {
      b[0] ^= 60;
    }
    return b;
  }
}
