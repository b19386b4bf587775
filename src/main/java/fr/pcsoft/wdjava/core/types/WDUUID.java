/*
 * Wraps a java.util.UUID as a runtime value type. The value is set from another object's UUID or
 * from text parsed by UuidFactory, and it is rendered with UUID.toString for strings and JSON. It
 * can be compared with another WDUUID or with a string. New and reset instances hold NIL_UUID, but
 * release sets the field to null, so after release setValeur or razVariable must run before
 * getString, getJSONValue or a comparison. CREATOR lets the allocation layer build default
 * instances.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidParameterException;
import java.util.UUID;

public class WDUUID
  extends WDBaseType
{

  private static final String[] STRINGS=new String[] {xorDecode(toXorChars("")),xorDecode(toXorChars(""))};

  /**
   * Current value: NIL_UUID by default, and null only after release.
   */
  private UUID uuid;

  /**
   * Shared default for the no-argument constructor and razVariable; UUID is immutable, so every
   * default instance can refer to this same object.
   */
  public static final UUID NIL_UUID=new UUID(0,0);

  public static final ObjectCreator<WDUUID> CREATOR=new WDUUIDCreator();

  public WDUUID()
  {
    uuid=NIL_UUID;
  }

  @Override
  public UUID getUUID()
  {
    return uuid;
  }

  @Override
  public byte[] getDonneeBinaire()
  {
    long msb=uuid.getMostSignificantBits();
    long lsb=uuid.getLeastSignificantBits();

    // TODO : à voir quel tableau de donnée binaire produire ???
    return new byte[] {};
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatText(STRINGS[0],new String[0]);
  }

  @Override
  public void setValeur(WDObjet anotherObjetSource)
  {
    // Takes whatever UUID the source reports; if the source returns null, the field becomes null.
    uuid=anotherObjetSource.getUUID();
  }

  @Override
  protected double compareValue(WDObjet p_objet)
  {
    WDUUID uuidAValider=p_objet.checkType(WDUUID.class);
    if(uuidAValider!=null) {
      try {
        // UUID.compareTo orders by the most significant 64 bits and then the least significant,
        // each as a signed long, and yields -1, 0 or 1, widened here to double.
        return uuid.compareTo(uuidAValider.uuid);
      }
      catch(InvalidParameterException e) {
        throw e;
      }
    }
    else {
      // When the operand is not a WDUUID, only a WDChaine is accepted; any other type raises
      // InvalidParameterException with STRINGS[1].
      WDChaine chaineAValider=p_objet.checkType(WDChaine.class);
      if(chaineAValider==null) {
        throw new InvalidParameterException(STRINGS[1]);
      }
      try {
        if(chaineAValider.isMemoBinaire())
          return WDChaine.compareBinary(getDonneeBinaire(),chaineAValider.getDonneeBinaire(),false);
      }
      catch(InvalidParameterException e) {
        throw e;
      }
      // Text comparison uses the lowercase hyphenated form from getString, and String.compareTo is
      // case-sensitive, so an uppercase string of the same UUID compares unequal.
      return getString().compareTo(chaineAValider.getString());
    }
  }

  @Override
  public WDBaseType opPlus(WDObjet p_objet)
  {
    // Concatenation yields a WDChaine, not a UUID: the UUID text followed by the operand's text.
    return new WDChaine(getString()+p_objet.getString());
  }

  public WDUUID(String formattedUUID)
  {
    // Parsing is delegated to UuidFactory.parse through setValeur(String).
    setValeur(formattedUUID);
  }

  @Override
  public Object getJSONValue()
  {
    return getString();
  }

  @Override
  public void release()
  {
    // Drops the value; getString then throws NullPointerException until a value is set again.
    uuid=null;
  }

  @Override
  public void setValeur(String formattedUUID)
  {
    uuid=UuidFactory.parse(formattedUUID);
  }

  public WDUUID(UUID uuid)
  {
    this.uuid=uuid;
  }

  @Override
  public String getString()
  {
    return uuid.toString();
  }

  public static final WDUUID createRandom()
  {
    // UUID.randomUUID produces a version 4 UUID from a cryptographically strong random generator.
    return new WDUUID(UUID.randomUUID());
  }

  @Override
  public void razVariable()
  {
    // Reset restores NIL_UUID rather than null, so the object stays usable, unlike after release.
    uuid=NIL_UUID;
  }

  /**
   * Decodes in place by XORing each character with one of five values chosen by its index modulo
   * 5, then interns the result.
   */
  private static String xorDecode(char[] xorData)
  {
    int len=xorData.length;

    char xor=0;
    for(int i=0;i<len;i++)
    {
      switch(i%5)
      {
        case 0:
          xor=10;
          break;
        case 1:
          xor=3;
          break;
        case 2:
          xor=100;
          break;
        case 3:
          xor=3;
          break;
        default:
          xor=99;
      }

      xorData[i]=(char)(xorData[i]^xor);
    }

    return new String(xorData).intern();
  }

  /**
   * One-character input is first XORed with the same value used for the fifth position.
   */
  private static char[] toXorChars(String word)
  {
    char[] data=word.toCharArray();
    if(data.length == 1)
    {
      data[0]=(char)(data[0]^'c');
    }
    return data;
  }

  /*
   * (non-Javadoc)
   *
   * @see fr.pcsoft.wdjava.core.WDObjet#getTypeVar()
   */
  @Override
  public int getTypeVar()
  {
    return 154;
  }

  /*
   * (non-Javadoc)
   *
   * @see fr.pcsoft.wdjava.core.WDObjet#isNull()
   */
  @Override
  public boolean isNull()
  {
    // 'a null uuid is never null'
    return false;
  }
}
