/*
 * Exercises one-dimensional arrays of StPays structures and of strings, a two-dimensional string
 * array, an associative array and a dynamic array. Structure arrays come from paysTab, which uses
 * StPays's allocator, and nom reads back the country name of an element. The tests add elements,
 * then check positions counted from 1, the order after a sort and search results. They also check
 * FOR EACH traversal in both directions, row removal while going down a column, self-assignment
 * and access past a missing element.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Arrays as the application uses them: arrays of structures filled from one scratch record,
 * sorted, searched, and traversed by FOR EACH or down a column.
 */
public class WDTableauSimpleTest {

	private static WDTableauSimple paysTab() {
		// One dimension with no element at first; the allocator tells the array which structure to
		// create.
		return new WDTableauSimple(1, new int[] { 0 }, 0, StPays.allocateur());
	}

	private static String nom(WDObjet element) {
		// checkType gives the element as a StPays so that its field can be read.
		return element.checkType(StPays.class).mWD_sNomPays.getString();
	}

	@Test
	public void appendCopiesTheScratchRecord() {
		WDTableauSimple tab = paysTab();
		StPays scratch = StPays.of("Tunisie", "+216");
		// ajouter stores a copy, so changing the scratch record afterwards leaves element 1 as
		// Tunisie/+216 while element 2 gets Maroc.
		tab.ajouter(scratch);
		scratch.mWD_sNomPays.setValeur("Maroc");
		scratch.mWD_sPrefixe.setValeur("+212");
		tab.ajouter(scratch);

		assertEquals(2, tab.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Tunisie", nom(tab.get(1)));
		assertEquals("+216", tab.get(1).checkType(StPays.class).mWD_sPrefixe.getString());
		assertEquals("Maroc", nom(tab.get(2)));
	}

	@Test
	public void sortOnAMemberOrdersTheStructures() {
		WDTableauSimple tab = paysTab();
		for (String nom : new String[] { "Tunisie", "Algérie", "Maroc", "France" }) {
			tab.ajouter(StPays.of(nom, ""));
		}
		// Sorts on the member named sNomPays, with true for ascending; false below reverses the
		// order, so Tunisie comes first.
		tab.trier(new String[] { "sNomPays" }, new boolean[] { true });
		assertEquals("Algérie", nom(tab.get(1)));
		assertEquals("France", nom(tab.get(2)));
		assertEquals("Maroc", nom(tab.get(3)));
		assertEquals("Tunisie", nom(tab.get(4)));

		tab.trier(new String[] { "sNomPays" }, new boolean[] { false });
		assertEquals("Tunisie", nom(tab.get(1)));
	}

	@Test
	public void searchReturnsThePositionOrMinusOne() {
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 16);
		tab.ajouter(new WDChaineU("a.png"));
		tab.ajouter(new WDChaineU("b.png"));
		// Positions count from 1, so b.png is at 2, and a value not found gives -1.
		assertEquals(2, tab.chercher(new WDChaineU("b.png"), 1));
		assertEquals(-1, tab.chercher(new WDChaineU("c.png"), 1));

		WDTableauSimple pays = paysTab();
		pays.ajouter(StPays.of("Tunisie", "+216"));
		pays.ajouter(StPays.of("Maroc", "+212"));
		// Searches on the sPrefixe member, where +212 is in the second structure.
		assertEquals(2, pays.chercher("sPrefixe", new WDChaineU("+212"), 1));
	}

