package fr.pcsoft.wdjava.database.hf.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * A connection of the SQL functions: the database on which SQLExec runs its queries. Over the host's
 * SQL engine (android.database.sqlite); the application's own database is the connection used when
 * none has been chosen.
 */
public class SQLConnection {
	private int id = 0;
	private final String database;
	private SQLiteDatabase db;
	String errorCode = null;
	String errorMessage = "";

	public SQLConnection(String database, SQLiteDatabase db) {
		this.database = database;
		this.db = db;
	}

	public int getId() {
		return this.id;
	}

	void setId(int id) {
		this.id = id;
	}

	protected void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * @return the open database; raises the error of a connection that is not established.
	 */
	SQLiteDatabase open() {
		if (this.db == null || !this.db.isOpen()) {
			WDErreurManager.raiseError("The SQL connection " + this.id + " (" + this.database + ") is not established.");
		}
		return this.db;
	}

	void close() {
		if (this.db != null) {
			this.db.close();
			this.db = null;
		}
	}

	/**
	 * @return the tables and/or views of the database, one a line.
	 */
	public String listTables(boolean includeTables, boolean includeViews) {
		return list(open().rawQuery("SELECT name FROM sqlite_master WHERE type IN (?, ?) AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' ORDER BY name",
				new String[] { includeTables ? "table" : "", includeViews ? "view" : "" }), false);
	}

	/**
	 * @return the columns of a table, one a line (name, then its declared type if asked).
	 */
	public String getColumns(String table, boolean withDetails) {
		return list(open().rawQuery("SELECT name, type FROM pragma_table_info(?) ORDER BY cid", new String[] { table }), withDetails);
	}

	/**
	 * @return the column types that the database knows, one a line.
	 */
	public String getColumnFormat() {
		open();
		return "INTEGER\r\nREAL\r\nTEXT\r\nBLOB\r\nNUMERIC";
	}

	/**
	 * Fills the SQL variables with the state of the connection (SQLInfoGene without a query).
	 */
	public void loadGeneralInfo() {
		WDAPISQL.Connexion.setValeur(this.id);
		WDAPISQL.Base.setValeur(this.database);
		SQLConnectionManager.setError(this.errorCode, this.errorMessage);
	}

	private static String list(Cursor cursor, boolean twoColumns) {
		StringBuilder text = new StringBuilder();
		try {
			while (cursor.moveToNext()) {
				if (text.length() > 0) {
					text.append("\r\n");
				}
				text.append(cursor.getString(0));
				if (twoColumns) {
					text.append('\t').append(cursor.getString(1));
				}
			}
		} finally {
			cursor.close();
		}
		return text.toString();
	}
}
