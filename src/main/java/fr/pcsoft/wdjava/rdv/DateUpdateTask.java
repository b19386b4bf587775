package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Prévient, sur le thread principal, la vue d'un rendez-vous qu'une de ses dates (début ou fin) a été lue
 * pour être modifiée, afin qu'elle se mette à jour.
 */
final class DateUpdateTask implements Runnable {

	private final WDRendezVous rendezVous;
	private final String valeur;
	private final WDObjet date;
	private final EWDPropriete propriete;
	private final boolean differe;

	DateUpdateTask(WDRendezVous rendezVous,String valeur,WDObjet date,EWDPropriete propriete,boolean differe) {
		this.rendezVous = rendezVous;
		this.valeur = valeur;
		this.date = date;
		this.propriete = propriete;
		this.differe = differe;
	}

	@Override
	public void run() {
		final RendezVousListener listener = rendezVous.listener;
		// la date a changé depuis la lecture : la vue est redessinée
		if(listener != null) {
			listener.onRendezVousPropertyChanged(rendezVous,propriete,differe || !valeur.equals(date.getString()));
		}
	}
}
