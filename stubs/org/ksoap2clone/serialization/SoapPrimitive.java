/*
 * STAND-IN for the primitive value of org.ksoap2clone (a renamed fork of a SOAP client library, not served):
 * written from the web-service client's calls.
 */
package org.ksoap2clone.serialization;

/**
 * Text value of an element read from a SOAP message.
 */
public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
