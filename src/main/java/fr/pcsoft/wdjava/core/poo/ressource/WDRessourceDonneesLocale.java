package fr.pcsoft.wdjava.core.poo.ressource;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.BaseColumns;

import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

/**
 * Élément enregistré dans une base Android (rappel d'un rendez-vous...), rattaché à un objet parent. L'élément
 * connaît son identifiant dans la base et produit les opérations qui l'insèrent, le mettent à jour ou le
 * suppriment.
 *
 * @param <P> type de l'objet parent
 */
public abstract class WDRessourceDonneesLocale<P> extends WDObjetPOO {

	/**
	 * Identifiant de l'élément dans la base, négatif si l'élément n'y est pas encore enregistré.
	 */
	protected long id = -1;

	/**
	 * Indique que l'élément a changé depuis sa lecture et doit être mis à jour.
	 */
	protected boolean modified = false;

	protected WDRessourceDonneesLocale() {
	}

	/**
	 * Élément lu sur la ligne courante du curseur.
	 */
	protected WDRessourceDonneesLocale(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
	}

	/**
	 * @return l'identifiant de l'élément dans la base, négatif s'il n'y est pas enregistré
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return <code>true</code> si l'élément a changé depuis sa lecture
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Détache l'élément de sa ligne dans la base : il sera inséré au prochain enregistrement.
	 */
	public void detach() {
		id = -1;
	}

	/**
	 * L'élément prend les valeurs d'un autre élément : il devra être enregistré.
	 */
	protected void copyCommonFields(WDRessourceDonneesLocale<P> source) {
		modified = true;
	}

	/**
	 * @param idParent identifiant du parent dans la base
	 * @return l'opération qui insère l'élément
	 */
	public abstract ContentProviderOperation.Builder getInsertOperation(long idParent);

	/**
	 * @return l'opération qui met à jour l'élément, ou <code>null</code> s'il n'est pas enregistré
	 */
	public abstract ContentProviderOperation.Builder getUpdateOperation();

	/**
	 * @return l'opération qui supprime l'élément, ou <code>null</code> s'il n'est pas enregistré
	 */
	public abstract ContentProviderOperation.Builder getDeleteOperation();

	/**
	 * Identifiant de la famille de l'élément.
	 */
	protected abstract int getResourceType();

	@Override
	protected int getTypeId() {
		return getResourceType();
	}
}
