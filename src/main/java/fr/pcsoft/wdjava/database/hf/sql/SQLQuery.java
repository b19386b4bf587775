package fr.pcsoft.wdjava.database.hf.sql;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A query run by SQLExec on a connection: its result rows, read in memory, and the current row that
 * the browsing functions move.
 */
public class SQLQuery {
	private static final Pattern ERROR_CODE = Pattern.compile("\\(code (\\d+)");

	private final SQLConnection connection;
	private String[] columns = new String[0];
	private final List<Object[]> rows = new ArrayList<>();
	private int position = -1;
	private int changes = 0;
	private WDObjet[] bound = null;
	private String errorCode = null;
	private String errorMessage = "";

	SQLQuery(SQLConnection connection) {
		this.connection = connection;
	}

	/**
	 * Runs the SQL code, its values given as parameters; a query that returns rows keeps them.
	 */
	boolean execute(String sql, String[] args) {
		SQLiteDatabase db = this.connection.open();
		try {
			int type = DatabaseUtils.getSqlStatementType(sql);
			if (type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA || sql.trim().regionMatches(true, 0, "WITH", 0, 4)) {
				Cursor cursor = db.rawQuery(sql, args);
				try {
					this.columns = cursor.getColumnNames();
					while (cursor.moveToNext()) {
						Object[] row = new Object[this.columns.length];
						for (int i = 0; i < row.length; i++) {
							switch (cursor.getType(i)) {
								case Cursor.FIELD_TYPE_INTEGER: row[i] = cursor.getLong(i); break;
								case Cursor.FIELD_TYPE_FLOAT: row[i] = cursor.getDouble(i); break;
								case Cursor.FIELD_TYPE_BLOB: row[i] = cursor.getBlob(i); break;
								case Cursor.FIELD_TYPE_STRING: row[i] = cursor.getString(i); break;
								default: row[i] = null; break;
							}
						}
						this.rows.add(row);
					}
				} finally {
					cursor.close();
				}
			} else {
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					if (args != null) {
						statement.bindAllArgsAsStrings(args);
					}
					this.changes = statement.executeUpdateDelete();
				} finally {
					statement.close();
				}
			}
			this.connection.errorCode = null;
			this.connection.errorMessage = "";
			return true;
		} catch (SQLException e) {
			String message = e.getMessage() != null ? e.getMessage() : e.toString();
			Matcher code = ERROR_CODE.matcher(message);
			this.errorCode = code.find() ? code.group(1) : "1";
			this.errorMessage = message;
			this.connection.errorCode = this.errorCode;
			this.connection.errorMessage = message;
			return false;
		}
	}

	SQLConnection connection() {
		return this.connection;
	}

	/**
	 * @return the value of a column (from 0) of the current row, null out of the result.
	 */
	public WDObjet getColumnValue(int column) {
		if (this.position < 0 || this.position >= this.rows.size() || column < 0 || column >= this.columns.length) {
			return null;
		}
		return WDJNIHelper.versWDObjet(this.rows.get(this.position)[column]);
	}

	/**
	 * Changes the value of a column (from 0) in the current row of the result.
	 */
	public void setColumnValue(int column, String value) {
		if (this.position >= 0 && this.position < this.rows.size() && column >= 0 && column < this.columns.length) {
			this.rows.get(this.position)[column] = value;
		}
	}

	/**
	 * @return the names of the result's columns, one a line (with the type of their first value if asked).
	 */
	public String getColumnNames(boolean withDetails) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < this.columns.length; i++) {
			if (i > 0) {
				text.append("\r\n");
			}
			text.append(this.columns[i]);
			if (withDetails) {
				Object value = this.rows.isEmpty() ? null : this.rows.get(0)[i];
				text.append('\t').append(value instanceof Long ? "INTEGER" : value instanceof Double ? "REAL" : value instanceof byte[] ? "BLOB" : "TEXT");
			}
		}
		return text.toString();
	}

	/**
	 * Binds variables to the columns: each move copies the current row into them (null unbinds).
	 */
	public void bind(WDObjet[] variables) {
		this.bound = variables;
	}

	public void first() {
		moveTo(0);
	}

	public void last() {
		moveTo(this.rows.size() - 1);
	}

	public void next() {
		moveTo(this.position + 1);
	}

	public void previous() {
		moveTo(this.position - 1);
	}

	/**
	 * SQLFetch: the next row.
	 * @return false past the last row.
	 */
	public boolean advance() {
		next();
		return this.position < this.rows.size();
	}

	/**
	 * Moves to a row (from 0); out of the result, the query is out (SQL.EnDehors).
	 */
	public void moveTo(int row) {
		this.position = Math.max(-1, Math.min(row, this.rows.size()));
		boolean out = this.position < 0 || this.position >= this.rows.size();
		WDAPISQL.EnDehors.setValeur(out);
		WDAPISQL.EnCours.setValeur(out ? 0 : this.position + 1);
		if (!out && this.bound != null) {
			for (int i = 0; i < this.bound.length && i < this.columns.length; i++) {
				if (this.bound[i] != null) {
					WDObjet value = getColumnValue(i);
					this.bound[i].setValeur(value != null ? value : new WDChaine());
				}
			}
		}
	}

	/**
	 * SQLInfoGene on the query: fills the SQL variables with its state.
	 */
	public void loadInfo() {
		WDAPISQL.Connexion.setValeur(this.connection.getId());
		WDAPISQL.NbCol.setValeur(this.columns.length);
		WDAPISQL.NbLig.setValeur(this.columns.length > 0 ? this.rows.size() : this.changes);
		WDAPISQL.EnCours.setValeur(this.position >= 0 && this.position < this.rows.size() ? this.position + 1 : 0);
		WDAPISQL.EnDehors.setValeur(this.position < 0 || this.position >= this.rows.size());
		WDAPISQL.RecupEnCours.setValeur(false);
		WDAPISQL.TitreCol.clear();
		for (String column : this.columns) {
			WDAPISQL.TitreCol.ajouter(new WDChaine(column));
		}
		SQLConnectionManager.setError(this.errorCode, this.errorMessage);
	}
}
