package fr.pcsoft.wdjava.ui.cache;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.async.AsyncBitmapTask;
import fr.pcsoft.wdjava.ui.async.TaskHost;

import java.util.HashMap;

/**
 * Preloads the drawable of one image field for a cached list row and stores it in that row's
 * cache, keyed by the field name.
 */
class BitmapLoadTask extends AsyncBitmapTask 
{
	final CachedRow				row;
	final ChampImage			champImage;
	final RowCallback			callback;
	
	
	@Override
	protected void onPostExecute(Drawable drawable)
	{
		super.onPostExecute(drawable);
		// A cancelled task or a released field must not write into the row cache.
		if(!isCancelled() && !champImage.isReleased())
		{
			// Crée le cache de la ligne si besoin
			if(CachedRow.getCache(row)==null)
			{
				CachedRow.setCache(row,new HashMap<>(2));
			}
			// Place le bitmap préchargé dans le cache
			CachedRow.getCache(row).put(((Champ) champImage).getName(),drawable);
			// retire le flag de chargement en cours
			CachedRow.setLoading(row,false);
			// notifie que la ligne est prête
			int nIndex=row.cache.indexOfItem(row);
			if(nIndex>=0 && callback!=null)
			{
				callback.onRowReady(nIndex);
			}
		}
	}

	
	@Override
	protected void onTaskEnd()
	{
		super.onTaskEnd();
		// Unregisters this task from its row whether it completed or was cancelled.
		CachedRow.removeTask(row,this);
	}
	
	/**
	 * Preloading shows no progress bar, so both progress hooks do nothing.
	 */
	@Override
	protected void hideProgress(ProgressBar progress)
	{
	}

	@Override
	protected void showProgress(ProgressBar progress)
	{
	}
	

	/**
	 * Constructeur de la Tâche du préchargement de bitmap dans une ligne de liste.
	 * @param row le {@link CachedRow}
	 * @param source la source de chargement
	 * @param champImage le {@link ChampImage} concerné
	 * @param callback le {@link RowCallback} notifié quand la ligne est prête
	 */
	BitmapLoadTask(CachedRow row, TaskHost source, ChampImage champImage, RowCallback callback)
	{
		super(source);
		this.row=row;
		this.champImage=champImage;
		this.callback=callback;
	}
}
