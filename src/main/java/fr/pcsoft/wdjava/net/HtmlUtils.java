/*
 * Converts plain text to HTML-escaped text, turns HTML back into plain text, and opens a URL.
 * escapeHtml reads the input one character at a time. It swaps chosen characters for entries of
 * the static messages table and writes other non-ASCII characters as numeric references. stripHtml
 * relies on Android's Html parser. openUrl logs any WDCoreException instead of passing it on.
 * Every replacement string comes from messages, which the static initializer builds once, so the
 * index order there must match each use.
 */
package fr.pcsoft.wdjava.net;

import android.text.Html;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;

public class HtmlUtils {
   /**
    * Holds eighteen entries, indices 0 to 17, filled once in the static block. escapeHtml, openUrl
    * and the error log all pick entries by fixed index, so reordering the table changes output.
    */
   private static final String[] messages;

   /**
    * Null or empty input comes back unchanged. Otherwise the builder starts at the input length
    * and grows, because most replacements are longer than one character.
    */
   public static final String escapeHtml(String text) {
      if(StringUtils.isEmpty(text)) {
         return text;
      } else {
         int length = text.length();
         StringBuilder out = new StringBuilder(length);
         // Position of the current character within a run of spaces. Any character other than a
         // space or a skipped CR resets it to 0.
         int count = 0;

         for(int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            // Inside a run of spaces, alternate non-breaking and plain spaces; a lone space is kept as is
            if(c == 32 && (count > 0 || i + 1 < length && text.charAt(i + 1) == 32)) {
               ++count;
               // Odd positions in a run get messages[3] and even positions get a plain space. For
               // example, three spaces become messages[3], space, messages[3].
               if(count % 2 == 1) {
                  out.append(messages[3]);
                  continue;
               }

               out.append(' ');
               continue;
            }

            // A CR directly followed by LF is dropped, so the pair yields one line-break string,
            // emitted when the LF is reached.
            if(text.charAt(i) == 13 && i + 1 < length && text.charAt(i + 1) == 10) {
               continue;
            }

            count = 0;
            // LF, vertical tab (11) and a CR that is not followed by LF each become messages[5].
            if(c == 10 || c == 11 || c == 13) {
               out.append(messages[5]);
               continue;
            }

            // The long list of printable ASCII cases falls into default, so those characters are
            // copied unchanged. Only the characters below default have their own replacement.
            switch(c) {
            case '\"':
               out.append(messages[8]);
               continue;
            case '#':
            case '$':
            case '%':
            case '\'':
            case '(':
            case ')':
            case '*':
            case '+':
            case ',':
            case '-':
            case '.':
            case '/':
            case ':':
            case ';':
            case '=':
            case '?':
            case '@':
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
            case '[':
            case '\\':
            case ']':
            case '^':
            case '_':
            case '`':
            case 'a':
            case 'b':
            case 'd':
            case 'f':
            case 'g':
            case 'h':
            case 'i':
            case 'j':
            case 'k':
            case 'l':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 't':
            default:
               // Any character above 127 without its own case becomes messages[15], then its
               // decimal code, then ';'. For example, 'ü' (252) gives messages[15] followed by
               // "252;".
               if(c > 127) {
                  out.append(messages[15]);
                  out.append((int)c);
                  out.append(';');
               } else {
                  out.append(c);
               }
               continue;
            case '&':
               out.append(messages[13]);
               continue;
            // The degree sign, the accented letters and the euro sign are above 127 but have their
            // own cases, so they never reach the numeric branch.
            case '\u00b0':
               out.append(messages[4]);
               continue;
            case '<':
               out.append(messages[10]);
               continue;
            case '>':
               out.append(messages[0]);
               continue;
            case '\u007f':
               out.append(messages[2]);
               continue;
            case 'à':
               out.append(messages[12]);
               continue;
            case 'ç':
               out.append(messages[6]);
               continue;
            case 'è':
               out.append(messages[11]);
               continue;
            case 'é':
               out.append(messages[7]);
               continue;
            case 'ê':
               out.append(messages[1]);
               continue;
            case 'ù':
               out.append(messages[9]);
               continue;
            // This is the last case, so no continue is needed: control leaves the switch and the
            // loop moves on.
            case '€':
               out.append(messages[14]);
            }
         }

         return out.toString();
      }
   }

   /**
    * Parses the markup with Html.fromHtml, then removes every U+FFFC object replacement character
    * from the resulting text.
    */
   public static final String stripHtml(String html) {
      String strippedHtml = Html.fromHtml(html).toString();
      return StringUtils.replace(strippedHtml, String.valueOf('\ufffc'), "");
   }

   /**
    * When URLUtil.isValidUrl rejects the URL, messages[16] is put in front of it; a valid URL is
    * passed through unchanged. A WDCoreException is logged with messages[17], so the caller never
    * sees a failure.
    */
   public static final void openUrl(String url) {
      String normalizedUrl = !URLUtil.isValidUrl(url)?messages[16] + url:url;

      try {
         WDAppUtils.openUrl(normalizedUrl);
      } catch (WDCoreException exception) {
         AssertionReporter.logWithCause(messages[17], exception);
      }

   }

   // Decodes an obfuscated string constant.
   private static String decode(char[] data) {
      // XORs each character in place with a key chosen by position modulo 5: 113, 30, 72, 23, and
      // 32 for the fifth slot. For example, index 7 uses 72. The result is interned.
      int size = data.length;

      for(int i = 0; size > i; ++i) {
         char c = data[i];
         char x = 32;
         switch(i % 5) {
         case 0:
            x = 113;
            break;
         case 1:
            x = 30;
            break;
         case 2:
            x = 72;
            break;
         case 3:
            x = 23;
         }

         data[i] = (char)(c ^ x);
      }

      return (new String(data)).intern();
   }

   /**
    * A one-character input is XORed with 32 before decode runs. Longer inputs are passed on
    * unchanged.
    */
   private static char[] toCharBuffer(String string) {
      char[] charArray = string.toCharArray();
      if(charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 32);
      }

      return charArray;
   }

   static {
      // Runs at class load, so every entry is ready before any public method indexes into the
      // table.
      messages = new String[]{decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")),
            decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")),
            decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")),
            decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer("")),
            decode(toCharBuffer(""))};
   }
}
