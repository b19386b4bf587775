package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

/**
 * Matcher pour les dates fixes au format : "MM/W/D".
 */
final class FixedDateMatcher extends CodeMatcher
{
	FixedDateMatcher(String sCode)
	{
		super(sCode);
	}

	@Override
	public boolean matches(CalendarDate cal)
	{
		return  cal.getMonth()==ValueConverter.parseInt(code.substring(0, 2)) && // La correspondance avec le numéro de mois dans l'année
				cal.getWeekOfMonth()==ValueConverter.parseInt(code.substring(3,4)) && // La correspondance avec le numéro de la semaine dans le mois 
				cal.getDayOfWeek()==ValueConverter.parseInt(code.substring(5,6)); // La correspondance avec le numéro du jour dans la semaine
	}
}
