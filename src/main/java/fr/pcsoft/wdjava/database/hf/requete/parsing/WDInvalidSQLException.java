package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * A query description that the SQL code generator cannot write for its database.
 */
public class WDInvalidSQLException extends Exception {
	public WDInvalidSQLException(String message) {
		super(message);
	}
}
