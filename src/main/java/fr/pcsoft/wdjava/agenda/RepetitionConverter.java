/*
 * Maps RRULE text to a RepetitionValue and back; parse keeps only the FREQ and UNTIL parts, and
 * format writes just those two.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.util.Locale;

/**
 * Règle RRULE ("FREQ=WEEKLY;UNTIL=20261231") depuis et vers une {@link RepetitionValue}. Les règles d'une autre
 * fréquence sont lues sans fréquence.
 */
final class RepetitionConverter implements PropertyType<RepetitionValue> {

	/**
	 * FREQUENCIES and TYPES are matched by index, so both arrays must keep the same order and
	 * length.
	 */
	private static final String[] FREQUENCIES = { "DAILY", "WEEKLY", "MONTHLY" };
	private static final int[] TYPES = { WDRepetition.TYPE_DAILY, WDRepetition.TYPE_WEEKLY, WDRepetition.TYPE_MONTHLY };

	@Override
	public RepetitionValue parse(String text) {
		final RepetitionValue value = new RepetitionValue();
		for(String part : text.split(";")) {
			final int equal = part.indexOf('=');
			// Parts without '=' are skipped; names are trimmed and compared in upper case and
			// values are trimmed, so "freq = weekly" reads as weekly.
			if(equal < 0) {
				continue;
			}
			final String name = part.substring(0,equal).trim().toUpperCase(Locale.ROOT);
			final String content = part.substring(equal + 1).trim();
			if(name.equals("FREQ")) {
				for(int i = 0;i < FREQUENCIES.length;i++) {
					if(FREQUENCIES[i].equalsIgnoreCase(content)) {
						value.frequency = TYPES[i];
					}
				}
			}
			else if(name.equals("UNTIL")) {
				// An unreadable UNTIL throws IllegalArgumentException from the date converter,
				// which ends the whole parse.
				value.until = WDICalendar.dateValueConverter.parse(content);
			}
		}
		return value;
	}

	@Override
	public String format(RepetitionValue value) {
		final StringBuilder sb = new StringBuilder();
		for(int i = 0;i < TYPES.length;i++) {
			if(TYPES[i] == value.frequency) {
				sb.append("FREQ=").append(FREQUENCIES[i]);
			}
		}
		// UNTIL is written only after a known FREQ, so a TYPE_NONE value formats as an empty
		// string.
		if(sb.length() > 0 && value.until != null) {
			sb.append(";UNTIL=").append(WDICalendar.dateValueConverter.format(value.until));
		}
		return sb.toString();
	}
}
