package fr.pcsoft.wdjava.notification;

import android.app.Notification;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Objet notification (voir {@link WDNotification}) : c'est le type d'objet qu'un thread persistant garde associé
 * (ThreadPersistant). Il construit la notification Android qui l'affiche.
 */
public interface WDObjetBase
{
	/**
	 * @param id identifiant à donner à la notification s'il n'en a pas encore (négatif : le suivant)
	 * @return la notification Android à afficher
	 */
	Notification creerNotification(int id);

	int getIdNotification();

	WDChaine getTitre();

	void setTitre(String titre);

	WDChaine getGroupe();

	void setGroupe(WDObjet groupe);

	WDObjet getContenu();

	void setContenu(WDObjet contenu);
}
