/*
 * Exposes the resource groups of a planning field's model as a read-only collection: count, index
 * and name lookups go to champPlanning.getModel(), and every group found is wrapped in a new
 * WDRessourcePlanning. Operations that would change the contents or assign the collection report
 * an error through WDErreurManager, with a message built from errorMessages and getNomType. The
 * message texts are built once at class load by prepareKey and then decode.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

public final class RessourcePlanningCollection extends WDAbstractCollection {
    /**
     * Indexes used: 0 for unsupported changes, 1 for reading or assigning the value, 2 for a
     * negative index, 3 for a missing element, 4 for an unknown name, 5 for the type name.
     */
    private final static String[] errorMessages            = {
            decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey("")),
            decode(prepareKey("")), decode(prepareKey("")),
            decode(prepareKey(""))                                               };
	final WDChampPlanning champPlanning;

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public void razVariable() {
	}

	@Override
	public void release() {
	}

	@Override
	public void setValeur(WDObjet wdObjetAffect) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[1], getNomType()));
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		WDObjet wdElement = null;
		final long iElement = indice;
		// The index is used as zero-based and narrowed to int; a missing group gives null rather
		// than an error, which leaves the reporting to get.
		AppointmentLabel appointmentLabel = champPlanning.getModel().getGroup((int) iElement);
		if (appointmentLabel != null) {
			wdElement = new WDRessourcePlanning(champPlanning, appointmentLabel);
		}
		return wdElement;
	}

	@Override
	public WDObjet findElement(String name, boolean wdError) {
		WDObjet wdElement = null;
		// A fresh wrapper is created on each successful lookup, so two finds of the same name give
		// distinct objects.
		AppointmentLabel appointmentLabel = champPlanning.getModel().findGroup(name);
		if (appointmentLabel != null) {
			wdElement = new WDRessourcePlanning(champPlanning, appointmentLabel);
		} else if (wdError) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[4], name, champPlanning.getName()));
		}
		return wdElement;
	}

	@Override
	public long getNbElementTotal() {
		// Read from the model on every call; nothing is cached here.
		return champPlanning.getModel().getGroupCount();
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	@Override
	public WDObjet get(int index) {
		// A negative index reports errorMessages[2]; the lookup below still runs if raiseError
		// returns.
		if (index < 0) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[2], new String[0]));
		}
		// The position passes through ValueConverter.decrementPositive before the zero-based
		// lookup, while the missing-element message quotes the index as the caller gave it.
		WDObjet wdElement = getElementByIndice(ValueConverter.decrementPositive(index));
		if (wdElement == null) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[3], String.valueOf(index)));
		}
		return wdElement;
	}

	@Override
	public int searchFrom(WDObjet wdObjet, int position) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
		return 0;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(errorMessages[5], new String[0]);
	}

	@Override
	public void insertElementAt(int position, WDMarker iWDParcours) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	@Override
	public WDObjet createElement() {
		// Allocates by getTypeElement, which is 0 here, not by getElementClass.
		return ObjectAllocator.allocate(getTypeElement());
	}

	@Override
	public int getTypeElement() {
		return 0;
	}

	@Override
	public void initialize() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	@Override
	public Class getElementClass() {
		return WDRessourcePlanning.class;
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[1], getNomType()));
		return null;
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant, boolean copie) {
		// Traversal is handed to ElementCheckTask, with this collection given as both of its first
		// two arguments.
		return new ElementCheckTask(this, this, variable, indice, cle, descendant, copie);
	}

	@Override
	public int insertElements(int nIndex, WDObjet[] aWDElements) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
		return 0;
	}

	@Override
	public void putAt(WDObjet value, WDObjet position, int options) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	@Override
	public void compact() {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	@Override
	public int indexOf(WDObjet value) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
		return 0;
	}

	@Override
	public void removeRange(int nIndex, int quantity) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	@Override
	public int insertRange(WDMarker indice, int mode, int cardinalite, WDObjet[] element) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
		return 0;
	}

	@Override
	public void moveElement(int from, int to) {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessages[0], getNomType()));
	}

	public RessourcePlanningCollection(WDChampPlanning champPlanning) {
		super();
		this.champPlanning = champPlanning;
	}

	/**
	 * XORs each character in place with a key that cycles every five positions through 118, 94,
	 * 83, 69 and 80, then interns the result.
	 */
	private static String decode(char[] chars0) {
		final int len = chars0.length;
		for (int i = 0; len > i; i++) {
			chars0[i] = (char) (chars0[i] ^ (((i % 5) == 0) ? 118 : (((i % 5) == 1) ? 94 : (((i % 5) == 2) ? 83 : (((i % 5) == 3) ? 69 : 80)))));
		}
		return new String(chars0).intern();
	}

	/**
	 * A one-character constant is XORed with 80 here before decode applies 118 to position 0;
	 * longer strings are returned as their plain char array.
	 */
	private static char[] prepareKey(String str1) {
		char[] chars = str1.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 80));
		}
		return chars;
	}
}
