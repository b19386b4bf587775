/*
 * Read-only proxy for combinaison[option]: each read asks the combination again whether the option
 * is present and wraps the answer in a new boolean, and assigning to it raises an
 * unsupported-operation error.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Elément combinaison[indice] : booléen vrai si l'option indice est présente (lecture seule).
 */
final class OptionElement extends WDBaseProxy
{
	private final WDCombinaison combinaison;

	private final WDCombinaison.Option<WDCombinaison> indice;

	OptionElement( WDCombinaison combinaison, WDCombinaison.Option<WDCombinaison> indice )
	{
		this.combinaison = combinaison;
		this.indice = indice;
	}

	@Override
	public WDObjet getRefProxy()
	{
		return new WDBooleen( combinaison.containsOption( indice ) );
	}

	@Override
	public void setValeur( WDObjet valeur )
	{
		erreurNonSupporte( "=" );
	}
}
