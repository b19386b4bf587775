/*
 * STAND-IN for the marshal interface of org.ksoap2clone (a renamed fork of a SOAP client library, not served):
 * written from the marshals of the web-service client.
 */
package org.ksoap2clone.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes and reads the values of one SOAP type, once registered in an envelope.
 */
public interface Marshal {

	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException;

	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