	@Test
	public void forEachVisitsEveryElementInOrder() {
		WDTableauSimple tab = paysTab();
		tab.ajouter(StPays.of("Tunisie", "+216"));
		tab.ajouter(StPays.of("Maroc", "+212"));
		WDObjet indice = new WDEntier4();

		// creerVariableParcours makes a variable suited to the array's elements, and indice
		// receives the 1-based position of each element visited.
		WDObjet variable = WDParcoursFactory.creerVariableParcours(tab);
		IWDParcours parcours = WDParcoursFactory.pourTout(tab, variable, indice, null, null, 0, 2);
		List<String> vus = new ArrayList<String>();
		try {
			// Each testParcours call moves to the next element and fills the variable and indice,
			// returning false after the last element.
			while (parcours.testParcours()) {
				assertNotNull(parcours.getVariableParcours().checkType(StPays.class));
				vus.add(nom(parcours.getVariableParcours()) + "@" + indice.getInt());
			}
		} finally {
			// Calling finParcours in finally ends the traversal even when an assertion fails
			// inside the loop.
			parcours.finParcours();
		}
		assertEquals("[Tunisie@1, Maroc@2]", vus.toString());
	}

	@Test
	public void forEachGoesBackwardsWhenAsked() {
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 16);
		tab.ajouter(new WDChaineU("x"));
		tab.ajouter(new WDChaineU("y"));
		WDObjet variable = new WDChaineU();
		// Same call with PARCOURS_DESCENDANT in place of 0 and no index variable, so y is visited
		// before x.
		IWDParcours parcours = WDParcoursFactory.pourTout(tab, variable, null, null, null,
				WDParcoursFactory.PARCOURS_DESCENDANT, 2);
		StringBuilder vus = new StringBuilder();
		while (parcours.testParcours()) {
			vus.append(variable.getString());
		}
		assertEquals("yx", vus.toString());
	}

	@Test
	public void removingWhileGoingDownAColumnRemovesTheRowsReturned() {
		// Two dimensions, 3 rows by 2 columns, where each row is a sub-array whose elements are
		// indexed from 0 here.
		WDTableauSimple tab = new WDTableauSimple(2, new int[] { 3, 2 }, 0, 16);
		for (int l = 0; l < 3; l++) {
			for (int c = 0; c < 2; c++) {
				// Each cell holds its row digit then its column digit, so row 1, column 0 holds
				// 10.
				tab.subTableaux[l].elements.get(c).setValeur(new WDChaineU("" + l + c));
			}
		}
		// Walks down column 0, returning 00, 10 and 20.
		RowIterator colonne = new RowIterator(tab, 0);
		StringBuilder vus = new StringBuilder();
		while (colonne.hasNext()) {
			String valeur = colonne.next().getString();
			vus.append(valeur).append(' ');
			if (!valeur.equals("00")) {
				// remove deletes the whole row last returned. Rows 1 and 2 go, leaving row 0,
				// whose column 1 still holds 01.
				colonne.remove();
			}
		}
		assertEquals("00 10 20 ", vus.toString());
		assertEquals(1, tab.subTableaux.length);
		assertEquals("01", tab.subTableaux[0].elements.get(1).getString());
	}

	@Test
	public void anAssociativeArrayAssignedToItselfKeepsItsElements() {
		WDTableauAssociatif prefixes = new WDTableauAssociatif(16, 16, null, 0);
		prefixes.get("Tunisie").setValeur(new WDChaineU("+216"));
		prefixes.get("Maroc").setValeur(new WDChaineU("+212"));
		// Assigning the array to itself must not empty it before copying, so both keys and their
		// values stay.
		prefixes.setValeur(prefixes);
		assertEquals(2, prefixes.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("+212", prefixes.get("Maroc").getString());
	}

	@Test
	public void aDynamicArrayReadsItsElementsAfterAMissingOne() {
		WDTableauDynamique tab = new WDTableauDynamique();
		tab.ajouter(new WDChaineU("a.png"));
		// The cast selects the WDObjet overload for the null argument, which leaves element 2
		// missing, so get(2) throws.
		tab.ajouter((WDObjet) null, 1);
		try {
			tab.get(2);
			fail();
		} catch (WDException e) {
			// the element is missing
		}
		// The missing element does not stop element 1 from being read.
		assertEquals("a.png", tab.get(1).getString());
	}
}
