/*
 * Runnable that calls appelPCode on its control with 124, then 120, in that order.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

class RefreshTask implements Runnable {

	final CalendarControl	control;

	@Override
	public void run() {
		control.appelPCode( 124 );
		control.appelPCode( 120 );
	}

	RefreshTask( CalendarControl p_control ) {
		control = p_control;
	}
}
