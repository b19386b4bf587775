package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.types.WDObjetBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the SQL code of a query description for a database; the values of its parameters are bound
 * ("?"), never written in the code. Each kind of database has its subclass (RowLimitParser...).
 */
public class SqlCodeGenerator {
	protected final WDObjetBase context;
	private final List<String> parameters = new ArrayList<>();

	public SqlCodeGenerator(WDObjetBase context) {
		this.context = context;
	}

	/**
	 * @return the clause that limits the number of rows; null when there is no limit (type 0).
	 */
	public String getLimitClause(WDDescRequeteWDR.Limit limit) throws WDInvalidSQLException {
		if (limit.getType() != 0) {
			throw new WDInvalidSQLException("This database cannot limit the rows of a query (limit " + limit.getType() + ").");
		}
		return null;
	}

	/**
	 * Rejects a clause that cannot be written: a limit to a negative number of rows.
	 */
	protected void checkClause(WDDescRequeteWDR.Clause clause) throws WDInvalidSQLException {
		if (clause instanceof WDDescRequeteWDR.Limit && ((WDDescRequeteWDR.Limit) clause).getParamNbEnregs() == null
				&& ((WDDescRequeteWDR.Limit) clause).getNbEnregs() < 0) {
			throw new WDInvalidSQLException("A query cannot be limited to " + ((WDDescRequeteWDR.Limit) clause).getNbEnregs() + " rows.");
		}
	}

	/**
	 * Binds a value to the code being written.
	 * @return its place in the code.
	 */
	String addParameter(String value) {
		this.parameters.add(value);
		return "?";
	}

	/**
	 * @return the values bound to the code, in order.
	 */
	public String[] getParameters() {
		return this.parameters.toArray(new String[0]);
	}
}
