/*
 * Checks that a variant creates named members on first access, that each member can be read into a
 * typed variable, and that Occurrence counts the members.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;

/**
 * Variants holding named members.
 */
public class WDVariantTest
{
	@Test
	public void unMembreDeVariantSeLitDansUneChaineOuUnEntier()
	{
		WDVariant v = new WDVariant();
		// get on an unknown name adds that member, so these two calls leave two members, as the
		// final Occurrence of 2 shows.
		v.get( "nom" ).setValeur( "Dupont" );
		v.get( "age" ).setValeur( 42 );

		WDChaine nom = new WDChaine();
		nom.setValeur( v.get( "nom" ) );
		WDEntier4 age = new WDEntier4();
		age.setValeur( v.get( "age" ) );
		assertEquals( "Dupont", nom.getString() );
		assertEquals( 42, age.getInt() );
		assertEquals( 2, v.getProp( EWDPropriete.PROP_OCCURRENCE ).getInt() );
	}
}
