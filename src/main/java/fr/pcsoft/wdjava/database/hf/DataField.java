package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * An item of an HF file (or query). As a value it is the item of the file's current buffer: reading
 * it gives the value of the record read last, assigning it writes the buffer.
 */
public class DataField extends WDObjet implements DatabaseObject, BindableItem, DatabaseValue {
	private final DataSource source;
	private final String name;
	private final long handle;
	private final int type;
	private final int key;
	private final int index;
	private HFElementManager elements = null;

	public DataField(DataSource source, String name, long handle, int type, int key, int index) {
		this.source = source;
		this.name = name;
		this.handle = handle;
		this.type = type;
		this.key = key;
		this.index = index;
	}

	public DataSource getSource() {
		return this.source;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * @return the engine's handle of the item.
	 */
	public long getHandle() {
		return this.handle;
	}

	/**
	 * @see #getHandle()
	 */
	public long getFieldHandle() {
		return this.handle;
	}

	/**
	 * @return the position of the item in its file.
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * @return the WLanguage type of the item's values.
	 */
	public int getType() {
		return getFieldType();
	}

	/**
	 * @return the WLanguage type of the item's values.
	 */
	public int getFieldType() {
		return getValeur().getTypeVar();
	}

	/**
	 * @return true while the engine knows the item.
	 */
	public boolean isValid() {
		return this.handle > 0 && this.source.isValid();
	}

	/**
	 * @return the elements that the item keeps, null if it keeps none.
	 */
	public HFElementManager getGestionnaireElements() {
		return this.elements;
	}

	private static HFContext context() {
		return WDAppelContexte.getContext(HFContext.class);
	}

	private static WDHF engine() {
		return context().getConnection();
	}

	@Override
	public boolean isRubrique() {
		return true;
	}

	@Override
	public String getNomType() {
		return "Rubrique";
	}

	@Override
	public String getString() {
		WDHF hf = engine();
		try {
			return hf.getItemText(this.source.getHandle(), this.handle);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
			return "";
		}
	}

	/**
	 * @return the value of the item as a value of its type.
	 */
	@Override
	public WDObjet getValeur() {
		String value = getString();
		switch (this.type) {
			case WDHF.TYPE_INTEGER:
				return new WDEntier8(value);
			case WDHF.TYPE_REAL:
				return new WDReel(value);
			case WDHF.TYPE_BOOLEAN:
				return new WDBooleen(!value.isEmpty() && !value.equals("0"));
			case WDHF.TYPE_DATETIME:
				return new WDDateHeure(value);
			default:
				return new WDChaine(value);
		}
	}

	@Override
	public long getLong() {
		return getValeur().getLong();
	}

	@Override
	public double getDouble() {
		return getValeur().getDouble();
	}

	@Override
	public boolean getBoolean() {
		return getValeur().getBoolean();
	}

	@Override
	public String getDateHeure() {
		return getValeur().getDateHeure();
	}

	@Override
	public void setValeur(WDObjet value) {
		String text;
		switch (this.type) {
			case WDHF.TYPE_INTEGER:
				text = String.valueOf(value.getLong());
				break;
			case WDHF.TYPE_REAL:
				text = String.valueOf(value.getDouble());
				break;
			case WDHF.TYPE_BOOLEAN:
				text = value.getBoolean() ? "1" : "0";
				break;
			default:
				text = value.getString();
		}
		WDHF hf = engine();
		try {
			hf.setItemText(this.source.getHandle(), this.handle, text);
		} catch (WDJNIException e) {
			context().handleJniError(e, hf);
		}
	}
}
