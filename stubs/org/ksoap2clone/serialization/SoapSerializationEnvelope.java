/*
 * STAND-IN for the SOAP envelope of org.ksoap2clone (a renamed fork of a SOAP client library, not served): own code
 * written from the web-service client's calls; it writes and reads the envelope with the xmlpull writer and parser
 * of kxml2, and keeps the headers as kxml2 kdom elements.
 */
package org.ksoap2clone.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2clone.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * SOAP 1.1 envelope: the headers and the body sent, the headers and the body received, and the marshals of the
 * types registered.
 */
public class SoapSerializationEnvelope {

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public String xsi = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyOut;
	public Object bodyIn;
	public Element[] headerOut;
	public Element[] headerIn;

	private final Map<Object, Marshal> marshals = new HashMap<Object, Marshal>();

	/**
	 * Registers the marshal of a type, found by its class when writing.
	 */
	public void addMapping(String namespace, String name, Class<?> type, Marshal marshal) {
		marshals.put(type, marshal);
		marshals.put(namespace + ":" + name, marshal);
	}

	/**
	 * @return the first value of the body received
	 * @throws SoapFault when the answer is a SOAP fault
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			final SoapObject body = (SoapObject) bodyIn;
			return body.getPropertyCount() == 0 ? null : body.getProperty(0);
		}
		return bodyIn;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("soap", ENV);
		writer.setPrefix("xsi", xsi);
		writer.setPrefix("xsd", xsd);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null) {
			writer.startTag(ENV, "Header");
			for (Element header : headerOut) {
				header.write(writer);
			}
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		if (bodyOut instanceof SoapObject) {
			writeObject(writer, (SoapObject) bodyOut);
		}
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	private void writeObject(XmlSerializer writer, SoapObject objet) throws IOException {
		final String ns = objet.getNamespace() == null ? "" : objet.getNamespace();
		if (objet.getName() != null) {
			writer.startTag(ns, objet.getName());
		}
		for (int i = 0; i < objet.getPropertyCount(); i++) {
			writeProperty(writer, objet.getPropertyInfo(i));
		}
		if (objet.getName() != null) {
			writer.endTag(ns, objet.getName());
		}
	}

	private void writeProperty(XmlSerializer writer, PropertyInfo property) throws IOException {
		final String ns = property.namespace == null ? "" : property.namespace;
		writer.startTag(ns, property.name);
		if (property.value == null) {
			writer.attribute(xsi, "nil", "true");
		} else if (property.value instanceof SoapObject) {
			final SoapObject valeur = (SoapObject) property.value;
			for (int i = 0; i < valeur.getPropertyCount(); i++) {
				writeProperty(writer, valeur.getPropertyInfo(i));
			}
		} else {
			final Marshal marshal = marshals.get(property.type);
			if (marshal != null) {
				marshal.writeInstance(writer, property.value);
			} else {
				writer.text(property.value.toString());
			}
		}
		writer.endTag(ns, property.name);
	}

	/**
	 * Reads an envelope: its headers into {@link #headerIn}, its body (or its fault) into {@link #bodyIn}.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			final List<Element> headers = new ArrayList<Element>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				final Element header = new Element().createElement(parser.getNamespace(), parser.getName());
				header.parse(parser);
				headers.add(header);
			}
			headerIn = headers.toArray(new Element[headers.size()]);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, null, "Body");
		final SoapObject body = new SoapObject(parser.getNamespace(), "Body");
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace()) || parser.getNamespace().endsWith("/soap-envelope") && "Fault".equals(parser.getName())) {
				final SoapFault fault = new SoapFault();
				fault.parse(parser);
				bodyIn = fault;
				return;
			}
			final PropertyInfo property = new PropertyInfo();
			property.name = parser.getName();
			property.namespace = parser.getNamespace();
			property.value = read(parser);
			body.addProperty(property);
		}
		// réponse à un seul élément : c'est lui le corps reçu
		bodyIn = body.getPropertyCount() == 1 && body.getProperty(0) instanceof SoapObject ? body.getProperty(0) : body;
	}

	/**
	 * Reads the element on which the parser stands: a {@link SoapObject} when it holds elements, a
	 * {@link SoapPrimitive} when it holds text, <code>null</code> when it is nil.
	 */
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		final String ns = parser.getNamespace();
		final String name = parser.getName();
		final boolean nil = "true".equals(parser.getAttributeValue(xsi, "nil"));
		final StringBuilder texte = new StringBuilder();
		SoapObject objet = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (objet == null) {
					objet = new SoapObject(ns, name);
				}
				final PropertyInfo property = new PropertyInfo();
				property.name = parser.getName();
				property.namespace = parser.getNamespace();
				property.value = read(parser);
				objet.addProperty(property);
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				texte.append(parser.getText());
			}
		}
		if (objet != null) {
			return objet;
		}
		return nil ? null : new SoapPrimitive(ns, name, texte.toString());
	}
}
