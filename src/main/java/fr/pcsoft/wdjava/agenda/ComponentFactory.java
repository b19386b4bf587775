package fr.pcsoft.wdjava.agenda;

/**
 * Crée les composants iCalendar d'un type (VCALENDAR, VEVENT).
 */
interface ComponentFactory<T extends CalendarComponent> {

	T create();
}
