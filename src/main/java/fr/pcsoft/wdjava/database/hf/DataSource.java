/*
 * Wraps one HF data source, known to the engine by a native handle, and forwards its reads,
 * searches, writes and other operations to the engine of the HF context current at each call.
 * Items are held twice: a map keyed by lowercased, normalized name for lookups, and a list in
 * insertion order for positional access and the record buffer. Each engine call catches
 * WDJNIException, hands it to the context and answers a neutral value. Only create, add, modify,
 * deleteRecord, assignRecord and updateRequest also report a false answer through the context; the
 * reads and searches treat false as "nothing found". release, also reached through close, empties
 * the items and sets the handle to 0, and duplicate gives a copy with its own item collections but
 * the same handle.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.ITableau;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.core.types.database.SourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.xml.XmlHandler;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * An HF data source: a file of the analysis (or a query), with its items. Its reads, searches and
 * writes go to the engine of the current HF context, which keeps the position and the buffer. A
 * failed call is reported ({@link HFContext#reportError(WDHF)}) and answers false.
 */
public class DataSource extends WDObjet implements DatabaseObject, SourceDonnees, FileBinding, Cloneable {
	/**
	 * Name given at construction; it is also the text the source converts to through getString and
	 * the name quoted in error messages.
	 */
	private final String name;
	private final String abbreviation;
	/**
	 * Native handle of the source in the engine, passed first to each engine call of this class.
	 * release sets it to 0, after which isValid answers false.
	 */
	private long handle;
	/**
	 * Items by lookup key (see key), so "Nom" and "NOM" reach the same item. A second item whose
	 * name gives the same key replaces the first here, while fieldList keeps both.
	 */
	private LinkedHashMap<String, DataField> fields = new LinkedHashMap<>();
	/**
	 * Items in the order addField received them; getRecordBuffer and getFields rely on this order,
	 * so it must stay in step with fields.
	 */
	private List<DataField> fieldList = new ArrayList<>();
	/**
	 * Pending elements by identifier; updateRequest removes one once the engine accepts its
	 * request. A copy made by duplicate shares this manager with the original, because clone
	 * copies the reference.
	 */
	private HFElementManager elements = new HFElementManager();

	/**
	 * The source this one is linked to (null for a file of the analysis).
	 */
	public DataSource linkedSource = null;

	/**
	 * No engine call is made: the handle must already come from the engine, and a handle of 0 or
	 * less gives a source that isValid reports as unknown.
	 */
	public DataSource(String name, String abbreviation, long handle) {
		this.name = name;
		// A null abbreviation is stored as an empty string, so getAbbreviation never answers null.
		this.abbreviation = abbreviation != null ? abbreviation : "";
		this.handle = handle;
	}

	/**
	 * Looked up anew on each call rather than stored, so a source reaches whatever HF context is
	 * current for the call at that moment.
	 */
	private static HFContext context() {
		return WDAppelContexte.getContext(HFContext.class);
	}

	/**
	 * The connection is fetched on each call too, so engine calls use the connection of the
	 * current context, not one fixed when the source was built.
	 */
	private static WDHF engine() {
		return context().getConnection();
	}

	/**
	 * Lowercases before normalizing, so addField and getField build the same key for names that
	 * differ only in case; a null name throws NullPointerException here.
	 */
	private static String key(String name) {
		return StringUtils.normalizeName(name.toLowerCase());
	}

	public String getName() {
		return this.name;
	}

	public String getAbbreviation() {
		return this.abbreviation;
	}

	/**
	 * @return the engine's handle of the source.
	 */
	public long getHandle() {
		return this.handle;
	}

	/**
	 * @see #getHandle()
	 */
	public long getSourceHandle() {
		return this.handle;
	}

	/**
	 * @return true if the engine knows the source.
	 */
	public boolean isValid() {
		// A handle of 0, as after release, or a negative one counts as unknown.
		return this.handle > 0;
	}

