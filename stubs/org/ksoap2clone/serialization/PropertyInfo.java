/*
 * STAND-IN for the property description of org.ksoap2clone (a renamed fork of a SOAP client library, not served):
 * written from the web-service client's calls.
 */
package org.ksoap2clone.serialization;

/**
 * A named value of a SOAP object: its name, namespace, type (the class that selects its marshal) and value.
 */
public class PropertyInfo {

	public String name;
	public String namespace;
	public Object type;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
