/*
 * Declares, with no Java body, the native HF engine calls one context makes, in three groups:
 * files, items and records first, then the calls of WDHF_Manager, then those of DataSource. Most
 * calls name their target by a long handle, but some take an int number or a name instead. The
 * READ_, TYPE_ and KEY_ constants are the int arguments of read and declareItem. Many names are
 * overloaded on parameter types alone, so the static types of a caller's arguments, not their
 * values, choose which native call runs.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.ITableau;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * The HF engine of one context, as the native HF library exposes it: files and items are handles
 * (long) that the engine gives out; every call may fail with a WDJNIException, and a call that
 * answers false leaves its error in the engine (hasException, getErrorValue, getErrorString).
 * Made by {@link WDHFFactory}.
 */
public interface WDHF {
	/** Read modes of {@link #read(long, long, int)}. */
	int READ_FIRST = 1;
	/**
	 * The four read modes take the distinct values 1 to 4. read receives the mode as a plain int,
	 * so the compiler accepts any other int in its place.
	 */
	int READ_LAST = 2;
	int READ_NEXT = 3;
	int READ_PREVIOUS = 4;

	/** Item types of {@link #declareItem(long, String, int, int)}. */
	int TYPE_TEXT = 1;
	/**
	 * Type codes run from 1 to 6 and have no 0, unlike the key kinds, which start at 0. Type and
	 * key are both int parameters of declareItem, so swapping them still compiles.
	 */
	int TYPE_INTEGER = 2;
	int TYPE_REAL = 3;
	int TYPE_DATETIME = 4;
	int TYPE_MEMO = 5;
	int TYPE_BOOLEAN = 6;

	/** Key kinds of {@link #declareItem(long, String, int, int)}. */
	int KEY_NONE = 0;
	/**
	 * Key values 1 to 3 equal TYPE_TEXT, TYPE_INTEGER and TYPE_REAL, so a key constant passed in
	 * the type position still reads as one of the declared types.
	 */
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

	/**
	 * Reads the record of the number (its position is then the current one).
	 * @return true if the record exists.
	 */
	boolean readRecord(long file, long record) throws WDJNIException;

	/** @return true if no record is positioned (past either end, or nothing was found). */
	boolean isOut(long file) throws WDJNIException;

	/** @return true if the last read or search positioned on a record that matches. */
	boolean isFound(long file) throws WDJNIException;

	/** @return the number of active records of the file. */
	long countRecords(long file) throws WDJNIException;

	/** @return the record number of the current record, 0 if none. */
	long getRecordNumber(long file) throws WDJNIException;

	/** @return the value of the item in the file's buffer, as text ("" for an empty one). */
	String getItemText(long file, long item) throws WDJNIException;

	/** Writes the value of the item in the file's buffer. */
	void setItemText(long file, long item, String value) throws WDJNIException;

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

	// ------------------------------------------------------------------------------------------
	// Calls of WDHF_Manager (connections, queries, locks, links, gauges...): handles of the
	// connection, source or item they work on, and the values the WLangage function received.

