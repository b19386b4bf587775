package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * The HF engine of one context, as the native HF library exposes it: files and items are handles
 * (long) that the engine gives out; every call may fail with a WDJNIException, and a call that
 * answers false leaves its error in the engine (hasException, getErrorValue, getErrorString).
 * Made by {@link WDHFFactory}.
 */
public interface WDHF {
	/** Read modes of {@link #read(long, long, int)}. */
	int READ_FIRST = 1;
	int READ_LAST = 2;
	int READ_NEXT = 3;
	int READ_PREVIOUS = 4;

	/** Item types of {@link #declareItem(long, String, int, int)}. */
	int TYPE_TEXT = 1;
	int TYPE_INTEGER = 2;
	int TYPE_REAL = 3;
	int TYPE_DATETIME = 4;
	int TYPE_MEMO = 5;
	int TYPE_BOOLEAN = 6;

	/** Key kinds of {@link #declareItem(long, String, int, int)}. */
	int KEY_NONE = 0;
	int KEY_DUPLICATES = 1;
	int KEY_UNIQUE = 2;
	int KEY_AUTO_ID = 3;

	/**
	 * Declares a file of the analysis.
	 * @return the handle of the file.
	 */
	long declareFile(String name, String abbreviation) throws WDJNIException;

	/**
	 * Declares an item of a declared file.
	 * @return the handle of the item.
	 */
	long declareItem(long file, String name, int type, int key) throws WDJNIException;

	/**
	 * Creates the data file: anew (its records are lost), or only where it does not exist yet.
	 */
	boolean createFile(long file, boolean onlyIfMissing) throws WDJNIException;

	/**
	 * Reads a record in the order of the key item (0: the current key) and loads it in the
	 * file's buffer.
	 * @return true if a record was read; false past the first or the last record.
	 */
	boolean read(long file, long key, int mode) throws WDJNIException;

	/**
	 * Reads the first record whose key equals the value (or, for a text key without exact,
	 * starts with it). The next reads go on among the records that match.
	 */
	boolean search(long file, long key, String value, boolean exact) throws WDJNIException;

	/** @return true if no record is positioned (past either end, or nothing was found). */
	boolean isOut(long file) throws WDJNIException;

	/** @return true if the last read or search positioned on a record that matches. */
	boolean isFound(long file) throws WDJNIException;

	/** @return the number of active records of the file. */
	long getRecordCount(long file) throws WDJNIException;

	/** @return the record number of the current record, 0 if none. */
	long getRecordNumber(long file) throws WDJNIException;

	/** @return the value of the item in the file's buffer, as text ("" for an empty one). */
	String getItemValue(long file, long item) throws WDJNIException;

	/** Writes the value of the item in the file's buffer. */
	void setItemValue(long file, long item, String value) throws WDJNIException;

	/** Adds the buffer as a new record, which becomes the current one. */
	boolean addRecord(long file) throws WDJNIException;

	/** Writes the buffer over the record (0: the current one). */
	boolean modifyRecord(long file, long record) throws WDJNIException;

	/** Deletes the record (0: the current one). */
	boolean deleteRecord(long file, long record) throws WDJNIException;

	/** @return the identifier of the engine, by which its up-calls name their context. */
	long getId() throws WDJNIException;

	/** Sets an engine option to a value. */
	void setOption(int option, int value) throws WDJNIException;

	/** @return true if the last error is an exception of the engine. */
	boolean hasException() throws WDJNIException;

	/** @return a number about the last error (2000: its code). */
	int getErrorValue(int info) throws WDJNIException;

	/** @return a text about the last error (1070: the full text; 1089: the message). */
	String getErrorString(int info) throws WDJNIException;

	/** @return the information of the engine asked for by hErreurInfo. */
	String getInfo(int info) throws WDJNIException;

	/** @return an engine for another thread, over the same data. */
	WDHF duplicate(boolean partial) throws WDJNIException;

	/** Closes the engine and its data. */
	void close() throws WDJNIException;
}
