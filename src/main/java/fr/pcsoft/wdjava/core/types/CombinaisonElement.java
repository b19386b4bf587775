package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Elément combinaison[indice] : booléen vrai si les options de la combinaison indice sont toutes présentes (lecture seule).
 */
final class CombinaisonElement extends WDBaseProxy
{
	private final WDCombinaison combinaison;

	private final WDCombinaison indice;

	CombinaisonElement( WDCombinaison combinaison, WDCombinaison indice )
	{
		this.combinaison = combinaison;
		this.indice = indice;
	}

	@Override
	public WDObjet getRefProxy()
	{
		return new WDBooleen( combinaison.opPlus( indice ).opEgal( combinaison, 0 ) );
	}

	@Override
	public void setValeur( WDObjet valeur )
	{
		erreurNonSupporte( "=" );
	}
}
