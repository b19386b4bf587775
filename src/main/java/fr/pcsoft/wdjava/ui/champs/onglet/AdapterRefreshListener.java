package fr.pcsoft.wdjava.ui.champs.onglet;

/**
 * Implémentation de l'interface <code>VoletListListener</code>.<br>
 * L'objet est appelé au moment d'un changement de données contenues dans la liste
 * des volets.<br>
 * Cet objet réinvoque la méthode <code>notifyDataSetChanged</code> de l'adapter associé à
 * l'onglet.
 * 
 */
class AdapterRefreshListener implements VoletListListener
{
	/** Référence vers la fenêtre d'onglets parente */
	final PagerTabBar tabBar;


	/**
	 * Données modifiées !<br>
	 * Rafraichit l'adapter associé au volet.
	 */
	@Override
	public void onDataChanged()
	{
		if (tabBar.viewPager != null)
		{
			tabBar.viewPager.getAdapter().notifyDataSetChanged();
		}
	}


	/**
	 * Ctor.
	 * @param pagerTabBar le volet associé
	 */
	AdapterRefreshListener(PagerTabBar pagerTabBar)
	{
		super();
		tabBar = pagerTabBar;
	}
}
