/*
 * Checks the string forms of WDDuree, WDDate, WDHeure and WDDateHeure, their arithmetic and
 * comparison operators, and incrementing one part of a value. A change to one part carries over
 * into the larger parts.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;

/**
 * Dates, heures et durées : formes chaîne, opérateurs et parties incrémentées.
 */
public class WDDateTest
{
	@Test
	public void uneDureeSeLitEnJoursPuisHHMMSSLLL()
	{
		// The form is days followed by HHMMSSLLL. Here the days are "0" and the rest is
		// "000100000", that is 00:01:00.000, or 60 seconds.
		WDDuree duree = new WDDuree( "0000100000" );
		assertEquals( 60, duree.getTotal( DateUnit.SECOND ), 0 );
		assertEquals( "0000100000", duree.getString() );
		// One day plus 500 ms, negated, prints as a sign, "1" day and "000000500".
		assertEquals( "-1000000500", new WDDuree( -( DateUnit.DAY.getMillis() + 500 ) ).getString() );
	}

	@Test
	public void operateursSurDatesEtDurees()
	{
		WDDate mars = new WDDate( "20240301" );
		// 2024 is a leap year, so the day before March 1 is February 29. The difference from
		// February 28 is therefore 2 days.
		assertEquals( "20240229", mars.opMoins( 1 ).getString() );
		assertEquals( 5, mars.getDayOfWeek() ); // un vendredi
		WDDuree ecart = (WDDuree) mars.opMoins( new WDDate( "20240228" ) );
		assertEquals( 2, ecart.getDays() );
		// 23:59:59 plus 2000 ms wraps past midnight to 00:00:01.
		assertEquals( "000001000", new WDHeure( "235959000" ).opPlus( new WDDuree( 2000 ) ).getString() );
		WDDateHeure dh = new WDDateHeure( "20241231235900000" );
		// 23:59 on 31 December plus two minutes crosses into the next year at 00:01.
		assertEquals( "20250101000100000", dh.opPlus( new WDDuree( "0000200000" ) ).getString() );
		assertTrue( new WDDate( "20240101" ).opInf( mars ) );
	}

	@Test
	public void unePartieIncrementeeReporteSurLesAutres()
	{
		WDDateHeure dh = new WDDateHeure( "20240228120000000" );
		// February 28 plus 2 days reaches March 1 in a leap year. Then 12 h plus 13 h gives 01 h
		// the next day, and one month back gives February 2.
		dh.opIncProp( EWDPropriete.PROP_JOUR, new WDEntier4( 2 ) );
		assertEquals( "20240301120000000", dh.getString() );
		dh.opIncProp( EWDPropriete.PROP_HEURE, new WDEntier4( 13 ) );
		assertEquals( "20240302010000000", dh.getString() );
		dh.opDecProp( EWDPropriete.PROP_MOIS, new WDEntier4( 1 ) );
		assertEquals( "20240202010000000", dh.getString() );
		WDHeure h = new WDHeure( "235900000" );
		// A WDHeure has no date, so 23:59 plus two minutes simply wraps to 00:01.
		h.opIncProp( EWDPropriete.PROP_MINUTE, new WDEntier4( 2 ) );
		assertEquals( "000100000", h.getString() );
	}
}
