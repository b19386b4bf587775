package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;

class DateSelection {

	/**
	 * Mode pour lequel une seule date est possible. Une seule date est possible.
	 * 
	 */
	public static final int		MODE_SINGLE	= 1;
	/**
	 * Mode pour lequel une ou plusieurs dates sont possibles. Plusieurs dates sont possibles.
	 * 
	 */
	public static final int		MODE_MULTIPLE = 2;
	/**
	 * Mode pour lequel chaque ajout remplace la sélection.
	 * 
	 */
	public static final int		MODE_REPLACE = 0;

	/**
	 * Dates sélectionnées, dans l'ordre d'ajout.
	 */
	private LinkedHashSet<CalendarDate>	selectedDates;
	private int					selectionMode;
	final CalendarControl		control;

	/**
	 * Crée une sélection vide en mode MODE_SINGLE.
	 */
	DateSelection( CalendarControl p_control ) {
		control = p_control;
		selectedDates = new LinkedHashSet<CalendarDate>();
		selectionMode = MODE_SINGLE;
	}

	/**
	 * Supprime une date de la sélection.
	 * 
	 * @param date Date à supprimer.
	 * @return true si ok.
	 */
	public boolean removeDate( CalendarDate date ) {
		return selectedDates.remove( date );
	}

	/**
	 * Retourne le mode de la sélection.
	 * 
	 * @return le mode de la sélection.
	 */
	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Sélectionne une zone.
	 * 
	 * @param date1 Date de départ.
	 * @param date2 Date de fin.
	 */
	public void selectRange( CalendarDate date1 , CalendarDate date2 ) {
		selectedDates.clear();

		int direction = date1.isAfter( date2 ) ? -1 : 1;

		GregorianCalendar calendar = ValueConverter.getFrenchCalendar();
		CalendarDate date = date1;
		addDate( date , true );
		while ( date.isSameDay( date2 ) == false ) {
			calendar.set( date.getYear() , DateTimeFormatUtils.getPreviousIndex( date.getMonth() ) , date.getDay() );
			calendar.add( Calendar.DAY_OF_YEAR , direction );
			date = new CalendarDate( calendar );
			addDate( date , true );
		}
	}

	/**
	 * Supprime les dates sélectionnées non valides.
	 */
	public void removeInvalidDates() {
		Iterator<CalendarDate> iterator = selectedDates.iterator();
		while ( iterator.hasNext() ) {
			CalendarDate date = iterator.next();
			if ( date != control.verifBorneJour( date ) ) iterator.remove();
		}
	}

	/**
	 * Remet à vide la sélection.
	 */
	public void clearDates() {
		selectedDates.clear();
	}

	/**
	 * Retourne le nombre de dates sélectionnées.
	 * 
	 * @return le nombre.
	 */
	public int getCount() {
		return selectedDates.size();
	}

	/**
	 * Retourne une date trié.
	 * 
	 * <p>
	 * Attention ce code est basé sur un indice commençant à 1 et non à 0;
	 * </p>
	 * 
	 * @param index Indice 1 based
	 * @param sort Trier ou pas la collection.
	 * @return Une date. Il est possible que la liste ne soit pas triée; dans ce cas l'opération est plus
	 *         rapide.
	 */
	public CalendarDate getDateAt( int index , boolean sort ) {
		CalendarDate res = null;
		int nbDates = getCount();
		if ( index > 0 && index <= nbDates ) {
			if ( nbDates == 1 ) {
				res = getFirstDate();
			} else {
				CalendarDate[] dates = new CalendarDate[ nbDates ];
				selectedDates.toArray( dates );
				if ( sort ) Arrays.sort( dates );
				res = dates[ index - 1 ];
			}
		}
		return res;
	}

	/**
	 * Retourne une date qui n'est pas forcément la première d'une sélection.
	 * 
	 * @return une date, ou null s'il n'y a pas de sélection.
	 */
	public CalendarDate getFirstDate() {
		if ( selectedDates.size() > 0 ) {
			Iterator<CalendarDate> iterator = selectedDates.iterator();
			return iterator.next();
		}
		return null;
	}

	/**
	 * Ajoute une date à la sélection.
	 * 
	 * @param date Date à ajouter.
	 * @param clear false pour effacer la sélection avant l'ajout.
	 */
	public void addDate( CalendarDate date , boolean clear ) {
		if ( selectionMode == MODE_REPLACE || clear == false ) {
			selectedDates.clear();
		}
		selectedDates.add( date );
	}

	/**
	 * Vérifie si une date existe dans la sélection.
	 * 
	 * @param date Date à vérifier.
	 * @return true si ok.
	 */
	public boolean containsDate( CalendarDate date ) {
		return selectedDates.contains( date );
	}

	/**
	 * Supprime les ressources de la sélection.
	 */
	public void releaseSelection() {
		if ( selectedDates != null ) {
			selectedDates.clear();
			selectedDates = null;
		}
	}

	/**
	 * Précise le mode de sélection de dates.
	 * 
	 * @param mode Mode : MODE_SINGLE, MODE_MULTIPLE ou MODE_REPLACE.
	 */
	public void setSelectionMode( int mode ) {
		selectionMode = mode;
	}

}
