package fr.pcsoft.wdjava.agenda;

/**
 * Versions du format (VERSION d'un VCALENDAR) : 1.0 (vCalendar) et 2.0 (iCalendar).
 */
enum ICalendarVersion {
	V1_0("1.0"),
	V2_0("2.0");

	private final String value;

	ICalendarVersion(String value) {
		this.value = value;
	}

	/**
	 * @return la version de valeur <code>value</code>, null si elle est inconnue
	 */
	static ICalendarVersion get(String value) {
		for(ICalendarVersion version : values()) {
			if(version.value.equals(value != null ? value.trim() : null)) {
				return version;
			}
		}
		return null;
	}
}