	@Override
	public boolean isSourceDonnees() {
		return true;
	}

	@Override
	public SourceDonnees getSourceDonnees(boolean resolve) {
		return this;
	}

	@Override
	public String getNomType() {
		return "Source de données";
	}

	@Override
	public String getString() {
		return this.name;
	}

	// ------------------------------------------------------------------------------------------
	// Items

	/**
	 * Adds an item, in the order of the description.
	 */
	public void addField(DataField field) {
		// Both collections must be updated together: fields serves lookups by name, fieldList the
		// order used by getRecordBuffer.
		this.fields.put(key(field.getName()), field);
		this.fieldList.add(field);
	}

	/**
	 * @return the item of the name (case and accents ignored), null if there is none.
	 */
	public DataField getField(String name) {
		return this.fields.get(key(name));
	}

	/**
	 * @see #getField(String)
	 */
	public DataField findField(String name) {
		return getField(name);
	}

	@Override
	public BindableItem getItem(String name) {
		return getField(name);
	}

	/**
	 * @return the item of the name (case and accents ignored); an unknown item is an error.
	 */
	public DataField getRubriqueSansCasseNiAccent(String name) {
		DataField field = getField(name);
		if (field == null) {
			WDErreurManager.raiseError("The item " + name + " does not exist in the data source " + this.name + ".");
		}
		// If raiseError returns, the missing item comes back as null.
		return field;
	}

	/**
	 * @return the items in the order of the description.
	 */
	public List<DataField> getFields() {
		return this.fieldList;
	}

	/**
	 * Makes the item ready for a read: an item of another source cannot be used here.
	 */
	public void prepareField(DataField field) {
		// Accepts an item whose source is this object, or another object with the same handle,
		// such as a copy from duplicate. An item of a source with handle 12 passes on this source
		// if its handle is 12; if it is 15, an error is raised.
		if (field.getSource() != this && field.getSource().getHandle() != this.handle) {
			WDErreurManager.raiseError("The item " + field.getName() + " does not belong to the data source " + this.name + ".");
		}
	}

	// ------------------------------------------------------------------------------------------
	// Engine calls

	/**
	 * Reports a failed engine call.
	 * @return the result of the call.
	 */
	private static boolean report(WDHF hf, boolean ok) {
		// Only a false answer is reported; the result passes through unchanged, so callers can
		// write return report(hf, call).
		if (!ok) {
			context().reportError(hf);
		}
		return ok;
	}

