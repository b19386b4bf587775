package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Objet XML DINO qui déclare les propriétés qu'il gère.
 */
public interface WDXMLPropertyHolder
{
	EWDPropriete[] getPropertyList();
}
