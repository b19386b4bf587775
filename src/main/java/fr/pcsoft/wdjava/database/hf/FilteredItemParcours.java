package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.util.Locale;

/**
 * Traversal of the records of a data file in the order of one of its items (from the first record,
 * or after the current one), keeping those whose item starts with (mode 2) or contains (other
 * modes) a text. The current element is the item's value.
 */
public class FilteredItemParcours implements IWDParcours {
	/** Mode of the values that start with the text. */
	public static final int MODE_STARTS_WITH = 2;

	private DataSource source;
	private DataField field;
	private final String filter;
	private final int mode;
	private final boolean ignoreCase;
	private boolean started = false;
	private int index = 0;
	private String current = null;

	public FilteredItemParcours(DataField field, boolean fromStart, String filter, int mode, boolean ignoreCase) {
		this.started = !fromStart;
		this.field = field;
		this.source = field.getSource();
		this.filter = filter != null ? filter : "";
		this.mode = mode;
		this.ignoreCase = ignoreCase;
	}

	private boolean matches(String value) {
		String text = this.ignoreCase ? value.toLowerCase(Locale.ROOT) : value;
		String wanted = this.ignoreCase ? this.filter.toLowerCase(Locale.ROOT) : this.filter;
		return this.mode == MODE_STARTS_WITH ? text.startsWith(wanted) : text.contains(wanted);
	}

	@Override
	public boolean testParcours() {
		if (this.source == null) {
			return false;
		}
		boolean read = this.source.seek(this.field, !this.started, true, 1L, 0L);
		this.started = true;
		while (read) {
			String value = this.field.getString();
			if (matches(value)) {
				this.current = value;
				this.index++;
				return true;
			}
			read = this.source.seek(this.field, false, true, 1L, 0L);
		}
		this.current = null;
		return false;
	}

	@Override
	public WDObjet getVariableParcours() {
		return this.field;
	}

	@Override
	public Object getElementCourant() {
		return this.current;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public WDObjet getSource() {
		return this.source;
	}

	@Override
	public void finParcours() {
		this.current = null;
	}

	@Override
	public void reset() {
		this.started = false;
		this.index = 0;
		this.current = null;
	}

	@Override
	public void release() {
		this.source = null;
		this.field = null;
		this.current = null;
	}
}
