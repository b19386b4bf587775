/*
 * Matches a date against row index of the month/day table that DateRuleSet computes for the date's
 * year; when there is no table, nothing matches.
 */
package fr.pcsoft.wdjava.core.utils;

final class HolidayMatcher extends CodeMatcher
{
	final int index;
	
	HolidayMatcher(String code, int idx)
	{
		super(code);
		index = idx;
	}
	
	@Override
	public boolean matches(CalendarDate cal)
	{
		DateRuleSet.computeDates(cal.getYear());
		boolean bCorresponds = DateRuleSet.cachedDates!=null;
		if(bCorresponds)
		{
			bCorresponds &= cal.getMonth()==DateRuleSet.cachedDates[index][0] && 
							cal.getDay()==DateRuleSet.cachedDates[index][1]; 
		}
		return bCorresponds;
	}
}
