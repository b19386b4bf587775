/*
 * Wraps one constant of a generated enumeration type and looks such constants up at run time. Each
 * WDEnumeration subclass holds one EnumValue. Assignment accepts an EnumValue whose enumClass fits
 * the receiving class, or a constant of the same name whose altEnumClass fits. EnumValue is a
 * constant that carries an ordinal, a name and an optional associated value: conversions read the
 * associated value and comparisons use the ordinal. The static finders resolve an enumeration
 * class from an instance or a name string, then search its public static EnumValue fields by value
 * or by name, falling back to an auxiliary value.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDValueHolder;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;

public abstract class WDEnumeration extends WDValueHolder implements IWDParcoursSource
{
	/**
	 * Texts for error messages and class-name pieces, built once at class load by decode; the
	 * methods below refer to them by index.
	 */
	private static final String[] STRINGS = { decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))};

	/**
	 * The constant currently held; release sets it to null.
	 */
	private EnumValue value;

	public WDEnumeration(EnumValue value)
	{
		this.value = value;
	}

	@Override
	public void release()
	{
		value = null;
	}

	@Override
	public String getNomType()
	{
		// Reports the class path of the runtime subclass rather than of this abstract base.
		return ValueConverter.getClassPath(getClass());
	}

	@Override
	public WDObjet getHeldValue()
	{
		return value;
	}

	@Override
	public WDObjet getClone()
	{
		try
		{
			return (WDObjet) clone();
		}
		catch(CloneNotSupportedException e)
		{
			// If cloning is unsupported, the failure is reported and the holder itself is returned
			// instead of a copy.
			AssertionReporter.report(STRINGS[6], e);
		}
		return this;
	}

	@Override
	public void setValeur(boolean b)
	{
		// Each primitive overload wraps its argument and goes through setValeur(WDObjet), which
		// raises an error unless checkType yields an EnumValue.
		setValeur(new WDBooleen(b));
	}

	@Override
	public void setValeur(int i)
	{
		setValeur(new WDEntier4(i));
	}

	@Override
	public void setValeur(long l)
	{
		setValeur(new WDEntier8(l));
	}

	@Override
	public void setValeur(double d)
	{
		setValeur(new WDReel(d));
	}

	@Override
	public void setValeur(String s)
	{
		setValeur(new WDChaine(s));
	}

	@Override
	public void setValeur(WDObjet o)
	{
		EnumValue ev = o.checkType(EnumValue.class);
		if(ev!=null)
		{
			// A direct assignment is accepted when the constant's enumClass is this class or one
			// of its supertypes.
			if(ev.enumClass.isAssignableFrom(getClass()))
			{
				value = ev;
			}
			else
			{
				// Look for a value of the same name in this enumeration
				EnumValue evOther = findByName(this, ev.name, null);
				// The same-named constant is rejected when it is absent, has no altEnumClass, or
				// its altEnumClass does not fit this class.
				if(evOther==null || evOther.altEnumClass==null || !evOther.altEnumClass.isAssignableFrom(getClass()))
				{
					WDErreurManager.raiseError(MessageFormatter.format(STRINGS[0], o.getNomType(), this.getNomType()));
				}
				else
				{
					value = evOther;
				}
			}
		}
		else
		{
			WDErreurManager.raiseError(MessageFormatter.format(STRINGS[0], o.getNomType(), this.getNomType()));
		}
	}

	@SuppressWarnings("unchecked")
	public static final <T extends WDEnumeration> EnumValue<T> toEnumValue(WDObjet value, Class<T> enumClass)
	{
		// Returns the value only if its enumClass or altEnumClass is enumClass itself or a
		// supertype of it; otherwise it returns null, including for non-enumeration values.
		EnumValue<T> result = value.checkType(EnumValue.class);
		if(result!=null && (result.enumClass.isAssignableFrom(enumClass) || (result.altEnumClass!=null && result.altEnumClass.isAssignableFrom(enumClass))))
			return result;
		return null;
	}

	public static final class EnumValue<T extends WDEnumeration> extends WDBaseType
	{
		private static final String[] STRINGS = { decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))};

		/**
		 * Primary enumeration class of this constant; toEnumValue and setValeur test it with
		 * isAssignableFrom.
		 */
		private Class<T> enumClass;
		/**
		 * Optional second class under which this constant is also accepted; null means none.
		 */
		private Class<T> altEnumClass;
		/**
		 * Identifier returned by PROP_NOM and written as the JSON value.
		 */
		private String name;
		/**
		 * Associated value, or null for a constant that has none.
		 */
		private WDObjet value;
		/**
		 * Position used by compareValue to order constants.
		 */
		int ordinal;

		public EnumValue(Class<T> enumClass, Class<T> altEnumClass, int ordinal, String name, String value)
		{
			// Every value-bearing constructor delegates here and then wraps the primitive in the
			// matching WD type.
			this(enumClass, altEnumClass, ordinal, name);
			this.value = new WDChaine(value);
		}

		public EnumValue(Class<T> enumClass, Class<T> altEnumClass, int ordinal, String name, boolean value)
		{
			this(enumClass, altEnumClass, ordinal, name);
			this.value = new WDBooleen(value);
		}

		public EnumValue(Class<T> enumClass, Class<T> altEnumClass, int ordinal, String name, int value)
		{
			this(enumClass, altEnumClass, ordinal, name);
			this.value = new WDEntier4(value);
		}

		public EnumValue(Class<T> enumClass, Class<T> altEnumClass, int ordinal, String name, long value)
		{
			this(enumClass, altEnumClass, ordinal, name);
			this.value = new WDEntier8(value);
		}

		public EnumValue(Class<T> enumClass, Class<T> altEnumClass, int ordinal, String name, double value)
		{
			this(enumClass, altEnumClass, ordinal, name);
			this.value = new WDReel(value);
		}

		/**
		 * Leaves value null, so isEvaluable is false and getValeur raises an error.
		 */
		public EnumValue(Class<T> enumClass, Class<T> altEnumClass, int ordinal, String name)
		{
			this.enumClass = enumClass;
			this.altEnumClass = altEnumClass;
			this.ordinal = ordinal;
			this.name = name;
		}

		@Override
		public boolean isConstant()
		{
			return true;
		}

		@Override
		public boolean isNull()
		{
			return false;
		}

		// a constant with no associated value is seen under its own types only
		@Override
		public boolean isEvaluable()
		{
			return value!=null;
		}

		@Override
		public WDObjet getClone()
		{
			// Constants are shared, so a clone is the same instance.
			return this;
		}

		@Override
		public void razVariable()
		{
			value = null;
		}

		@Override
		public int getTypeVar()
		{
			return 131;
		}

		@Override
		public String getNomType()
		{
			return MessageFormatter.getText(STRINGS[2]);
		}

		@Override
		public boolean getBoolean()
		{
			return getValeur().getBoolean();
		}

		@Override
		public int getInt()
		{
			return getValeur().getInt();
		}

		@Override
		public long getLong()
		{
			return getValeur().getLong();
		}

		@Override
		public double getDouble()
		{
			return getValeur().getDouble();
		}

		@Override
		public BigDecimal getBigDecimal()
		{
			return getValeur().getBigDecimal();
		}

		@Override
		public BigDecimal getCurrency()
		{
			return getBigDecimal();
		}

		@Override
		public long getDuree()
		{
			return getValeur().getDuree();
		}

	    @Override
	    public String getHeure()
	    {
	        return getValeur().getHeure();
	    }

	    @Override
		public String getDate()
		{
			return getValeur().getDate();
		}

	    @Override
	    public String getDateHeure()
	    {
	        return getValeur().getDateHeure();
	    }

	    @Override
		public String getString()
		{
			return getValeur().getString();
		}

		@Override
		public WDObjet getValeur()
		{
			// Reading a constant that has no associated value is an error that names the constant
			// and its enumeration.
			if(value==null)
			{
				WDErreurManager.raiseError(MessageFormatter.format(STRINGS[1], name, ValueConverter.getClassPath(enumClass)));
			}
			// Each call wraps the stored value in a new WDVariant.
			return new WDVariant(value);
		}

		@Override
		public WDBaseType opPlus(WDObjet operande)
		{
			// Addition is never supported on a constant and always raises an error.
			WDErreurManager.raiseError(MessageFormatter.format(STRINGS[4], "", getNomType(), operande.getValeur().getNomType()));
			return null;
		}

		@Override
		public void setProp(EWDPropriete prop, WDObjet value)
		{
			switch(prop)
			{
			case PROP_NOM:
				// The name is read-only; other properties go to the base class.
				WDErreurManager.raiseError(MessageFormatter.format(STRINGS[3], prop.getNom()));
				break;
			default:
				super.setProp(prop, value);
				break;
			}
		}

		@Override
		public WDObjet getProp(EWDPropriete prop)
		{
			switch(prop)
			{
			case PROP_NOM:
				return new WDChaine(name);
			default:
				return super.getProp(prop);
			}
		}

		@Override
		public void setValeur(WDObjet o)
		{
			// A constant cannot be reassigned, so every assignment raises an error.
			WDErreurManager.raiseError(MessageFormatter.format(STRINGS[0]));
		}

		@Override
		public Object getJSONValue()
		{
			// JSON carries the constant's name, not its associated value.
			return name;
		}

		// Compares by ordinal; only values of a compatible enumeration can be compared
		@Override
		protected double compareValue(WDObjet operande)
		{
			// For example, ordinals 3 and 1 give 2, so the first sorts after; an operand from an
			// incompatible enumeration throws IllegalArgumentException.
			EnumValue<T> op = toEnumValue(operande, enumClass);
			if(op!=null)
			{
				return ordinal-op.ordinal;
			}
			throw new IllegalArgumentException();
		}
		@Override
		public void release()
		{
			enumClass=null;
			name=null;
			value = null;
		}

		// Decodes the obfuscated string constants
		private static String decode(char[] chars)
		{
			// Each char is XORed with a key picked by its position modulo 5, and the result is
			// interned.
			int i=0;
			for(int length=chars.length;length>i;i++)
			{
				char c = chars[i];
				char key = 0;
				switch(i%5)
				{
				case 0:
					key=0x40;
					break;
				case 1:
					key=0x31;
					break;
				case 2:
					key=0x22;
					break;
				case 3:
					key=0x3a;
					break;
				case 4:
					key=0x20;
					break;
				}
				chars[i] = (char)(c^key);
			}
			return (new String(chars)).intern();
		}
		private static char[] toChars(String s)
		{
			// A one-character input gets an extra XOR before decode.
			char[] cArray = s.toCharArray();
			if(cArray.length == 1)
			{
				cArray[0] = (char)((int)cArray[0] ^ 0x20);
			}
			return cArray;
		}

	}

	private static final <T extends WDEnumeration> Class<T> getEnumClass(WDObjet valeur)
	{
		Class<T> classe = null;
		// An enumeration instance gives its own runtime class; any other value is read as a name
		// string.
		WDEnumeration tmpEnum = valeur.checkType(WDEnumeration.class);
		if(tmpEnum!=null)
		{
			classe = (Class<T>) tmpEnum.getClass();
		}
		else
		{
			String nomEnum = valeur.getString();
			// Generated classes are searched under the application's root package.
			String packageRacine = WDAppelContexte.getContexte().getApplication().getPackageRacine() + STRINGS[4];
			int pos = nomEnum.indexOf('.');
			// A dot after the first character splits the name into a group and an element. For
			// "A.B", the group is "A" and the element is "B". Two class-name prefixes are tried in
			// turn before an error is raised.
			if(pos>0)
			{
				String groupe = ValueConverter.toIdentifier(nomEnum.substring(0, pos),null);
				String element = ValueConverter.toIdentifier(nomEnum.substring(pos+1), STRINGS[5]);
				String enumGroupe = STRINGS[3]+groupe+ "" +element;
				try
				{
					classe = (Class<T>) Class.forName(packageRacine+ "" +enumGroupe);
				}
				catch(ClassNotFoundException e)
				{
					enumGroupe = STRINGS[1]+groupe+ "" +element;
					try
					{
						classe = (Class<T>) Class.forName(packageRacine+ "" +enumGroupe);
					}
					catch (ClassNotFoundException e2)
					{
						WDErreurManager.raiseError(MessageFormatter.format(STRINGS[2],nomEnum));
					}
				}

			}
			else
			{
				// With no dot, or a dot in first position, the whole name is turned into one
				// identifier.
				String enumGroupe = ValueConverter.toIdentifier(nomEnum, STRINGS[5]);
				try
				{
					classe = (Class<T>) Class.forName(packageRacine+ "" +enumGroupe);
				}
				catch (ClassNotFoundException e)
				{
					WDErreurManager.raiseError(MessageFormatter.format(STRINGS[2], nomEnum));
				}
			}

		}
		// Null when the lookup failed after the error was raised.
		return classe;
	}

	public static final EnumValue findByValue(WDObjet baseEnum,WDObjet valeur,WDObjet valeurAux)
	{
		EnumValue enumResultat = null;
		Class classe = getEnumClass(baseEnum);
		try
		{
			// Scans public static EnumValue fields and takes the first whose associated value is
			// equal by opEgal. The scan follows the order getFields returns, which Java does not
			// specify.
			for(Field champ:classe.getFields())
			{
				if(Modifier.isStatic(champ.getModifiers()) && champ.getType()==EnumValue.class)
				{
					EnumValue enumTmp = (EnumValue) champ.get(null);
					if(enumTmp.value!=null && enumTmp.value.opEgal(valeur))
					{
						enumResultat = enumTmp;
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		// When nothing matched, the auxiliary value is accepted only if it is a constant
		// compatible with the class.
		if(enumResultat==null && valeurAux!=null)
		{
			enumResultat = toEnumValue(valeurAux,classe);
		}
		return enumResultat;
	}

	public static final EnumValue findByName(WDObjet baseEnum,String nom,WDObjet valeurAux)
	{
		EnumValue enumResultat = null;
		Class classe = getEnumClass(baseEnum);
		try
		{
			String nomValeur = ValueConverter.toIdentifier(nom, null);
			// The name is converted to an identifier and must match a public field whose value is
			// an EnumValue.
			Field champ = classe.getField(nomValeur);
			Object enumTmp = champ.get(null);
			if(enumTmp instanceof EnumValue)
			{
				enumResultat = (EnumValue) enumTmp;
			}
		}
		catch(Exception e)
		{
		}
		if(enumResultat==null && valeurAux!=null)
		{
			enumResultat = toEnumValue(valeurAux,classe);
		}
		return enumResultat;

	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant, boolean copie)
	{
		// Only this holder, the direction, the key and the index are passed to the traversal.
		return new WDParcoursEnumeration(this, descendant, cle, indice);
	}

	@Override
	public WDObjet getRefProxy()
	{
		// Exposes the held constant, the same object as getHeldValue.
		return value;
	}

	// Decodes the obfuscated string constants
	private static String decode(char[] chars)
	{
		// Same scheme as EnumValue.decode, with a different five-key cycle.
		int i=0;
		for(int length=chars.length;length>i;i++)
		{
			char c = chars[i];
			char key = 0;
			switch(i%5)
			{
			case 0:
				key=0x4e;
				break;
			case 1:
				key=0x28;
				break;
			case 2:
				key=0x45;
				break;
			case 3:
				key=0x07;
				break;
			case 4:
				key=0x6b;
				break;
			}
			chars[i] = (char)(c^key);
		}
		return (new String(chars)).intern();
	}
	private static char[] toChars(String s)
	{
		// A one-character input gets an extra XOR before decode.
		char[] cArray = s.toCharArray();
		if(cArray.length == 1)
		{
			cArray[0] = (char)((int)cArray[0] ^ 0x6b);
		}
		return cArray;
	}
}
