/*
 * Presents a collection whose elements live on the native side, reached through WDJNIHelper calls
 * keyed by the owner's handle, the collection handle from getHandle() and the isIndexed() flag.
 * _nModeCollection maps the element type code to one of seven access modes, and searchFrom and
 * putAt switch on that mode to pick the typed native call and convert the WDObjet argument. Index
 * and name lookups return proxy objects bound to this collection. Insertion, moving, clearing and
 * initialisation raise an error with the first message, while native failures arrive as
 * WDJNIException and are passed to WDErreurManager.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Collection dont les éléments sont gérés côté natif via JNI.
 */
public abstract class JniCollection extends WDAbstractCollection {

	/**
	 * Supplied by the subclass and forwarded to every native call alongside the two handles.
	 */
	protected abstract boolean isIndexed();

	/**
	 * Native identifier of this collection, paired with owner.handle on each WDJNIHelper call.
	 */
	protected abstract int getHandle();

	// Mode d'accès natif selon le type des éléments de la collection
	private static final int TYPE_STRING = 1;

	private static final int TYPE_INT = 2;

	private static final int TYPE_LONG = 3;

	private static final int TYPE_BOOLEAN = 4;

	private static final int TYPE_DOUBLE = 5;

	private static final int TYPE_BINARY = 6;

	private static final int TYPE_OBJECT = 7;

	/**
	 * Several type codes share a mode, and any code not listed falls back to TYPE_OBJECT, which
	 * requires elements to be JniIdentified instances of getElementClass().
	 */
	final int _nModeCollection() {
		switch (getTypeElement()) {
		case 4:
		case 8:
		case 14:
			return TYPE_INT;
		case 12:
			return TYPE_DOUBLE;
		case 5:
		case 9:
			return TYPE_LONG;
		case 16:
		case 17:
		case 19:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 81:
			return TYPE_STRING;
		case 1:
			return TYPE_BOOLEAN;
		case 28:
		case 30:
			return TYPE_BINARY;
		default:
			return TYPE_OBJECT;
		}

	}

	/**
	 * Index 0 is used for refused structural operations, index 1 when reflective instance creation
	 * fails, and index 2, formatted with the offending type name, when an element does not match
	 * the element class.
	 */
	private static final String[] C_TABMSG_ERROR = {
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")) };

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice,
			WDObjet cle, WDObjet autre, boolean descendant,
			boolean copie) {
		// The collection is passed twice to the traversal; the autre argument is not forwarded.
		return new TypeCheckTraversal(this, this, variable, indice, cle,
				descendant, copie);
	}

	/**
	 * Set once by the constructor; its handle is the first argument of every native call.
	 */
	final JniIdentified owner;

	@Override
	public int searchFrom(WDObjet elt, int mask) {
		try {
			switch (_nModeCollection()) {
			case TYPE_STRING:
				return WDJNIHelper.findString(owner.handle, getHandle(),
						isIndexed(), elt.getString());
			case TYPE_LONG:
				return WDJNIHelper.findLong(owner.handle, getHandle(),
						isIndexed(), elt.getLong());
			case TYPE_DOUBLE:
				return WDJNIHelper.findDouble(owner.handle, getHandle(),
						isIndexed(), elt.getDouble());
			case TYPE_INT:
				return WDJNIHelper.findInt(owner.handle, getHandle(),
						isIndexed(), elt.getInt());
			case TYPE_BOOLEAN:
				return WDJNIHelper.findBoolean(owner.handle, getHandle(),
						isIndexed(), elt.getBoolean());
			case TYPE_OBJECT:
				// checkType returns null on a type mismatch, which is reported with message 2.
				JniIdentified o = (JniIdentified) elt
						.checkType(getElementClass());
				if (o != null) {
					// Bit 0 of mask selects a search by native reference: mask 3 uses
					// findObjectReference, mask 2 uses findObject.
					if ((mask & 1) > 0) {
						return WDJNIHelper.findObjectReference(owner.handle, getHandle(),
								isIndexed(), o.handle);
					}
					return WDJNIHelper.findObject(owner.handle, getHandle(),
							isIndexed(), o.handle);
				}
				WDErreurManager.raiseError(MessageFormatter.format(
						C_TABMSG_ERROR[2], elt
								.getNomType()));
				return 0;
			case TYPE_BINARY:
				return WDJNIHelper.findBinary(owner.handle, getHandle(),
						isIndexed(), elt.getDonneeBinaire());
			}
		} catch (WDJNIException exception) {
			WDErreurManager.raiseException(exception);
		}
		// Also the result after a native exception has been reported.
		return 0;
	}

