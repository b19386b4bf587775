/*
 * URI error that carries an info number. getInfo returns a decoded text constant only when that
 * number is 2, and an empty string for any other value.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

final class UriInfoException
  extends UriException
{
  final int nInfo;
  
  UriInfoException(String message, int nInfo)
  {
    super(message);
    this.nInfo = nInfo;
  }
  
  @Override
  public WDObjet getInfo()
  {
    return new WDChaine(nInfo == 2 ? text : "");
  }
  
  private static final String text = decode(toChars(""));
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    // Same scheme as the other URI classes but with its own five-value key, e.g. index 6 gives pos
    // 1 and key 68.
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 8 : pos == 1 ? 68 : pos == 2 ? 23 : pos == 3 ? 24 : 103));
    }
    return new String(chars).intern();
  }
  
  /**
   * A one-char input is pre-XORed with 0x67 before decode.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x67;
    }
    return chars;
  }
}
