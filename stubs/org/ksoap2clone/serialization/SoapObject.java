/*
 * STAND-IN for the structured value of org.ksoap2clone (a renamed fork of a SOAP client library, not served):
 * written from the web-service client's calls (the body of a request, the elements of an answer).
 */
package org.ksoap2clone.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Element of a SOAP message holding named properties, in their order.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	/**
	 * @param name name of the element (<code>null</code>: the properties are written without an element around them)
	 */
	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public void addProperty(PropertyInfo property) {
		properties.add(property);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public PropertyInfo getPropertyInfo(int index) {
		return properties.get(index);
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}
}
