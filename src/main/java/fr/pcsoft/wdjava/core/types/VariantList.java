/*
 * Holds a variant's array of variants with indices from 1; reading an index past the end grows the
 * list with empty variants, so any positive index can be read or assigned.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;

/**
 * Tableau d'un variant : ses éléments sont des variants, créés à la première écriture d'un indice (à partir de 1).
 */
final class VariantList extends WDObjetBase
{
	private final ArrayList<WDVariant> elements;

	VariantList( int taille )
	{
		elements = new ArrayList<>( taille );
		for( int i = 0; i < taille; i++ )
		{
			elements.add( new WDVariant() );
		}
	}

	@Override
	public String getNomType()
	{
		return "Variant";
	}

	@Override
	public int getTypeVar()
	{
		return 111;
	}

	@Override
	public WDObjet get( int indice )
	{
		// Indices below 1 go to the base class handling and never grow the list.
		if( indice < 1 )
		{
			return super.get( indice );
		}
		while( elements.size() < indice )
		{
			elements.add( new WDVariant() );
		}
		return elements.get( indice - 1 );
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4( elements.size() );
	}

	@Override
	public void razVariable()
	{
		elements.clear();
	}

	@Override
	public WDObjet getClone()
	{
		// The copy starts empty and receives a clone of each element, so it shares no variant with
		// this list.
		VariantList copie = new VariantList( 0 );
		for( WDVariant element : elements )
		{
			copie.elements.add( (WDVariant) element.getClone() );
		}
		return copie;
	}
}