	@Override
	public void putAt(WDObjet element, WDObjet index, int mask) {
		// Read before the try block, so a failure converting the index is not caught here.
		int nIndice = index.getInt();
		try {
			switch (_nModeCollection()) {
			case TYPE_STRING:
				WDJNIHelper.setString(owner.handle, getHandle(), isIndexed(),
						nIndice, element.getString());
				break;
			case TYPE_LONG:
				WDJNIHelper.setLong(owner.handle, getHandle(), isIndexed(),
						nIndice, element.getLong());
				break;
			case TYPE_DOUBLE:
				WDJNIHelper.setDouble(owner.handle, getHandle(), isIndexed(),
						nIndice, element.getDouble());
				break;
			case TYPE_INT:
				WDJNIHelper.setInt(owner.handle, getHandle(), isIndexed(), nIndice,
						element.getInt());
				break;
			case TYPE_BOOLEAN:
				WDJNIHelper.setBoolean(owner.handle, getHandle(), isIndexed(), nIndice,
						element.getBoolean());
				break;
			case TYPE_OBJECT:
				JniIdentified o = (JniIdentified) element
						.checkType(getElementClass());
				if (o != null) {
					// Same mask rule as searchFrom: bit 0 selects setObjectReference, otherwise
					// setObject.
					if ((mask & 1) > 0) {
						WDJNIHelper.setObjectReference(owner.handle, getHandle(),
								isIndexed(), nIndice, o.handle);
					} else {
						WDJNIHelper.setObject(owner.handle, getHandle(),
								isIndexed(), nIndice, o.handle);
					}
				} else
					WDErreurManager.raiseError(MessageFormatter.format(
							C_TABMSG_ERROR[2], element
									.getNomType()));
				break;
			case TYPE_BINARY:
				WDJNIHelper.setBinary(owner.handle, getHandle(), isIndexed(), nIndice,
						element.getDonneeBinaire());
				break;
			}
		}

		catch (WDJNIException exception) {
			WDErreurManager.raiseException(exception);
		}
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// The long index is narrowed to int before ValueConverter adjusts it.
		return new ElementProxy(this, ValueConverter.incrementPositive((int) indice));
	}

	@Override
	public long getNbElementTotal() {
		try {
			// Counted on the native side at each call; on a native exception the error is reported
			// and 0 returned.
			return WDJNIHelper.getCount(owner.handle, getHandle(),
					isIndexed());
		} catch (WDJNIException exception) {
			WDErreurManager.raiseException(exception);
			return 0;
		}
	}

	@Override
	public void moveElement(int indexFrom, int indexTo) {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
	}

	final private WDObjet createInstance() {
		try {
			// Uses the no-argument constructor of the element class; any exception is logged with
			// message 1 and null is returned.
			return (WDObjet) getElementClass()
					.newInstance();
		} catch (Exception exception) {
			AssertionReporter.logWithCause(C_TABMSG_ERROR[1], exception);
		}
		return null;		
	}

	final WDObjet createElement(long id) {
		// Built from the element class name and the given id rather than by reflection.
		return ObjectAllocator.createFromClassName(getElementClass()
				.getName(), id);
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
	}

	@Override
	public int insertElements(int position, WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
		return 0;
	}

	@Override
	public WDObjet newElement() {
		final int nType = getTypeElement();
		// Type code 111 goes through reflection on the element class; every other code is created
		// by ObjectAllocator from the code alone.
		return nType == 111 ? createInstance() : ObjectAllocator.createFromType(nType);
	}

	@Override
	public void compact() {
		try {
			// Empties the native collection in one call; razVariable relies on this to reset the
			// variable.
			WDJNIHelper.removeAll(owner.handle, getHandle(),
					isIndexed());
		} catch (WDJNIException exception) {
			WDErreurManager.raiseException(exception);
		}
	}

	@Override
	public void razVariable() {
		compact();
	}

	@Override
	public void initialize() {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
	}

	@Override
	public void release() {
		// ... RAS ...
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public int indexOf(WDObjet elt) {
		// The element's integer value is the identifier searched natively.
		int nId = elt.getInt();
		try {
			return WDJNIHelper.indexOf(owner.handle, getHandle(),
					isIndexed(), nId);
		} catch (WDJNIException exception) {
			WDErreurManager.raiseException(exception);
			return 0;
		}
	}
	
	@Override
	public int insertRange(WDMarker marker, int start, int count, WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
		return 0;
	}

	@Override
	public void removeRange(int from, int count) {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
	}

	@Override
	public void insertElementAt(int position, WDMarker item) {
		WDErreurManager.raiseError(MessageFormatter.format(C_TABMSG_ERROR[0], getNomType()));
	}

	protected JniCollection(JniIdentified owner) {
		this.owner = owner;
	}

	/**
	 * forAdd is ignored: a proxy bound to the name is returned with no lookup.
	 */
	@Override
	public WDObjet findElement(String name, boolean forAdd) {
		// On crée un élément proxy pour cette fonction
		return new NamedValueProxy(this, name);
	}

	// Décodage XOR des chaînes du tableau de messages
	private static String decode(char[] chars) {
		// Each character is XORed with one of five fixed values chosen by its position modulo 5,
		// so position 7 uses the key for position 2; the result is interned.
		final int length = chars.length  ;
		for(int i=0; length > i; i++) {
		   char c = chars[i];
		   switch(i%5) {
			   case 0:c ^= 0x002E;break;
			   case 1:c ^= 0x0067;break;
			   case 2:c ^= 0x0072;break;
			   case 3:c ^= 0x0052;break;
			   default:c ^= 0x007D;break;
		   }
		   chars[i] = c ;
		};
		return new String( chars ).intern();
	}

	private static char[] prepareKey(String val) {
		char[] out = val.toCharArray();
		// A one-character input gets an extra XOR with the value decode uses at position 4; longer
		// inputs pass through unchanged.
		if (out.length == 1)
			out[0] ^= 0x007D;
		return out;
	}
}
