package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauRow;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.ArrayList;

/**
 * Lecture du fournisseur de contenu des agendas Android : la liste des agendas et celle des rendez-vous d'un
 * agenda (ou de tous), à partir d'une date.
 */
public final class AgendaQuery {

	private AgendaQuery() {
	}

	/**
	 * Liste les rendez-vous.
	 *
	 * @param agenda l'agenda (Calendrier ou son identifiant), null pour tous les agendas
	 * @param tableau tableau de rendez-vous à remplir en plus du résultat, null si aucun
	 * @param dateDebut seuls les rendez-vous qui finissent à partir de cette date sont listés, null pour tous
	 * @param type réservé (0)
	 * @param proprietes réservé ("")
	 * @return le tableau des rendez-vous trouvés
	 */
	public static WDObjet list(WDObjet agenda,WDObjet tableau,WDObjet dateDebut,int type,String proprietes) throws RendezVousException {
		requestReadPermission();

		final StringBuilder selection = new StringBuilder();
		final ArrayList<String> args = new ArrayList<String>();
		if(agenda != null) {
			final WDAgenda calendrier = agenda.checkType(WDAgenda.class);
			selection.append(Events.CALENDAR_ID).append("=?");
			args.add(String.valueOf(calendrier != null ? calendrier.getId() : agenda.getLong()));
		}
		if(dateDebut != null) {
			WDDateHeure debut = dateDebut.checkType(WDDateHeure.class);
			if(debut == null) {
				debut = new WDDateHeure(dateDebut.getString());
			}
			if(selection.length() > 0) {
				selection.append(" AND ");
			}
			selection.append(Events.DTEND).append(">=?");
			args.add(String.valueOf(debut.getTimeInMillis()));
		}

		final ArrayList<WDRendezVous> rendezVous = new ArrayList<WDRendezVous>();
		Cursor cursor = null;
		try {
			cursor = WDApplicationManager.getInstance().getContentResolver().query(Events.CONTENT_URI,null,
					selection.length() > 0 ? selection.toString() : null,args.toArray(new String[args.size()]),Events.DTSTART);
			if(cursor != null) {
				for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
					rendezVous.add(WDRendezVous.fromCursor(CursorHelper.getLong(cursor,BaseColumns._ID),cursor));
				}
			}
		}
		catch(RuntimeException e) {
			throw new RendezVousException(e.getMessage());
		}
		finally {
			CursorHelper.close(cursor);
		}

		final WDTableauSimple resultat = new WDTableauSimple(rendezVous,new RendezVousAllocator());
		final TableauRow cible = tableau != null ? tableau.checkType(TableauRow.class) : null;
		if(cible != null) {
			for(WDRendezVous rdv : rendezVous) {
				cible.ajouter(rdv);
			}
		}
		return resultat;
	}

	/**
	 * Liste les agendas du téléphone.
	 *
	 * @param type réservé (0)
	 * @param proprietes réservé ("")
	 * @return le tableau des agendas (type Calendrier)
	 */
	public static WDObjet list(int type,String proprietes) throws RendezVousException {
		requestReadPermission();

		final ArrayList<WDAgenda> agendas = new ArrayList<WDAgenda>();
		Cursor cursor = null;
		try {
			cursor = WDApplicationManager.getInstance().getContentResolver().query(Calendars.CONTENT_URI,null,null,null,null);
			if(cursor != null) {
				for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
					agendas.add(WDAgenda.fromCursor(cursor));
				}
			}
		}
		catch(RuntimeException e) {
			throw new RendezVousException(e.getMessage());
		}
		finally {
			CursorHelper.close(cursor);
		}
		return new WDTableauSimple(agendas,new CalendarAllocator());
	}

	private static void requestReadPermission() throws RendezVousException {
		try {
			WDApplicationManager.getInstance().requestPermissions(android.Manifest.permission.READ_CALENDAR);
		}
		catch(ClassNameException e) {
			throw new RendezVousException(101792,e.getMessage());
		}
	}
}
