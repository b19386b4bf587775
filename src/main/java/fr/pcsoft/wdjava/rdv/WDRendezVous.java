/*
 * Mirrors one Android calendar-provider event as a scripting-layer appointment object, read and
 * written through getProp and setProp. The object is linked to a provider row while eventId is
 * zero or more, and every DB-syncing setter compares the new value with the in-memory one and,
 * only when linked, queues a ContentProviderOperation in the list returned by
 * getPendingOperations. save() appends reminder inserts and updates to that list, applies
 * everything as one batch, then reloads by id. insertEvent writes the event row, its reminders and
 * its attendees, and reloads the same way; delete2 removes the row and unlinks. eventData and
 * attendees are read from the provider on first access whenever they are null.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.view.View;

import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.agenda.AbstractAgendaElement;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.SortContext;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

@LinkedAPI(library = "WDAPIAgenda")
@WDTypeAlias(name = "RendezVous")
public class WDRendezVous extends AbstractAgendaElement {
	/**
	 * Provider row id, or -1 while unlinked. Setters queue DB updates only when this is zero or
	 * more; checkSecurity and openInCalendar also reject zero.
	 */
	private long eventId = -1;
	/**
	 * Identifier set through PROP_ID. getIdentifier prefers it over eventId whenever it is
	 * non-empty.
	 */
	private String externalId = null;
	String title = null;
	/**
	 * Dates, location, category, place, calendar id and all-day flag. Null means not loaded yet;
	 * getters call loadEventData first, which yields an empty record for an unlinked appointment.
	 */
	RdvRecord eventData = null;
	/**
	 * One participant per line, name and mail separated by a tab, as parsed by
	 * buildAttendeeValues. Null means not loaded yet, while "" means loaded with no rows.
	 */
	String attendees = null;
	/**
	 * Set only by loadById, fromCursor and setValeur. A non-null value makes validateAgenda refuse
	 * a second insertion.
	 */
	private WDAgenda agenda = null;
	/**
	 * Created on demand by getReminders, so it stays null until the reminders are first read or
	 * copied in.
	 */
	private RappelRdvList reminders = null;
	private String organizer = null;
	private String description = null;
	/**
	 * Sentinel for no colour. getColor returns it unconverted, and razVariable restores it.
	 */
	private int color = -16777215;// aucune "couleur"
	private int importance = 0;
	private String image = null;
	private WDRepetition repetition = null;
	private String note = null;
	/**
	 * Flag set through PROP_AVECREPETITION; it is independent of whether a repetition rule can
	 * actually be built.
	 */
	private boolean repetitive = false;
	/**
	 * Cached result of computeRepetitionRule. It is reset to null whenever the start date or the
	 * repetition changes, so the next computation rebuilds it.
	 */
	private SortContext repetitionRule = null;
	/**
	 * Notified after every setProp call. When it is a View, reading a date also posts a view
	 * refresh to the main thread.
	 */
	RendezVousListener listener = null;

	/**
	 * Kept in memory only; no setter here queues a provider update for it.
	 */
	private int order = 0;

	public WDRendezVous() {
		super();
	}

	/**
	 * The object is still unlinked here, so every setter below changes memory only and queues
	 * nothing.
	 */
	public WDRendezVous(String marTitre, String marOrganizer, WDObjet marDateDebut,
			WDObjet marDateFin, String marDescription) {
		super();
		setTitre(marTitre);
		setOrganizer(marOrganizer);
		setStartDate(marDateDebut);
		// si on ne précise pas de date de fin, le RDV se termine 1h après
		// la date de début.
		if (marDateFin == null) {
			// Cloned so that addHours does not also move the start date. For example, a 10:00
			// start gives an 11:00 end. setStartDate has already filled eventData, so mStartDate
			// exists here.
			marDateFin = eventData.mStartDate.getClone();
			((WDDateHeure) marDateFin).addHours(1);
		}
		setEndDate(marDateFin);
		// An empty description is skipped; getDescription returns "" for it either way.
		if (StringUtils.isEmpty(marDescription) == false)
			setDescription(marDescription);
	}

	// ------------------------------------------------------------------------------------------------
	// API interne
	// ------------------------------------------------------------------------------------------------
	public final void setListener(RendezVousListener listener) {
		this.listener = listener;
	}

	// ------------------------------------------------------------------------------------------------
	// API externe
	// ------------------------------------------------------------------------------------------------

	// création du rendez-vous dans l'agenda indiqué.
	public final void insertEvent(WDAgenda oAgenda) throws RendezVousException {
		// Permissions are requested before anything else, and a ClassNameException is reported as
		// RendezVousException with code 101792; save and delete2 follow the same pattern.
		try {
			WDApplicationManager.getInstance().requestPermissions(
					new String[] { sEncodedStrings[1], sEncodedStrings[3] });
		} catch (ClassNameException e) {
			throw new RendezVousException(101792, e.getMessage());
		}

		// Runs while eventId is still -1, so any all-day normalization done by validateDates
		// changes only the in-memory record.
		validateAgenda(oAgenda);

		long evtID = 0;

		try {
			ContentValues values = new ContentValues();

			if (eventData == null)
				eventData = new RdvRecord();

			// Each put maps an in-memory field to a column name taken from the string table by
			// index.
			values.put(sEncodedStrings[12], oAgenda.getId());

			values.put(sEncodedStrings[25], eventData.eventLocation);
			values.put(sEncodedStrings[7], title);
			values.put(sEncodedStrings[26], eventData.category);
			values.put(sEncodedStrings[13], eventData.place);

			values.put(sEncodedStrings[17], eventData.mStartDate.getTimeInMillis());
			values.put(sEncodedStrings[16], eventData.mEndDate.getTimeInMillis());
			// The calendar id goes into two columns, the same pair that setCalendar updates.
			values.put(sEncodedStrings[22], eventData.calendarId);
			values.put(sEncodedStrings[23], eventData.calendarId);

			// The all-day column is written only when the flag is set.
			if (eventData.isAllDay)
				values.put(sEncodedStrings[8], "");

			Uri uri = WDApplicationManager.getInstance().getContentResolver().insert(Events.CONTENT_URI, values);

			// The new row id is read back from the returned URI; the reminders and attendees below
			// are attached to it.
			evtID = ContentUris.parseId(uri);

			// All reminders go in a single batch, each built with getInsertOperation bound to the
			// new event id.
			if (reminders != null && reminders.getNbElementTotal() > 0) {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

				for (Iterator<WDRappelRDV> iter = reminders.getIterator(); iter != null && iter.hasNext();)
					operations.add(iter.next().getInsertOperation(evtID).build());

				WDApplicationManager.getInstance().getContentResolver()
						.applyBatch(sEncodedStrings[21], operations);
			}

			// on ajoute éventuellement à sa suite les éventuels participants.
			ContentValues[] cvs = buildAttendeeValues(evtID);

			// buildAttendeeValues returns null when no attendees are set, so nothing is inserted
			// then.
			if (cvs != null && cvs.length > 0) {
				WDApplicationManager.getInstance()
						.getContentResolver()
						.bulkInsert(Attendees.CONTENT_URI, cvs);
			}

			// loadById first clears the pending operations, eventData, attendees and agenda, then
			// re-reads id, title and agenda; other fields reload lazily.
			loadById(evtID);
		} catch (Exception e) {
			// il se peut qu'on alloue déjà un RDV "immature"
			if (evtID >= 0) {
				// Deletes the event row created above, selected by the table's id selection with
				// evtID as argument, then wraps the cause's message in a RendezVousException.
				WDApplicationManager.getInstance().getContentResolver()
						.delete(Events.CONTENT_URI, sEncodedStrings[24],
								new String[] { String.valueOf(evtID) });
			}

			throw new RendezVousException(MessageFormatter
					.getErrorMessage(sEncodedStrings[27]), e.getMessage());
		}
	}

	// enregistre les modifications en attente et les rappels du rendez-vous.
	public final void save() throws RendezVousException {
		try {
			WDApplicationManager.getInstance().requestPermissions(
					new String[] { sEncodedStrings[1], sEncodedStrings[3] });
		} catch (ClassNameException e) {
			throw new RendezVousException(101792, e.getMessage());
		}

		// Requires a linked row with a positive id, an agenda that still exists, and start not
		// after end. It runs before the pending list is read, so updates queued by all-day
		// normalization join this batch.
		checkSecurity();

		// Holds the updates queued by setters since the last load; reminder operations are
		// appended after them.
		ArrayList<ContentProviderOperation> ops = getPendingOperations();

		Iterator<WDRappelRDV> iter = reminders != null ? reminders.getIterator() : null;
		if (iter != null) {
			while (iter.hasNext()) {
				WDRappelRDV rappel = iter.next();
				// rappel pas encore créé : insertion, sinon mise à jour s'il a changé
				if (rappel.getId() < 0)
					ops.add(rappel.getInsertOperation(eventId).build());
				else if (rappel.isModified())
					ops.add(rappel.getUpdateOperation().build());
			}
		}

		try {
			// An empty list skips the provider call, but the appointment is still reloaded below.
			if (!ops.isEmpty())
				WDApplicationManager.getInstance().getContentResolver()
						.applyBatch(sEncodedStrings[21], ops);
		} catch (Exception e) {
			throw new RendezVousException(MessageFormatter
					.getErrorMessage(sEncodedStrings[32]), e.getMessage());
		}

		// Reloading clears the pending list, so the same operations are not applied again on the
		// next save.
		loadById(eventId);
	}

	public final void delete2() throws RendezVousException {
		try {
			WDApplicationManager.getInstance().requestPermissions(
					new String[] { sEncodedStrings[1], sEncodedStrings[3] });
		} catch (ClassNameException e) {
			throw new RendezVousException(101792, e.getMessage());
		}

		int nbEvtDeleted = 0;

		// An unlinked appointment deletes nothing, so nbEvtDeleted stays 0 and the error below is
		// raised.
		if (eventId >= 0) {
			Uri struri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);

			nbEvtDeleted = WDApplicationManager.getInstance().getContentResolver().delete(struri, null, null);
		}

		// Deleting through the id URI should match at most one row.
		AssertionReporter.assertLessOrEqual(nbEvtDeleted, 1L, sEncodedStrings[2]);

		if (nbEvtDeleted == 0)
			throw new RendezVousException(MessageFormatter
					.getErrorMessage(sEncodedStrings[0]));

		// Resets eventId to -1, detaches the reminders and drops queued updates aimed at the
		// deleted row.
		unlink();
	}

	// ------------------------------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------------------------------

	@Override
	public EWDPropriete[] getSupportedProperties() {
		return supportedProperties;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_TITRE : {
				return getTitre();
			}
			case PROP_CONTENU : {
				return new WDChaine(getDescription());
			}
			case PROP_RESSOURCE : {
				return ObjectAllocator.createString(getResource());
			}
			case PROP_LIEU : {
				return ObjectAllocator.createString(getPlace());
			}
			case PROP_AUTEUR : {
				return new WDChaine(getOrganizerText());
			}

			case PROP_COULEURFOND : {
				return getCouleurFond();
			}

			case PROP_DATEDEBUT :
			case PROP_DATEFIN : {
				// A date read while a View listener is attached also posts a DateUpdateTask at the
				// front of the main-thread queue, ahead of messages already waiting there. The
				// value is returned without waiting for that task.
				if (listener != null && (listener instanceof View)) {
					WDObjet datetime = propriete == EWDPropriete.PROP_DATEDEBUT ? getDateDebut()
							: getDateFin();
					boolean bDifferred = WDAppelContexte.getContexte().getDeferredEvent() != null;
					String valeur = datetime.getString();
					// mise à jour de la vue sur le thread principal
					Handler handler = MainThread.getHandler();
					handler.sendMessageAtFrontOfQueue(Message.obtain(handler,
							new DateUpdateTask(this, valeur, datetime, propriete, bDifferred)));
					return datetime;
				}
				return propriete == EWDPropriete.PROP_DATEDEBUT ? getDateDebut() : getDateFin();
			}

			case PROP_CALENDRIER : {
				return ObjectAllocator.createString(getCalendar());
			}

			case PROP_AVECREPETITION :
				// Passing false returns only the stored flag and computes no rule.
				return new WDBooleen(this.hasRepetitionAt(false));

			case PROP_REPETITION :
				return getRepetition();

			case PROP_RAPPEL :
				// Never null for the caller, because the reminder list is created on first read.
				return getReminders();

			case PROP_AGENDA :
				// An appointment that was never loaded from or inserted into an agenda reports
				// WDObjet.NULL.
				return getAgendaValue();

			case PROP_INVITE :
				return ObjectAllocator.createString(getAttendees());

			case PROP_IMAGE :
				return getImage();

			case PROP_IMPORTANCE :
				return new WDEntier4(getImportance());

			case PROP_ORDRE :
				return new WDEntier4(getOrder());

			case PROP_NOTE :
				return getNote();

			case PROP_CATEGORIE :
				return ObjectAllocator.createString(getCategory());

			case PROP_ID :
				// Falls back to eventId as text, so an unlinked appointment with no external id
				// reports "-1".
				return ObjectAllocator.createString(getIdentifier());
			case PROP_JOURNEEENTIERE :
				return new WDBooleen(isAllDay());
			default :
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, String value) {
		switch (propriete) {
			case PROP_TITRE :
				setTitre(value);
				break;

			case PROP_CONTENU :
				setDescription(value);
				break;

			case PROP_RESSOURCE :
				setResource(value);
				break;

			case PROP_LIEU :
				setPlace(value);
				break;

			case PROP_AUTEUR :
				setOrganizer(value);
				break;

			case PROP_NOTE :
				setNote(value);
				break;

			case PROP_DATEDEBUT :
				// The text is converted by ObjectAllocator.allocate with type code 26, the same
				// conversion setStartDate applies to values that are not date-times.
				setStartDate(ObjectAllocator.allocate(26, value));
				break;
			case PROP_DATEFIN :
				setEndDate(ObjectAllocator.allocate(26, value));
				break;
			case PROP_CALENDRIER :
				setCalendar(value);
				break;

			case PROP_INVITE :
				setAttendees(value);
				break;

			case PROP_IMAGE :
				setImage(value);
				break;

			case PROP_CATEGORIE :
				setCategory(value);
				break;

			case PROP_ID :
				setExternalId(value);
				break;

			default :
				super.setProp(propriete, value);
		}

		// The listener is called after every assignment, even an unchanged value or one handled by
		// the superclass. The boolean tells whether a deferred event is in progress.
		if (listener != null)
			listener.onRendezVousPropertyChanged(this, propriete, WDAppelContexte.getContexte().getDeferredEvent() != null);
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur) {
		switch (propriete) {

			// Stores the value converted by ColorHelper.fromWLColor; getColor converts it back.
			case PROP_COULEURFOND :
				setCouleurFond(valeur);
				break;

			case PROP_IMPORTANCE :
				setImportance(valeur);
				break;

			case PROP_ORDRE :
				setOrder(valeur);
				break;

			default :
				super.setProp(propriete, valeur);
		}

		if (listener != null)
			listener.onRendezVousPropertyChanged(this, propriete, WDAppelContexte.getContexte().getDeferredEvent() != null);
	}

	@Override
	public void setProp(EWDPropriete propriete, boolean b) {
		switch (propriete) {
			case PROP_JOURNEEENTIERE :
				setAllDay(b);
				break;
			case PROP_AVECREPETITION :
				this.setRepetitive(b);
				break;
			default :
				super.setProp(propriete, b);
		}

		if (listener != null)
			listener.onRendezVousPropertyChanged(this, propriete, WDAppelContexte.getContexte().getDeferredEvent() != null);
	}

	/**
	 * Same dispatch as the String overload, but dates keep the object so setStartDate and
	 * setEndDate can clone a date-time directly.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_TITRE :
				setTitre(valeur.getString());
				break;

			case PROP_CONTENU :
				setDescription(valeur.getString());
				break;

			case PROP_RESSOURCE :
				setResource(valeur.getString());
				break;

			case PROP_LIEU :
				setPlace(valeur.getString());
				break;

			case PROP_AUTEUR :
				setOrganizer(valeur.getString());
				break;

			case PROP_NOTE :
				setNote(valeur.getString());
				break;

			case PROP_COULEURFOND :
				setCouleurFond(valeur.getInt());
				break;

			case PROP_DATEDEBUT :
				setStartDate(valeur);
				break;
			case PROP_DATEFIN :
				setEndDate(valeur);
				break;
			case PROP_CALENDRIER :
				setCalendar(valeur.getString());
				break;

			case PROP_INVITE :
				setAttendees(valeur.getString());
				break;

			case PROP_IMAGE :
				setImage(valeur.getString());
				break;

			case PROP_IMPORTANCE :
				setImportance(valeur.getInt());
				break;

			case PROP_ORDRE :
				setOrder(valeur.getInt());
				break;

			case PROP_REPETITION :
				setRepetition(valeur);
				break;

			case PROP_JOURNEEENTIERE :
				setAllDay(valeur.getBoolean());
				break;

			case PROP_AVECREPETITION :
				this.setRepetitive(valeur.getBoolean());
				break;

			// The agenda and reminders can only be read; assigning them raises an error naming the
			// property.
			case PROP_AGENDA :
			case PROP_RAPPEL :
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(
						sEncodedStrings[15], propriete.getNom()));
				break;

			case PROP_CATEGORIE :
				setCategory(valeur.getString());
				break;

			case PROP_ID :
				setExternalId(valeur.getString());
				break;

			default :
				super.setProp(propriete, valeur);
		}

		if (listener != null)
			listener.onRendezVousPropertyChanged(this, propriete, WDAppelContexte.getContexte().getDeferredEvent() != null);
	}

	@Override
	protected int getTypeId() {
		return 2027;
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	@Override
	public void setDateDebut(String marDateDebut) {
		// The string becomes a WDDateHeure, which setStartDate then clones and compares with the
		// current start.
		setStartDate(new WDDateHeure(marDateDebut));
	}

	@Override
	public WDObjet getDateDebut() {
		// Triggers a provider read the first time a date is needed.
		if (eventData == null)
			loadEventData();
		return eventData.mStartDate;
	}

	@Override
	public void setDateFin(String marDateFin) {
		setEndDate(new WDDateHeure(marDateFin));
	}

	@Override
	public WDObjet getDateFin() {
		if (eventData == null)
			loadEventData();
		return eventData.mEndDate;
	}

	@Override
	public WDObjet getNote() {
		return new WDChaine(this.note);
	}

	@Override
	public final void setNote(String marNote) {
		this.note = marNote;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(sEncodedStrings[39]);
	}

	@Override
	public WDObjet getValeur() {
		// An appointment used as a plain value evaluates to its title.
		return getProp(EWDPropriete.PROP_TITRE);
	}

	@Override
	public void razVariable() {
		// resetState clears the provider link and the loaded data first. The flags repetitive and
		// order, and the listener, are kept.
		super.razVariable();
		resetState();
		externalId = null;
		organizer = null;
		description = null;
		color = -16777215;// aucune couleur !
		importance = 0;
		image = null;
		repetition = null;
		note = null;
		repetitionRule = null;
	}

	@Override
	public void release() {
		// Drops references, including the listener. Unlike razVariable, it does not call
		// resetState here.
		super.release();
		title = null;
		if (eventData != null) {
			eventData.release();
			eventData = null;
		}
		attendees = null;
		agenda = null;
		organizer = null;
		description = null;
		image = null;
		note = null;
		repetition = null;
		repetitionRule = null;
		listener = null;
	}

	// détache le rendez-vous de l'événement Android et de ses rappels.
	@Override
	protected final void unlink() {
		// Clearing the pending list means updates built for the old id are never applied
		// afterwards.
		eventId = -1;
		if (reminders != null) {
			Iterator<WDRappelRDV> it = this.reminders.getIterator();
			if (it != null) {
				while (it.hasNext())
					it.next().detach();
			}

		}
		clearPendingOperations();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Copies the linked id, so both objects then refer to the same provider row. eventData is
		// copied and the repetition cloned, but repetitionRule is shared, and listener and order
		// are not taken over.
		WDRendezVous rendezVous = valeur.checkType(WDRendezVous.class);
		if (rendezVous != null) {
			eventId = rendezVous.eventId;
			externalId = rendezVous.externalId;
			title = rendezVous.title;
			eventData = rendezVous.eventData != null ? rendezVous.eventData.copy() : null;
			agenda = rendezVous.agenda;
			attendees = rendezVous.attendees;
			organizer = rendezVous.organizer;
			// When the source has no reminder list, this object keeps its own.
			if (rendezVous.reminders != null)
				reminders = rendezVous.reminders.copy(this);
			description = rendezVous.description;
			color = rendezVous.color;
			image = rendezVous.image;
			importance = rendezVous.importance;
			repetition = rendezVous.repetition != null ? (WDRepetition) rendezVous.repetition
					.getClone() : null;
			note = rendezVous.note;
			repetitive = rendezVous.repetitive;
			repetitionRule = rendezVous.repetitionRule;
		} else
			super.setValeur(valeur);
	}

	@Override
	public WDObjet getClone() {
		WDRendezVous clone = (WDRendezVous) super.getClone();

		// The reminder list and record are replaced with their own getClone and copy results, not
		// left as references shared with the original.
		clone.reminders = this.reminders != null ? (RappelRdvList) this.reminders.getClone() : null;
		clone.eventData = this.eventData != null ? this.eventData.copy() : null;

		return clone;
	}

	// ------------------------------------------------------------------------------------------------
	// Accesseurs
	// ------------------------------------------------------------------------------------------------
	public final String getTitle() {
		return title;
	}

	public final void setOrganizer(String so) {
		this.organizer = so;
	}

	// ------------------------------------------------------------------------------------------------
	// Accesseurs PCSoft
	// ------------------------------------------------------------------------------------------------
	public final String getIdentifier() {
		return !StringUtils.isEmpty(externalId) ? externalId : String
				.valueOf(eventId);
	}

	private final void setExternalId(String value) {
		externalId = value;
	}

	private final WDObjet getAgendaValue() {
		return agenda != null ? agenda : WDObjet.NULL;
	}

	private final String getCategory() {
		if (eventData == null)
			loadEventData();

		return eventData.category;
	}

	private final void setCategory(String marCategory) {
		if (eventData == null)
			loadEventData();

		// Only a different value is stored, and it is queued for the provider only when linked.
		if (!eventData.category.equals(marCategory)) {
			eventData.category = marCategory;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0)
				getPendingOperations().add(
						buildValueUpdate(sEncodedStrings[26], marCategory));
		}

	}

	private final String getAttendees() {
		// After a load, attendees is never null (it is "" when there are no rows), so later calls
		// do not query again.
		if (this.attendees == null)
			loadAttendees();

		return attendees;
	}

	private final void setAttendees(String oAttendees) {
		// The assignment must come first because buildAttendeeValues reads this.attendees. The
		// delete and then the inserts are queued in that order, so save removes the old
		// participants before adding the new ones.
		if (!oAttendees.equals(attendees)) {
			attendees = oAttendees;

			// si l'event existe dans la DB, on met la DB à jour.
			// pas possible de faire un update, car il porte sur l'ensemble des
			// participants
			// dont le nombre est incertain.
			// on delete tout et on recrée tout.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();

				// on retire tous les participants
				ops.add(ContentProviderOperation
						.newDelete(Attendees.CONTENT_URI)
						.withSelection(sEncodedStrings[14],
								new String[] { String.valueOf(eventId) }).build());

				ContentValues[] cvs = buildAttendeeValues(eventId);

				if (cvs != null && cvs.length > 0)
					for (int i = 0, length = cvs.length; i < length; i++)
						getPendingOperations().add(
								ContentProviderOperation.newInsert(Attendees.CONTENT_URI)
										.withValues(cvs[i]).build());
			}
		}

	}

	private final WDObjet getReminders() {
		if (reminders == null)
			reminders = new RappelRdvList(this);

		return reminders;
	}

	private final String getCalendar() {
		if (eventData == null)
			loadEventData();

		return eventData.calendarId;
	}

	public final void setCalendar(String oCalendarId) {
		if (eventData == null)
			loadEventData();

		// The new id is queued for the same two columns that insertEvent writes.
		if (!eventData.calendarId.equals(oCalendarId)) {
			eventData.calendarId = oCalendarId;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();

				ops.add(buildUpdate(new String[] {
						sEncodedStrings[22],
						sEncodedStrings[23] }, new
						String[] { oCalendarId, oCalendarId }));

			}
		}
	}

	public final String getOrganizerText() {
		return organizer == null ? "" : organizer;
	}

	public final String getDescription() {
		return description == null ? "" : description;
	}

	/**
	 * Permet d'assigner une description à ce rendez-vous.
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	public final int getImportance() {
		return this.importance;
	}

	public final void setImportance(int importance) {
		this.importance = importance;
	}

	public final int getColor() {
		// The sentinel is returned as is; any other stored value is converted back with toWLColor.
		// setColorValue stores a raw value that is not converted on the way in.
		return color == -16777215 ? color : ColorHelper.toWLColor(getRawColor());
	}

	public final int getRawColor() {
		return color;
	}

	public final void setColorValue(int couleur) {
		this.color = couleur;
	}

	@Override
	public void setCouleurFond(int couleur) {
		this.color = ColorHelper.fromWLColor(couleur);
	}

	@Override
	public WDEntier4 getCouleurFond() {
		return new WDEntier4(getColor());
	}

	public final int getOrder() {
		return this.order;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	@Override
	public WDChaine getTitre() {
		return ObjectAllocator.createString(this.getTitle());
	}

	@Override
	public void setTitre(String sTitle) {
		// A null title always counts as a change, so the first assignment on a linked appointment
		// always queues an update.
		if (title == null || !title.equals(sTitle)) {
			title = sTitle;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				getPendingOperations().add(buildValueUpdate(
						sEncodedStrings[7], title));
			}
		}
	}

	private final void setResource(String marRessource) {
		if (eventData == null)
			loadEventData();

		// Like the other field setters, the update is queued only for a changed value on a linked
		// row.
		if (!eventData.eventLocation.equals(marRessource)) {
			eventData.eventLocation = marRessource;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();
				ops.add(buildValueUpdate(
						sEncodedStrings[25], marRessource));
			}
		}

	}

	private final String getResource() {
		if (eventData == null) {
			loadEventData();
		}

		return eventData.eventLocation;
	}

	private final void setPlace(String oDescription) {
		if (eventData == null)
			loadEventData();

		if (!eventData.place.equals(oDescription)) {
			eventData.place = oDescription;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();
				ops.add(buildValueUpdate(
						sEncodedStrings[13], oDescription));
			}
		}

	}

	private final String getPlace() {
		if (eventData == null)
			loadEventData();

		return eventData.place;
	}

	@Override
	public void setImage(String marImage) {
		this.image = marImage;
	}

	/**
	 * Permet de récupérer le chemin de l'image associé à ce rendez-vous.
	 */
	@Override
	public WDChaine getImage() {
		// A null image path is reported as "".
		return new WDChaine(image == null ? "" : image);
	}

	private final void setAllDay(boolean oIsAllDay) {
		if (eventData == null)
			loadEventData();

		// An update is queued only when the flag actually flips on a linked row.
		if (eventData.isAllDay != oIsAllDay) {
			eventData.isAllDay = oIsAllDay;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();

				ops.add(buildValueUpdate(
						sEncodedStrings[8], oIsAllDay ? "" : ""));
			}
		}

	}

	/**
	 * Permet de retourner un booléen dans la variable indiquant si le
	 * rendez-vous est sur une journée entière.
	 *
	 * @return Vrai si le rendez-vous est sur une journée entière, Faux sinon.
	 */
	public final boolean isAllDay() {
		if (eventData == null)
			loadEventData();

		return eventData.isAllDay;
	}

	public final void setRepetitive(boolean repetitive) {
		this.repetitive = repetitive;
	}

	public final boolean hasRepetitionAt(boolean useComputeRule) {
		// Parsed as (repetitive && useComputeRule) ? rule != null : repetitive. With the flag off
		// the result is false; with the flag on and true passed, the result is true only when a
		// rule can be built.
		return repetitive && useComputeRule == true ? computeRepetitionRule() != null : repetitive;

	}

	public WDObjet getRepetition() {
		// Created on first read, so PROP_REPETITION never returns null.
		if (repetition == null)
			repetition = new WDRepetition();

		return repetition;
	}

	public void setRepetition(WDObjet repetitionAsWD) {
		// A null argument, or one for which checkType yields null, leaves the repetition
		// unchanged, but the cached rule is still cleared.
		repetitionAsWD = repetitionAsWD != null
				? repetitionAsWD.checkType(WDRepetition.class)
				: null;
		if (repetitionAsWD != null)
			this.repetition = (WDRepetition) repetitionAsWD.getClone();

		repetitionRule = null; // la règle de répétition sera recalculée
	}

	public final Date getNextOccurrence(long minorTempsEnMS, Calendar calendar) {
		Date nextOccurrence = null;
		// This uses only an already cached rule and never builds one, so computeRepetitionRule
		// must have run first, for example through hasRepetitionAt(true); otherwise the result is
		// null.
		if (repetitionRule != null && repetition != null) {
			long occurrenceMax = Long.MAX_VALUE;
			// si précisément défini, la date max c'est le solde de la
			// récurrence
			if (repetition.getTypeFin() == 2) {
				WDObjet maxDate = repetition.getDateFin();
				if (maxDate instanceof WDDate)
					occurrenceMax = (((WDDate) maxDate).getTimeInMillis(calendar))
							+ 86399000;// on récupère le jour
										// avec
										// ce 86400000-1000 ms (1 sec de moins)
			}

			// The caller's calendar sets the rule's time zone and is itself moved to
			// minorTempsEnMS, so the calendar passed in is changed.
			repetitionRule.setTimeZone(calendar.getTimeZone());

			calendar.setTimeInMillis(minorTempsEnMS);

			Date nextOccurrenceCal = repetitionRule.getNextDate(calendar.getTime());

			// A next date past the bound, or none at all, gives null.
			if (nextOccurrenceCal != null && occurrenceMax >= nextOccurrenceCal.getTime())
				nextOccurrence = nextOccurrenceCal;

		}

		return nextOccurrence;

	}

	/**
	 * A date-time argument is cloned, so later changes to the caller's object do not leak in; any
	 * other value is converted from its string form.
	 */
	private final void setStartDate(WDObjet oDateStart) {
		if (eventData == null)
			loadEventData();

		WDDateHeure date = oDateStart.checkType(WDDateHeure.class);
		if (date == null)
			date = (WDDateHeure) ObjectAllocator.allocate(
					26, oDateStart.getString());
		else
			date = (WDDateHeure) date.getClone();

		// Start and end are always written together, so the provider never receives just one of
		// them.
		if (eventData.mStartDate.opDiff(date)) {
			eventData.mStartDate = date;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();

				ops.add(buildUpdate(new String[] {
						sEncodedStrings[17], sEncodedStrings[16] },
						new Long[] {
								eventData.mStartDate.getTimeInMillis(),
								eventData.mEndDate.getTimeInMillis() }));
			}
		}

		// The rule is cleared even when the date did not change.
		repetitionRule = null; // la règle de répétition sera recalculée
								// à partir de la nouvelle date de début
	}

	/**
	 * Unlike setStartDate, this leaves the cached repetition rule in place.
	 */
	private final void setEndDate(WDObjet oDateEnd) {
		if (eventData == null)
			loadEventData();

		WDDateHeure date = oDateEnd.checkType(WDDateHeure.class);

		if (date == null)
			date = (WDDateHeure) ObjectAllocator.allocate(
					26, oDateEnd.getString());
		else
			date = (WDDateHeure) date.getClone();

		if (eventData.mEndDate.opDiff(date)) {
			eventData.mEndDate = date;

			// si l'event existe dans la DB, on met la DB à jour.
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();

				ops.add(buildUpdate(new String[] {
						sEncodedStrings[17], sEncodedStrings[16] },
						new Long[] {
								eventData.mStartDate.getTimeInMillis(),
								eventData.mEndDate.getTimeInMillis() }));
			}
		}

	}

	public void openInCalendar() throws RendezVousException {
		long evtID = eventId;

		// An unlinked appointment or a deleted row raises an error before the intent is built.
		if (evtID <= 0 || existsEvent(eventId) == false)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(sEncodedStrings[30]));

		if (eventData == null)
			loadEventData();

		// ouverture de l'événement dans l'application d'agenda
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
		Intent evIntent = new Intent(sEncodedStrings[29], uri);

		// Start and end are passed as millisecond extras alongside the event URI.
		if (eventData != null) {
			evIntent.putExtra(sEncodedStrings[31], eventData.mStartDate.getTimeInMillis());
			evIntent.putExtra(sEncodedStrings[28], eventData.mEndDate.getTimeInMillis());
		}

		ActivityManager2.startActivity(evIntent, null);
	}

	/**
	 * The task's result is read as soon as execute2 returns. A positive Long is a new event id,
	 * which is then loaded; anything else returns false and leaves the object as it was.
	 */
	public boolean createInBackground() throws RendezVousException {
		final Activity activity = ActivityManager2.getCurrentActivity();

		BackgroundTask task = new CreateRendezVousTask(this, activity);
		try {
			task.execute2();
		} catch (Exception e) {
			throw new RendezVousException(e.getMessage());
		}
		Long ret = (Long) task.getResult();
		boolean bOk = ret != null && ret > 0;

		if (bOk)
			loadById(ret);

		return bOk;
	}

	// ------------------------------------------------------------------------------------------------
	// Méthodes PRIVEES
	// ------------------------------------------------------------------------------------------------
	private void resetState() {
		// Drops queued updates before unlink, which also clears them. The reminder list is reset
		// last, after being detached.
		clearPendingOperations();
		title = null;
		if (eventData != null) {
			eventData.release();
			eventData = null;

		}
		agenda = null;
		attendees = null;
		unlink();
		if (reminders != null)
			reminders.reset();
	}

	// contrôle à effectuer avant de tenter de sauver le RDV
	private final void checkSecurity() throws RendezVousException {
		// An id of zero is rejected too, not only -1.
		if (eventId <= 0)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(sEncodedStrings[38]));

		if (agenda != null && agenda.exists() == false)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(sEncodedStrings[10]));

		// la date de début ne doit pas dépasser la date de fin
		validateDates();
	}

	private final void validateAgenda(WDAgenda oAgenda) throws RendezVousException {

		// Insertion is refused when the appointment is already attached to an agenda or linked to
		// a row, or when the target agenda is missing or does not exist.
		if (agenda != null)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(
					sEncodedStrings[11], agenda.getName()));

		if (eventId >= 0)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(sEncodedStrings[9]));

		if (oAgenda == null || oAgenda.exists() == false)
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(sEncodedStrings[10]));

		// la date de début ne doit pas dépasser la date de fin
		validateDates();
	}

	private final void validateDates() throws RendezVousException {
		// An empty record is created so the date checks below always have dates to compare.
		if (eventData == null)
			eventData = new RdvRecord();

		// This check throws a RendezVousException directly rather than going through
		// WDErreurManager.
		if (eventData.mStartDate.opSup(eventData.mEndDate)) {
			throw new RendezVousException(
					MessageFormatter.getErrorMessage(sEncodedStrings[4]));

		}

		// journée entière : les dates sont ramenées à leur partie date
		if (eventData.isAllDay) {
			if (!eventData.equals(sEncodedStrings[5]))
				setCalendar(sEncodedStrings[5]);

			if (!eventData.mStartDate.getHeure()
					.startsWith(sEncodedStrings[6])) {
				setStartDate(eventData.mStartDate.getPartieDate());
			}
			if (!eventData.mEndDate.getHeure().startsWith(sEncodedStrings[6])) {
				WDDate date = eventData.mEndDate.getPartieDate();
				date.addDays(1);
				setEndDate(date);
			}
		}
	}

	private SortContext computeRepetitionRule() {
		if (this.hasRepetitionAt(false)) {
			// The rule is built once and reused until a start-date or repetition change clears it.
			if (repetitionRule != null)// si déjà calculée, on la réutilise
				return repetitionRule;

			try {
				if (repetition == null)
					repetition = new WDRepetition();

				repetitionRule = repetition.format((WDDateHeure) getDateDebut());
				return repetitionRule;

			} catch (ParseException e) {
				// On a parse failure the cache stays null, so the next call tries again.
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads only the id and title; the remaining fields load lazily.
	 */
	private void readCursor(Cursor c) {
		this.eventId = CursorHelper.getLong(c, sEncodedStrings[18]);
		this.title = CursorHelper.getString(c, sEncodedStrings[7]);

	}

	private ContentValues[] buildAttendeeValues(long oEventId) {
		if (StringUtils.isEmpty(this.attendees) == false) {
			String[] asAttendees = StringUtils.splitLines(this.attendees);

			ContentValues[] cvs = new ContentValues[asAttendees.length];
			String mail = null;
			String pers = null;

			// For "name\tmail" the line splits at the tab. A line with no tab, or with the tab as
			// its last character, is taken whole as the name, with mail "".
			for (int i = 0, length = asAttendees.length; i < length; i++) {
				String participant = asAttendees[i];
				int pos = participant.indexOf("\t");

				pers = pos >= 0 ? participant.substring(0, pos) : participant;
				mail = pos >= 0 && pos < (participant.length() - 1) ? participant.substring(pos + 1) : "";

				ContentValues cv = new ContentValues();
				// Each row points at the event through its id, written as text.
				cv.put(sEncodedStrings[34], String.valueOf(oEventId));
				cv.put(sEncodedStrings[36], pers);
				cv.put(sEncodedStrings[35], mail);
				cv.put(sEncodedStrings[33], Integer.valueOf(0));
				cv.put(sEncodedStrings[37], Integer.valueOf(0));
				cv.put(sEncodedStrings[37], Integer.valueOf(3));
				cvs[i] = cv;

			}
			return cvs;
		}

		return null;
	}

	private final void loadAttendees() {
		Cursor cursor = null;
		try {
			// An unlinked appointment queries nothing and ends with attendees set to "".
			cursor = eventId >= 0
					? WDApplicationManager.getInstance()
							.getContentResolver().query(Attendees.CONTENT_URI,
									new String[] {
											sEncodedStrings[36],
											sEncodedStrings[35],
									},
									sEncodedStrings[14],
									new String[] { String.valueOf(eventId) }, null)
					: null;
			if (cursor != null && cursor.moveToFirst()) {
				StringBuilder sb = new StringBuilder();
				int i = 0;
				// i counts the rows, so the separator goes only between entries and never before
				// the first.
				for (cursor.moveToFirst(); cursor.isAfterLast() == false; cursor
						.moveToNext(), i++) {
					if (i > 0)
						sb.append(sEncodedStrings[40]);

					sb.append(CursorHelper.getString(cursor, sEncodedStrings[36]));
					sb.append("\t");
					sb.append(CursorHelper.getString(cursor, sEncodedStrings[35]));
				}
				attendees = sb.toString();
			} else
				attendees = "";
		} finally {
			CursorHelper.close(cursor);
		}
	}

	/**
	 * Cette méthode est appelée pour alimenter les données du RdvRecord à
	 * partir de l'événement.
	 */
	private void loadEventData() {
		Cursor cursor = null;

		try {
			// queryEvent returns null when unlinked, so eventData becomes an empty record and is
			// never left null after this call.
			cursor = queryEvent(
					sEncodedStrings[25],
					sEncodedStrings[26],
					sEncodedStrings[13],
					sEncodedStrings[17],
					sEncodedStrings[16],
					sEncodedStrings[22],
					sEncodedStrings[8]);

			if (cursor != null && cursor.moveToFirst())
				eventData = new RdvRecord(cursor, false);
			else
				eventData = new RdvRecord();
		} finally {
			CursorHelper.close(cursor);
		}
	}

	private void loadById(long oEventId) {
		// resetState sets eventId to -1. If no row matches, the object stays unlinked with cleared
		// fields.
		resetState();

		Cursor cursor = null;

		try {
			cursor = WDApplicationManager.getInstance().getContentResolver()
					.query(Events.CONTENT_URI,
							new String[] { sEncodedStrings[18], sEncodedStrings[7], sEncodedStrings[12] },
							sEncodedStrings[24],
							new String[] { String.valueOf(oEventId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				readCursor(cursor);
				// The agenda is looked up by the calendar id column of the row.
				agenda = WDAgenda.findById(CursorHelper.getLong(cursor,
						sEncodedStrings[12]));
			}
		} finally {
			CursorHelper.close(cursor);
		}
	}

	/**
	 * Returns null when unlinked; the caller owns the returned cursor and must close it.
	 */
	public final Cursor queryEvent(String... columns) {
		if (eventId < 0)
			return null;

		return WDApplicationManager.getInstance().getContentResolver().query(Events.CONTENT_URI, columns,
				sEncodedStrings[24], new String[] { String.valueOf(eventId) }, null);
	}

	public final boolean hasSameDates(WDRendezVous oRdV) {
		// Returns false when either record is not loaded, even if the provider rows have equal
		// dates.
		return eventData != null && oRdV.eventData != null
				&& eventData.mStartDate.opEgal(oRdV.eventData.mStartDate)
				&& eventData.mEndDate.opEgal(oRdV.eventData.mEndDate);
	}

	public final long getEventId() {
		return eventId;
	}

	// ------------------------------------------------------------------------------------------------
	// Méthodes Statiques
	// ------------------------------------------------------------------------------------------------

	public static final WDRendezVous fromCursor(long plEventId, Cursor oCursor) {
		// Builds a linked appointment straight from a cursor row without querying again; attendees
		// and reminders stay unloaded.
		WDRendezVous rdv = new WDRendezVous();
		rdv.eventId = plEventId;
		rdv.title = CursorHelper.getString(oCursor, sEncodedStrings[7]);
		rdv.eventData = new RdvRecord(oCursor, true);
		rdv.agenda = WDAgenda.findById(CursorHelper.getLong(oCursor,
				sEncodedStrings[12]));

		return rdv;
	}

	// vérifie auprès d'Android que l'événement existe.
	private static boolean existsEvent(long evtID) {
		Cursor cursor = null;

		try {

			// on demande à android de retourner l'evenement pour la clef
			// (_id)
			cursor = WDApplicationManager.getInstance().getContentResolver().query(
					ContentUris.withAppendedId(Events.CONTENT_URI, evtID), null, null, null, null);

			// c'est forcément ok si voit au moins 1 element.
			return cursor != null && cursor.getCount() > 0;
		} finally {
			CursorHelper.close(cursor);
		}

	}

	/**
	 * Pairs fields and values by index, ignoring the surplus of the longer array. The row is bound
	 * to eventId when the operation is built, so it must be called while linked.
	 */
	private ContentProviderOperation buildUpdate(String[] asFields, Object[] avValues) {
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
		ContentProviderOperation.Builder uop = ContentProviderOperation.newUpdate(uri);

		for (int i = 0, count = Math.min(asFields.length, avValues.length); i < count; i++) {
			uop.withValue(asFields[i], avValues[i]);
		}

		return uop.build();
	}

	private ContentProviderOperation buildValueUpdate(String sField, Object vValue) {
		// The single-column form of buildUpdate, also bound to the current eventId.
		return ContentProviderOperation.newUpdate(
				ContentUris.withAppendedId(Events.CONTENT_URI, eventId))
				.withValue(sField, vValue).build();
	}

	static long getNextId() {
		Cursor cursor = null;
		long lastId;

		try {
			cursor = WDApplicationManager.getInstance().getContentResolver().query(Events.CONTENT_URI,
					new String[] { sEncodedStrings[20] }, null, null,
					sEncodedStrings[18]);

			// Returns 1 when the query gives no cursor or no rows; otherwise it returns the value
			// read from the first row plus one.
			if (cursor == null || !cursor.moveToFirst())
				return 1;
			lastId = CursorHelper.getLong(cursor, sEncodedStrings[19]);
		} finally {
			CursorHelper.close(cursor);
		}

		return lastId + 1;
	}

	// décodage des chaînes de la table
	private static String decodeString(char[] chars) {
		// Changes the array in place: each char is XOR-ed with one of five constants chosen by
		// index modulo 5 (index 7 gives mod 2, hence 84). The result is interned, so equal entries
		// share one String.
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			chars[i] = (char) (c ^ (mod == 0 ? 94 : mod == 1 ? 65 : mod == 2 ? 84 : mod == 3 ? 120 : 34));
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String s) {
		// A one-char input has its char XOR-ed with 0x22 before decodeString applies the cyclic
		// key.
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x22;
		return chars;
	}

	// ------------------------------------------------------------------------------------------------
	// Tables
	// ------------------------------------------------------------------------------------------------
	private static final String[] sEncodedStrings = {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
	};

	/**
	 * Returned by getSupportedProperties. Properties here that are not handled above, such as
	 * PROP_FUSEAUHORAIRE, reach the superclass through the default branches.
	 */
	private static final EWDPropriete[] supportedProperties = {
			EWDPropriete.PROP_AUTEUR,
			EWDPropriete.PROP_AVECREPETITION,
			EWDPropriete.PROP_CONTENU,
			EWDPropriete.PROP_DATEDEBUT,
			EWDPropriete.PROP_DATEFIN,
			EWDPropriete.PROP_ID,
			EWDPropriete.PROP_INVITE,
			EWDPropriete.PROP_LIEU,
			EWDPropriete.PROP_REPETITION,
			EWDPropriete.PROP_TITRE,
			EWDPropriete.PROP_RAPPEL,
			EWDPropriete.PROP_CALENDRIER,
			EWDPropriete.PROP_FUSEAUHORAIRE,
			EWDPropriete.PROP_RESSOURCE,
			EWDPropriete.PROP_CATEGORIE,
			EWDPropriete.PROP_COULEURFOND,
			EWDPropriete.PROP_IMAGE,
			EWDPropriete.PROP_IMPORTANCE,
			EWDPropriete.PROP_AVECREPETITION,
			EWDPropriete.PROP_JOURNEEENTIERE,
			EWDPropriete.PROP_NOTE,
			EWDPropriete.PROP_ORDRE
	};

}
