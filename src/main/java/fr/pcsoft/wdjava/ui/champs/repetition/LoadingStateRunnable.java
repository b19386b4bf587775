/*
 * Loads more data by calling the renderer's PCode 241, but only while the renderer is not released
 * and is still loading. A null, void or true result keeps loading active. Any other result
 * disables it.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.MainThread;

/**
 * Classe permettant de gérer le chargement des données supplémentaires. <br>
 */
class LoadingStateRunnable implements Runnable
{
	final RepeteeRenderer renderer;

	LoadingStateRunnable(RepeteeRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public void run()
	{
		if (!(renderer.isReleased() || renderer.loadingState != LoadingState.LOADING))
		{
			final long start = System.currentTimeMillis();
			final WDObjet result = renderer.appelPCode(241);
			if (result == null || result.isVoid() || result.getBoolean())
			{
				final long time = System.currentTimeMillis() - start;
				// Loading stays shown for at least 500 ms. For example, a 120 ms call posts a
				// LoadingTask 380 ms later.
				if (time < 500)
				{
					// Le chargement dure au moins 500 ms
					MainThread.getHandler().postDelayed(new LoadingTask(this), 500 - time);
				}
				else
				{
					if (renderer.loadingState.isLoadingState())
					{
						renderer.onFinishLoading();
					}
				}
			}
			else
			{
				renderer.setLoadingState(LoadingState.DISABLED);
			}
		}
	}
}
