package fr.pcsoft.wdjava.database.hf.descriptor;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.FilteredItemParcours;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.database.hf.HFObjectType;

/**
 * Description of what a control is bound to in HF (a file, an item, a link...), kept as the
 * parts of its definition, with the definition text it was read from.
 */
public abstract class ExtendedDescriptor {
	private final String[] parts;
	private String source = null;

	protected ExtendedDescriptor(String... parts) {
		this.parts = parts;
	}

	/**
	 * @return the bound item (a file and an item, the first two parts) in the current HF context,
	 *         null if the context has no such item.
	 */
	public DataField getItem() {
		if (this.parts.length < 2) {
			return null;
		}
		DatabaseObject file = WDAppelContexte.getContext(HFContext.class).getDatabaseObject(this.parts[0], HFObjectType.FILE);
		return file instanceof DataSource ? ((DataSource) file).getField(this.parts[1]) : null;
	}

	/**
	 * @return a traversal of the values of the bound item that start with (mode 2) or contain the
	 *         text, from the first record or after the current one; null if the item is not found.
	 */
	public IWDParcours createFilteredParcours(boolean fromStart, String filter, int mode, boolean ignoreCase) {
		DataField item = getItem();
		if (item == null) {
			return null;
		}
		return new FilteredItemParcours(item, fromStart, filter, mode, ignoreCase);
	}

	/**
	 * @return true if the bound item exists in the current HF context, so its values can be searched.
	 */
	public boolean isSearchable() {
		return getItem() != null;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
