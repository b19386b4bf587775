/*
 * STAND-IN for the native HF engine (the HF library reached through the JNI bridge, which cannot be
 * had). It does the engine's work over android.database.sqlite: one SQLite table per HF file, one
 * column per item, an index per key item, the record number being the rowid. New SQL takes its
 * values as parameters.
 */
package fr.pcsoft.wdjava.database.hf.natif;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.WDHF_Exception;
import fr.pcsoft.wdjava.jni.WDJNIException;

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
		boolean out = false;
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
				sql.append(quote(item.name)).append(' ').append(columnType(item));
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
	public long getRecordCount(long file) throws WDJNIException {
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
	public String getItemValue(long file, long item) throws WDJNIException {
		synchronized (shared) {
			FileDesc desc = fileOf(file);
			String value = stateOf(desc).buffer.get(itemOf(desc, item));
			return value != null ? value : "";
		}
	}

	@Override
	public void setItemValue(long file, long item, String value) throws WDJNIException {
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
					String value = state.buffer.get(item);
					if (item.key == KEY_AUTO_ID && (value == null || value.isEmpty() || value.equals("0"))) {
						Cursor cursor = shared.db.rawQuery("SELECT IFNULL(MAX(" + quote(item.name) + "), 0) + 1 FROM " + quote(desc.name),
								new String[0]);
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
}
