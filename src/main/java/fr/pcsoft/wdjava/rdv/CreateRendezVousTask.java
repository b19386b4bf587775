package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Ouvre l'écran de création d'événement de l'application d'agenda, pré-rempli avec le rendez-vous. Au retour
 * de l'application, le résultat est l'identifiant de l'événement créé, -1 si l'utilisateur n'en a créé aucun.
 */
final class CreateRendezVousTask extends BackgroundTask<Long> {

	private static final int REQUEST_CODE = 0x5244;

	private final WDRendezVous rendezVous;
	private final Activity activity;
	private long nextId = -1;

	CreateRendezVousTask(WDRendezVous rendezVous,Activity activity) {
		this.rendezVous = rendezVous;
		this.activity = activity;
	}

	@Override
	protected void work() {
		// l'événement que créera l'application d'agenda prendra l'identifiant suivant
		nextId = WDRendezVous.getNextId();
		final Intent intent = new Intent(Intent.ACTION_INSERT,Events.CONTENT_URI);
		intent.putExtra(Events.TITLE,rendezVous.getTitle());
		intent.putExtra(Events.DESCRIPTION,rendezVous.getDescription());
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,((WDDateHeure) rendezVous.getDateDebut()).getTimeInMillis());
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,((WDDateHeure) rendezVous.getDateFin()).getTimeInMillis());
		intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY,rendezVous.isAllDay());

		final WDFenetre fenetre = activity instanceof WDActivite ? ((WDActivite) activity).getListenerManager() : null;
		if(fenetre == null) {
			// pas de fenêtre pour recevoir le retour : l'écran est ouvert sans attendre
			ActivityManager2.startActivity(intent,activity);
			postResult(-1L);
			return;
		}
		fenetre.ajouterEcouteurActivite(new BaseActivityListener() {
			@Override
			public void onActivityResult(Activity activite,int requestCode,int resultCode,Intent data) {
				if(requestCode == REQUEST_CODE) {
					fenetre.supprimerEcouteurActivite(this);
					postResult(WDRendezVous.getNextId() > nextId ? nextId : -1L);
				}
			}
		});
		activity.startActivityForResult(intent,REQUEST_CODE);
	}
}
