/*
 * Checks how WDParametre receives an argument for a typed parameter. It returns the same object
 * when the type matches, a converted local value when it does not, and a separate copy when the
 * parameter is local. Each check writes to the received value and then reads the caller's value to
 * see whether the two are linked.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEnumeration;

import org.junit.Test;

/**
 * Réception des paramètres typés d'une procédure : par référence pour le type déclaré, convertis
 * sinon, copiés s'ils sont LOCAL.
 */
public class WDParametreTest {

	@Test
	public void unParametreDuTypeDeclareEstRecuParReference() {
		final WDObjet chaine = new WDChaineU("Maroc");
		// With these arguments a WDChaineU comes back as the very same object.
		final WDObjet recu = WDParametre.traiterParametre(chaine, 1, false, 16);
		assertSame(chaine, recu);
		// The write through the received value shows up in the caller's variable, so it is passed
		// by reference.
		recu.setValeur("Monaco");
		assertEquals("Monaco", chaine.getString());
	}

	@Test
	public void unParametreDUnAutreTypeEstConvertiDansUneVariableLocale() {
		final WDObjet entier = new WDEntier4(2);
		// The same arguments given a WDEntier4 produce a WDChaine holding "2". Writing "5" into it
		// leaves the caller's integer at 2.
		final WDObjet recu = WDParametre.traiterParametre(entier, 1, false, 16);
		assertTrue(recu instanceof WDChaine);
		assertEquals("2", recu.getString());
		recu.setValeur("5");
		assertEquals(2, entier.getInt());
	}

	/**
	 * Enumeration with two values whose default value is Haut.
	 */
	public static class Sens extends WDEnumeration {
		public final static EnumValue Haut = new EnumValue(Sens.class, null, 1, "Haut");
		public final static EnumValue Bas = new EnumValue(Sens.class, null, 2, "Bas");

		public Sens() {
			super(Haut);
		}
	}

	@Test
	public void uneConstanteEstRecueParUnParametreEnumeration() {
		// The constant Bas yields a new Sens instance equal to Bas and not to Haut.
		final WDObjet recu = WDParametre.traiterParametreEnumeration(Sens.Bas, 1, false, Sens.class);
		assertTrue(recu instanceof Sens);
		assertTrue(recu.opEgal(Sens.Bas, 0));
		assertFalse(recu.opEgal(Sens.Haut, 0));
	}

	@Test
	public void unParametreLocalEstUneCopie() {
		final WDObjet entier = new WDEntier4(7);
		// The third argument true marks the parameter as LOCAL, so the result is a distinct
		// object.
		final WDObjet recu = WDParametre.traiterParametre(entier, 1, true, 8);
		assertNotSame(entier, recu);
		// Storing 60000 changes only the copy: the copy reads 60000 and the original still reads
		// 7.
		recu.setValeur(60000);
		assertEquals(7, entier.getInt());
		assertEquals(60000, recu.getInt());
	}
}
