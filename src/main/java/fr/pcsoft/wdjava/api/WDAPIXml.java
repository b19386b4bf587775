package fr.pcsoft.wdjava.api;

/**
 * WL functions of the XML documents ({@link fr.pcsoft.wdjava.xml.dino.WDXMLDocument} names it as its API
 * beside {@link WDAPIXmlDINO}). No function of it is called here yet.
 */
public final class WDAPIXml
{
	private WDAPIXml()
	{
	}
}
