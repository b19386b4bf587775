/*
 * Runs the click procedure of a marker, posted by WDMarqueur.dispatchClick.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.UIContext;

class MarqueurClickTask implements Runnable
{
	final WDMarqueur m_marqueur;
	final UIContext m_champCarte;

	MarqueurClickTask( WDMarqueur _marqueur , UIContext _champCarte )
	{
		m_marqueur = _marqueur;
		m_champCarte = _champCarte;
	}

	@Override
	public void run()
	{
		WDContexte ctx = WDAppelContexte.getContexte();
		// The map field stays pushed in the call context while the procedure runs, and the finally
		// block pops it even when resolving or executing throws, so each push has its pop.
		ctx.pushInfo( 1132 , m_champCarte );
		try
		{
			// The procedure's parameter count sets the size of the array: a procedure with no
			// parameters gets an empty array, and one with parameters gets a clone of the marker
			// first, with any further slots left null.
			WDCallback pc = WDCallback.resolveBool( m_marqueur.sAction , -1 , true );
			WDObjet p[] = new WDObjet[ pc.getParamCount() ];
			if( p.length > 0 )
			{
				p[ 0 ] = m_marqueur.getClone();
			}
			// On appelle la procédure utilisateur associée.
			pc.execute( p );
		}
		finally
		{
			ctx.popInfo();
		}
	}

}
