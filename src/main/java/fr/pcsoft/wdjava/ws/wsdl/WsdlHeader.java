package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

/**
 * Header SOAP déclaré par le binding d'une opération : l'élément qui le porte.
 */
public class WsdlHeader
{
  private final XmlQualifiedName m_element;

  WsdlHeader( XmlQualifiedName _element )
  { m_element=_element;
  }

  public final XmlQualifiedName getElementQName()
  { return( m_element );
  }
}
