/*
 * Computes int hash codes for primitive, decimal, string and WDObjet values. Each helper first
 * works out a plain hash. When its flag is set, the helper passes that hash through mixHash to
 * spread its bits. hashObject picks a helper from a type code and falls back to the object's own
 * hashCode for codes it does not list.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

public class HashUtils {
    public static final int hashInt(int x_, boolean flag)
    {
      return flag ? mixHash(x_) : x_;
    }

    public static final int hashBoolean(boolean b, boolean flag )
    {
      int x_ = b ? 1231 : 1237;
      return flag ? mixHash(x_) : x_;
    }

    public static final int hashString(String s, int align, boolean flag)
    {
        // A positive align passes the string through StringUtils.align before hashing; a zero or
        // negative align hashes the string as it is.
        int i = (align > 0) ? StringUtils.align(s, align, 0).hashCode(): s.hashCode();
        
        return flag ? mixHash(i) : i;
    }

    public static final int hashLong(long x_, boolean flag )
    {
      // Folds the high 32 bits onto the low 32 bits, so both halves affect the result.
      int i = (int)(x_ ^ x_ >>> 32);
      return flag ? mixHash(i) : i;
    }

    public static final int hashBigDecimal(BigDecimal bignum, boolean flag )
    {
      int i = bignum.hashCode();
      return flag ? mixHash(i) : i;
    }

    public static final int hashDouble(double d, boolean flag )
    {
      // Hashes the raw bit pattern, so 0.0 and -0.0 give different values.
      long l = Double.doubleToLongBits(d);
      int i = (int)(l ^ l >>> 32);
      return flag ? mixHash(i) : i;
    }

    private static final int mixHash(int x_ )
    {
      // Shift-add and shift-xor steps spread changes in the low bits into the high bits and back
      // again; overflow wraps as normal int arithmetic.
      x_ += ~(x_ << 9);
      x_ ^= x_ >>> 14;
      x_ += x_ << 4;
      x_ ^= x_ >>> 10;
      return x_;
    }

    public static final int hashObject(WDObjet valeur_, int alignement_, boolean mixHash_, int type_)
    {
      // A null value hashes to 0 whatever the type code or flag.
      if(valeur_ == null)
        return 0;

      switch(type_)
      {
        case 12:
          return hashDouble(valeur_.getDouble(), mixHash_);

        case 10:
          return hashBigDecimal(valeur_.getBigDecimal(), mixHash_);

        case 13:
          return hashBigDecimal(valeur_.getBigDecimal(), mixHash_);

        // These type codes hash the text from getDate and ignore alignement_.
        case 26:
          return hashString(valeur_.getDate(), 0, mixHash_);

        case 24:
          return hashString(valeur_.getDate(), 0, mixHash_);

        case 16:
        case 19:
          return hashString(valeur_.getString(), alignement_, mixHash_);

        case 9:
          return hashLong(valeur_.getLong(), mixHash_);

        case 8:
          return hashInt(valeur_.getInt(), mixHash_);

        case 21:
        case 22:
        case 23:
        case 28:
          return hashString(valeur_.getString(), alignement_, mixHash_);

        case 1:
          return hashBoolean(valeur_.getBoolean(), mixHash_);

        case 25:
          return hashString(valeur_.getHeure(), 0, mixHash_);

        case 27:
          return hashLong(valeur_.getDuree(), mixHash_);
      }
      // Type codes not listed above fall back to the value's hashCode, which is mixed only when
      // mixHash_ is set.
      int i = valeur_.hashCode();
      if(mixHash_)
        i = mixHash(i);
      return i;
    }
}
