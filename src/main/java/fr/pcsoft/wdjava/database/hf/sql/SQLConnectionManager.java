package fr.pcsoft.wdjava.database.hf.sql;

import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The connections and the named queries of the SQL functions. With no connection chosen, they work
 * on the application's own database (the file that its HF context opens).
 */
public final class SQLConnectionManager {
	private static final Map<Integer, SQLConnection> connections = new LinkedHashMap<>();
	private static final Map<String, SQLQuery> queries = new HashMap<>();
	private static SQLConnection current = null;
	private static int nextId = 1;
	/** SQL.Erreur as the runtime sets it before any error. */
	private static String noError = null;

	private SQLConnectionManager() {
	}

	public static synchronized void addConnection(SQLConnection connection) {
		connection.setId(nextId++);
		connections.put(connection.getId(), connection);
	}

	public static synchronized SQLConnection getConnection(int id) {
		return connections.get(id);
	}

	public static synchronized boolean changeConnection(int id) {
		SQLConnection connection = connections.get(id);
		if (connection == null) {
			return false;
		}
		current = connection;
		return true;
	}

	/**
	 * @return the current connection, the application's database if none was chosen.
	 */
	public static synchronized SQLConnection getCurrentConnection(boolean raiseError) {
		if (current == null) {
			String name = WDHF_Contexte.getCurrent().getName();
			File file = new File(WDApplicationManager.getInstance().getExecutableDirectory(), (StringUtils.isEmpty(name) ? "hf" : name) + ".db");
			try {
				SQLConnection local = new SQLConnection(name, SQLiteDatabase.openOrCreateDatabase(file, null));
				addConnection(local);
				current = local;
			} catch (RuntimeException e) {
				if (raiseError) {
					WDErreurManager.raiseError("The database " + file + " cannot be opened.", e.getMessage());
				}
			}
		}
		return current;
	}

	/**
	 * Closes the current connection and its queries.
	 */
	public static synchronized void disconnect() {
		if (current == null) {
			return;
		}
		queries.values().removeIf(query -> query.connection() == current);
		connections.remove(current.getId());
		current.close();
		current = null;
	}

	/**
	 * @return the query run under <code>name</code>; raises an error for an unknown one if asked, else null.
	 */
	public static synchronized SQLQuery getQuery(String name, boolean raiseError) {
		SQLQuery query = queries.get(key(name));
		if (query == null && raiseError) {
			WDErreurManager.raiseError("The SQL query " + name + " is unknown.");
		}
		return query;
	}

	public static synchronized void closeQuery(String name) {
		queries.remove(key(name));
	}

	/**
	 * SQLExec: runs the SQL code as given, its result kept under <code>queryName</code>.
	 */
	public static synchronized boolean executeQuery(SQLConnection connection, String queryName, String sqlText) {
		return run(connection, queryName, sqlText, null);
	}

	/**
	 * SQLExecWDR: runs a query of the project, each of its {parameters} taking in order a value given.
	 */
	public static synchronized boolean executeWDRQuery(SQLConnection connection, String queryName, WDObjet[] parameters) {
		QueryDefinition definition = WDApplicationManager.getInstance().getProject().getRequeteWDR(queryName);
		if (definition == null) {
			WDErreurManager.raiseError("The query " + queryName + " is not in the project.");
		}
		List<String> args = new ArrayList<>();
		String sql = bindParameters(definition.getCodeSQLOriginal(), parameters, args);
		return run(connection, queryName, sql, args.toArray(new String[0]));
	}

	private static final Pattern PARAMETER = Pattern.compile("\\{[^}]*\\}");

	/**
	 * @return <code>sql</code> with each {parameter} replaced by "?"; <code>args</code> gets, in order, the value
	 *         passed for it (a parameter with no value passed is replaced by NULL instead)
	 */
	public static String bindParameters(String sql, WDObjet[] parameters, List<String> args) {
		Matcher parameter = PARAMETER.matcher(sql);
		StringBuffer text = new StringBuffer();
		while (parameter.find()) {
			boolean given = parameters != null && args.size() < parameters.length;
			if (given) {
				args.add(parameters[args.size()].getString());
			}
			parameter.appendReplacement(text, given ? "?" : "NULL");
		}
		parameter.appendTail(text);
		return text.toString();
	}

	private static boolean run(SQLConnection connection, String queryName, String sql, String[] args) {
		SQLQuery query = new SQLQuery(connection);
		queries.put(key(queryName), query);
		return query.execute(sql, args);
	}

	/**
	 * Sets SQL.Erreur and SQL.MesErreur (no code: no error).
	 */
	static void setError(String code, String message) {
		if (noError == null) {
			noError = WDAPISQL.Erreur.getString();
		}
		WDAPISQL.Erreur.setValeur(code != null ? code : noError);
		WDAPISQL.MesErreur.setValeur(message);
	}

	private static String key(String name) {
		return name.toLowerCase();
	}
}
