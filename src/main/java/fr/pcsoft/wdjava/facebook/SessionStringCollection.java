/*
 * Exposes the session's PermissionSet as a collection of strings, reading and changing the
 * permission lists in place instead of holding its own elements. Reads use the combined
 * read-then-publish indexing, so the element count is totalCount and getElementByIndice maps
 * straight to getPermission. Permissions are added through searchFrom and setValeur, a single one
 * is removed through indexOf, and compact empties the lists. Insertion, moving, range removal,
 * assignment by index, initialize and clear all raise the unsupported-operation error naming this
 * type. SessionStringIterator handles traversal.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

/**
 * Collection exposant les permissions de la session.<br>
 */
class SessionStringCollection extends WDAbstractCollection {
	/**
	 * Instance de la session correpondante à cette collection
	 */
	final WDFBSession session;

	SessionStringCollection(WDFBSession session) {
		this.session=session;
	}

	@Override
	public Class getElementClass() {
		return WDChaine.class;
	}
	
	@Override
	public void initialize() {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
	}
	
	@Override
	public void putAt(WDObjet index,WDObjet valeur, int nIndiceCellule) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
	}

	@Override
	public WDObjet findElement(String nomElement, boolean bSearchUC) {
		// Lookup by element name is not supported and always yields null.
		return null;
	}
	
	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public WDObjet getElementByIndice(long nIndiceElement) {
		// The long index is cast to int. Indices at or past totalCount give getPermission's null,
		// which is handed as-is to the allocator.
		return ObjectAllocator.allocateString(session.permissions.getPermission((int)nIndiceElement));
	}

	@Override
	public void insertElementAt(int nNouvelIndiceElement, WDMarker elementInitial) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
	}

	@Override
	public int insertRange(WDMarker predecessor, int nNombre, int typeElt, WDObjet[] cellules) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
		return 0;
	}

	@Override
	public int insertElements(int nIndice, WDObjet[] cellules) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
		return 0;
	}

	@Override
	public int getTypeElement() {
		return WDChaine.getTypeChaine();
	}

	@Override
	public void compact() {
		// Empties both permission lists but keeps the list objects and the other request fields.
		session.permissions.clearLists();
	}

	@Override
	public int indexOf(WDObjet searchedElement) {
		// supprime la permission à l'indice donné
		session.permissions.removeAt(ValueConverter.decrementPositive(searchedElement.getInt()));
		return 1;
	}

	@Override
	public int searchFrom(WDObjet object,int searchFrom) {
		// ajoute la permission et renvoie le nombre total de permissions
		session.permissions.addPermission(object.getString());
		return session.permissions.totalCount();
	}

	@Override
	public void setValeur(WDObjet va) {
		// si valeur est une collection ...
		IWDCollection vaILocalizable=va.checkType(IWDCollection.class);
		// Each element's string is appended to the existing permissions rather than replacing
		// them. A value that is not a collection falls back to the base assignment.
		if (vaILocalizable!=null) {
			for (int nI=0,nNb=(int)vaILocalizable.getNbElementTotal(); nI < nNb; nI++) {
				session.permissions.addPermission(vaILocalizable.getElementByIndice(nI).getString());
			}
		} else super.setValeur(va);
	}
	
	@Override
	public WDObjet createElement() {
		return ObjectAllocator.allocate(getTypeElement());
	}

	@Override
	public void moveElement(int nIndiceElt, int nNouvelIndiceElt) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
	}

	/**
	 * Reset and release do nothing, because the collection holds no data of its own.
	 */
	@Override
	public void razVariable() {
	}

	@Override
	public void release() {
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
	}

	@Override
	public long getNbElementTotal() {
		return session.permissions.totalCount();
	}

	@Override
	public void removeRange(int nIndiceDebut, int nIndiceResiduel) {
		WDErreurManager.raiseError(MessageFormatter.format(unsupportedOperationMessage,getNomType()));
	}

	@Override
	public IWDParcours createParcours(WDObjet debut, WDObjet compteur,WDObjet fin, WDObjet pas,boolean bSeFaireRecherche, boolean bSeFaireTantQue) {
		// The step expression is not passed on. The iterator adds a type check on the loop
		// variable.
		return new SessionStringIterator(this, this, debut, compteur, fin, bSeFaireRecherche, bSeFaireTantQue);
	}
	
	/**
	 * Built once at class load by XORing each character with a key chosen by its position modulo
	 * 5. Every refused operation formats it with the type name.
	 */
	private static final String unsupportedOperationMessage = decode(prepareKey(""));
	private static String decode(char ...data) {
		int index;
		int length = data.length;
		for (int index2=0; length>index2; index2++) {
			data[index2] = (char)((data[index2]) ^ ((index=index2%5)!=0?index!=1?index!=2?index!=3?36:91:118:2:106));
		}
		return new String(data).intern();
	}

	private static char[] prepareKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length==1) {
			chars[0] = (char)((chars[0]) ^ 36);
		}
		return chars;
	}
}
