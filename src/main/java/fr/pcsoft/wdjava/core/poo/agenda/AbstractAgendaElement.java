package fr.pcsoft.wdjava.core.poo.agenda;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

import java.util.ArrayList;

/**
 * Élément d'un agenda Android (rendez-vous...) : ses modifications sont accumulées en opérations sur le
 * fournisseur de contenu, appliquées lors de l'enregistrement.
 */
public abstract class AbstractAgendaElement extends WDObjetPOO {

	/**
	 * Opérations en attente d'enregistrement, <code>null</code> s'il n'y en a pas.
	 */
	private ArrayList<ContentProviderOperation> pendingOperations = null;

	/**
	 * @return les opérations en attente d'enregistrement (la liste est créée au besoin)
	 */
	protected ArrayList<ContentProviderOperation> getPendingOperations() {
		if (pendingOperations == null) {
			pendingOperations = new ArrayList<ContentProviderOperation>();
		}
		return pendingOperations;
	}

	/**
	 * Abandonne les opérations en attente.
	 */
	protected void clearPendingOperations() {
		pendingOperations = null;
	}

	/**
	 * Détache l'élément de son enregistrement dans l'agenda Android.
	 */
	protected abstract void unlink();
}
