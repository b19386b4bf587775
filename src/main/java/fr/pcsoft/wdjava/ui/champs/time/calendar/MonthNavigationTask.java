/*
 * Repeating task that moves a CalendarControl one month forward or back on each run, and shortens
 * its own delay as the runs add up.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.RepeatingTask;

class MonthNavigationTask extends RepeatingTask {

	int				compteur;
	boolean			suivant;
	final CalendarControl	control;

	@Override
	public void execute() {
		if ( suivant ) {
			// Only the first run passes true, because compteur is still 0 at that point.
			control.afficherMoisSuivant( compteur == 0 );
		} else {
			control.afficherMoisPrecedent( compteur == 0 );
		}
		compteur++;
		// Le défilement accélère au fil des répétitions
		final int tempoID = getDelay();
		int new_t = tempoID;
		// Only runs 1, 2, 6 and 12 change the delay. For example, a 400 delay becomes 200, then
		// 100, then 50, and is set to 20 from run 12 on.
		switch ( compteur ) {
			case 1 :
				new_t = tempoID / 2;
				break;
			case 2 :
				new_t = tempoID / 2;
				break;
			case 6 :
				new_t = tempoID / 2;
				break;
			case 12 :
				new_t = 20;
				break;
		}
		if ( new_t != tempoID ) {
			setDelay( new_t );
		}
	}

	MonthNavigationTask( CalendarControl p_control , int _tempo , boolean mode ) {
		super( _tempo );
		control = p_control;
		suivant = mode;
	}

}
