package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.UIContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Opérateur d'indirection { } : retrouve un élément (champ, fenêtre interne, membre) par son nom complet,
 * par exemple "FEN_Liste.ZR_Stations[2].LIB_Nom".
 * <p>
 * Le premier nom se cherche dans l'élément en cours puis dans ses parents (eux-mêmes ou leurs fils), puis
 * parmi les fenêtres internes du projet ; chaque nom suivant est un membre de l'élément trouvé, et "[n]"
 * son n-ième élément.
 */
public final class WDIndirection
{
	private WDIndirection()
	{
	}

	/**
	 * Elément de nom donné ; erreur s'il n'existe pas.
	 */
	public static WDObjet get( String nom )
	{
		return get( nom, 0 );
	}

	/**
	 * Elément de nom donné ; erreur s'il n'existe pas.
	 * 
	 * @param options genre d'élément cherché (non utilisé pour la recherche par nom).
	 */
	public static WDObjet get( String nom, int options )
	{
		WDObjet objet = get2( nom, options );
		if( objet == null )
		{
			WDErreurManager.raiseError( "L'élément <" + nom + "> est inconnu." );
		}
		return objet;
	}

	/**
	 * Elément de nom donné, ou null s'il n'existe pas.
	 * 
	 * @param options genre d'élément cherché (non utilisé pour la recherche par nom).
	 */
	public static WDObjet get2( String nom, int options )
	{
		List<String> parties = decouper( nom );
		if( parties.isEmpty() )
		{
			return null;
		}
		WDObjet objet = chercherRacine( parties.get( 0 ) );
		for( int i = 1; i < parties.size() && objet != null; i++ )
		{
			String partie = parties.get( i );
			if( partie.startsWith( "[" ) )
			{
				objet = objet.get( WDObjet.toLong( partie.substring( 1, partie.length() - 1 ) ) );
			}
			else
			{
				objet = objet.getElement( partie, false );
			}
		}
		return objet;
	}

	/**
	 * Découpe "A.B[2].C" en "A", "B", "[2]", "C".
	 */
	private static List<String> decouper( String nom )
	{
		List<String> parties = new ArrayList<>();
		StringBuilder courant = new StringBuilder();
		for( int i = 0; i < nom.length(); i++ )
		{
			char c = nom.charAt( i );
			if( c == '.' || c == '[' )
			{
				if( courant.length() > 0 )
				{
					parties.add( courant.toString().trim() );
					courant.setLength( 0 );
				}
				if( c == '[' )
				{
					int fin = nom.indexOf( ']', i );
					if( fin < 0 )
					{
						fin = nom.length() - 1;
					}
					parties.add( "[" + nom.substring( i + 1, fin ).trim() + "]" );
					i = fin;
				}
			}
			else
			{
				courant.append( c );
			}
		}
		if( courant.length() > 0 )
		{
			parties.add( courant.toString().trim() );
		}
		return parties;
	}

	private static WDObjet chercherRacine( String nom )
	{
		WDContexte contexte = WDAppelContexte.getContexte();
		for( UIContext element = contexte.getCurrentElement(); element != null; element = element.getPere() )
		{
			if( nom.equalsIgnoreCase( element.getName() ) )
			{
				return element;
			}
			WDObjet fils = element.getElement( nom, false );
			if( fils != null )
			{
				return fils;
			}
		}
		return contexte.getFenetreInterne( nom );
	}
}
