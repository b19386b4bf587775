/*
 * Posted task that asks the appointment grid to lay itself out again, unless the planning control
 * was released before the task runs.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class LayoutRefresher implements Runnable {
	final AppointmentGridView grid;

	@Override
	public void run() {
		if( !grid.calendarLayout.planningLayout.planning.isReleased() ) {
			grid.requestLayout();
		}
	}

	LayoutRefresher( AppointmentGridView p_core ) {
		super();
		grid = p_core;
	}
}
