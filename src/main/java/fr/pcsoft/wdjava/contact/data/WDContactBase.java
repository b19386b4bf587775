package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;

/**
 * Base des données d'un contact (adresse, messagerie...) : une ligne de la table des données du répertoire, de
 * type {@link #getTypeKey()}, avec son type (domicile, bureau...) et sa valeur. Une donnée lue du répertoire garde
 * l'identifiant de sa ligne, que modifie {@link #buildOperation()}.
 */
public abstract class WDContactBase extends WDObjetPOO
{
	protected long id = -1L;
	protected int type = 0;
	protected boolean modified = false;
	private String value = "";

	protected WDContactBase()
	{
	}

	protected WDContactBase(Cursor cursor)
	{
		id = CursorHelper.getLong(cursor, ContactsContract.Data._ID);
		type = normalizeType(CursorHelper.getInt(cursor, ContactsContract.Data.DATA2));
		String data = CursorHelper.getString(cursor, ContactsContract.Data.DATA1);
		value = data != null ? data : "";
	}

	/**
	 * @return le type MIME des lignes de cette donnée
	 */
	protected abstract String getTypeKey();

	/**
	 * @return le type donné, ramené aux types connus de la donnée
	 */
	protected abstract int normalizeType(int type);

	/**
	 * Insertion de la donnée pour le contact brut donné.
	 */
	public ContentProviderOperation.Builder buildInsertOperation(long rawContactsId)
	{
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactsId)
				.withValue(ContactsContract.Data.MIMETYPE, getTypeKey())
				.withValue(ContactsContract.Data.DATA1, value)
				.withValue(ContactsContract.Data.DATA2, type);
	}

	/**
	 * Mise à jour de la ligne de la donnée.
	 */
	public ContentProviderOperation.Builder buildOperation()
	{
		return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(ContactsContract.Data._ID + "=?", new String[] { String.valueOf(id) })
				.withValue(ContactsContract.Data.DATA1, value)
				.withValue(ContactsContract.Data.DATA2, type);
	}

	protected final void copyBaseFrom(WDContactBase source)
	{
		id = source.id;
		type = source.type;
		value = source.value;
		modified = true;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
		case PROP_TYPE:
			return new WDEntier4(type);
		case PROP_ADRESSE:
			return new WDChaine(value);
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
		case PROP_TYPE:
			setType(valeur.getInt());
			break;
		case PROP_ADRESSE:
			setValue(valeur.getString());
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur)
	{
		if (propriete == EWDPropriete.PROP_TYPE)
			setType(valeur);
		else
			super.setProp(propriete, valeur);
	}

	@Override
	protected void setPropString(EWDPropriete propriete, String valeur)
	{
		if (propriete == EWDPropriete.PROP_ADRESSE)
			setValue(valeur);
		else
			super.setPropString(propriete, valeur);
	}

	private void setType(int newType)
	{
		newType = normalizeType(newType);
		if (type != newType)
		{
			type = newType;
			modified = true;
		}
	}

	private void setValue(String newValue)
	{
		if (!value.equals(newValue))
		{
			value = newValue;
			modified = true;
		}
	}

	@Override
	public void razVariable()
	{
		super.razVariable();
		type = 0;
		value = "";
		modified = true;
	}

	@Override
	public void release()
	{
		super.release();
		value = null;
	}
}
