package fr.pcsoft.wdjava.ui.champs.carte;

class RouteResultHandler extends RouteFetchTask
{
	final RouteRequestTask	requestTask;

	@Override
	protected void onPostExecute(RoutePath result)
	{
		if(result.isSuccess())
		{
			RouteRequestTask.displayRoute(requestTask, result);
		}
		else
		{
			RouteRequestTask.reportError(requestTask, result.getError());
		}
		requestTask.finish();
	}

	RouteResultHandler(RouteRequestTask routingFuture)
	{
		super();
		requestTask = routingFuture;
	}
}
