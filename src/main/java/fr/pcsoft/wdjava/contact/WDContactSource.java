package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

/**
 * Type ContactSource : une source (un compte) du répertoire. Alloué par {@link WDContactSourceFactory}.
 */
public class WDContactSource extends WDObjetPOO
{
	public static final ObjectCreator<WDContactSource> CREATOR = new WDContactSourceFactory();
}
