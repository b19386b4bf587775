/*
 * Represents one attribute of an XML node as a script object. When built with a DOM element, it
 * reads and writes the attribute in that element under its current name, so changes appear in the
 * node's document. When built by the public constructor, with no element, it keeps the name and
 * value in its own fields. Both name and value are reached through getString/setValeur and through
 * the PROP_NOM and PROP_VALEUR properties.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.w3c.dom.Element;

/**
 * Attribut d'un nœud XML DINO (xmlAttribut) : son nom et sa valeur, lus et écrits dans l'élément DOM qui le
 * porte. Un attribut libre (créé seul) garde son nom et sa valeur.
 */
@WDTypeAlias(value = "xmlAttribut")
public class WDXMLAttribut extends WDObjetPOO implements WDXMLPropertyHolder
{
	/**
	 * Returned as is by getPropertyList, so every caller gets this one shared array.
	 */
	public final static EWDPropriete[] PROPERTIES = {
		EWDPropriete.PROP_NOM
		,EWDPropriete.PROP_VALEUR
	};

	public final static ObjectCreator<WDXMLAttribut> CREATOR = new AttributAllocator();

	/** Élément qui porte l'attribut (null pour un attribut libre). */
	private final Element element;
	private String name;
	/**
	 * Used only when element is null; it starts empty so a free attribute's getString gives ""
	 * rather than null.
	 */
	private String value = "";

	public WDXMLAttribut()
	{
		this(null, "");
	}

	WDXMLAttribut(Element element, String name)
	{
		this.element = element;
		this.name = name;
	}

	@Override
	public String getString()
	{
		return element != null ? element.getAttribute(name) : value;
	}

	@Override
	public void setValeur(String newValue)
	{
		if(element != null)
			element.setAttribute(name, newValue);
		else
			value = newValue;
	}

	@Override
	public void setValeur(WDObjet newValue)
	{
		// Converts the object to text and goes through the string overload, so attached and free
		// attributes are handled the same way.
		setValeur(newValue.getString());
	}

	@Override
	public boolean isChaine()
	{
		return true;
	}

	@Override
	public WDObjet getProp(EWDPropriete property)
	{
		switch(property)
		{
			case PROP_NOM:
				return new WDChaine(name);
			case PROP_VALEUR:
				return new WDChaine(getString());
		}
		return super.getProp(property);
	}

	@Override
	public void setProp(EWDPropriete property, WDObjet newValue)
	{
		switch(property)
		{
			case PROP_NOM:
				// Renaming an attached attribute moves its value: read it, remove the old
				// attribute, then set it under the new name.
				if(element != null)
				{
					String current = element.getAttribute(name);
					element.removeAttribute(name);
					element.setAttribute(newValue.getString(), current);
				}
				// Updated in both cases, so later reads and writes use the new name.
				name = newValue.getString();
				break;
			case PROP_VALEUR:
				setValeur(newValue.getString());
				break;
			default:
				super.setProp(property, newValue);
		}
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPERTIES;
	}
}
