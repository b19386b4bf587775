package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des objets WLanguage qui ne sont pas des valeurs simples (classes, structures, collections,
 * points, rectangles...) : ils se manipulent par leurs membres et leurs propriétés.
 */
public abstract class WDObjetBase extends WDObjet
{
	/**
	 * Code du type WLanguage propre à l'objet (0 : aucun) ; c'est son TypeVar.
	 */
	protected int getTypeCode()
	{
		return 0;
	}

	@Override
	public int getTypeVar()
	{
		final int code = getTypeCode();
		return code != 0 ? code : super.getTypeVar();
	}

	/**
	 * Code du type écrit en tête de l'objet sérialisé.
	 */
	protected int getStreamType()
	{
		return getTypeVar();
	}

	/**
	 * Accès à une propriété par son nom (Objet.X se lit et s'écrit comme Objet..X) ; null pour un nom qui
	 * n'est pas celui d'une propriété.
	 */
	protected WDObjet getPropertyAccessor( String nom )
	{
		for( EWDPropriete propriete : EWDPropriete.values() )
		{
			if( propriete.getNom().equalsIgnoreCase( nom ) )
			{
				return new AccesPropriete( this, propriete );
			}
		}
		return null;
	}

	/**
	 * Proxy d'une propriété d'un objet : la lecture passe par getProp, l'écriture par setProp.
	 */
	private static final class AccesPropriete extends WDBaseProxy
	{
		private final WDObjet objet;

		private final EWDPropriete propriete;

		AccesPropriete( WDObjet objet, EWDPropriete propriete )
		{
			this.objet = objet;
			this.propriete = propriete;
		}

		@Override
		public WDObjet getRefProxy()
		{
			return objet.getProp( propriete );
		}

		@Override
		public void setValeur( WDObjet valeur )
		{
			objet.setProp( propriete, valeur );
		}

		@Override
		public void setValeur( String valeur )
		{
			objet.setProp( propriete, valeur );
		}

		@Override
		public void setValeur( int valeur )
		{
			objet.setProp( propriete, valeur );
		}

		@Override
		public void setValeur( long valeur )
		{
			objet.setProp( propriete, valeur );
		}

		@Override
		public void setValeur( double valeur )
		{
			objet.setProp( propriete, valeur );
		}

		@Override
		public void setValeur( boolean valeur )
		{
			objet.setProp( propriete, valeur );
		}
	}
}
