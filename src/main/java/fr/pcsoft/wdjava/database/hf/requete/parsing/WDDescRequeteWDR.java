package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Description of a query (WDR) as the SQL code generator reads it: its clauses and parameters.
 */
public class WDDescRequeteWDR {

	/** A clause of the query, of a kind (type) that the generator writes. */
	public static class Clause {
		private final int type;

		public Clause(int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}
	}

	/** The limit on the number of rows: a count, or a parameter that gives it. */
	public static class Limit extends Clause {
		private final int nbEnregs;
		private final Parametre paramNbEnregs;

		public Limit(int type, int nbEnregs, Parametre paramNbEnregs) {
			super(type);
			this.nbEnregs = nbEnregs;
			this.paramNbEnregs = paramNbEnregs;
		}

		public int getNbEnregs() {
			return this.nbEnregs;
		}

		public Parametre getParamNbEnregs() {
			return this.paramNbEnregs;
		}
	}

	/** A parameter of the query ({name}), with the value given for it, if any. */
	public static class Parametre {
		private final WDObjet valeur;

		public Parametre(WDObjet valeur) {
			this.valeur = valeur;
		}

		/**
		 * @return the code of the parameter: a bound value ("?"), or nothing when no value was given
		 * (the part of the query that uses it is then left out).
		 */
		public String getCodeSQL(SqlCodeGenerator generator) {
			return this.valeur == null || this.valeur.isValeurNull() ? "" : generator.addParameter(this.valeur.getString());
		}
	}
}
