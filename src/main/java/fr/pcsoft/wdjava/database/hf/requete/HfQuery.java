package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.HashMap;

/**
 * An HF query of a context: a data source described by a query of the project (or named by its
 * SQL text), run by the engine when it is executed.
 */
public class HfQuery extends DataSource {
	private QueryDefinition definition;
	private boolean executed = false;
	private boolean invalid = false;
	private String sqlText = null;
	private String mode = "";
	private HashMap<String, HfQuery> subQueries = null;

	public HfQuery(QueryDefinition definition) {
		super(definition.getNomLogique(), "", 0L);
		this.definition = definition;
	}

	public HfQuery(String name) {
		super(name, "", 0L);
		this.definition = null;
	}

	/**
	 * @return true once the query has been run.
	 */
	public boolean isExecuted() {
		return this.executed;
	}

	@Override
	public boolean isRequete() {
		return true;
	}

	/**
	 * @return the SQL code of the query.
	 */
	public String getSqlText() {
		if (this.sqlText != null) {
			return this.sqlText;
		}
		return this.definition != null ? this.definition.getCodeSQLOriginal() : "";
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
		this.executed = false;
	}

	/**
	 * @return the mode of the last execution.
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * Marks the query as to be run again before its next use.
	 */
	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	/**
	 * Forgets the result of the last execution.
	 */
	public void reinitialize(boolean all) {
		this.executed = false;
		if (all) {
			this.invalid = false;
		}
	}

	/**
	 * Prepares the query for a new run.
	 */
	public void initialiser() {
		reinitialize(true);
	}

	/**
	 * @return the query of the name that this query holds (a report's query holds one per source).
	 */
	public HfQuery getRequete(String name) {
		if (this.subQueries == null) {
			this.subQueries = new HashMap<>();
		}
		String key = StringUtils.normalizeName(name.toLowerCase());
		HfQuery query = this.subQueries.get(key);
		if (query == null) {
			query = new HfQuery(name);
			this.subQueries.put(key, query);
		}
		return query;
	}

	/**
	 * Runs the query with its parameters (hExécuteRequête); its result is then read like a file.
	 */
	public boolean execute(String mode, int count, WDObjet[] parameters, boolean again) {
		if (this.executed && !again && !this.invalid) {
			return true;
		}
		HFContext context = WDAppelContexte.getContext(HFContext.class);
		WDHF hf = context.getConnection();
		try {
			boolean ok = hf.executeQuery(getHandle(), getName(), getSqlText(), mode, count, parameters);
			if (!ok) {
				context.reportError(hf);
				return false;
			}
		} catch (WDJNIException e) {
			context.handleJniError(e, hf);
			return false;
		}
		this.mode = mode != null ? mode : "";
		this.executed = true;
		this.invalid = false;
		return true;
	}

	@Override
	public void release() {
		super.release();
		if (this.subQueries != null) {
			for (HfQuery query : this.subQueries.values()) {
				query.release();
			}
			this.subQueries = null;
		}
		this.definition = null;
		this.executed = false;
	}
}
