package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.ViewParent;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Liste des volets associés à un onglet.</p>
 * <p> Cette classe est une sp&eacute;cialisation de la classe
 * <code>ArrayList</code> dont les &eacute;l&eacute;ments sont des
 * <code>WDVoletOnglet</code>.</p>
 * <p> La classe est sp&eacute;cialis&eacute;e dans la gestion des donn&eacute;es des
 * volets de l'onglet associ&eacute;. </p>
 * <p> Chaque recalcul du nombre de volets visibles est notifi&eacute; au
 * <code>VoletListListener</code>.<br>
 * Une m&eacute;thode (releaseAll) lib&egrave;re tous les volets.
 * </p>
 * 
 */
public class VoletList extends ArrayList<WDVoletOnglet>
{
	/** Nombre de volets qui sont visibles */
	private int visibleCount = 0;
	/** Écouteur notifié à chaque recalcul du nombre de volets visibles */
	private VoletListListener listener = null;


	/**
	 * Raffraichit le nombre de volets visibles.<br>
	 * La méthode notifie un <code>VoletListListener</code> si celui-ci est défini.
	 */
	public final void refreshVisibleCount()
	{
		visibleCount = 0;
		int nb = count();
		for (int i = 0; i < nb; i++)
		{
			if (get(i)._isVisible())
			{
				visibleCount++;
			}
		}
		if (listener != null)
		{
			listener.onDataChanged();
		}
	}


	/**
	 * Release de tous les volets contenus dans la liste.
	 * 
	 */
	public void releaseAll()
	{
		listener = null;
		if (!isEmpty())
		{
			Iterator<WDVoletOnglet> iter = iterator();
			while (iter.hasNext())
			{
				iter.next().release();
			}
		}
	}


	/**
	 * Converti un indice logique (indice du volet parmi l'ensemble des volets) en un
	 * indice visuel (indice du volet parmi les volets visible).
	 * 
	 * @param logicalIndex
	 *            l'indice logique.
	 * @return -1 en cas de problème (index inconnu), l'indice visuel du volet sinon.
	 */
	public int toVisualIndex(int logicalIndex)
	{
		int nb = count();
		int i = -1;
		int j = 0;
		WDVoletOnglet volet = null;
		while (j < nb)
		{
			volet = get(j);
			if (volet._isVisible())
			{
				i++;
				if (logicalIndex == volet.getIndiceVolet())
				{
					return i;
				}
			}
			j++;
		}
		return -1;
	}


	/**
	 * Converti un indice visuel (indice du volet parmi les volets visibles) en un indice
	 * logique (indice du volet parmi l'ensemble des volets).
	 * 
	 * @param visualIndex
	 *            l'indice visuel.
	 * @return -1 en cas de problème (index inconnu), l'indice logique du volet sinon.
	 */
	public final int toLogicalIndex(int visualIndex)
	{
		int nb = count();
		int i = -1;
		int j = 0;
		WDVoletOnglet volet = null;
		while (j < nb)
		{
			volet = get(j);
			if (volet._isVisible())
			{
				i++;
			}
			if (i == visualIndex)
			{
				return volet.getIndiceVolet();
			}
			j++;
		}
		return -1;
	}


	/**
	 * Récupère le volet contenant le champ. Retourne null si le volet n'est pas
	 * retrouvé.
	 * @param pChamp le champ dont on cherche le volet parent.
	 * @return le volet contenant le champ, null sinon.
	 */
	public WDVoletOnglet findVoletFor(ChampBase pChamp)
	{
		ViewParent parent = ((Champ) pChamp).getCompConteneur().getParent();
		int nb = count();
		WDVoletOnglet volet = null;
		for (int i = 0; i < nb; i++)
		{
			volet = get(i);
			if (parent == volet.getPanel())
			{
				return volet;
			}
		}
		return null;
	}


	/**
	 * Retourne le nombre de pages visibles.
	 * @return le nombre de volets visible.
	 */
	public final int getVisibleCount()
	{
		return visibleCount;
	}


	/**
	 * Nombre total de volets.
	 * @return le nombre de volets de la liste
	 */
	public final int count()
	{
		return size();
	}


	/**
	 * Affectation du listener sur les changements de valeurs des volets !
	 * @param a un listener de type VoletListListener
	 */
	public final void setListener(VoletListListener a)
	{
		listener = a;
	}
}
