/*
 * STAND-IN for the native HF engine (the HF library reached through the JNI bridge, which cannot be
 * had). It does the engine's work over android.database.sqlite: one SQLite table per HF file, one
 * column per item, an index per key item, the record number being the rowid. New SQL takes its
 * values as parameters.
 */
package fr.pcsoft.wdjava.database.hf.natif;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.ITableau;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.WDHF_Exception;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native HF engine, over an SQLite database file.
 */
public class WDHFSQLite implements WDHF {

	/** Error codes of the engine. */
	public static final int ERR_DUPLICATE = 1;
	public static final int ERR_NO_CURRENT_RECORD = 2;
	public static final int ERR_FILE_ACCESS = 3;
	public static final int ERR_CREATION = 4;
	public static final int ERR_UNAVAILABLE = 5;

	/** A declared file (shared by the engines of one database). */
	private static final class FileDesc {
		final String name;
		final String abbreviation;
		final List<ItemDesc> items = new ArrayList<>();

		FileDesc(String name, String abbreviation) {
			this.name = name;
			this.abbreviation = abbreviation;
		}
	}

	/** A declared item. */
	private static final class ItemDesc {
		final FileDesc file;
		final String name;
		final int type;
		final int key;

		ItemDesc(FileDesc file, String name, int type, int key) {
			this.file = file;
			this.name = name;
			this.type = type;
			this.key = key;
		}

		String defaultValue() {
			return (type == TYPE_INTEGER || type == TYPE_REAL || type == TYPE_BOOLEAN) ? "0" : "";
		}
	}

	/** What the engines over one database share: the database and the declarations. */
	private static final class Shared {
		final SQLiteDatabase db;
		final Map<Long, FileDesc> files = new HashMap<>();
		final Map<Long, ItemDesc> items = new HashMap<>();
		long nextHandle = 1;
		int users = 0;

		Shared(SQLiteDatabase db) {
			this.db = db;
		}
	}

	/** Position and buffer of one file in one engine. */
	private static final class FileState {
		final Map<ItemDesc, String> buffer = new HashMap<>();
		long current = 0;
		boolean started = false;
		boolean out = true;
		boolean found = false;
		ItemDesc key = null;
		String keyValue = null;
		String searchValue = null;
		boolean searchExact = false;
	}

	/** The last error of the engine. */
	private static final class LastError {
		final int code;
		final String message;
		final String detail;
		final String file;

		LastError(int code, String message, String detail, String file) {
			this.code = code;
			this.message = message;
			this.detail = detail;
			this.file = file;
		}
	}

	private static long nextId = 1;

	private final Shared shared;
	private final long id;
	private final Map<FileDesc, FileState> states = new HashMap<>();
	private final Map<Integer, Integer> options = new HashMap<>();
	private LastError lastError = null;

	/**
	 * Opens (or creates) the database file.
	 */
	public WDHFSQLite(File database) {
		File dir = database.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		shared = new Shared(SQLiteDatabase.openOrCreateDatabase(database, null));
		shared.users = 1;
		id = newId();
	}

	private WDHFSQLite(Shared shared) {
		this.shared = shared;
		id = newId();
		synchronized (shared) {
			shared.users++;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Declarations

	@Override
	public long declareFile(String name, String abbreviation) throws WDJNIException {
		synchronized (shared) {
			for (Map.Entry<Long, FileDesc> entry : shared.files.entrySet()) {
				if (entry.getValue().name.equalsIgnoreCase(name)) {
					return entry.getKey();
				}
			}
			long handle = shared.nextHandle++;
			shared.files.put(handle, new FileDesc(name, abbreviation));
			return handle;
		}
	}

	@Override
	public long declareItem(long file, String name, int type, int key) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			for (Map.Entry<Long, ItemDesc> entry : shared.items.entrySet()) {
				if (entry.getValue().file == desc && entry.getValue().name.equalsIgnoreCase(name)) {
					return entry.getKey();
				}
			}
			ItemDesc item = new ItemDesc(desc, name, type, key);
			desc.items.add(item);
			long handle = shared.nextHandle++;
			shared.items.put(handle, item);
			return handle;
		}
	}

	private FileDesc fileOf(long file) throws WDJNIException {
		FileDesc desc = shared.files.get(file);
		if (desc == null) {
			throw new WDHF_Exception("unknown file handle", String.valueOf(file));
		}
		return desc;
	}

	private ItemDesc itemOf(FileDesc file, long item) throws WDJNIException {
		ItemDesc desc = shared.items.get(item);
		if (desc == null || desc.file != file) {
			throw new WDHF_Exception("unknown item handle", String.valueOf(item));
		}
		return desc;
	}

	private FileState stateOf(FileDesc file) {
		FileState state = states.get(file);
		if (state == null) {
			state = new FileState();
			for (ItemDesc item : file.items) {
				state.buffer.put(item, item.defaultValue());
			}
			states.put(file, state);
		}
		return state;
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	private static String columnType(ItemDesc item) {
		switch (item.type) {
			case TYPE_INTEGER:
			case TYPE_BOOLEAN:
				return "INTEGER";
			case TYPE_REAL:
				return "REAL";
			default:
				return "TEXT";
		}
	}

	// ------------------------------------------------------------------------------------------
	// Creation

	@Override
	public boolean createFile(long file, boolean onlyIfMissing) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			StringBuilder sql = new StringBuilder("CREATE TABLE ");
			if (onlyIfMissing) {
				sql.append("IF NOT EXISTS ");
			}
			sql.append(quote(desc.name)).append(" (");
			for (int i = 0; i < desc.items.size(); i++) {
				ItemDesc item = desc.items.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(item.name)).append(' ').append(item.key == KEY_AUTO_ID ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(item));
			}
			sql.append(')');
			try {
				shared.db.beginTransaction();
				try {
					if (!onlyIfMissing) {
						shared.db.execSQL("DROP TABLE IF EXISTS " + quote(desc.name));
					}
					shared.db.execSQL(sql.toString());
					for (ItemDesc item : desc.items) {
						if (item.key == KEY_NONE) {
							continue;
						}
						shared.db.execSQL("CREATE " + (item.key == KEY_DUPLICATES ? "" : "UNIQUE ") + "INDEX IF NOT EXISTS "
								+ quote(desc.name + "_" + item.name) + " ON " + quote(desc.name) + " (" + quote(item.name) + ")");
					}
					shared.db.setTransactionSuccessful();
				} finally {
					shared.db.endTransaction();
				}
			} catch (SQLiteException e) {
				return fail(ERR_CREATION, "The data file " + desc.name + " cannot be created.", e.getMessage(), desc);
			}
			if (!onlyIfMissing) {
				states.remove(desc);
			}
			lastError = null;
			return true;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Reads

