package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * La valeur Null du WLanguage : vide pour une chaîne, 0 pour un nombre, null en JSON.
 */
public final class WDNull extends WDBaseType
{
	/**
	 * Instance unique, créée au premier appel (WDObjet.NULL la demande pendant l'initialisation de WDObjet).
	 */
	private static WDNull instance;

	private WDNull()
	{
	}

	public static synchronized WDNull getInstance()
	{
		if( instance == null )
		{
			instance = new WDNull();
		}
		return instance;
	}

	@Override
	public String getNomType()
	{
		return "Null";
	}

	@Override
	public boolean isNull()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return "";
	}

	@Override
	public Object getJSONValue()
	{
		return null;
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		return operande.isNull() || operande.opEgal( this ) ? 0 : -1;
	}

	@Override
	public WDObjet getClone()
	{
		return this;
	}

	@Override
	public String toString()
	{
		return "null";
	}
}
