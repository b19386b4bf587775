package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

/**
 * Forgets the list of controls a {@link ChampListCache} keeps once the window they belong to closes.
 */
class ChampListCacheFenetreListener implements WindowListener
{
	private final ChampListCache cache;

	ChampListCacheFenetreListener(ChampListCache cache)
	{
		this.cache = cache;
	}

	@Override
	public void onWindowOpened(WindowControl fenetre)
	{
	}

	@Override
	public void onWindowClosed(WindowControl fenetre)
	{
		fenetre.supprimerEcouteurFenetre(this);
		cache.reset();
	}
}
