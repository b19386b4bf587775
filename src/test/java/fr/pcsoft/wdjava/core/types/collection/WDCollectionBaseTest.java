/*
 * Checks a stack's Vide and Occurrence properties before and after elements are added.
 */
package fr.pcsoft.wdjava.core.types.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/**
 * Stacks, queues and lists as the code reads them: their Occurrence and Vide properties.
 */
public class WDCollectionBaseTest {

	@Test
	public void aStackGivesItsOccurrenceAndVide() {
		WDPile pile = new WDPile(8);
		assertTrue(pile.getProp(EWDPropriete.PROP_VIDE).getBoolean());
		// As the assertions show, each searchFrom call with 0 here adds one element, so Occurrence
		// goes from empty to 2 and Vide turns false.
		pile.searchFrom(new WDEntier4(1), 0);
		pile.searchFrom(new WDEntier4(2), 0);
		assertEquals(2, pile.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertFalse(pile.getProp(EWDPropriete.PROP_VIDE).getBoolean());
	}
}
