package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.List;

/**
 * A record variable: bound to a data source, it holds the values of the items it is linked to (all
 * of them until some are unlinked), as they were when it was loaded.
 */
public class WDEnregistrement extends WDObjet {
	private DataSource source = null;
	private List<DataField> unlinked = new ArrayList<>();
	private Object[] values = null;

	/**
	 * Binds the record to the source.
	 */
	public void bind(DataSource source) {
		this.source = source;
	}

	/**
	 * Loads the values of the source's buffer (one per item, in the order of the items); an item
	 * that is unlinked keeps no value.
	 */
	public void load(Object[] buffer, DataSource source) {
		this.source = source;
		this.values = buffer.clone();
		List<DataField> fields = source.getFields();
		for (int i = 0; i < fields.size() && i < this.values.length; i++) {
			if (this.unlinked.contains(fields.get(i))) {
				this.values[i] = null;
			}
		}
	}

	/**
	 * Unlinks an item from the record (null: every item).
	 */
	public void unlink(DataField field) {
		if (field == null) {
			if (this.source != null) {
				this.unlinked.addAll(this.source.getFields());
			}
		} else {
			this.unlinked.add(field);
		}
	}

	public DataSource getSource() {
		return this.source;
	}

	/**
	 * @return the source that describes the record's values.
	 */
	public DataSource getStructure() {
		return this.source;
	}

	/**
	 * @return the values loaded last, null before the first load.
	 */
	public Object[] getValues() {
		return this.values;
	}

	@Override
	public String getNomType() {
		return "Enregistrement";
	}
}
