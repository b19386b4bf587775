/*
 * Checks how the simple value types convert and compare across types. It covers strings read as
 * numbers by their numeric prefix, and numbers and booleans written as text. It also covers 64-bit
 * integers kept exact through strings, the + and = operators across strings and numbers, and the
 * refusal of a value from another enumeration. Each test builds its values directly and asserts on
 * the result, with no shared state.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.Test;

/**
 * Conversions et opérateurs des valeurs simples.
 */
public class WDValeurTest
{
	@Test
	public void uneChaineSeCompareAUnNombreParSonPrefixeNumerique()
	{
		// la version enregistrée par l'application comparée au seuil 4.2
		assertFalse( new WDChaine( "4.2.0.0" ).opInf( 4.2 ) );
		assertTrue( new WDChaine( "4.1.0.0" ).opInf( 4.2 ) );
		assertTrue( new WDChaine( "" ).opInf( 4.2 ) );
	}

	@Test
	public void conversionsEntreTypes()
	{
		// The leading space is skipped and reading stops at the first letter, giving 12.
		assertEquals( 12, new WDChaine( " 12abc" ).getInt() );
		assertEquals( "4.2", new WDReel( 4.2 ).getString() );
		assertEquals( "3", new WDReel( 3.0 ).getString() );
		assertEquals( "1", new WDBooleen( true ).getString() );
		assertTrue( new WDChaine( "Vrai" ).getBoolean() );
		// 128 is one past the largest signed 8-bit value and reads back as -128.
		assertEquals( -128, new WDEntier1( 128 ).getInt() );
	}

	@Test
	public void uneChaineAffecteeAUnEntierGardeTousSesChiffres()
	{
		WDEntier8 n = new WDEntier8();
		// 9007199254740993 is 2^53 + 1, which a double cannot hold, so this passes only if the
		// string is not read through a double.
		n.setValeur( new WDChaine( "9007199254740993" ) );
		assertEquals( 9007199254740993L, n.getLong() );
	}

	@Test
	public void uneChaineEtUnEntierSeComparentPareilDansLesDeuxSens()
	{
		// As doubles both numbers would round to 2^53 and compare equal, so the string must be
		// compared as the exact integer, which is larger by one.
		assertFalse( new WDChaine( "9007199254740993" ).opEgal( new WDEntier8( 9007199254740992L ) ) );
		assertTrue( new WDChaine( "9007199254740993" ).opSup( new WDEntier8( 9007199254740992L ) ) );
	}

	@Test
	public void operateursSurChainesEtNombres()
	{
		assertEquals( "ON#", new WDChaine( "ON" ).opPlus( "#" ).getString() );
		assertEquals( "a1", new WDChaine( "a" ).opPlus( 1 ).getString() );
		// The sum keeps the type of the left operand, a 4-byte integer, and the string "3" is read
		// as the number 3.
		WDObjet somme = new WDEntier4( 2 ).opPlus( new WDChaine( "3" ) );
		assertEquals( 5, somme.getInt() );
		assertTrue( somme instanceof WDEntier4 );
		// A real right operand gives a real result, 2 + 1.5 = 3.5.
		assertEquals( 3.5, new WDEntier4( 2 ).opPlus( 1.5 ).getDouble(), 0 );
		// Integer.MAX_VALUE + 1 held in an 8-byte integer must not wrap to a negative value.
		assertTrue( new WDEntier8( Integer.MAX_VALUE ).opPlus( 1 ).opSup( Integer.MAX_VALUE ) );
		assertTrue( new WDChaine( "#" ).opEgal( "#", 0 ) );
		// Option 1 ignores the surrounding spaces, the case and the accent, while option 0
		// compares exactly.
		assertTrue( new WDChaine( " Eté " ).opEgal( "ete", 1 ) );
		assertFalse( new WDChaine( " Eté " ).opEgal( "ete", 0 ) );
		// Position 4, counted from 1, holds the #.
		assertEquals( "#", new WDChaine( "OFF#" ).extraireChaine( 4 ).getString() );
		// An empty string equals NULL, but a number does not.
		assertTrue( new WDChaine( "" ).opEgal( WDObjet.NULL ) );
		assertFalse( new WDEntier4( 3 ).opEgal( WDObjet.NULL ) );
	}

	public static class Sens extends WDEnumeration
	{
		/**
		 * Same number and name as Position.Haut; only the class passed first differs.
		 */
		public final static EnumValue Haut = new EnumValue( Sens.class, null, 1, "Haut" );

		public Sens()
		{
			super( Haut );
		}
	}

	public static class Position extends WDEnumeration
	{
		public final static EnumValue Haut = new EnumValue( Position.class, null, 1, "Haut" );

		public Position()
		{
			super( Haut );
		}
	}

	@Test
	public void uneValeurDUneAutreEnumerationEstRefuseeParUneErreurDeType()
	{
		try
		{
			// Assigning must throw a WDException, and fail() runs only if it does not.
			new Sens().setValeur( Position.Haut );
			fail();
		}
		catch( WDException e )
		{
			// Position.Haut n'est pas une valeur de Sens
		}
	}
}
