package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier1;
import fr.pcsoft.wdjava.core.types.WDEntier2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.lang.reflect.Field;

/**
 * Allocation of WL values by type code: creates the value object of a WL type
 * (1 boolean, 8 integer, 9 8-byte integer, 12 real, 24 date, 25 time, 26 date-time,
 * 27 duration, 28 buffer, the string types...), optionally filled with a value.
 */
public final class ObjectAllocator
{
	private ObjectAllocator()
	{
	}

	/**
	 * Creates a new value of the given WL type: 1 boolean; 2/6, 3/7, 4/8, 5/9 integers on
	 * 1, 2, 4, 8 bytes; 12 real; 19 ANSI string; 24 date; 25 time; 26 date-time; 27 duration;
	 * 28 buffer. Any other type (the string types, a structure or class without allocator...)
	 * gives a string, the default type.
	 *
	 * @param type WL type code.
	 * @return the new value.
	 */
	public static WDObjet allocate(int type)
	{
		switch (type)
		{
			case 1:
				return new WDBooleen();
			case 2:
			case 6:
				return new WDEntier1();
			case 3:
			case 7:
				return new WDEntier2();
			case 4:
			case 8:
				return new WDEntier4();
			case 5:
			case 9:
				return new WDEntier8();
			case 12:
				return new WDReel();
			case 19:
				return new WDChaineA();
			case 24:
				return new WDDate();
			case 25:
				return new WDHeure();
			case 26:
				return new WDDateHeure();
			case 27:
				return new WDDuree();
			case 28:
				return new WDBuffer();
			default:
				return new WDChaine();
		}
	}

	/**
	 * Creates a value of the given type from another value (converted).
	 */
	public static WDObjet allocate(int type, WDObjet valeur)
	{
		WDObjet objet = allocate(type);
		objet.setValeur(valeur);
		return objet;
	}

	/**
	 * Creates a value of the given type from its string form (converted).
	 */
	public static WDObjet allocate(int type, String valeur)
	{
		WDObjet objet = allocate(type);
		objet.setValeur(valeur);
		return objet;
	}

	/**
	 * Creates a string value.
	 */
	public static WDObjet allocate(String valeur)
	{
		return allocateString(valeur);
	}

	public static WDObjet createInstance(int type)
	{
		return allocate(type);
	}

	public static WDObjet createFromType(int type)
	{
		return allocate(type);
	}

	public static WDObjet createInstanceFromValue(int type, String valeur)
	{
		return allocate(type, valeur);
	}

	/**
	 * Creates an element of a container: through the allocator when there is one
	 * (structures, classes...), else from the element type.
	 *
	 * @param type WL type of the elements.
	 * @param allocateur allocator of the elements, or null.
	 * @return the new element.
	 */
	public static WDObjet createObject(int type, IWDAllocateur allocateur)
	{
		if (allocateur != null)
		{
			return allocateur.creerInstance();
		}
		return allocate(type);
	}

	public static WDObjet allocateElement(int type, IWDAllocateur allocateur)
	{
		return createObject(type, allocateur);
	}

	/**
	 * Creates an object of the named class bound to a native object: through the class's
	 * {@code CREATOR}, else through its constructor taking the native identifier.
	 *
	 * @param className full name of the class.
	 * @param id native identifier.
	 * @return the new object, or null when the class cannot be instantiated.
	 */
	public static WDObjet createFromClassName(String className, long id)
	{
		try
		{
			Class<?> classe = Class.forName(className);
			try
			{
				Field field = classe.getField("CREATOR");
				Object creator = field.get(null);
				if (creator instanceof ObjectCreator)
				{
					return (WDObjet) ((ObjectCreator<?>) creator).createFromHandle(id);
				}
			}
			catch (NoSuchFieldException e)
			{
				// no creator: use the constructor
			}
			return (WDObjet) classe.getConstructor(long.class).newInstance(id);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static WDObjet allocateString(String valeur)
	{
		WDObjet objet = new WDChaine();
		objet.setValeur(valeur);
		return objet;
	}

	public static WDChaine createString(String valeur)
	{
		return (WDChaine) allocateString(valeur);
	}

	public static WDObjet allocString(String valeur)
	{
		return allocateString(valeur);
	}

	public static WDObjet toChaine(String valeur)
	{
		return allocateString(valeur);
	}

	public static WDObjet allouerChaine(String valeur)
	{
		return allocateString(valeur);
	}

	public static WDObjet creerObjet(String valeur)
	{
		return allocateString(valeur);
	}

	public static WDObjet allocateInt(int valeur)
	{
		WDObjet objet = allocate(8);
		objet.setValeur(valeur);
		return objet;
	}

	public static WDObjet createInt(int valeur)
	{
		return allocateInt(valeur);
	}

	public static WDObjet allocInt(int valeur)
	{
		return allocateInt(valeur);
	}

	public static WDObjet fromInt(int valeur)
	{
		return allocateInt(valeur);
	}

	public static WDObjet createFromInt(int valeur)
	{
		return allocateInt(valeur);
	}

	public static fr.pcsoft.wdjava.core.types.WDEntier4 toWDObjet(int valeur)
	{
		return (fr.pcsoft.wdjava.core.types.WDEntier4) allocateInt(valeur);
	}

	public static WDObjet allouerEntier(int valeur)
	{
		return allocateInt(valeur);
	}

	public static WDObjet allocateLong(long valeur)
	{
		WDObjet objet = allocate(9);
		objet.setValeur(valeur);
		return objet;
	}

	public static WDObjet allouerEntierLong(long valeur)
	{
		return allocateLong(valeur);
	}

	public static WDObjet allouerReel(double valeur)
	{
		WDObjet objet = allocate(12);
		objet.setValeur(valeur);
		return objet;
	}

	public static WDObjet allouerBooleen(boolean valeur)
	{
		WDObjet objet = allocate(1);
		objet.setValeur(valeur);
		return objet;
	}

	public static WDObjet fromBytes(byte[] valeur)
	{
		WDObjet objet = allocate(28);
		objet.setValeur(valeur);
		return objet;
	}

	/**
	 * Position of an element for the insertion methods of the collections, which take the
	 * WL position (from 1) as it is.
	 *
	 * @param position WL position.
	 * @return the position to pass on.
	 */
	public static int toPosition(int position)
	{
		return position;
	}
}
