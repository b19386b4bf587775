package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauRow;

/**
 * Fonctions sur les tableaux WLangage : ajout d'un élément ou d'une ligne, recherche d'une valeur et
 * tri par une procédure de comparaison. Le travail est fait par le tableau ({@link TableauRow}).
 */
public class WDAPITableau
{
	/**
	 * Ajoute une copie de la valeur à la fin du tableau.
	 * @return l'indice du nouvel élément
	 */
	public static WDEntier4 tableauAjoute(WDObjet tableau, WDObjet valeur)
	{
		WDContexte contexte = ContextManager.open("TableauAjoute");
		try
		{
			return new WDEntier4(getTableau(tableau).ajouter(valeur));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Ajoute une ligne à la fin du tableau : une copie de la valeur (tableau à une dimension), ou une
	 * ligne dont les colonnes reçoivent les valeurs (tableau à deux dimensions).
	 * @return l'indice de la nouvelle ligne
	 */
	public static WDEntier4 tableauAjouteLigne(WDObjet tableau, WDObjet... valeurs)
	{
		WDContexte contexte = ContextManager.open("TableauAjouteLigne");
		try
		{
			final TableauRow tab = getTableau(tableau);
			if (tab.getProfondeur() > 1 || valeurs.length != 1)
			{
				return new WDEntier4(tab.ajouter(valeurs));
			}
			return new WDEntier4(tab.ajouter(valeurs[0]));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Cherche une valeur dans le tableau, depuis son début.
	 * @param mode mode de recherche (la recherche parcourt le tableau dans l'ordre des éléments)
	 * @return l'indice du premier élément égal à la valeur, -1 si aucun
	 */
	public static WDEntier4 tableauCherche(WDObjet tableau, int mode, WDObjet[] valeurs)
	{
		WDContexte contexte = ContextManager.open("TableauCherche");
		try
		{
			final TableauRow tab = getTableau(tableau);
			if (valeurs == null || valeurs.length == 0)
			{
				return new WDEntier4(-1);
			}
			return new WDEntier4(tab.chercher(valeurs[0], 1));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Trie le tableau avec une procédure interne qui compare deux éléments (elle renvoie un nombre
	 * négatif, nul ou positif).
	 */
	public static void tableauTrie(WDObjet tableau, int options, WDProcedureInterne procedure)
	{
		WDContexte contexte = ContextManager.open("TableauTrie");
		try
		{
			getTableau(tableau).trier(procedure.getCallback(0));
		}
		finally
		{
			contexte.close();
		}
	}

	private static TableauRow getTableau(WDObjet tableau)
	{
		final TableauRow tab = tableau.checkType(TableauRow.class);
		if (tab == null)
		{
			WDErreurManager.raiseError("Tableau attendu : <" + tableau.getNomType() + ">.");
		}
		return tab;
	}
}
