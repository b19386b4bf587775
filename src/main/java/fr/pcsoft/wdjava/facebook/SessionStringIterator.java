/*
 * Traverses a SessionStringCollection with the generic collection traversal and adds one check
 * that the loop variable can hold the collection's string elements. The owner reference supplies
 * the element class and the type label used by that check and by its error message.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class SessionStringIterator extends CollectionTraversal {
	final SessionStringCollection owner;

	SessionStringIterator(SessionStringCollection owner,IWDCollection collection, WDObjet expressionDebut,WDObjet expressionCompteur, WDObjet expressionFin, boolean iterationApresRecherche,boolean iterationIndependanteCompteur) {
		super(collection, expressionDebut, expressionCompteur, expressionFin, iterationApresRecherche, iterationIndependanteCompteur);
		this.owner = owner;
	}
	
	@Override
	protected void checkVariable() {
		super.checkVariable();
		// la variable de parcours doit être du type des éléments de la collection
		if (elementVariable.checkType(owner.getElementClass())==null) {
			WDErreurManager.raiseError(MessageFormatter.format(unsupportedIterationMessage,elementVariable.getNomType(),ValueConverter.getTypeLabel(owner.getTypeElement())));
		}
	}

	/**
	 * Decoded once at class load, with each character XORed with a key picked by its position
	 * modulo 5.
	 */
	private static final String unsupportedIterationMessage=decrypt(encodeChars(""));
	private static String decrypt(char ...value) {
		int length = value.length;
		for (int i=0; length>i; i++) {
			value[i] = (char)(value[i] ^ ( (i%5)!=0 ? (i%5)!=1 ? (i%5)!=2 ? (i%5)!=3 ? 97:112:111:41:123 ));
		}
		return new String(value).intern();
	}

	private static char[] encodeChars(String s) {
		char[] charList = s.toCharArray();
		if (charList.length == 1)
		{
			char first = charList[0];
			first = (char)(first ^ 97);
			charList[0] = first;
		}
		return charList;
	}
}
