package fr.pcsoft.wdjava.xml;

/**
 * Liste des namespaces utilisées dans les traitements XML
 */
public interface XmlNamespaces {
	String NS_W3C = "http://www.w3.org";
	String NS_XML_SCHEMA = NS_W3C+"/2001/XMLSchema";
	String NS_XML_SCHEMA_2000 = NS_W3C+"/2000/10/XMLSchema";
	String EMPTY_NS_1 = "";
	String NS_XML_SCHEMA_1999 = NS_W3C+"/1999/XMLSchema";
	String EMPTY_NS_2 = "";
	String EMPTY_NS_3 = "";
}
