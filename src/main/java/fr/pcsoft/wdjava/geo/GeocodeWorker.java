package fr.pcsoft.wdjava.geo;

/**
 * Recherche, hors du thread principal, les adresses d'un géocodage asynchrone et rend le résultat (ou l'erreur) à
 * sa tâche.
 */
final class GeocodeWorker implements Runnable
{
	private final GeocodeTask task;

	GeocodeWorker(GeocodeTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		try
		{
			task.postResult(GeoHelper.access$000(task.description, task.maxAddresses));
		}
		catch (Exception e)
		{
			task.fail(e);
		}
	}
}
