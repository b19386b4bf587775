package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type Cookie : un cookie HTTP tenu par la librairie native, désigné par son identifiant.
 */
public class WDCookie extends WDObjet
{
	private final long identifiantJNI;

	public WDCookie(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	@Override
	public long getIdentifiantJNI()
	{
		return identifiantJNI;
	}

	@Override
	public String getNomType()
	{
		return "Cookie";
	}
}