	/**
	 * Creates the data file: anew (hCreation), or only if it does not exist (hCreationSiInexistant).
	 */
	public boolean create(boolean onlyIfMissing) {
		// Fetched once and used both for the call and for handling its failure, so the same
		// connection receives the error.
		WDHF hf = engine();
		try {
			// A false answer from createFile is reported as an error, unlike a read that finds
			// nothing.
			return report(hf, hf.createFile(this.handle, onlyIfMissing));
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Reads the first or last record (fromStart), or the next or previous one, in the order of the
	 * key (null: the last key used), count times. Reading past an end is no error.
	 */
	public boolean seek(DataField key, boolean fromStart, boolean forward, long count, long options) {
		WDHF hf = engine();
		try {
			long keyHandle = key != null ? key.getHandle() : 0L;
			// The first read picks one of four modes: with fromStart true and forward false it is
			// READ_LAST, and any later reads move with READ_PREVIOUS towards the start.
			int mode = fromStart ? (forward ? WDHF.READ_FIRST : WDHF.READ_LAST) : (forward ? WDHF.READ_NEXT : WDHF.READ_PREVIOUS);
			boolean read = hf.read(this.handle, keyHandle, mode);
			// The loop starts at 1 because the read above is the first of count moves, and it
			// stops at the first read that fails. Example: count 3 with fromStart and forward
			// gives READ_FIRST then two READ_NEXT, ending on the third record; a count of 0 or 1
			// still makes the single first read.
			for (long i = 1; read && i < count; i++) {
				read = hf.read(this.handle, keyHandle, forward ? WDHF.READ_NEXT : WDHF.READ_PREVIOUS);
			}
			// This is the answer of the last read made; a failure is not passed to report, so
			// callers test it as the end of the data.
			return read;
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Reads the first record whose key matches the value (equal with exact, else starting with it
	 * for a text key). Finding nothing is no error.
	 */
	public boolean find(DataField key, WDObjet value, boolean exact) {
		WDHF hf = engine();
		try {
			// Both key and value are dereferenced without a null test, so a caller must pass both;
			// the value is compared through its text from getString.
			return hf.search(this.handle, key.getHandle(), value.getString(), exact);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * @return true if no record is positioned (hEnDehors).
	 */
	public boolean isEmpty() {
		WDHF hf = engine();
		try {
			return hf.isOut(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			// On a JNI failure the source counts as having no current record, so a caller testing
			// isEmpty treats the failed call like being outside the data.
			return true;
		}
	}

	/**
	 * @return true if the last read or search found a record (hTrouve).
	 */
	public boolean isReady() {
		WDHF hf = engine();
		try {
			return hf.isFound(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * @return the number of records (hNbEnr), whatever the options.
	 */
	public int getCount(long options) {
		WDHF hf = engine();
		try {
			// The engine's count is narrowed to int, so a count above Integer.MAX_VALUE does not
			// fit and wraps on the cast.
			return (int) hf.countRecords(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	/**
	 * @return the number of the current record, 0 if none.
	 */
	public long getRecordNumber() {
		WDHF hf = engine();
		try {
			return hf.getRecordNumber(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0L;
		}
	}

	/**
	 * Adds the buffer as a new record (hAjoute).
	 */
	public boolean add() {
		WDHF hf = engine();
		try {
			// hAjoute stores the values currently in the engine's buffer, so the items must be
			// assigned before this call.
			return report(hf, hf.addRecord(this.handle));
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Writes the buffer over the record (0: the current one) (hModifie).
	 */
	public boolean modify(long record) {
		WDHF hf = engine();
		try {
			return report(hf, hf.modifyRecord(this.handle, record));
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Deletes the record (0: the current one) (hSupprime).
	 */
	public boolean deleteRecord(long record) {
		WDHF hf = engine();
		try {
			return report(hf, hf.deleteRecord(this.handle, record));
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * @return the engine of the current context.
	 */
	public WDHF getHF() {
		return engine();
	}

	/**
	 * @return true if the engine has the source open.
	 */
	public boolean isOpen() {
		WDHF hf = engine();
		try {
			return hf.isOpen(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Assigns the values of a record of another source (or the value given) to the items of the
	 * mapping.
	 */
	public boolean assignRecord(DataSource source, WDEnregistrement record, String value, String mapping, int occurrence) {
		WDHF hf = engine();
		try {
			// A null source is sent as handle 0 and a null record as null values; the value,
			// mapping and occurrence go through unchanged.
			return report(hf, hf.assignRecord(this.handle, source != null ? source.getHandle() : 0L,
					record != null ? record.getValues() : null, value, mapping, occurrence));
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Checks the relation of the item.
	 */
	public boolean checkRelation(DataField field, boolean flag, boolean equal, long handle) {
		WDHF hf = engine();
		try {
			// Here handle is the parameter, which shadows the field; the source's own handle goes
			// first as this.handle.
			return hf.checkRelation(this.handle, field != null ? field.getHandle() : 0L, flag, equal, handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * @return true for a query.
	 */
	public boolean isRequete() {
		// Every object of this class answers false.
		return false;
	}

	/**
	 * @return the items by their lowercase, accent-free name.
	 */
	public Map<String, DataField> getRubriques() {
		// Returns the live map, not a copy, so a change made through it bypasses fieldList and
		// breaks their agreement.
		return this.fields;
	}

	/**
	 * @return the values of the buffer, one per item in the order of the items.
	 */
	public Object[] getRecordBuffer() {
		// There is one slot per item in fieldList order, so slot i matches getFields().get(i);
		// with no items the array is empty.
		Object[] values = new Object[this.fieldList.size()];
		for (int i = 0; i < values.length; i++) {
			// Each value is the item's text from getString, whatever the item's type.
			values[i] = this.fieldList.get(i).getString();
		}
		return values;
	}

	/**
	 * Reads the record of the number (hLit). Reading no record is no error.
	 */
	public boolean readRecord(long record) {
		WDHF hf = engine();
		try {
			// As with seek and find, a false answer is not reported.
			return hf.readRecord(this.handle, record);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Closes the source: the context no longer knows it.
	 */
	public void close() {
		// Only the Java side is cleared, through release; no engine call is made here.
		release();
	}

	/**
	 * @return the element of the identifier that the source keeps, null if there is none.
	 */
	public HFElement getElement(Integer id) {
		// Only the elements this source keeps are searched; retirerElement may act on another
		// manager.
		return this.elements.get(id);
	}

	/**
	 * @see #getElement(Integer)
	 */
	public HFElement getRequestElement(Integer id) {
		return getElement(id);
	}

	/**
	 * @return the elements of the source.
	 */
	public HFElementManager getOptionsElement() {
		return this.elements;
	}

	/**
	 * Removes the element of the identifier from the elements given.
	 */
	public void retirerElement(Integer id, HFElementManager elements, boolean all) {
		// Removes only from the manager passed in, which need not be this source's own.
		elements.retirer(id);
	}

	/**
	 * Confirms (or cancels) the pending request of the element in the engine.
	 */
	public boolean updateRequest(Integer id, HFElement element, int confirm) {
		WDHF hf = engine();
		try {
			// The identifier is unboxed, so a null id throws NullPointerException before the
			// engine is reached.
			boolean ok = hf.updateRequest(this.handle, id.intValue(), confirm);
			// The element is dropped from this source only when the engine accepts; after a
			// refusal it stays pending and the refusal is reported.
			if (ok) {
				this.elements.retirer(id);
			}
			return report(hf, ok);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * @return a data source read from its description (a {@code <fichier>} element of an
	 *         analysis), declared to the engine of the current context; null if there is none.
	 */
	public static DataSource fromBytes(byte[] description) {
		// Built on the current context, which the handler needs for the sources it reads.
		XmlHandler handler = new XmlHandler(context());
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(description), handler);
		} catch (Exception e) {
			// Any exception from creating the parser or from parsing, including a malformed
			// description or a null array, ends in a null answer.
			return null;
		} finally {
			// finish runs in every case, after success or failure, before the method answers.
			handler.finish();
		}
		// Reached only after a complete parse.
		return handler.getLastSource();
	}

	// ------------------------------------------------------------------------------------------
	// Other engine calls of WDHF_Manager (links, locks, memos, filters...)

	public String affecterRubriqueMemo(DataField field, int value, WDObjet value2) {
		// Each method from here to the end of this group passes this.handle first and sends a null
		// item as handle 0. On a WDJNIException it lets the context handle the error and answers a
		// neutral value (false, 0, empty text, or nothing); a false answer from the engine is not
		// reported.
		WDHF hf = engine();
		try {
			return hf.affecterRubriqueMemo(this.handle, field != null ? field.getHandle() : 0L, value, value2);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public String affecterRubriqueValeurs(DataField field, int value, String[] texts) {
		WDHF hf = engine();
		try {
			return hf.affecterRubriqueValeurs(this.handle, field != null ? field.getHandle() : 0L, value, texts);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public boolean appliquerFiltre(String text, String text2, String text3, int value, boolean flag) {
		WDHF hf = engine();
		try {
			return hf.appliquerFiltre(this.handle, text, text2, text3, value, flag);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * A void call like this one gives the caller no sign of failure; the only trace is the
	 * context's handling of the JNI error.
	 */
	public void assignConnection(String text) {
		WDHF hf = engine();
		try {
			hf.assignConnection(this.handle, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
		}
	}

	public boolean attachField(DataField field, int value) {
		WDHF hf = engine();
		try {
			return hf.attachField(this.handle, field != null ? field.getHandle() : 0L, value);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public void bindTable(ITableau array, DataField field) {
		WDHF hf = engine();
		try {
			hf.bindTable(this.handle, array, field != null ? field.getHandle() : 0L);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
		}
	}

	public boolean checkIndex(int value) {
		WDHF hf = engine();
		try {
			return hf.checkIndex(this.handle, value);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * start and end are passed as given, with no order check on this side.
	 */
	public boolean compareRange(long start, long end) {
		WDHF hf = engine();
		try {
			return hf.compareRange(this.handle, start, end);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public String computeExpression(DataField field, WDObjet value, WDObjet value2, String text) {
		WDHF hf = engine();
		try {
			return hf.computeExpression(this.handle, field != null ? field.getHandle() : 0L, value, value2, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public boolean contains(WDObjet value) {
		WDHF hf = engine();
		try {
			return hf.contains(this.handle, value);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Unlike getCount, this call passes a gauge and returns the engine's int directly, with no
	 * cast.
	 */
	public int countRecords(WDJaugeJNI gauge) {
		WDHF hf = engine();
		try {
			return hf.countRecords(this.handle, gauge);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public int countValues(DataField field, WDJaugeJNI gauge) {
		WDHF hf = engine();
		try {
			return hf.countValues(this.handle, field != null ? field.getHandle() : 0L, gauge);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public String executeText(DataField field, int code, String[] texts) {
		WDHF hf = engine();
		try {
			return hf.executeText(this.handle, field != null ? field.getHandle() : 0L, code, texts);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public boolean exists() {
		WDHF hf = engine();
		try {
			return hf.exists(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public int findIndex(DataField field, int order) {
		WDHF hf = engine();
		try {
			return hf.findIndex(this.handle, field != null ? field.getHandle() : 0L, order);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public WDChaine format(DataField field, String[] texts) {
		WDHF hf = engine();
		try {
			// The text answer is wrapped in a WDChaine; a failure gives an empty WDChaine rather
			// than null.
			return new WDChaine(hf.format(this.handle, field != null ? field.getHandle() : 0L, texts));
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return new WDChaine();
		}
	}

	public String format(DataField field, int value, String[] texts) {
		WDHF hf = engine();
		try {
			return hf.format(this.handle, field != null ? field.getHandle() : 0L, value, texts);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public String formatRecord(Object[] values, String text) {
		WDHF hf = engine();
		try {
			return hf.formatRecord(this.handle, values, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public String formatValue(String mapping, String mask, int interpretation) {
		WDHF hf = engine();
		try {
			return hf.formatValue(this.handle, mapping, mask, interpretation);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	/**
	 * A failed call answers 0 as the cache handle.
	 */
	public long getCacheHandle(int value, String text, Object object, boolean flag) {
		WDHF hf = engine();
		try {
			return hf.getCacheHandle(this.handle, value, text, object, flag);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0L;
		}
	}

	public int getCountOf(DataField field, int column) {
		WDHF hf = engine();
		try {
			return hf.getCountOf(this.handle, field != null ? field.getHandle() : 0L, column);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public int getFieldAt(int value) {
		WDHF hf = engine();
		try {
			return hf.getFieldAt(this.handle, value);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public int getIntValue(int sourceNumber, int itemNumber) {
		WDHF hf = engine();
		try {
			return hf.getIntValue(this.handle, sourceNumber, itemNumber);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public int getSize() {
		WDHF hf = engine();
		try {
			return hf.getSize(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return 0;
		}
	}

	public boolean hasItem(String rowid) {
		WDHF hf = engine();
		try {
			return hf.hasItem(this.handle, rowid);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean hasNamedItem(String text) {
		WDHF hf = engine();
		try {
			return hf.hasNamedItem(this.handle, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean hasPendingWrites() {
		WDHF hf = engine();
		try {
			return hf.hasPendingWrites(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean inRange(long number, long number2) {
		WDHF hf = engine();
		try {
			return hf.inRange(this.handle, number, number2);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean isAvailable() {
		WDHF hf = engine();
		try {
			return hf.isAvailable(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean isDirty() {
		WDHF hf = engine();
		try {
			return hf.isDirty(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean isEnabled() {
		WDHF hf = engine();
		try {
			return hf.isEnabled(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean isModified() {
		WDHF hf = engine();
		try {
			return hf.isModified(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean isOpened() {
		WDHF hf = engine();
		try {
			return hf.isOpened(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean isReadOnly() {
		WDHF hf = engine();
		try {
			return hf.isReadOnly(this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * This overload takes an int as its last argument; the next one takes a long. Java picks by
	 * argument type: linkField(f, true, false, 5, 2) calls this one, while passing 2L calls the
	 * next.
	 */
	public boolean linkField(DataField field, boolean flag, boolean flag2, long number, int value) {
		WDHF hf = engine();
		try {
			return hf.linkField(this.handle, field != null ? field.getHandle() : 0L, flag, flag2, number, value);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean linkField(DataField field, boolean flag, boolean flag2, long number, long number2) {
		WDHF hf = engine();
		try {
			return hf.linkField(this.handle, field != null ? field.getHandle() : 0L, flag, flag2, number, number2);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean linkFieldWithKey(DataField field, WDObjet value, boolean flag, boolean flag2, long number) {
		WDHF hf = engine();
		try {
			return hf.linkFieldWithKey(this.handle, field != null ? field.getHandle() : 0L, value, flag, flag2, number);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean linkItem(DataField field, int type, int label) {
		WDHF hf = engine();
		try {
			return hf.linkItem(this.handle, field != null ? field.getHandle() : 0L, type, label);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean linkWithFilter(DataField field, WDObjet value, boolean flag, boolean flag2, long number) {
		WDHF hf = engine();
		try {
			return hf.linkWithFilter(this.handle, field != null ? field.getHandle() : 0L, value, flag, flag2, number);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean linkWithName(DataField field, String text, int value, String text2) {
		WDHF hf = engine();
		try {
			return hf.linkWithName(this.handle, field != null ? field.getHandle() : 0L, text, value, text2);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean lockRecord(long recordNumber, int fileNumber) {
		WDHF hf = engine();
		try {
			return hf.lockRecord(this.handle, recordNumber, fileNumber);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean lockWithTimeout(DataField field, boolean flag, boolean flag2, long timeout, int reservationType) {
		WDHF hf = engine();
		try {
			return hf.lockWithTimeout(this.handle, field != null ? field.getHandle() : 0L, flag, flag2, timeout, reservationType);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean openFile(int openFlag, String entryName, String directory) {
		WDHF hf = engine();
		try {
			return hf.openFile(this.handle, openFlag, entryName, directory);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean positionner(long number) {
		WDHF hf = engine();
		try {
			return hf.positionner(this.handle, number);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public String readField(DataField field) {
		WDHF hf = engine();
		try {
			return hf.readField(this.handle, field != null ? field.getHandle() : 0L);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public String readMemo(DataField field, int value, WDObjet value2) {
		WDHF hf = engine();
		try {
			return hf.readMemo(this.handle, field != null ? field.getHandle() : 0L, value, value2);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public String readMemoValues(DataField field, int value, String[] texts) {
		WDHF hf = engine();
		try {
			return hf.readMemoValues(this.handle, field != null ? field.getHandle() : 0L, value, texts);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public String readValue(long number) {
		WDHF hf = engine();
		try {
			return hf.readValue(this.handle, number);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	public boolean removeItem(long element) {
		WDHF hf = engine();
		try {
			return hf.removeItem(this.handle, element);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean search(String text, String text2, String text3, int value, boolean flag) {
		WDHF hf = engine();
		try {
			return hf.search(this.handle, text, text2, text3, value, flag);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean setEnabled(boolean flag) {
		WDHF hf = engine();
		try {
			return hf.setEnabled(this.handle, flag);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean setFlag(long element, int flag) {
		WDHF hf = engine();
		try {
			return hf.setFlag(this.handle, element, flag);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean setItem(int index, WDJaugeJNI gauge, int extra) {
		WDHF hf = engine();
		try {
			return hf.setItem(this.handle, index, gauge, extra);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean setLongItem(long index, WDJaugeJNI gauge) {
		WDHF hf = engine();
		try {
			return hf.setLongItem(this.handle, index, gauge);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public void setOwner(String text) {
		WDHF hf = engine();
		try {
			hf.setOwner(this.handle, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
		}
	}

	/**
	 * The bounds are passed as given, with no check on this side that start is at most end.
	 */
	public boolean setRange(long start, long end) {
		WDHF hf = engine();
		try {
			return hf.setRange(this.handle, start, end);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean setRelation(DataField field, boolean flag, boolean flag2, long number) {
		WDHF hf = engine();
		try {
			return hf.setRelation(this.handle, field != null ? field.getHandle() : 0L, flag, flag2, number);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public void switchConnection(String text) {
		WDHF hf = engine();
		try {
			hf.switchConnection(this.handle, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
		}
	}

	/**
	 * type and timeout go to the engine unchanged.
	 */
	public boolean test(String type, int timeout) {
		WDHF hf = engine();
		try {
			return hf.test(this.handle, type, timeout);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean testFlag(long element, int flag) {
		WDHF hf = engine();
		try {
			return hf.testFlag(this.handle, element, flag);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean traiterRubrique(String text) {
		WDHF hf = engine();
		try {
			return hf.traiterRubrique(this.handle, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean unlink(DataField field) {
		WDHF hf = engine();
		try {
			return hf.unlink(this.handle, field != null ? field.getHandle() : 0L);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean update(DataField field, boolean flag, boolean flag2, long number) {
		WDHF hf = engine();
		try {
			return hf.update(this.handle, field != null ? field.getHandle() : 0L, flag, flag2, number);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean utiliserRubrique(DataField field) {
		WDHF hf = engine();
		try {
			return hf.utiliserRubrique(this.handle, field != null ? field.getHandle() : 0L);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	public boolean validate(WDObjet value) {
		WDHF hf = engine();
		try {
			return hf.validate(this.handle, value);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return false;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Life

	/**
	 * @return a copy of the source for another context, sharing the items.
	 */
	public Object duplicate(boolean partial) {
		try {
			// super.clone copies every field, including handle and linkedSource, so the copy uses
			// the same engine source.
			DataSource copy = (DataSource) super.clone();
			// Fresh collections mean that adding items to the copy, or releasing it, leaves the
			// original's items in place; the DataField objects themselves stay shared.
			copy.fields = new LinkedHashMap<>(this.fields);
			copy.fieldList = new ArrayList<>(this.fieldList);
			return copy;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so Object.clone does not throw here; the source
			// itself would be answered if it did.
			return this;
		}
	}

	@Override
	public void release() {
		// Clears the collections in place: a copy from duplicate has its own and is unaffected,
		// but a caller holding the list from getFields sees it empty.
		this.fields.clear();
		this.fieldList.clear();
		this.linkedSource = null;
		// With the handle at 0, isValid answers false and later engine calls pass 0.
		this.handle = 0;
	}
}