	boolean activerOptionConnexion(long handle, String nom, boolean active) throws WDJNIException;
	/**
	 * Takes the source handle first and then the item handle, an order that most two-handle calls
	 * below share, followed by a boolean.
	 */
	boolean activerRubrique(long handleSource, long handleRubrique, boolean activerChamp) throws WDJNIException;
	boolean appliquerConnexion(long handle, String expression) throws WDJNIException;
	/**
	 * Unlike appliquerConnexion, names its target by text rather than by handle;
	 * appliquerSurToutes takes no target at all.
	 */
	boolean appliquerSurSource(String nomSource, String expression) throws WDJNIException;
	boolean appliquerSurToutes(String expression) throws WDJNIException;
	boolean applyOption(long handle, String optvalue) throws WDJNIException;
	boolean attachGauge(long handle, String first, WDJaugeJNI gauge) throws WDJNIException;
	/**
	 * Takes no handle: only the two strings reach the engine.
	 */
	boolean checkAccess(String strName, String strPassword) throws WDJNIException;
	boolean checkAllConnections() throws WDJNIException;
	boolean checkConnection(long handle) throws WDJNIException;
	/**
	 * Same signature as checkConnection, so only the method name decides which of the two native
	 * calls runs.
	 */
	boolean checkConnectionHandle(long handle) throws WDJNIException;
	boolean checkConnectionInfo(long handle, String name) throws WDJNIException;
	boolean checkConnectionName(String exp) throws WDJNIException;
	boolean checkEntry(long handle, String entry) throws WDJNIException;
	boolean checkField(long handle, String name) throws WDJNIException;
	boolean checkFlag(long handle, String cle) throws WDJNIException;
	/**
	 * Overloaded by checkIndex(long, int) in the DataSource group: a String second argument
	 * selects this one and an int selects the other.
	 */
	boolean checkIndex(long handle, String expRubrique) throws WDJNIException;
	boolean checkIndexFlag(long handle, int indexNumber) throws WDJNIException;
	boolean checkKey(long handle, String cle, String exp) throws WDJNIException;
	/**
	 * The only check in this group that returns void, so its outcome can show only as a
	 * WDJNIException.
	 */
	void checkKeyByName(String text, String cle) throws WDJNIException;
	boolean checkLink(long idSource, long idChamp, int link) throws WDJNIException;
	boolean checkTable(long handle, String table) throws WDJNIException;
	boolean configurerConnexion(long handle, String nomIndex, String nested, String valeur) throws WDJNIException;
	/**
	 * Answers an int, whereas countRecords(long) in the first group answers a long.
	 */
	int count(long source, long idField, int filterValue) throws WDJNIException;
	int countMatches(long handle, int index, WDObjet valeur, WDObjet wcEntite) throws WDJNIException;
	boolean createEntry(long handle, String nouvelleEntree) throws WDJNIException;
	boolean defineConnection(long handle, String params, String user, String password, String resourceId, String local) throws WDJNIException;
	/**
	 * Returns nothing: a failed disconnect can show only as a WDJNIException.
	 */
	void disconnect(long handle) throws WDJNIException;
	/**
	 * Receives both a handle and a name for the source and for the target, plus a gauge and an
	 * option text.
	 */
	boolean executeRequest(long handleSource, String sourceName, long handleCible, String targetName, int mode, WDJaugeJNI jauge, String option) throws WDJNIException;
	/**
	 * The SQL text comes before the handle here, while executerRequeteSQL takes the handle first.
	 * Because the types differ, swapping the two argument orders does not compile.
	 */
	boolean executeSql(String sqlCmd, long handle, int reserved, boolean ordrebis) throws WDJNIException;
	boolean executeStatement(long handle, String statement, String name, int point, String name1, String optimisable) throws WDJNIException;
	/**
	 * Answers with a WDObjet rather than a boolean, so its success cannot be read from a false
	 * return.
	 */
	WDObjet executeWithArgs(long handle, String requestName, WDObjet[] args) throws WDJNIException;
	boolean executerRequeteSQL(long handle, String sql, int limiteEnregistrements) throws WDJNIException;
	/**
	 * A String argument selects this overload, and a long handle selects exists(long) in the
	 * DataSource group. An int argument widens to long and so also reaches exists(long).
	 */
	boolean exists(String strKey) throws WDJNIException;
	boolean exportData(long connection, String path, String requete, int format, WDJaugeJNI gauge) throws WDJNIException;
	String exportText(long handle, String fullColumnsName, String criteria, int delimitation) throws WDJNIException;
	WDObjet fetchObject(long handle, String source, int column) throws WDJNIException;
	/**
	 * Returns a long, while the three-argument findIndex in the DataSource group returns an int.
	 */
	long findIndex(long sourceHandle, long fieldHandle) throws WDJNIException;
	long findRecord(long handle, long handle2) throws WDJNIException;
	boolean flush(long sourceHandle) throws WDJNIException;
	String getColumnName(long handle, int iColumn) throws WDJNIException;
	String getConnectionInfo(long handle) throws WDJNIException;
	String getConnectionName(long handle) throws WDJNIException;
	String getConnectionString(long handle, String name) throws WDJNIException;
	String getDescription(long connection) throws WDJNIException;
	/**
	 * Its second parameter is an int: passing a long source handle needs an explicit cast, which
	 * keeps only the low 32 bits.
	 */
	int getEtat(long handle, int handleSource) throws WDJNIException;
	String getFieldValue(long handle, String expDonnee, int column) throws WDJNIException;
	String getFileInfo(String path, String source) throws WDJNIException;
	String getFormattedValue(long handle, long handle2, WDObjet[] tabRubrique) throws WDJNIException;
	/**
	 * Overloads getInfo(int) from the first group. One int argument calls that method; getInfo(5,
	 * 3) with two int literals widens the 5 to long and lands here.
	 */
	String getInfo(long handle, int infocode) throws WDJNIException;
	String getInfoConnexion(long handle, String nomRubrique, String alias) throws WDJNIException;
	String getInfoFichier(String chemin, String alias, int handleSource) throws WDJNIException;
	String getInfoServeur(long handle, int info, String parametre) throws WDJNIException;
	/**
	 * Takes int numbers for both source and item, unlike the long handles of most calls.
	 * getIntValue(long, int, int) in the DataSource group is a separate three-argument call.
	 */
	int getIntValue(int source, int numeroRubrique) throws WDJNIException;
	String getItemName(long handle, int index) throws WDJNIException;
	/**
	 * Same parameters as getItemName; only the result type differs, a WDObjet here against a
	 * String there.
	 */
	WDObjet getItemObject(long handle, int index) throws WDJNIException;
	String getLastError(long handle) throws WDJNIException;
	String getName(long handle) throws WDJNIException;
	/**
	 * Takes a WDObjet and also answers one.
	 */
	WDObjet getObjectValue(long handle, String exp, WDObjet var) throws WDJNIException;
	boolean getOption(long handle, int option) throws WDJNIException;
	String getQueryValue(long handle, String expRequete, String expTable, int expColonne) throws WDJNIException;
	/**
	 * Answers an int, where countRecords(long) answers a long.
	 */
	int getRecordCount(long handle) throws WDJNIException;
	String getRecordField(long handle, String expRubrique, String exp) throws WDJNIException;
	String getResult(String text, int index) throws WDJNIException;
	int getResultCode(long handle, int type) throws WDJNIException;
	/**
	 * getStatus is overloaded by arity: one int answers an int, while an int with a name answers a
	 * boolean.
	 */
	int getStatus(int param) throws WDJNIException;
	boolean getStatus(int type, String name) throws WDJNIException;
	String getStoredValue(long handle, long handle2, int valueId) throws WDJNIException;
	String getStoredValueFromFile(long handle, String text, String appName, int valueId) throws WDJNIException;
	String getStringInfo(long handle, int typeInfo) throws WDJNIException;
	String getStringInfoByName(String text, int typeInfo) throws WDJNIException;
	String getStringValue(long handle, int numeroRubrique) throws WDJNIException;
	String getTextInfo(long handle, String name, String name1, String name2, String name3, int option) throws WDJNIException;
	int getValeurConnexion(long handle, int nombrePosition) throws WDJNIException;
	String getValue(long handle, String name) throws WDJNIException;
	boolean hasActiveSession() throws WDJNIException;
	boolean hasAttribute(long handle, String nomAttribut) throws WDJNIException;
	boolean hasEntry(long handle, String param) throws WDJNIException;
	boolean hasField(long handle, String param) throws WDJNIException;
	boolean hasFlag(long handle, int flag) throws WDJNIException;
	boolean hasIndex(long handle, String table) throws WDJNIException;
	boolean hasIntOption(long handle, int optionName) throws WDJNIException;
	/**
	 * Overloaded by hasNamedItem(long, String) in the DataSource group; the call with the name
	 * alone takes no handle.
	 */
	boolean hasNamedItem(String name) throws WDJNIException;
	boolean hasOption(long handle, String option) throws WDJNIException;
	boolean insertRecord(long connexion, String text, String text2, String text3, String text4, String text5) throws WDJNIException;
	int insertValue(long handle, String fieldName, String record, boolean gaugeVisible, String dataValue, WDJaugeJNI gauge) throws WDJNIException;
	/**
	 * isAvailable and isDirty below are overloaded: with no argument the call declared here runs,
	 * and with a long handle the DataSource-group call runs.
	 */
	boolean isAvailable() throws WDJNIException;
	boolean isConnected() throws WDJNIException;
	boolean isDirty() throws WDJNIException;
	boolean isLocked(long handle) throws WDJNIException;
	boolean isReady() throws WDJNIException;
	/**
	 * The only call in this group that answers an array of texts.
	 */
	String[] listFields(long handle, String fields) throws WDJNIException;
	/**
	 * The two int parameters sit among the strings, at the seventh and ninth positions; as both
	 * are int, swapping them still compiles.
	 */
	boolean openConnection(long connection, String nomReseau, String ip, String user, String password, String driver, int typeString, String chaineConnexion, int indiceUtilB) throws WDJNIException;
	/**
	 * Overloaded by openFile(long, int, String, String) in the DataSource group, which adds a
	 * leading handle; arity alone tells them apart.
	 */
	boolean openFile(int openFlag, String entryName, String nomRepertoire) throws WDJNIException;
	boolean parametrerFichier(long handle, String expression, int value) throws WDJNIException;
	boolean processById(long handle, int value, String displayVar, String jaugeVar, WDJaugeJNI gauge) throws WDJNIException;
	/**
	 * Differs from processById only by a String instead of an int in second place.
	 */
	boolean processByName(long handle, String text, String displayVar, String jaugeVar, WDJaugeJNI gauge) throws WDJNIException;
	boolean processFile(long handle, String chemin, String name, String name1, int mode, WDJaugeJNI jauge) throws WDJNIException;
	boolean purgeTable(long handle) throws WDJNIException;
	String queryFileString(long handle, String source, String text, String key) throws WDJNIException;
	String queryStringAt(long handle, int index) throws WDJNIException;
	String queryStringAtWithOption(long handle, int index, WDObjet option) throws WDJNIException;
	String queryTextValue(long handle, String type, String query, String parameters) throws WDJNIException;
	/**
	 * The readBytes overloads differ only in the third parameter: a String selects this one and a
	 * long selects the next. The text in first place is likewise the only text argument before
	 * that.
	 */
	byte[] readBytes(String path, String nom, String nomConn) throws WDJNIException;
	byte[] readBytes(String requeteHf, String nom, long handle) throws WDJNIException;
	String readConnectionValue(long handle, String name, long record) throws WDJNIException;
	String readMessageText(long handle, String exp, String exp2, String exp3, int exp4) throws WDJNIException;
	/**
	 * readMessageText is overloaded by arity: five arguments ending in an int select the one
	 * above, and six select this one.
	 */
	String readMessageText(long handle, String codeMimeDestination, String statutConnexion, String composantMessage, String idMessage, int part) throws WDJNIException;
	String readText(long sourceHandle, long fieldHandle) throws WDJNIException;
	/**
	 * readText is overloaded by arity: two long handles select the one above, and a handle with
	 * three strings selects this one.
	 */
	String readText(long handle, String first, String text, String last) throws WDJNIException;
	String readValue(long handle, long record) throws WDJNIException;
	/**
	 * Answers a long rather than a boolean; the multiple-value call after it takes arrays in place
	 * of the two WDObjet values.
	 */
	long rechercherValeurs(long handleSource, long handleRubrique, WDObjet valeurRecherchee, WDObjet valeurAtteinte) throws WDJNIException;
	long rechercherValeursMultiples(long handle, long handle2, WDObjet[] objects, WDObjet[] objects2) throws WDJNIException;
	void releaseHandle(long connection) throws WDJNIException;
	/**
	 * The removeEntry overloads differ only in an int versus a long first parameter. An int
	 * argument selects this one; a long value selects the next.
	 */
	boolean removeEntry(int value, String text, String first) throws WDJNIException;
	boolean removeEntry(long handle, String first, String last) throws WDJNIException;
	/**
	 * Same int-versus-long rule as removeEntry: runQuery(1, a, b) with an int literal selects this
	 * one. Five arguments select the third runQuery.
	 */
	boolean runQuery(int value, String requeteOuChamp, String nomrepExec) throws WDJNIException;
	boolean runQuery(long handle, String requeteOuChamp, String nomrepExec) throws WDJNIException;
	boolean runQuery(long handle, String nomClause, String nomQuery, String nomAction, String mode) throws WDJNIException;
	boolean runQueryWithoutSource(String requeteOuChamp, String nomrepExec) throws WDJNIException;
	boolean runStatement(long handle, String requeteHf, String mode, String nomQuery, String nomFichier) throws WDJNIException;
	boolean runWithProgress(long handle, String data, String key, WDJaugeJNI gauge) throws WDJNIException;
	/**
	 * Takes a leading int code, two long handles and an int, and answers an int.
	 */
	int sendRequest(int code, long handle, long handle2, int timeout) throws WDJNIException;
	boolean setAttribute(long handle, String id, String p1, String p2) throws WDJNIException;
	boolean setBoolean(long handle, String name, boolean value) throws WDJNIException;
	boolean setConnectionProperty(String text, String propriete) throws WDJNIException;
	boolean setEnabled(boolean enable) throws WDJNIException;
	/**
	 * Overloaded by setFlag(long, long, int) in the DataSource group, which adds a second handle
	 * before the flag.
	 */
	boolean setFlag(long handle, int flag) throws WDJNIException;
	/**
	 * The gauge calls below all take a WDJaugeJNI last, and they differ in whether an int or a
	 * String names the target.
	 */
	boolean setGauge(long handle, int value, WDJaugeJNI gauge) throws WDJNIException;
	boolean setGaugeByName(long handle, String text, WDJaugeJNI gauge) throws WDJNIException;
	boolean setGaugeSource(long handle, String text, String text2, WDJaugeJNI gauge) throws WDJNIException;
	boolean setGaugeValueById(long handle, int value, String orderLabel, WDJaugeJNI gauge) throws WDJNIException;
	boolean setGaugeValueByName(long handle, String text, String orderLabel, WDJaugeJNI gauge) throws WDJNIException;
	boolean setIntParameter(long handle, String name, int value) throws WDJNIException;
	boolean setItemValue(long handle, int index, WDObjet contenu) throws WDJNIException;
	/**
	 * setItemValue and the two calls after it all end with the WDObjet content; the middle
	 * arguments choose between them.
	 */
	boolean setItemValueByIndex(long handle, int index, int value, WDObjet contenu) throws WDJNIException;
	boolean setItemValueByName(long handle, int index, String text, WDObjet contenu) throws WDJNIException;
	/**
	 * Overloads setOption(int, int) from the first group, which returns nothing. A long first
	 * argument selects this boolean call, so setOption(1, 2) with int literals selects the void
	 * one instead.
	 */
	boolean setOption(long handle, int option) throws WDJNIException;
	boolean setOptionInt(long handle, String param, int valeur) throws WDJNIException;
	boolean setParam(long handle, String name, WDObjet value) throws WDJNIException;
	boolean setProperty(long handle, String propriete, String value) throws WDJNIException;
	boolean setStringParameter(long handle, String name, String value) throws WDJNIException;
	boolean testConnection(String source) throws WDJNIException;
	boolean unlinkAll(long handle) throws WDJNIException;
	/**
	 * Same signature as unlink(long, long) in the DataSource group; only the name decides which
	 * native call runs.
	 */
	boolean unlinkSource(long sourceHandle, long handle) throws WDJNIException;
	boolean verifierFichier(long handle, String nomFichier) throws WDJNIException;

