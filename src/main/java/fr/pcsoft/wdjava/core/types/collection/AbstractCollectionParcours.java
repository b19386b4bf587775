/*
 * Traversal over an AbstractWDCollection that adds one step to the checks of the
 * CollectionTraversal base. The base receives the source collection, variable, index, key,
 * descending and copy options, and handles everything else. The owner is kept beside the source so
 * that checkVariable can ask it for the element class and the element type label.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class AbstractCollectionParcours extends fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal {

  /**
   * Error text used when the traversal variable's type does not match the element type. It is
   * built once in the static block and filled with the variable's type name and the element type
   * label.
   */
  private static final String message;

  final AbstractWDCollection owner;

  @Override
  protected void checkVariable() {
    super.checkVariable();
    // The traversal variable must accept the collection's element type
    if (elementVariable.checkType(owner.getElementClass()) == null) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(message, elementVariable.getNomType(), ValueConverter.getTypeLabel(owner
          .getTypeElement())));
    }
  }

  static {
    message = decrypt(stringToChars(""));
  }

  AbstractCollectionParcours(AbstractWDCollection owner, IWDCollection source, WDObjet variable,
      WDObjet indice, WDObjet cle, boolean descendant, boolean copie) {
    super(source, variable, indice, cle, descendant, copie);
    // The owner is read only by checkVariable.
    this.owner = owner;
  }

  // Decodes an obfuscated string with a five-character XOR key
  private static String decrypt(char[] param) {
    int limit = param.length;
    for (int i = 0; i < limit; i++) {
      char c = param[i];
      // The key cycles every five characters, so index 7 gives 7 % 5 = 2 and is XORed with 96, the
      // same key as index 2.
      switch (i % 5) {
        case 0: {
          c ^= 65;
          break;
        }
        case 1: {
          c ^= 87;
          break;
        }
        case 2: {
          c ^= 96;
          break;
        }
        case 3: {
          c ^= 76;
          break;
        }
        default: {
          c ^= 117;
        }
      }
      param[i] = c;
    }
    // intern makes equal results share one String instance.
    return new String(param).intern();
  }

  private static char[] stringToChars(String param) {
    char[] c = param.toCharArray();
    // Only a one-character input gets this extra XOR with 117 before decrypt applies 65 at index
    // 0; other inputs pass through unchanged.
    if (c.length == 1) {
      c[0] ^= 117;
    }
    return c;
  }
}
