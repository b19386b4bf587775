/*
 * Holds a 256-bit identifier as a Uuid256. Text parsing and random generation are delegated to
 * UniqueIdGenerator, and the binary form to Uuid256.getBytes. As in WDUUID, defaults and
 * razVariable use NIL_UUID256, release sets the field to null, and comparison accepts another
 * WDUUID256 or a WDChaine, compared as binary or as text. The STRINGS order is reversed:
 * STRINGS[0] holds the comparison error text and STRINGS[1] the type name.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidParameterException;

public class WDUUID256
  extends WDBaseType
{
  private static final String[] STRINGS=new String[] {decrypt(toKeyChars("")),decrypt(toKeyChars(""))};

  /**
   * Shared default for the no-argument constructor and razVariable; every default instance refers
   * to this same object.
   */
  public static final Uuid256 NIL_UUID256=new Uuid256(null,null);

  public static final ObjectCreator<WDUUID256> CREATOR=new WDUUID256Creator();

  private Uuid256 uuid256;

  public WDUUID256()
  {
    uuid256=NIL_UUID256;
  }

  @Override
  public byte[] getDonneeBinaire()
  {
    // Binary data comes straight from Uuid256.getBytes; after release this throws
    // NullPointerException.
    return this.uuid256.getBytes();
  }

  public WDUUID256(String formattedUUID)
  {
    setValeur(formattedUUID);
  }

  public WDUUID256(Uuid256 uuid256)
  {
    this.uuid256=uuid256;
  }

  @Override
  public Object getJSONValue()
  {
    return getString();
  }

  @Override
  public String getString()
  {
    return uuid256.toString();
  }

  @Override
  protected double compareValue(WDObjet p_objet)
  {
    WDUUID256 uuid256AValider=p_objet.checkType(WDUUID256.class);
    if(uuid256AValider!=null) {
      try {
        // Ordering between two 256-bit values is entirely that of Uuid256.compareTo.
        return uuid256.compareTo(uuid256AValider.uuid256);
      }
      catch(InvalidParameterException e) {
        throw e;
      }
    }
    else {
      WDChaine chaineAValider=p_objet.checkType(WDChaine.class);
      if(chaineAValider==null) {
        // Only WDUUID256 and WDChaine operands are comparable; any other type raises
        // InvalidParameterException.
        throw new InvalidParameterException(STRINGS[0]);
      }
      try {
        // A binary string is compared byte by byte with getDonneeBinaire through
        // WDChaine.compareBinary; other strings fall through to a comparison of the text forms.
        if(chaineAValider.isMemoBinaire())
          return WDChaine.compareBinary(getDonneeBinaire(),chaineAValider.getDonneeBinaire(),false);
      }
      catch(InvalidParameterException e) {
        throw e;
      }
      // String.compareTo is case-sensitive, so the text must match getString's output exactly to
      // compare equal.
      return getString().compareTo(chaineAValider.getString());
    }
  }

  @Override
  public void setValeur(WDObjet anotherObjetSource)
  {
    // Takes whatever Uuid256 the source reports; a null from the source leaves the field null.
    uuid256=anotherObjetSource.getUUID256();
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatText(STRINGS[1],new String[0]);
  }

  @Override
  public void setValeur(String formattedUUID)
  {
    this.uuid256=UniqueIdGenerator.parse(formattedUUID);
  }

  @Override
  public void razVariable()
  {
    // Reset restores NIL_UUID256 rather than null, so the object stays usable, unlike after
    // release.
    uuid256=NIL_UUID256;
  }

  @Override
  public int getTypeVar()
  {
    return 155;
  }

  public static final WDUUID256 createRandom()
  {
    return new WDUUID256(UniqueIdGenerator.generate());
  }

  @Override
  public boolean isNull()
  {
    // 'a null uuid is never null'
    return false;
  }

  @Override
  public void release()
  {
    this.uuid256=null;
  }

  @Override
  public Uuid256 getUUID256()
  {
    return uuid256;
  }

  @Override
  public WDBaseType opPlus(WDObjet p_objet)
  {
    // Concatenation yields a WDChaine holding this value's text followed by the operand's text.
    return new WDChaine(this.getString()+p_objet.getString());
  }

  /**
   * Decodes in place by XORing each character with one of five values chosen by its index modulo
   * 5, then interns the result.
   */
  private static String decrypt(char[] xorData)
  {
    int len=xorData.length;

    char xor=0;
    for(int i=0;i<len;i++)
    {
      switch(i%5)
      {
        case 0:
          xor=0x78;
          break;
        case 1:
          xor=0x0f;
          break;
        case 2:
          xor=0x36;
          break;
        case 3:
          xor=0x2a;
          break;
        default:
          xor=0x4f;
      }

      xorData[i]=(char)(xorData[i]^xor);
    }

    return new String(xorData).intern();
  }

  /**
   * One-character input is first XORed with the same value used for the fifth position.
   */
  private static char[] toKeyChars(String sequence)
  {
    char[] data=sequence.toCharArray();
    if(data.length == 1)
    {
      data[0]=(char)(data[0]^'O');
    }
    return data;
  }

}
