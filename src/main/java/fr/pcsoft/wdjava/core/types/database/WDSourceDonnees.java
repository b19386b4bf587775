/*
 * Keeps the last assigned value and forwards its proxy, its text and, when resolving, its data
 * source to it; with nothing assigned, it stands for itself and reads as empty text.
 */
package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A "data source" variable: assigned a file or a query, it stands for it.
 */
public class WDSourceDonnees extends WDObjet implements SourceDonnees {
	private WDObjet source = null;

	@Override
	public boolean isSourceDonnees() {
		return true;
	}

	@Override
	public String getNomType() {
		return "Source de Données";
	}

	@Override
	public WDObjet getRefProxy() {
		return this.source != null ? this.source.getRefProxy() : this;
	}

	@Override
	public SourceDonnees getSourceDonnees(boolean resolve) {
		WDObjet ref = this.source != null ? this.source.getRefProxy() : null;
		// Resolution recurses through variables bound to other variables, down to the last source.
		return resolve && ref instanceof SourceDonnees ? ((SourceDonnees) ref).getSourceDonnees(true) : this;
	}

	@Override
	public String getString() {
		return this.source != null ? this.source.getString() : "";
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.source = valeur;
	}
}
