/*
 * Walks the options of a combination, forward or backward, over a copy of its option list taken at
 * the first move, so changes to the combination during the loop do not alter the walk; reset drops
 * that copy and the position.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.base.BaseParcours;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcours (POUR TOUT) des options présentes dans une combinaison, dans leur ordre d'ajout.
 */
final class CombinaisonParcours extends BaseParcours
{
	private final WDCombinaison combinaison;

	private List<WDCombinaison.Option<WDCombinaison>> options;

	private int position = -1;

	CombinaisonParcours( WDCombinaison combinaison, boolean descendant, WDObjet cle, WDObjet indice )
	{
		super( null, indice, cle, null, descendant, false );
		this.combinaison = combinaison;
	}

	private boolean placer( int nouvellePosition )
	{
		if( options == null )
		{
			options = new ArrayList<>( combinaison.options );
		}
		position = nouvellePosition;
		// The result is true only while the position is inside the copy: with two options,
		// moveNext from 1 gives 2, which ends the walk, and an empty combination makes every move
		// false.
		return position >= 0 && position < options.size();
	}

	@Override
	protected boolean moveFirst()
	{
		return placer( 0 );
	}

	@Override
	protected boolean moveLast()
	{
		// This call only makes sure the copy exists so that options.size() below can be read; its
		// false result is ignored.
		placer( -1 );
		return placer( options.size() - 1 );
	}

	@Override
	protected boolean moveNext()
	{
		return placer( position + 1 );
	}

	@Override
	protected boolean movePrevious()
	{
		return placer( position - 1 );
	}

	@Override
	protected void synchronizeOutputs()
	{
		super.synchronizeOutputs();
		if( keyVariable != null )
		{
			keyVariable.setValeur( options.get( position ).getName() );
		}
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return options != null && position >= 0 && position < options.size() ? options.get( position ) : null;
	}

	@Override
	public Object getElementCourant()
	{
		return getVariableParcours();
	}

	@Override
	public WDObjet getSource()
	{
		return combinaison;
	}

	@Override
	public void reset()
	{
		super.reset();
		options = null;
		position = -1;
	}
}
