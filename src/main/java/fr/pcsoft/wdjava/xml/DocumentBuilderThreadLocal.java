/*
 * Gives each thread its own DocumentBuilder, created lazily on first get() by
 * DocumentBuilders.createDocumentBuilder.
 */
package fr.pcsoft.wdjava.xml;

import javax.xml.parsers.DocumentBuilder;

final class DocumentBuilderThreadLocal extends ThreadLocal<DocumentBuilder> {

	@Override
	protected DocumentBuilder initialValue() {
		return DocumentBuilders.createDocumentBuilder();
	}

}