	private ItemDesc keyOf(FileDesc desc, FileState state, long key) throws WDJNIException {
		return key != 0 ? itemOf(desc, key) : state.key;
	}

	/**
	 * Runs a query that gives one record (rowid first, then the items) and loads it in the buffer.
	 * @return true if a record was loaded.
	 */
	private boolean load(FileDesc desc, FileState state, ItemDesc key, String where, String order, List<String> args)
			throws WDJNIException {
		StringBuilder sql = new StringBuilder("SELECT rowid");
		for (ItemDesc item : desc.items) {
			sql.append(", ").append(quote(item.name));
		}
		sql.append(" FROM ").append(quote(desc.name));
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		sql.append(" ORDER BY ").append(order).append(" LIMIT 1");
		Cursor cursor;
		try {
			cursor = shared.db.rawQuery(sql.toString(), args.toArray(new String[0]));
		} catch (SQLiteException e) {
			fail(ERR_FILE_ACCESS, "The data file " + desc.name + " cannot be read.", e.getMessage(), desc);
			throw new WDHF_Exception(lastError.message, lastError.detail);
		}
		try {
			if (!cursor.moveToFirst()) {
				return false;
			}
			state.current = cursor.getLong(0);
			for (int i = 0; i < desc.items.size(); i++) {
				ItemDesc item = desc.items.get(i);
				String value = cursor.isNull(i + 1) ? item.defaultValue() : cursor.getString(i + 1);
				state.buffer.put(item, value);
			}
			state.keyValue = key != null ? state.buffer.get(key) : null;
			return true;
		} finally {
			cursor.close();
		}
	}

	private String matchCondition(FileState state, List<String> args) {
		if (state.searchValue == null) {
			return null;
		}
		String column = quote(state.key.name);
		boolean numeric = state.key.type != TYPE_TEXT && state.key.type != TYPE_MEMO && state.key.type != TYPE_DATETIME;
		if (state.searchExact || numeric) {
			args.add(state.searchValue);
			return column + " = ?";
		}
		args.add(String.valueOf(state.searchValue.length()));
		args.add(state.searchValue);
		return "substr(" + column + ", 1, ?) = ?";
	}

