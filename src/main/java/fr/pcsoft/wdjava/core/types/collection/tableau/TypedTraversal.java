/*
 * Adds two array-specific checks to the generic collection traversal. The row must be traversable,
 * and the traversal variable's type must equal the array's element type. Each failed check reports
 * an error through WDErreurManager with one of two messages built in the static block. The second
 * message is formatted with the label of the expected type. The constructor only hands its
 * arguments to CollectionTraversal and keeps the row.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.ValueConverter;

class TypedTraversal
  extends CollectionTraversal
{
  private static final String[] MESSAGES;
  final TableauRow row;
  
  TypedTraversal(TableauRow row, IWDCollection collection, WDObjet first, WDObjet second, WDObjet third, boolean firstFlag, boolean secondFlag)
  {
    super(collection, first, second, third, firstFlag, secondFlag);
    this.row = row;
  }
  
  protected void checkCollection()
  {
    // The base checks run first, then the row's own traversability check.
    super.checkCollection();
    if (!this.row.isTraversable()) {
      WDErreurManager.reportError(MessageFormatter.format(MESSAGES[0], new String[0]));
    }
  }
  
  // The traversal variable must have the array's element type
  protected void checkVariable()
  {
    super.checkVariable();
    if (this.row.getTypeElement() != this.elementVariable.getTypeVar()) {
      WDErreurManager.reportError(MessageFormatter.format(MESSAGES[1], ValueConverter.getTypeLabel(this.row.getTypeElement())));
    }
  }
  
  private static char[] toChars(String encoded)
  {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5a;
    }
    return chars;
  }
  
  static
  {
    // Each literal is transformed separately. toChars XORs a one-char string with a constant, then
    // every char is XORed with a key chosen by its index modulo 5. Entry 0 serves checkCollection
    // and entry 1 serves checkVariable.
    String[] encodedValues = new String[2];
    encodedValues[0] = "";
    encodedValues[1] = "";
    String[] source = encodedValues;
    String[] decoded = new String[source.length];
    for (int i = 0; i < source.length; i++)
    {
      char[] chars = toChars(source[i]);
      int length = chars.length;
      for (int index = 0; length > index; index++)
      {
        int c = chars[index];
        int slot = index % 5;
        int key;
        if (slot == 0) {
          key = 36;
        } else if (slot == 1) {
          key = 73;
        } else if (slot == 2) {
          key = 97;
        } else if (slot == 3) {
          key = 117;
        } else {
          key = 90;
        }
        chars[index] = ((char)(c ^ key));
      }
      decoded[i] = new String(chars).intern();
    }
    MESSAGES = decoded;
  }
}