	// ------------------------------------------------------------------------------------------
	// Calls of DataSource for WDHF_Manager: the handle of the file (or query) first.

	boolean updateRequest(long file, int id, int confirm) throws WDJNIException;
	/**
	 * Receives the values as a plain Object array, alongside two texts and an int.
	 */
	boolean assignRecord(long file, long source, Object[] values, String value, String mapping, int occurrence) throws WDJNIException;
	boolean checkRelation(long file, long field, boolean flag, boolean equal, long handle) throws WDJNIException;
	/**
	 * Nine parameters with one int in the middle and another last; the texts are told apart only
	 * by position.
	 */
	boolean describeConnection(long connection, String user, String password, String server, String database, String provider, int accessMode, String extendedInfo, int cursorOptions) throws WDJNIException;
	WDObjet getProprieteParIndice(long file, int index, int value) throws WDJNIException;
	/**
	 * Differs from getProprieteParIndice only in a String instead of an int in third place.
	 */
	WDObjet getProprieteParNom(long file, int index, String name) throws WDJNIException;
	String traiterFichierSource(long file, String path, String name, int option) throws WDJNIException;
	String getValeurRubrique(long file, long field) throws WDJNIException;
	String getInfoRubrique(long file, long field) throws WDJNIException;
	/**
	 * Takes no handle and answers an int.
	 */
	int reconnect(int timeout) throws WDJNIException;
	boolean connect(long connection, String provider, String server, String user, String password, String database, String options) throws WDJNIException;
	/**
	 * Same signature as isOpened below; only the name decides which native call runs.
	 */
	boolean isOpen(long file) throws WDJNIException;
	boolean executeQuery(long query, String name, String sql, String mode, int count, WDObjet[] parameters) throws WDJNIException;

