/*
 * Presents a drawing canvas's pixels as a read-only collection of color elements. The element
 * count is width times height, read from the canvas on each call. getCell checks both coordinates
 * and then builds a PixelColor tied to the canvas. Indexing with get returns one shared RowProxy
 * whose row is set from the rank, and indexing that proxy picks the cell. Flat indices and string
 * keys are split into two coordinates before going through the same getCell checks.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

class CellCollection extends WDAbstractCollection {
	/**
	 * Three message templates built once when the class loads. Index 0 reports each unsupported
	 * operation with the type name. Indices 2 and 1 report px and py out of range with a 1-based
	 * position and the limit.
	 */
	private static final String[] ERROR_MESSAGES = new String[] {
			deobfuscate(toCharArrayXor("")), deobfuscate(toCharArrayXor("")), deobfuscate(toCharArrayXor(""))
	};

	/**
	 * The width and height are read on every call, so size changes show up without rebuilding the
	 * collection.
	 */
	final DrawingCanvas owner;
	/**
	 * Created on the first get and then reused for every row access.
	 */
	private RowProxy rowProxy = null;


	CellCollection(DrawingCanvas pCanvas) {
		super();
		this.owner = pCanvas;
	}

	public PixelColor getCell(int px, int py) {
		// Negative sizes clamp to zero, which puts every coordinate on that axis out of range.
		int maxWidth = Math.max(0, owner.getWidth());
		int maxHeight = Math.max(0, owner.getHeight());

		if(px < 0 || px >= maxWidth) {
			// Positions are reported 1-based: px = 10 on a 10-wide canvas is reported as 11
			// against a limit of 10.
			WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[2], String.valueOf(px + 1), String.valueOf(maxWidth)));
		}

		if(py < 0 || py >= maxHeight) {
			WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[1], String.valueOf(py + 1), String.valueOf(maxHeight)));
		}

		return new PixelColor(owner, px, py);
	}

	@Override
	public WDObjet createElement() {
		return new PixelColor(owner);
	}

	@Override
	public WDObjet getElementByIndice(long pNumeroElement) {
		// The flat index is split by the height value. With height 4, index 9 gives getCell(2, 1).
		// Any index at or past width times height returns null with no error.
		int maxHeight = owner.getWidth();
		int maxWidth = owner.getHeight();

		if(pNumeroElement >= maxWidth * maxHeight) {
			return null;
		}
		else {
			return getCell((int)(pNumeroElement / maxWidth), (int)(pNumeroElement % maxWidth));
		}
	}

	@Override
	public WDObjet findElement(String pCle, boolean pRestrictionArbre) {
		// The key is read as a flat index, so the same null-past-the-end rule applies.
		return getElementByIndice(ValueConverter.parseInt(pCle));
	}

	@Override
	public void initialize() {
		// Raises the shared unsupported-operation error with this type's name. Every other
		// mutating or searching override here does the same.
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public void compact() {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public void moveElement(int pElement, int pApres) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public void addCopy(WDObjet pPremierElement, WDObjet... pAutresElements) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDCouleurWL.class;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void release() {
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public long getNbElementTotal() {
		// Each side clamps to zero before multiplying. A 3 by 4 canvas gives 12, and a negative
		// width gives 0 instead of a negative count.
		return Math.max(0, owner.getWidth()) * Math.max(0, owner.getHeight());
	}

	@Override
	public void insertElementAt(int pValeur, WDMarker pPosition) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public int indexOf(WDObjet pValeur) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
		// The 0 only satisfies the signature if raiseError returns.
		return 0;
	}

	@Override
	public int searchFrom(WDObjet pValeur, int pDepart) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
		return 0;
	}

	@Override
	public IWDParcours createParcours(WDObjet pStart, WDObjet pEnd, WDObjet pPas, WDObjet pOperation, boolean pPasBool, boolean pStartBool) {
		// pOperation is not passed on, and this collection fills both collection arguments.
		return new CollectionParcours(this, this, pStart, pEnd, pPas, pPasBool, pStartBool);
	}

	@Override
	public void removeRange(int pStart, int pEnd) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public int insertElements(int pIndice, WDObjet[] pValeurs) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
		return 0;
	}

	@Override
	public int insertRange(WDMarker pMarker, int pStart, int pEnd, WDObjet[] pValeurs) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
		return 0;
	}

	@Override
	public void putAt(WDObjet pIndice, WDObjet pValeur, int pTypeExecution) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
	}

	@Override
	public int add2(WDObjet... pValeurs) {
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGES[0], getNomType()));
		return 0;
	}

	@Override
	public WDObjet get(int pRangCollection) {
		if(rowProxy == null) {
			rowProxy = new RowProxy(this);
		}

		// Ranks are 1-based, so get(1) selects row 0, and nothing is checked until the proxy is
		// indexed. Because one proxy is shared, a later get(2) moves an earlier result to row 1 as
		// well.
		rowProxy.row = pRangCollection - 1;

		return rowProxy;
	}

	@Override
	public void razVariable() {
	}

	// Decodes a string by XOR-ing each char with a key cycling over 5 values
	private static String deobfuscate(char[] pChars) {
		int length = pChars.length;
		for(int i = 0; length > i; i++) {
			char current = pChars[i];
			int keyIndex = i % 5;
			pChars[i] = (char)(current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 51 : 108 : 123 : 127 : 37));
		}
		return new String(pChars).intern();
	}

	private static char[] toCharArrayXor(String pValue) {
		// Only single-char input gets an extra XOR before the positional pass; other lengths pass
		// through unchanged.
		char[] chars = pValue.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x33;
		}
		return chars;
	}
}
