/*
 * Steps through the values of a WDEnumeration by index into a list that is built lazily by
 * reflection and then reused. position starts at -1, and each move only sets a new index and
 * reports whether it falls inside the list. The current value is published to keyVariable and
 * through getVariableParcours.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.base.BaseParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Parcours (POUR TOUT) des valeurs d'une énumération, dans l'ordre de leur déclaration.
 */
final class WDParcoursEnumeration extends BaseParcours
{
	private final WDEnumeration enumeration;

	private List<WDEnumeration.EnumValue<?>> valeurs;

	/**
	 * -1 means not yet placed. reset returns to it so that the next moveNext lands on index 0,
	 * while the cached list is kept.
	 */
	private int position = -1;

	WDParcoursEnumeration( WDEnumeration enumeration, boolean descendant, WDObjet cle, WDObjet indice )
	{
		super( null, indice, cle, null, descendant, false );
		this.enumeration = enumeration;
	}

	/**
	 * Les valeurs sont les champs statiques EnumValue de la classe de l'énumération.
	 */
	private List<WDEnumeration.EnumValue<?>> getValeurs()
	{
		if( valeurs == null )
		{
			valeurs = new ArrayList<>();
			for( Field champ : enumeration.getClass().getFields() )
			{
				// Only fields declared exactly as EnumValue qualify. getFields also returns
				// inherited public fields.
				if( Modifier.isStatic( champ.getModifiers() ) && champ.getType() == WDEnumeration.EnumValue.class )
				{
					try
					{
						valeurs.add( (WDEnumeration.EnumValue<?>) champ.get( null ) );
					}
					catch( IllegalAccessException e )
					{
						// champ public : inaccessible seulement s'il n'est pas lisible, on l'ignore
					}
				}
			}
			// Sorting by ordinal fixes the order, since getFields guarantees none.
			valeurs.sort( Comparator.comparingInt( v -> v.ordinal ) );
		}
		return valeurs;
	}

	private boolean placer( int nouvellePosition )
	{
		position = nouvellePosition;
		// The index is stored even when it is out of range, so moveNext past the end followed by
		// movePrevious returns to the last value.
		return position >= 0 && position < getValeurs().size();
	}

	@Override
	protected boolean moveFirst()
	{
		return placer( 0 );
	}

	@Override
	protected boolean moveLast()
	{
		return placer( getValeurs().size() - 1 );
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
			// Assumes position is in range. When a key variable was given, the current value's
			// getValeur is written to it.
			keyVariable.setValeur( getValeurs().get( position ).getValeur() );
		}
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return position >= 0 && position < getValeurs().size() ? getValeurs().get( position ) : null;
	}

	@Override
	public Object getElementCourant()
	{
		return getVariableParcours();
	}

	@Override
	public WDObjet getSource()
	{
		return enumeration;
	}

	@Override
	public void reset()
	{
		super.reset();
		position = -1;
	}
}
