package fr.pcsoft.wdjava.core.poo.agenda;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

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

	/**
	 * Identifiant de la famille de l'élément.
	 */
	@Override
	protected abstract int getTypeId();

	// Propriétés communes des éléments d'agenda (..Titre, ..DateDébut, ..DateFin, ..Note, ..CouleurFond, ..Image)

	public abstract WDChaine getTitre();

	public abstract void setTitre(String titre);

	public abstract WDObjet getDateDebut();

	public abstract void setDateDebut(String dateDebut);

	public abstract WDObjet getDateFin();

	public abstract void setDateFin(String dateFin);

	public abstract WDObjet getNote();

	public abstract void setNote(String note);

	public abstract WDEntier4 getCouleurFond();

	public abstract void setCouleurFond(int couleur);

	public abstract WDChaine getImage();

	public abstract void setImage(String image);
}
