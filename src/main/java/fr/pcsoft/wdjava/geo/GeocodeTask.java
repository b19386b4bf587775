/*
 * Background geocoding job: work() runs a GeocodeWorker on a new thread, and markFinished() packs
 * the resulting addresses as WDAdresse items into a one-dimensional WDTableauSimple and sends it
 * to the callback.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

import java.util.List;

final class GeocodeTask extends BackgroundTask<List<Address>>
{
	final String description;
	final int maxAddresses;

	@Override
	protected void markFinished()
	{
		super.markFinished();

		WDObjet[] lResultats=new WDObjet[1];

		WDTableauSimple lTableau=new WDTableauSimple(1,new int[] {0},0,new WDAdresseFactory(),true);
		lResultats[0]=lTableau;
		// On error, or when the result is null, the callback still runs and receives the empty
		// array.
		if(!hasError())
		{
			List<Address> lPositions=getResult();
			if(lPositions!=null)
			{
				for(Address lPos : lPositions)
				{
					lTableau.ajouter(new WDAdresse(lPos),1);
				}
			}
		}
		getCallback().execute(lResultats);
	}

	GeocodeTask(String lAdresse,int lMaxRetour)
	{
		super();
		description=lAdresse;
		maxAddresses=lMaxRetour;
	}

	@Override
	protected void work()
	{
		new Thread(new GeocodeWorker(this)).start();
	}

}
