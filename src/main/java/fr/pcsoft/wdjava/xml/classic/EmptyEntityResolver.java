/*
 * Resolves every external entity or DTD reference to an empty stream. The parser therefore reads
 * nothing from the referenced resource.
 */
package fr.pcsoft.wdjava.xml.classic;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class EmptyEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(final String pPublicId, final String pSystemId) throws SAXException, IOException {
		return new InputSource(new StringReader(""));
	}
}
