package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.time.calendar.CalendarControl;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

/**
 * WLanguage functions of the calendar control: the selected days of a calendar in multiple selection.
 */
public final class WDAPICalendrier
{
	private static final int CATEGORY = 12;

	private WDAPICalendrier()
	{
	}

	/**
	 * Adds a day to the selection of the calendar.
	 */
	public static void calendrierSelectionAjoute(WDObjet champ, WDObjet date)
	{
		WDContexte contexte = ContextManager.open("", CATEGORY);
		try
		{
			CalendarControl calendrier = getCalendrier(champ);
			if(calendrier != null)
				calendrier.ajouterSelection(ValueConverter.asDate(date, true, true));
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * Removes a day from the selection of the calendar.
	 */
	public static void calendrierSelectionSupprime(WDObjet champ, WDObjet date)
	{
		WDContexte contexte = ContextManager.open("", CATEGORY);
		try
		{
			CalendarControl calendrier = getCalendrier(champ);
			if(calendrier != null)
				calendrier.supprimerSelection(ValueConverter.asDate(date, true, true));
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * @return the number of selected days
	 */
	public static WDObjet calendrierSelectionOccurrence(WDObjet champ)
	{
		WDContexte contexte = ContextManager.open("", CATEGORY);
		try
		{
			CalendarControl calendrier = getCalendrier(champ);
			return new WDEntier4(calendrier != null ? calendrier.getNbJourSelectionne() : 0);
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * @return the selected day of rank <code>indice</code> (from 1, in date order), "" if there is none
	 */
	public static WDObjet calendrierSelection(WDObjet champ, WDObjet indice)
	{
		WDContexte contexte = ContextManager.open("", CATEGORY);
		try
		{
			CalendarControl calendrier = getCalendrier(champ);
			return new WDChaine(calendrier != null ? calendrier.getJourSelectionne(indice.getInt()) : "");
		}
		finally
		{
			contexte.release();
		}
	}

	private static CalendarControl getCalendrier(WDObjet champ)
	{
		try
		{
			return ComponentLookup.lookup(champ, CalendarControl.class);
		}
		catch(TypeMismatchException e)
		{
			WDErreurManager.report(e.getMessage());
		}
		catch(ErrorMessageException e)
		{
			WDErreurManager.report(e.getMessage());
		}
		return null;
	}
}