	/**
	 * Same parameter and return types as readMemo below.
	 */
	String affecterRubriqueMemo(long file, long field, int value, WDObjet value2) throws WDJNIException;
	/**
	 * Same parameter and return types as readMemoValues below.
	 */
	String affecterRubriqueValeurs(long file, long field, int value, String[] texts) throws WDJNIException;
	/**
	 * Same parameter types as the six-argument search below; only the name separates them.
	 */
	boolean appliquerFiltre(long file, String text, String text2, String text3, int value, boolean flag) throws WDJNIException;
	void assignConnection(long file, String text) throws WDJNIException;
	boolean attachField(long file, long field, int value) throws WDJNIException;
	/**
	 * The array sits between the file and item handles, unlike the calls where handles come first;
	 * it returns nothing.
	 */
	void bindTable(long file, ITableau array, long field) throws WDJNIException;
	boolean checkIndex(long file, int value) throws WDJNIException;
	/**
	 * Same signature as setRange below.
	 */
	boolean compareRange(long file, long start, long end) throws WDJNIException;
	String computeExpression(long file, long field, WDObjet value, WDObjet value2, String text) throws WDJNIException;
	boolean contains(long file, WDObjet value) throws WDJNIException;
	/**
	 * With a gauge it answers an int, while the one-argument countRecords answers a long.
	 */
	int countRecords(long file, WDJaugeJNI gauge) throws WDJNIException;
	int countValues(long file, long field, WDJaugeJNI gauge) throws WDJNIException;
	String executeText(long file, long field, int code, String[] texts) throws WDJNIException;
	boolean exists(long file) throws WDJNIException;
	/**
	 * Answers an int, while findIndex(long, long) above answers a long; the third argument selects
	 * this one.
	 */
	int findIndex(long file, long field, int order) throws WDJNIException;
	String format(long file, long field, String[] texts) throws WDJNIException;
	/**
	 * format is overloaded by an int inserted before the text array.
	 */
	String format(long file, long field, int value, String[] texts) throws WDJNIException;
	String formatRecord(long file, Object[] values, String text) throws WDJNIException;
	String formatValue(long file, String mapping, String mask, int interpretation) throws WDJNIException;
	/**
	 * The only call here that takes a plain Object, and it answers a long.
	 */
	long getCacheHandle(long file, int value, String text, Object object, boolean flag) throws WDJNIException;
	int getCountOf(long file, long field, int column) throws WDJNIException;
	int getFieldAt(long file, int value) throws WDJNIException;
	int getIntValue(long file, int sourceNumber, int itemNumber) throws WDJNIException;
	int getSize(long file) throws WDJNIException;
	boolean hasItem(long file, String rowid) throws WDJNIException;
	boolean hasNamedItem(long file, String text) throws WDJNIException;
	boolean hasPendingWrites(long file) throws WDJNIException;
	boolean inRange(long file, long number, long number2) throws WDJNIException;
	boolean isAvailable(long file) throws WDJNIException;
	boolean isDirty(long file) throws WDJNIException;
	boolean isEnabled(long file) throws WDJNIException;
	boolean isModified(long file) throws WDJNIException;
	boolean isOpened(long file) throws WDJNIException;
	boolean isReadOnly(long file) throws WDJNIException;
	/**
	 * The linkField overloads differ only in their last parameter: an int literal there selects
	 * this one, and a long value selects the next.
	 */
	boolean linkField(long file, long field, boolean flag, boolean flag2, long number, int value) throws WDJNIException;
	boolean linkField(long file, long field, boolean flag, boolean flag2, long number, long number2) throws WDJNIException;
	/**
	 * Same signature as linkWithFilter below.
	 */
	boolean linkFieldWithKey(long file, long field, WDObjet value, boolean flag, boolean flag2, long number) throws WDJNIException;
	boolean linkItem(long file, long field, int type, int label) throws WDJNIException;
	boolean linkWithFilter(long file, long field, WDObjet value, boolean flag, boolean flag2, long number) throws WDJNIException;
	boolean linkWithName(long file, long field, String text, int value, String text2) throws WDJNIException;
	boolean lockRecord(long file, long recordNumber, int fileNumber) throws WDJNIException;
	/**
	 * Two long handles come before the two booleans here, and the timeout comes after them as a
	 * long.
	 */
	boolean lockWithTimeout(long file, long field, boolean flag, boolean flag2, long timeout, int reservationType) throws WDJNIException;
	boolean openFile(long file, int openFlag, String entryName, String directory) throws WDJNIException;
	boolean positionner(long file, long number) throws WDJNIException;
	String readField(long file, long field) throws WDJNIException;
	String readMemo(long file, long field, int value, WDObjet value2) throws WDJNIException;
	String readMemoValues(long file, long field, int value, String[] texts) throws WDJNIException;
	boolean removeItem(long file, long element) throws WDJNIException;
	/**
	 * Overloads search(long, long, String, boolean) from the first group: a String second argument
	 * selects this one and a long selects that one.
	 */
	boolean search(long file, String text, String text2, String text3, int value, boolean flag) throws WDJNIException;
	/**
	 * Overloads setEnabled(boolean) of the manager group; a leading long handle selects this one.
	 */
	boolean setEnabled(long file, boolean flag) throws WDJNIException;
	boolean setFlag(long file, long element, int flag) throws WDJNIException;
	boolean setItem(long file, int index, WDJaugeJNI gauge, int extra) throws WDJNIException;
	/**
	 * Differs from setItem by a long index and by having no trailing int.
	 */
	boolean setLongItem(long file, long index, WDJaugeJNI gauge) throws WDJNIException;
	void setOwner(long file, String text) throws WDJNIException;
	boolean setRange(long file, long start, long end) throws WDJNIException;
	/**
	 * Same signature as update below; checkRelation differs from both by a second long in last
	 * place.
	 */
	boolean setRelation(long file, long field, boolean flag, boolean flag2, long number) throws WDJNIException;
	void switchConnection(long file, String text) throws WDJNIException;
	boolean test(long file, String type, int timeout) throws WDJNIException;
	boolean testFlag(long file, long element, int flag) throws WDJNIException;
	boolean traiterRubrique(long file, String text) throws WDJNIException;
	/**
	 * Same signature as unlinkSource.
	 */
	boolean unlink(long file, long field) throws WDJNIException;
	boolean update(long file, long field, boolean flag, boolean flag2, long number) throws WDJNIException;
	boolean utiliserRubrique(long file, long field) throws WDJNIException;
	/**
	 * Takes a WDObjet value for the file and answers a boolean.
	 */
	boolean validate(long file, WDObjet value) throws WDJNIException;
}
