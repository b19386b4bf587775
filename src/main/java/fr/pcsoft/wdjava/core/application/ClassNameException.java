/*
 * Exception whose message is a formatted text built from the last dot-separated segment of the
 * constructor argument, with the format pattern rebuilt from a character array when the class
 * initializes.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public final class ClassNameException extends Exception
{

   // Keeps only the part after the last dot
   private static String applicationMessage(String type)
   {
      // With no dot, p is -1 and the whole string is kept; "a.b.C" becomes "C" because p + 1 skips
      // the dot itself.
      int p = type.lastIndexOf('.');
      if (p >= 0)
         type = type.substring(p + 1);
      return MessageFormatter.format(MESSAGE_PREFIX, type);
   }

   private static final String MESSAGE_PREFIX = decode(decodeArray(""));

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= 'R';
               break;
            case 2:
               c ^= '\037';
               break;
            case 3:
               c ^= '9';
               break;
            case 0:
               c ^= 'i';
               break;
            default:
               c ^= 'S';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      // A one-char input is XORed with 'S' here and then with 'i' in decode, since its index is 0.
      if (result.length == 1)
         result[0] ^= 'S';
      return result;
   }

   public ClassNameException(String message)
   {
      super(applicationMessage(message));
   }
}
