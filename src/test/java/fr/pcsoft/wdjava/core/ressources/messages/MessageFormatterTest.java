/*
 * Checks MessageFormatter. Each %n mark is replaced by the n-th parameter. An empty text gives the
 * parameters joined by spaces, or an empty string when there are none. A text without marks gets
 * its parameters appended after a space.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageFormatterTest {

	@Test
	public void marksAreReplacedByTheParameters() {
		// %1 takes "a.txt" and %2 takes "2".
		assertEquals("Fichier a.txt introuvable (2)", MessageFormatter.format("Fichier %1 introuvable (%2)", "a.txt", "2"));
	}

	@Test
	public void aKeyWithoutTextGivesTheParametersJoined() {
		assertEquals("a.txt 2", MessageFormatter.getMessage("", "a.txt", "2"));
		assertEquals("", MessageFormatter.getErrorMessage("", new String[0]));
	}

	@Test
	public void aTextWithoutMarkKeepsItsParameters() {
		assertEquals("ERR a.txt", MessageFormatter.formatMessage("ERR", "a.txt"));
	}
}