	@Override
	public boolean read(long file, long key, int mode) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			FileState state = stateOf(desc);
			ItemDesc keyItem = keyOf(desc, state, key);
			boolean first = mode == READ_FIRST || mode == READ_LAST;
			if (first || key != 0 && keyItem != state.key) {
				state.searchValue = null;
			}
			if (!state.started) {
				// a first next/previous read starts at the matching end
				first = true;
				state.started = true;
			}
			if (!first && state.out) {
				// past an end: a next/previous read stays out
				state.found = false;
				return false;
			}
			boolean forward = mode == READ_FIRST || mode == READ_NEXT;
			if (keyItem != state.key) {
				state.key = keyItem;
				state.keyValue = keyItem != null ? state.buffer.get(keyItem) : null;
			}
			List<String> args = new ArrayList<>();
			StringBuilder where = new StringBuilder();
			String match = matchCondition(state, args);
			if (match != null) {
				where.append(match);
			}
			String direction = forward ? "" : " DESC";
			String order;
			if (keyItem == null) {
				order = "rowid" + direction;
				if (!first) {
					if (where.length() > 0) {
						where.append(" AND ");
					}
					where.append(forward ? "rowid > ?" : "rowid < ?");
					args.add(String.valueOf(state.current));
				}
			} else {
				String column = quote(keyItem.name);
				order = column + direction + ", rowid" + direction;
				if (!first) {
					if (where.length() > 0) {
						where.append(" AND ");
					}
					String cmp = forward ? ">" : "<";
					where.append('(').append(column).append(' ').append(cmp).append(" ? OR (").append(column)
							.append(" = ? AND rowid ").append(cmp).append(" ?))");
					args.add(state.keyValue);
					args.add(state.keyValue);
					args.add(String.valueOf(state.current));
				}
			}
			boolean read = load(desc, state, keyItem, where.length() > 0 ? where.toString() : null, order, args);
			if (!read) {
				state.current = 0;
				state.out = true;
				state.found = false;
				state.searchValue = null;
				return false;
			}
			state.started = true;
			state.out = false;
			state.found = true;
			lastError = null;
			return true;
		}
	}

	@Override
	public boolean search(long file, long key, String value, boolean exact) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			FileState state = stateOf(desc);
			ItemDesc keyItem = itemOf(desc, key);
			state.key = keyItem;
			state.searchValue = value != null ? value : "";
			state.searchExact = exact;
			List<String> args = new ArrayList<>();
			String where = matchCondition(state, args);
			String column = quote(keyItem.name);
			boolean read = load(desc, state, keyItem, where, column + ", rowid", args);
			state.started = true;
			state.out = !read;
			state.found = read;
			if (!read) {
				state.current = 0;
				state.searchValue = null;
			}
			lastError = null;
			return read;
		}
	}

	@Override
	public boolean readRecord(long file, long record) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			FileState state = stateOf(desc);
			List<String> args = new ArrayList<>();
			args.add(String.valueOf(record));
			boolean read = load(desc, state, state.key, "rowid = ?", "rowid", args);
			state.started = true;
			state.searchValue = null;
			state.out = !read;
			state.found = read;
			if (!read) {
				state.current = 0;
			}
			lastError = null;
			return read;
		}
	}

	@Override
	public boolean isOut(long file) throws WDJNIException {
		synchronized (shared) {
			return stateOf(fileOf(file)).out;
		}
	}

	@Override
	public boolean isFound(long file) throws WDJNIException {
		synchronized (shared) {
			return stateOf(fileOf(file)).found;
		}
	}

	@Override
	public long countRecords(long file) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			try {
				Cursor cursor = shared.db.rawQuery("SELECT COUNT(*) FROM " + quote(desc.name), new String[0]);
				try {
					return cursor.moveToFirst() ? cursor.getLong(0) : 0;
				} finally {
					cursor.close();
				}
			} catch (SQLiteException e) {
				fail(ERR_FILE_ACCESS, "The data file " + desc.name + " cannot be read.", e.getMessage(), desc);
				throw new WDHF_Exception(lastError.message, lastError.detail);
			}
		}
	}

	@Override
	public long getRecordNumber(long file) throws WDJNIException {
		synchronized (shared) {
			return stateOf(fileOf(file)).current;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Buffer

	@Override
	public String getItemText(long file, long item) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			String value = stateOf(desc).buffer.get(itemOf(desc, item));
			return value != null ? value : "";
		}
	}

	@Override
	public void setItemText(long file, long item, String value) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			ItemDesc itemDesc = itemOf(desc, item);
			stateOf(desc).buffer.put(itemDesc, value != null ? value : itemDesc.defaultValue());
		}
	}

	// ------------------------------------------------------------------------------------------
	// Writes

	private List<String> bufferValues(FileDesc desc, FileState state) {
		List<String> values = new ArrayList<>();
		for (ItemDesc item : desc.items) {
			String value = state.buffer.get(item);
			values.add(value != null ? value : item.defaultValue());
		}
		return values;
	}

	@Override
	public boolean addRecord(long file) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			FileState state = stateOf(desc);
			try {
				for (ItemDesc item : desc.items) {
					// an automatic identifier is always a new one, never given before, whatever the buffer holds from a read
					if (item.key == KEY_AUTO_ID) {
						Cursor cursor = shared.db.rawQuery("SELECT IFNULL((SELECT seq FROM sqlite_sequence WHERE name = ?), 0) + 1",
								new String[] {desc.name});
						try {
							cursor.moveToFirst();
							state.buffer.put(item, String.valueOf(cursor.getLong(0)));
						} finally {
							cursor.close();
						}
					}
				}
				StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(desc.name)).append(" (");
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < desc.items.size(); i++) {
					if (i > 0) {
						sql.append(", ");
						marks.append(", ");
					}
					sql.append(quote(desc.items.get(i).name));
					marks.append('?');
				}
				sql.append(") VALUES (").append(marks).append(')');
				shared.db.execSQL(sql.toString(), bufferValues(desc, state).toArray());
				Cursor cursor = shared.db.rawQuery("SELECT last_insert_rowid()", new String[0]);
				try {
					cursor.moveToFirst();
					state.current = cursor.getLong(0);
				} finally {
					cursor.close();
				}
			} catch (SQLiteConstraintException e) {
				return fail(ERR_DUPLICATE, "Duplicate key in the data file " + desc.name + ".", e.getMessage(), desc);
			} catch (SQLiteException e) {
				return fail(ERR_FILE_ACCESS, "The record cannot be added to the data file " + desc.name + ".", e.getMessage(), desc);
			}
			state.started = true;
			state.out = false;
			state.found = true;
			state.keyValue = state.key != null ? state.buffer.get(state.key) : null;
			lastError = null;
			return true;
		}
	}

	@Override
	public boolean modifyRecord(long file, long record) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			FileState state = stateOf(desc);
			long target = record != 0 ? record : state.current;
			if (target == 0) {
				return fail(ERR_NO_CURRENT_RECORD, "No current record in the data file " + desc.name + ".", "", desc);
			}
			StringBuilder sql = new StringBuilder("UPDATE ").append(quote(desc.name)).append(" SET ");
			for (int i = 0; i < desc.items.size(); i++) {
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(desc.items.get(i).name)).append(" = ?");
			}
			sql.append(" WHERE rowid = ?");
			List<Object> args = new ArrayList<>(bufferValues(desc, state));
			args.add(target);
			try {
				shared.db.execSQL(sql.toString(), args.toArray());
				if (DatabaseUtils.longForQuery(shared.db, "SELECT changes()", null) == 0) {
					// the record was deleted: nothing was written
					return fail(ERR_NO_CURRENT_RECORD, "No current record in the data file " + desc.name + ".", "", desc);
				}
			} catch (SQLiteConstraintException e) {
				return fail(ERR_DUPLICATE, "Duplicate key in the data file " + desc.name + ".", e.getMessage(), desc);
			} catch (SQLiteException e) {
				return fail(ERR_FILE_ACCESS, "The record cannot be modified in the data file " + desc.name + ".", e.getMessage(), desc);
			}
			state.keyValue = state.key != null ? state.buffer.get(state.key) : null;
			lastError = null;
			return true;
		}
	}

	@Override
	public boolean deleteRecord(long file, long record) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			FileState state = stateOf(desc);
			long target = record != 0 ? record : state.current;
			if (target == 0) {
				return fail(ERR_NO_CURRENT_RECORD, "No current record in the data file " + desc.name + ".", "", desc);
			}
			try {
				shared.db.execSQL("DELETE FROM " + quote(desc.name) + " WHERE rowid = ?", new Object[] {target});
			} catch (SQLiteException e) {
				return fail(ERR_FILE_ACCESS, "The record cannot be deleted from the data file " + desc.name + ".", e.getMessage(), desc);
			}
			lastError = null;
			return true;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Options, errors, life

	private static synchronized long newId() {
		return nextId++;
	}

	@Override
	public long getId() throws WDJNIException {
		return id;
	}

	@Override
	public void setOption(int option, int value) throws WDJNIException {
		synchronized (shared) {
			options.put(option, value);
		}
	}

	private boolean fail(int code, String message, String detail, FileDesc file) {
		lastError = new LastError(code, message, detail != null ? detail : "", file != null ? file.name : "");
		return false;
	}

	@Override
	public boolean hasException() throws WDJNIException {
		return false;
	}

	@Override
	public int getErrorValue(int info) throws WDJNIException {
		return lastError != null ? lastError.code : 0;
	}

	@Override
	public String getErrorString(int info) throws WDJNIException {
		return getInfo(info);
	}

	@Override
	public String getInfo(int info) throws WDJNIException {
		LastError error = lastError;
		if (error == null) {
			return "";
		}
		switch (info) {
			case 1070:
			case 19:
				return error.message + (error.detail.isEmpty() ? "" : "\n" + error.detail);
			case 1089:
				return error.message;
			case 1083:
				return String.valueOf(error.code);
			case 1086:
				return error.detail;
			case 1073:
				return error.file;
			default:
				return "";
		}
	}

	@Override
	public WDHF duplicate(boolean partial) throws WDJNIException {
		WDHFSQLite copy = new WDHFSQLite(shared);
		copy.options.putAll(options);
		return copy;
	}

	@Override
	public void close() throws WDJNIException {
		synchronized (shared) {
			states.clear();
			if (--shared.users == 0 && shared.db.isOpen()) {
				shared.db.close();
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// The other calls of the engine (connections to servers, queries, locks, links, gauges...):
	// this stand-in does not have them; each one fails with its error.

	private WDHF_Exception unavailable(String function) {
		fail(ERR_UNAVAILABLE, "The function " + function + " is not available in this HF engine.", "", null);
		return new WDHF_Exception(lastError.message, function);
	}

	@Override
	public boolean activerOptionConnexion(long handle, String nom, boolean active) throws WDJNIException {
		throw unavailable("activerOptionConnexion");
	}

	@Override
	public boolean activerRubrique(long handleSource, long handleRubrique, boolean activerChamp) throws WDJNIException {
		throw unavailable("activerRubrique");
	}

	@Override
	public boolean appliquerConnexion(long handle, String expression) throws WDJNIException {
		throw unavailable("appliquerConnexion");
	}

	@Override
	public boolean appliquerSurSource(String nomSource, String expression) throws WDJNIException {
		throw unavailable("appliquerSurSource");
	}

	@Override
	public boolean appliquerSurToutes(String expression) throws WDJNIException {
		throw unavailable("appliquerSurToutes");
	}

	@Override
	public boolean applyOption(long handle, String optvalue) throws WDJNIException {
		throw unavailable("applyOption");
	}

	@Override
	public boolean attachGauge(long handle, String first, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("attachGauge");
	}

	@Override
	public boolean checkAccess(String strName, String strPassword) throws WDJNIException {
		throw unavailable("checkAccess");
	}

	@Override
	public boolean checkAllConnections() throws WDJNIException {
		throw unavailable("checkAllConnections");
	}

	@Override
	public boolean checkConnection(long handle) throws WDJNIException {
		throw unavailable("checkConnection");
	}

	@Override
	public boolean checkConnectionHandle(long handle) throws WDJNIException {
		throw unavailable("checkConnectionHandle");
	}

	@Override
	public boolean checkConnectionInfo(long handle, String name) throws WDJNIException {
		throw unavailable("checkConnectionInfo");
	}

	@Override
	public boolean checkConnectionName(String exp) throws WDJNIException {
		throw unavailable("checkConnectionName");
	}

	@Override
	public boolean checkEntry(long handle, String entry) throws WDJNIException {
		throw unavailable("checkEntry");
	}

	@Override
	public boolean checkField(long handle, String name) throws WDJNIException {
		throw unavailable("checkField");
	}

	@Override
	public boolean checkFlag(long handle, String cle) throws WDJNIException {
		throw unavailable("checkFlag");
	}

	@Override
	public boolean checkIndex(long handle, String expRubrique) throws WDJNIException {
		throw unavailable("checkIndex");
	}

	@Override
	public boolean checkIndexFlag(long handle, int indexNumber) throws WDJNIException {
		throw unavailable("checkIndexFlag");
	}

	@Override
	public boolean checkKey(long handle, String cle, String exp) throws WDJNIException {
		throw unavailable("checkKey");
	}

	@Override
	public void checkKeyByName(String text, String cle) throws WDJNIException {
		throw unavailable("checkKeyByName");
	}

	@Override
	public boolean checkLink(long idSource, long idChamp, int link) throws WDJNIException {
		throw unavailable("checkLink");
	}

	@Override
	public boolean checkTable(long handle, String table) throws WDJNIException {
		throw unavailable("checkTable");
	}

	@Override
	public boolean configurerConnexion(long handle, String nomIndex, String nested, String valeur) throws WDJNIException {
		throw unavailable("configurerConnexion");
	}

	@Override
	public int count(long source, long idField, int filterValue) throws WDJNIException {
		throw unavailable("count");
	}

	@Override
	public int countMatches(long handle, int index, WDObjet valeur, WDObjet wcEntite) throws WDJNIException {
		throw unavailable("countMatches");
	}

	@Override
	public boolean createEntry(long handle, String nouvelleEntree) throws WDJNIException {
		throw unavailable("createEntry");
	}

	@Override
	public boolean defineConnection(long handle, String params, String user, String password, String resourceId, String local) throws WDJNIException {
		throw unavailable("defineConnection");
	}

	@Override
	public void disconnect(long handle) throws WDJNIException {
		throw unavailable("disconnect");
	}

	@Override
	public boolean executeRequest(long handleSource, String sourceName, long handleCible, String targetName, int mode, WDJaugeJNI jauge, String option) throws WDJNIException {
		throw unavailable("executeRequest");
	}

	@Override
	public boolean executeSql(String sqlCmd, long handle, int reserved, boolean ordrebis) throws WDJNIException {
		throw unavailable("executeSql");
	}

	@Override
	public boolean executeStatement(long handle, String statement, String name, int point, String name1, String optimisable) throws WDJNIException {
		throw unavailable("executeStatement");
	}

	@Override
	public WDObjet executeWithArgs(long handle, String requestName, WDObjet[] args) throws WDJNIException {
		throw unavailable("executeWithArgs");
	}

	@Override
	public boolean executerRequeteSQL(long handle, String sql, int limiteEnregistrements) throws WDJNIException {
		throw unavailable("executerRequeteSQL");
	}

	@Override
	public boolean exists(String strKey) throws WDJNIException {
		throw unavailable("exists");
	}

	@Override
	public boolean exportData(long connection, String path, String requete, int format, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("exportData");
	}

	@Override
	public String exportText(long handle, String fullColumnsName, String criteria, int delimitation) throws WDJNIException {
		throw unavailable("exportText");
	}

	@Override
	public WDObjet fetchObject(long handle, String source, int column) throws WDJNIException {
		throw unavailable("fetchObject");
	}

	@Override
	public long findIndex(long sourceHandle, long fieldHandle) throws WDJNIException {
		throw unavailable("findIndex");
	}

	@Override
	public long findRecord(long handle, long handle2) throws WDJNIException {
		throw unavailable("findRecord");
	}

	@Override
	public boolean flush(long sourceHandle) throws WDJNIException {
		throw unavailable("flush");
	}

	@Override
	public String getColumnName(long handle, int iColumn) throws WDJNIException {
		throw unavailable("getColumnName");
	}

	@Override
	public String getConnectionInfo(long handle) throws WDJNIException {
		throw unavailable("getConnectionInfo");
	}

	@Override
	public String getConnectionName(long handle) throws WDJNIException {
		throw unavailable("getConnectionName");
	}

	@Override
	public String getConnectionString(long handle, String name) throws WDJNIException {
		throw unavailable("getConnectionString");
	}

	@Override
	public String getDescription(long connection) throws WDJNIException {
		throw unavailable("getDescription");
	}

	@Override
	public int getEtat(long handle, int handleSource) throws WDJNIException {
		throw unavailable("getEtat");
	}

	@Override
	public String getFieldValue(long handle, String expDonnee, int column) throws WDJNIException {
		throw unavailable("getFieldValue");
	}

	@Override
	public String getFileInfo(String path, String source) throws WDJNIException {
		throw unavailable("getFileInfo");
	}

	@Override
	public String getFormattedValue(long handle, long handle2, WDObjet[] tabRubrique) throws WDJNIException {
		throw unavailable("getFormattedValue");
	}

	@Override
	public String getInfo(long handle, int infocode) throws WDJNIException {
		throw unavailable("getInfo");
	}

	@Override
	public String getInfoConnexion(long handle, String nomRubrique, String alias) throws WDJNIException {
		throw unavailable("getInfoConnexion");
	}

	@Override
	public String getInfoFichier(String chemin, String alias, int handleSource) throws WDJNIException {
		throw unavailable("getInfoFichier");
	}

	@Override
	public String getInfoServeur(long handle, int info, String parametre) throws WDJNIException {
		throw unavailable("getInfoServeur");
	}

	@Override
	public int getIntValue(int source, int numeroRubrique) throws WDJNIException {
		throw unavailable("getIntValue");
	}

	@Override
	public String getItemName(long handle, int index) throws WDJNIException {
		throw unavailable("getItemName");
	}

	@Override
	public WDObjet getItemObject(long handle, int index) throws WDJNIException {
		throw unavailable("getItemObject");
	}

	@Override
	public String getLastError(long handle) throws WDJNIException {
		throw unavailable("getLastError");
	}

	@Override
	public String getName(long handle) throws WDJNIException {
		throw unavailable("getName");
	}

	@Override
	public WDObjet getObjectValue(long handle, String exp, WDObjet var) throws WDJNIException {
		throw unavailable("getObjectValue");
	}

	@Override
	public boolean getOption(long handle, int option) throws WDJNIException {
		throw unavailable("getOption");
	}

	@Override
	public String getQueryValue(long handle, String expRequete, String expTable, int expColonne) throws WDJNIException {
		throw unavailable("getQueryValue");
	}

	@Override
	public int getRecordCount(long handle) throws WDJNIException {
		throw unavailable("getRecordCount");
	}

	@Override
	public String getRecordField(long handle, String expRubrique, String exp) throws WDJNIException {
		throw unavailable("getRecordField");
	}

	@Override
	public String getResult(String text, int index) throws WDJNIException {
		throw unavailable("getResult");
	}

	@Override
	public int getResultCode(long handle, int type) throws WDJNIException {
		throw unavailable("getResultCode");
	}

	@Override
	public int getStatus(int param) throws WDJNIException {
		throw unavailable("getStatus");
	}

	@Override
	public boolean getStatus(int type, String name) throws WDJNIException {
		throw unavailable("getStatus");
	}

	@Override
	public String getStoredValue(long handle, long handle2, int valueId) throws WDJNIException {
		throw unavailable("getStoredValue");
	}

	@Override
	public String getStoredValueFromFile(long handle, String text, String appName, int valueId) throws WDJNIException {
		throw unavailable("getStoredValueFromFile");
	}

	@Override
	public String getStringInfo(long handle, int typeInfo) throws WDJNIException {
		throw unavailable("getStringInfo");
	}

	@Override
	public String getStringInfoByName(String text, int typeInfo) throws WDJNIException {
		throw unavailable("getStringInfoByName");
	}

	@Override
	public String getStringValue(long handle, int numeroRubrique) throws WDJNIException {
		throw unavailable("getStringValue");
	}

	@Override
	public String getTextInfo(long handle, String name, String name1, String name2, String name3, int option) throws WDJNIException {
		throw unavailable("getTextInfo");
	}

	@Override
	public int getValeurConnexion(long handle, int nombrePosition) throws WDJNIException {
		throw unavailable("getValeurConnexion");
	}

	@Override
	public String getValue(long handle, String name) throws WDJNIException {
		throw unavailable("getValue");
	}

	@Override
	public boolean hasActiveSession() throws WDJNIException {
		throw unavailable("hasActiveSession");
	}

	@Override
	public boolean hasAttribute(long handle, String nomAttribut) throws WDJNIException {
		throw unavailable("hasAttribute");
	}

	@Override
	public boolean hasEntry(long handle, String param) throws WDJNIException {
		throw unavailable("hasEntry");
	}

	@Override
	public boolean hasField(long handle, String param) throws WDJNIException {
		throw unavailable("hasField");
	}

	@Override
	public boolean hasFlag(long handle, int flag) throws WDJNIException {
		throw unavailable("hasFlag");
	}

	@Override
	public boolean hasIndex(long handle, String table) throws WDJNIException {
		throw unavailable("hasIndex");
	}

	@Override
	public boolean hasIntOption(long handle, int optionName) throws WDJNIException {
		throw unavailable("hasIntOption");
	}

	@Override
	public boolean hasNamedItem(String name) throws WDJNIException {
		throw unavailable("hasNamedItem");
	}

	@Override
	public boolean hasOption(long handle, String option) throws WDJNIException {
		throw unavailable("hasOption");
	}

	@Override
	public boolean insertRecord(long connexion, String text, String text2, String text3, String text4, String text5) throws WDJNIException {
		throw unavailable("insertRecord");
	}

	@Override
	public int insertValue(long handle, String fieldName, String record, boolean gaugeVisible, String dataValue, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("insertValue");
	}

	@Override
	public boolean isAvailable() throws WDJNIException {
		throw unavailable("isAvailable");
	}

	@Override
	public boolean isConnected() throws WDJNIException {
		throw unavailable("isConnected");
	}

	@Override
	public boolean isDirty() throws WDJNIException {
		throw unavailable("isDirty");
	}

	@Override
	public boolean isLocked(long handle) throws WDJNIException {
		throw unavailable("isLocked");
	}

	@Override
	public boolean isReady() throws WDJNIException {
		throw unavailable("isReady");
	}

	@Override
	public String[] listFields(long handle, String fields) throws WDJNIException {
		throw unavailable("listFields");
	}

	@Override
	public boolean openConnection(long connection, String nomReseau, String ip, String user, String password, String driver, int typeString, String chaineConnexion, int indiceUtilB) throws WDJNIException {
		throw unavailable("openConnection");
	}

	@Override
	public boolean openFile(int openFlag, String entryName, String nomRepertoire) throws WDJNIException {
		throw unavailable("openFile");
	}

	@Override
	public boolean parametrerFichier(long handle, String expression, int value) throws WDJNIException {
		throw unavailable("parametrerFichier");
	}

	@Override
	public boolean processById(long handle, int value, String displayVar, String jaugeVar, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("processById");
	}

	@Override
	public boolean processByName(long handle, String text, String displayVar, String jaugeVar, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("processByName");
	}

	@Override
	public boolean processFile(long handle, String chemin, String name, String name1, int mode, WDJaugeJNI jauge) throws WDJNIException {
		throw unavailable("processFile");
	}

	@Override
	public boolean purgeTable(long handle) throws WDJNIException {
		throw unavailable("purgeTable");
	}

	@Override
	public String queryFileString(long handle, String source, String text, String key) throws WDJNIException {
		throw unavailable("queryFileString");
	}

	@Override
	public String queryStringAt(long handle, int index) throws WDJNIException {
		throw unavailable("queryStringAt");
	}

	@Override
	public String queryStringAtWithOption(long handle, int index, WDObjet option) throws WDJNIException {
		throw unavailable("queryStringAtWithOption");
	}

	@Override
	public String queryTextValue(long handle, String type, String query, String parameters) throws WDJNIException {
		throw unavailable("queryTextValue");
	}

	@Override
	public byte[] readBytes(String path, String nom, String nomConn) throws WDJNIException {
		throw unavailable("readBytes");
	}

	@Override
	public byte[] readBytes(String requeteHf, String nom, long handle) throws WDJNIException {
		throw unavailable("readBytes");
	}

	@Override
	public String readConnectionValue(long handle, String name, long record) throws WDJNIException {
		throw unavailable("readConnectionValue");
	}

	@Override
	public String readMessageText(long handle, String exp, String exp2, String exp3, int exp4) throws WDJNIException {
		throw unavailable("readMessageText");
	}

	@Override
	public String readMessageText(long handle, String codeMimeDestination, String statutConnexion, String composantMessage, String idMessage, int part) throws WDJNIException {
		throw unavailable("readMessageText");
	}

	@Override
	public String readText(long sourceHandle, long fieldHandle) throws WDJNIException {
		throw unavailable("readText");
	}

	@Override
	public String readText(long handle, String first, String text, String last) throws WDJNIException {
		throw unavailable("readText");
	}

	@Override
	public String readValue(long handle, long record) throws WDJNIException {
		throw unavailable("readValue");
	}

	@Override
	public long rechercherValeurs(long handleSource, long handleRubrique, WDObjet valeurRecherchee, WDObjet valeurAtteinte) throws WDJNIException {
		throw unavailable("rechercherValeurs");
	}

	@Override
	public long rechercherValeursMultiples(long handle, long handle2, WDObjet[] objects, WDObjet[] objects2) throws WDJNIException {
		throw unavailable("rechercherValeursMultiples");
	}

	@Override
	public void releaseHandle(long connection) throws WDJNIException {
		throw unavailable("releaseHandle");
	}

	@Override
	public boolean removeEntry(int value, String text, String first) throws WDJNIException {
		throw unavailable("removeEntry");
	}

	@Override
	public boolean removeEntry(long handle, String first, String last) throws WDJNIException {
		throw unavailable("removeEntry");
	}

	@Override
	public boolean runQuery(int value, String requeteOuChamp, String nomrepExec) throws WDJNIException {
		throw unavailable("runQuery");
	}

	@Override
	public boolean runQuery(long handle, String requeteOuChamp, String nomrepExec) throws WDJNIException {
		throw unavailable("runQuery");
	}

	@Override
	public boolean runQuery(long handle, String nomClause, String nomQuery, String nomAction, String mode) throws WDJNIException {
		throw unavailable("runQuery");
	}

	@Override
	public boolean runQueryWithoutSource(String requeteOuChamp, String nomrepExec) throws WDJNIException {
		throw unavailable("runQueryWithoutSource");
	}

	@Override
	public boolean runStatement(long handle, String requeteHf, String mode, String nomQuery, String nomFichier) throws WDJNIException {
		throw unavailable("runStatement");
	}

	@Override
	public boolean runWithProgress(long handle, String data, String key, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("runWithProgress");
	}

	@Override
	public int sendRequest(int code, long handle, long handle2, int timeout) throws WDJNIException {
		throw unavailable("sendRequest");
	}

	@Override
	public boolean setAttribute(long handle, String id, String p1, String p2) throws WDJNIException {
		throw unavailable("setAttribute");
	}

	@Override
	public boolean setBoolean(long handle, String name, boolean value) throws WDJNIException {
		throw unavailable("setBoolean");
	}

	@Override
	public boolean setConnectionProperty(String text, String propriete) throws WDJNIException {
		throw unavailable("setConnectionProperty");
	}

	@Override
	public boolean setEnabled(boolean enable) throws WDJNIException {
		throw unavailable("setEnabled");
	}

	@Override
	public boolean setFlag(long handle, int flag) throws WDJNIException {
		throw unavailable("setFlag");
	}

	@Override
	public boolean setGauge(long handle, int value, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("setGauge");
	}

	@Override
	public boolean setGaugeByName(long handle, String text, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("setGaugeByName");
	}

	@Override
	public boolean setGaugeSource(long handle, String text, String text2, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("setGaugeSource");
	}

	@Override
	public boolean setGaugeValueById(long handle, int value, String orderLabel, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("setGaugeValueById");
	}

	@Override
	public boolean setGaugeValueByName(long handle, String text, String orderLabel, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("setGaugeValueByName");
	}

	@Override
	public boolean setIntParameter(long handle, String name, int value) throws WDJNIException {
		throw unavailable("setIntParameter");
	}

	@Override
	public boolean setItemValue(long handle, int index, WDObjet contenu) throws WDJNIException {
		throw unavailable("setItemValue");
	}

	@Override
	public boolean setItemValueByIndex(long handle, int index, int value, WDObjet contenu) throws WDJNIException {
		throw unavailable("setItemValueByIndex");
	}

	@Override
	public boolean setItemValueByName(long handle, int index, String text, WDObjet contenu) throws WDJNIException {
		throw unavailable("setItemValueByName");
	}

	@Override
	public boolean setOption(long handle, int option) throws WDJNIException {
		throw unavailable("setOption");
	}

	@Override
	public boolean setOptionInt(long handle, String param, int valeur) throws WDJNIException {
		throw unavailable("setOptionInt");
	}

	@Override
	public boolean setParam(long handle, String name, WDObjet value) throws WDJNIException {
		throw unavailable("setParam");
	}

	@Override
	public boolean setProperty(long handle, String propriete, String value) throws WDJNIException {
		throw unavailable("setProperty");
	}

	@Override
	public boolean setStringParameter(long handle, String name, String value) throws WDJNIException {
		throw unavailable("setStringParameter");
	}

	@Override
	public boolean testConnection(String source) throws WDJNIException {
		throw unavailable("testConnection");
	}

	@Override
	public boolean unlinkAll(long handle) throws WDJNIException {
		throw unavailable("unlinkAll");
	}

	@Override
	public boolean unlinkSource(long sourceHandle, long handle) throws WDJNIException {
		throw unavailable("unlinkSource");
	}

	@Override
	public boolean verifierFichier(long handle, String nomFichier) throws WDJNIException {
		throw unavailable("verifierFichier");
	}

	@Override
	public boolean executeQuery(long query, String name, String sql, String mode, int count, WDObjet[] parameters) throws WDJNIException {
		// each {parameter} of the query's SQL takes, in order, the value passed with it
		List<String> args = new ArrayList<>();
		String text = fr.pcsoft.wdjava.database.hf.sql.SQLConnectionManager.bindParameters(sql, parameters, args);
		synchronized (shared) {
			try {
				if (text.trim().regionMatches(true, 0, "SELECT", 0, 6)) {
					// the result is kept as a table named after the query
					shared.db.execSQL("DROP TABLE IF EXISTS temp." + quote(name));
					shared.db.execSQL("CREATE TEMP TABLE " + quote(name) + " AS " + text, args.toArray());
				} else {
					shared.db.execSQL(text, args.toArray());
				}
			} catch (SQLiteException e) {
				return fail(ERR_FILE_ACCESS, "The query " + name + " cannot be run.", e.getMessage(), null);
			}
			lastError = null;
			return true;
		}
	}

	@Override
	public boolean connect(long connection, String provider, String server, String user, String password, String database, String options) throws WDJNIException {
		throw unavailable("connect");
	}

	@Override
	public boolean isOpen(long file) throws WDJNIException {
		throw unavailable("isOpen");
	}

	@Override
	public boolean assignRecord(long file, long source, Object[] values, String value, String mapping, int occurrence) throws WDJNIException {
		throw unavailable("assignRecord");
	}

	@Override
	public boolean checkRelation(long file, long field, boolean flag, boolean equal, long handle) throws WDJNIException {
		throw unavailable("checkRelation");
	}

	@Override
	public boolean describeConnection(long connection, String user, String password, String server, String database, String provider, int accessMode, String extendedInfo, int cursorOptions) throws WDJNIException {
		throw unavailable("describeConnection");
	}

	@Override
	public WDObjet getProprieteParIndice(long file, int index, int value) throws WDJNIException {
		throw unavailable("getProprieteParIndice");
	}

	@Override
	public WDObjet getProprieteParNom(long file, int index, String name) throws WDJNIException {
		throw unavailable("getProprieteParNom");
	}

	@Override
	public String traiterFichierSource(long file, String path, String name, int option) throws WDJNIException {
		throw unavailable("traiterFichierSource");
	}

	@Override
	public String getValeurRubrique(long file, long field) throws WDJNIException {
		throw unavailable("getValeurRubrique");
	}

	@Override
	public String getInfoRubrique(long file, long field) throws WDJNIException {
		throw unavailable("getInfoRubrique");
	}

	@Override
	public int reconnect(int timeout) throws WDJNIException {
		throw unavailable("reconnect");
	}

	@Override
	public boolean updateRequest(long file, int id, int confirm) throws WDJNIException {
		throw unavailable("updateRequest");
	}

	@Override
	public String affecterRubriqueMemo(long file, long field, int value, WDObjet value2) throws WDJNIException {
		throw unavailable("affecterRubriqueMemo");
	}

	@Override
	public String affecterRubriqueValeurs(long file, long field, int value, String[] texts) throws WDJNIException {
		throw unavailable("affecterRubriqueValeurs");
	}

	@Override
	public boolean appliquerFiltre(long file, String text, String text2, String text3, int value, boolean flag) throws WDJNIException {
		throw unavailable("appliquerFiltre");
	}

	@Override
	public void assignConnection(long file, String text) throws WDJNIException {
		throw unavailable("assignConnection");
	}

	@Override
	public boolean attachField(long file, long field, int value) throws WDJNIException {
		throw unavailable("attachField");
	}

	@Override
	public void bindTable(long file, ITableau array, long field) throws WDJNIException {
		throw unavailable("bindTable");
	}

	@Override
	public boolean checkIndex(long file, int value) throws WDJNIException {
		throw unavailable("checkIndex");
	}

	@Override
	public boolean compareRange(long file, long start, long end) throws WDJNIException {
		throw unavailable("compareRange");
	}

	@Override
	public String computeExpression(long file, long field, WDObjet value, WDObjet value2, String text) throws WDJNIException {
		throw unavailable("computeExpression");
	}

	@Override
	public boolean contains(long file, WDObjet value) throws WDJNIException {
		throw unavailable("contains");
	}

	@Override
	public int countRecords(long file, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("countRecords");
	}

	@Override
	public int countValues(long file, long field, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("countValues");
	}

	@Override
	public String executeText(long file, long field, int code, String[] texts) throws WDJNIException {
		throw unavailable("executeText");
	}

	@Override
	public boolean exists(long file) throws WDJNIException {
		throw unavailable("exists");
	}

	@Override
	public int findIndex(long file, long field, int order) throws WDJNIException {
		throw unavailable("findIndex");
	}

	@Override
	public String format(long file, long field, String[] texts) throws WDJNIException {
		throw unavailable("format");
	}

	@Override
	public String format(long file, long field, int value, String[] texts) throws WDJNIException {
		throw unavailable("format");
	}

	@Override
	public String formatRecord(long file, Object[] values, String text) throws WDJNIException {
		throw unavailable("formatRecord");
	}

	@Override
	public String formatValue(long file, String mapping, String mask, int interpretation) throws WDJNIException {
		throw unavailable("formatValue");
	}

	@Override
	public long getCacheHandle(long file, int value, String text, Object object, boolean flag) throws WDJNIException {
		throw unavailable("getCacheHandle");
	}

	@Override
	public int getCountOf(long file, long field, int column) throws WDJNIException {
		throw unavailable("getCountOf");
	}

	@Override
	public int getFieldAt(long file, int value) throws WDJNIException {
		throw unavailable("getFieldAt");
	}

	@Override
	public int getIntValue(long file, int sourceNumber, int itemNumber) throws WDJNIException {
		throw unavailable("getIntValue");
	}

	@Override
	public int getSize(long file) throws WDJNIException {
		throw unavailable("getSize");
	}

	@Override
	public boolean hasItem(long file, String rowid) throws WDJNIException {
		throw unavailable("hasItem");
	}

	@Override
	public boolean hasNamedItem(long file, String text) throws WDJNIException {
		throw unavailable("hasNamedItem");
	}

	@Override
	public boolean hasPendingWrites(long file) throws WDJNIException {
		throw unavailable("hasPendingWrites");
	}

	@Override
	public boolean inRange(long file, long number, long number2) throws WDJNIException {
		throw unavailable("inRange");
	}

	@Override
	public boolean isAvailable(long file) throws WDJNIException {
		throw unavailable("isAvailable");
	}

	@Override
	public boolean isDirty(long file) throws WDJNIException {
		throw unavailable("isDirty");
	}

	@Override
	public boolean isEnabled(long file) throws WDJNIException {
		throw unavailable("isEnabled");
	}

	@Override
	public boolean isModified(long file) throws WDJNIException {
		throw unavailable("isModified");
	}

	@Override
	public boolean isOpened(long file) throws WDJNIException {
		throw unavailable("isOpened");
	}

	@Override
	public boolean isReadOnly(long file) throws WDJNIException {
		throw unavailable("isReadOnly");
	}

	@Override
	public boolean linkField(long file, long field, boolean flag, boolean flag2, long number, int value) throws WDJNIException {
		throw unavailable("linkField");
	}

	@Override
	public boolean linkField(long file, long field, boolean flag, boolean flag2, long number, long number2) throws WDJNIException {
		throw unavailable("linkField");
	}

	@Override
	public boolean linkFieldWithKey(long file, long field, WDObjet value, boolean flag, boolean flag2, long number) throws WDJNIException {
		throw unavailable("linkFieldWithKey");
	}

	@Override
	public boolean linkItem(long file, long field, int type, int label) throws WDJNIException {
		throw unavailable("linkItem");
	}

	@Override
	public boolean linkWithFilter(long file, long field, WDObjet value, boolean flag, boolean flag2, long number) throws WDJNIException {
		throw unavailable("linkWithFilter");
	}

	@Override
	public boolean linkWithName(long file, long field, String text, int value, String text2) throws WDJNIException {
		throw unavailable("linkWithName");
	}

	@Override
	public boolean lockRecord(long file, long recordNumber, int fileNumber) throws WDJNIException {
		throw unavailable("lockRecord");
	}

	@Override
	public boolean lockWithTimeout(long file, long field, boolean flag, boolean flag2, long timeout, int reservationType) throws WDJNIException {
		throw unavailable("lockWithTimeout");
	}

	@Override
	public boolean openFile(long file, int openFlag, String entryName, String directory) throws WDJNIException {
		throw unavailable("openFile");
	}

	@Override
	public boolean positionner(long file, long number) throws WDJNIException {
		throw unavailable("positionner");
	}

	@Override
	public String readField(long file, long field) throws WDJNIException {
		throw unavailable("readField");
	}

	@Override
	public String readMemo(long file, long field, int value, WDObjet value2) throws WDJNIException {
		throw unavailable("readMemo");
	}

	@Override
	public String readMemoValues(long file, long field, int value, String[] texts) throws WDJNIException {
		throw unavailable("readMemoValues");
	}

	@Override
	public boolean removeItem(long file, long element) throws WDJNIException {
		throw unavailable("removeItem");
	}

	@Override
	public boolean search(long file, String text, String text2, String text3, int value, boolean flag) throws WDJNIException {
		throw unavailable("search");
	}

	@Override
	public boolean setEnabled(long file, boolean flag) throws WDJNIException {
		throw unavailable("setEnabled");
	}

	@Override
	public boolean setFlag(long file, long element, int flag) throws WDJNIException {
		throw unavailable("setFlag");
	}

	@Override
	public boolean setItem(long file, int index, WDJaugeJNI gauge, int extra) throws WDJNIException {
		throw unavailable("setItem");
	}

	@Override
	public boolean setLongItem(long file, long index, WDJaugeJNI gauge) throws WDJNIException {
		throw unavailable("setLongItem");
	}

	@Override
	public void setOwner(long file, String text) throws WDJNIException {
		throw unavailable("setOwner");
	}

	@Override
	public boolean setRange(long file, long start, long end) throws WDJNIException {
		throw unavailable("setRange");
	}

	@Override
	public boolean setRelation(long file, long field, boolean flag, boolean flag2, long number) throws WDJNIException {
		throw unavailable("setRelation");
	}

	@Override
	public void switchConnection(long file, String text) throws WDJNIException {
		throw unavailable("switchConnection");
	}

	@Override
	public boolean test(long file, String type, int timeout) throws WDJNIException {
		throw unavailable("test");
	}

	@Override
	public boolean testFlag(long file, long element, int flag) throws WDJNIException {
		throw unavailable("testFlag");
	}

	@Override
	public boolean traiterRubrique(long file, String text) throws WDJNIException {
		throw unavailable("traiterRubrique");
	}

	@Override
	public boolean unlink(long file, long field) throws WDJNIException {
		throw unavailable("unlink");
	}

	@Override
	public boolean update(long file, long field, boolean flag, boolean flag2, long number) throws WDJNIException {
		throw unavailable("update");
	}

	@Override
	public boolean utiliserRubrique(long file, long field) throws WDJNIException {
		throw unavailable("utiliserRubrique");
	}

	@Override
	public boolean validate(long file, WDObjet value) throws WDJNIException {
		throw unavailable("validate");
	}
}
