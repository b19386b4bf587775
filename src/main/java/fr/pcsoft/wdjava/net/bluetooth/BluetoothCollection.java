/*
 * Base for the Bluetooth LE element collections: it overrides the operations that would add,
 * remove, move, clear or search elements so each raises an error built from one shared message and
 * the runtime type name, and it hands iteration to BluetoothCollectionParcours. Subclasses supply
 * counting, indexed access and lookup by UUID from their parent object.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

/**
 * Read-only collection: every modifying operation raises an error.
 */
public abstract class BluetoothCollection <T extends WDBTLEElement> extends WDAbstractCollection {

	/**
	 * Message template built once at class load; every refusing operation below substitutes
	 * getNomType() into it.
	 */
	private final static String unsupportedMessage = decode(prepareKey(""));

	/**
	 * Each char is XORed in place with one of five constants chosen by its position mod 5, then
	 * the array becomes an interned string.
	 */
	private static String decode(char[] byteKey) {
		for (int i = 0, l = byteKey.length; l > i; i++) {
			switch (i % 5) {
			case 0:
				byteKey[i] ^= 80;
				break;
			case 1:
				byteKey[i] ^= 122;
				break;
			case 2:
				byteKey[i] ^= 59;
				break;
			case 3:
				byteKey[i] ^= 108;
				break;
			default:
				byteKey[i] ^= 120;
			}
		}
		return new String(byteKey).intern();
	}

	/**
	 * A one-char input is XORed with 120 first; decode then XORs index 0 with 80.
	 */
	private static char[] prepareKey(String word) {
		char[] result = word.toCharArray();
		if (result.length == 1) {
			result[0] ^= 120;
		}
		return result;
	}

	@Override
	public void initialize() {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}

	@Override
	public void compact() {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}

	@Override
	public void moveElement(int from, int to) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}
	
	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}

	@Override
	public void removeRange(int start,int end) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}

	@Override
	public int insertRange(WDMarker marker, int indexInsertion, int rangeSize,WDObjet[] tabValue) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
		// Reached only if raiseError returns; the value carries no meaning.
		return 0;
	}

	/**
	 * Searching is refused too, not just modification; lookups by UUID go through the subclasses'
	 * get and findElement.
	 */
	@Override
	public int indexOf(WDObjet elem) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
		return 0;
	}

	@Override
	public int insertElements(int indice,WDObjet[] valeurs) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
		return 0;
	}
	
	@Override
	public void insertElementAt(int index, WDMarker slot) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}
	
	@Override
	public int searchFrom(WDObjet expression, int startIndex) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
		return 0;
	}

	@Override
	public void putAt(WDObjet value, WDObjet unused, int index) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedMessage, getNomType()));
	}
	

	/**
	 * Élément d'UUID donné, le n-ième si plusieurs ont cet UUID (Collection[uuid, n]) ; par défaut le premier.
	 */
	public WDObjet get(String signature, int occurrence) {
		// Passes only the signature to the one-argument get; the service and characteristic
		// collections override this with their own occurrence handling.
		return get(signature);
	}

	@Override
	public IWDParcours createParcours(WDObjet iterVar, WDObjet start, WDObjet end, WDObjet unusedArg, boolean reverse, boolean indexed) {
		// The collection is passed for both of the first two parameters; start, end, reverse and
		// indexed go through unchanged and the fourth WDObjet argument is dropped.
		return new BluetoothCollectionParcours(this, this, iterVar, start, end, reverse, indexed);
	}
}
