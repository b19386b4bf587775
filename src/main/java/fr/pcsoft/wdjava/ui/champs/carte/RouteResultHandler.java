/*
 * Completes a route request on the UI thread by handing the fetched RoutePath, or its error, to
 * the owning RouteRequestTask.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

class RouteResultHandler extends RouteFetchTask
{
	final RouteRequestTask	requestTask;

	@Override
	protected void onPostExecute(RoutePath result)
	{
		if(result.isSuccess())
		{
			RouteRequestTask.transmettreResultat(requestTask, result);
		}
		else
		{
			RouteRequestTask.transmettreErreur(requestTask, result.getError());
		}
		// Runs in both branches, after the result or the error has been stored.
		requestTask.deliver();
	}

	RouteResultHandler(RouteRequestTask routingFuture)
	{
		super();
		requestTask = routingFuture;
	}
}
