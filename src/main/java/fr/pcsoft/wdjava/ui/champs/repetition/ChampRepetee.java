package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Attribut;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLigne;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

/**
 * Implémentation de l'objet champs de répétition d'une zone répétée. <br>
 */
public class ChampRepetee extends ChampLigne
{
	/**
	 * Préfixe du nom des attributs créés pour la zone répétée.
	 */
	private static final String attributKeyPrefix = decryptChars(encryptChars(""));

	/**
	 * Vrai pour créer l'attribut de la zone répétée lors de la modification d'une propriété.
	 */
	private boolean enabled = true;
	
	/**
	 * Interface sur la feuille.
	 */
	private RepeteeOwner owner;

	/**
	 * Initialisation du champ de la zone répétée.
	 * 
	 * @param planche
	 *          La feuille contenant la répétée
	 * @param champ
	 *          Le champ associé à ce modèle d'utilisation d'un champ.
	 * @param ligne
	 *          La ligne concernée.
	 */
	public ChampRepetee(RepeteeOwner planche, Champ champ, int ligne)
	{
		super(champ, ligne);
		owner = planche;
	}

	/** {@inheritDoc} */
	@Override
	public ProjectContext getElementProjet()
	{
		return owner != null ? owner.getElementProjet() : null;
	}

	/** {@inheritDoc} */
	@Override
	public UIContext getPanel()
	{
		return owner;
	}

	@Override
	public void prendreFocus() throws WDException
	{
		final TableColumn tc = champ.getTableColumn();
		if (tc != null)
		{
			tc.editCell(ligne);
		}
	}

	/**
	 * Initialise la propriété du champ.
	 * 
	 * @param propriete
	 *          Propriété concernée.
	 * @param param
	 *          Nouvelle valeur de la propriété.
	 */
	@Override
	protected void setPropriete(EWDPropriete propriete, WDObjet param)
	{
		Attribut attTmp = champ.getAttribut(propriete);
		if (enabled && (attTmp == null || !(attTmp instanceof WDAttributZR)))
		{
			// Création de l'attribut de la zone répétée correspondant
			attTmp = owner.creerAttribut(attributKeyPrefix + champ.getName() + propriete.ordinal(), propriete, champ);
		}

		if (attTmp != null)
		{
			final Record renderer = getRenderer();
			if (renderer != null)
			{
				renderer.setValeurAttribut(((WDAttributZR)attTmp).getIndiceAttribut(), param);
				// Notification afin de prévenir d'autres contrôles concernés.
				owner.notifModifValeurAttribut((WDAttributZR)attTmp, ligne, param);
				// On redessine l'élément de l'indice concerné
				owner.redessinerCellule(ligne, true);
			}
		}
		else
		{
			champ.setProp(propriete, param);
			owner.onChampPropertyValueChanged(champ, propriete, param);
		}
	}

	/**
	 * Renvoie la valeur d'une propriété concernant le champ.
	 * 
	 * @param propriete
	 *          L'identifiant de la propriété.
	 * @return La valeur de la propriété demandée.
	 */
	@Override
	protected WDObjet getPropriete(EWDPropriete propriete)
	{
		WDObjet val = null;
		final Attribut attTmp = champ.getAttribut(propriete);
		if (attTmp != null && (attTmp instanceof WDAttributZR))
		{
			final Record renderer = getRenderer();
			if (renderer != null)
			{
				// On recherche dans le modèle si une valeur particulière a été définit
				// pour le champs.
				val = renderer.getValeurAttribut(((WDAttributZR)attTmp).getIndiceAttribut());
			}
		}

		if (val == null)
		{
			// On recherche la valeur par défaut de l'attribut.
			if (attTmp != null)
			{
				val = attTmp.getValeurDefautAttribut();
			}

			if (val == null)
			{
				// On renvoie la valeur normale du champ.
				val = champ.getValeurPropriete(propriete);
			}
		}
		return val;
	}

	/**
	 * Renvoi le "renderer" de la ligne afin de manipuler les propriétés spécifiques du champ dans la zone répétée
	 * en cours.
	 * 
	 * @return L'élément de la ligne ou null.
	 */
	protected Record getRenderer()
	{
		return (Record)owner.get(ValueConverter.incrementPositive(ligne));
	}

	/**
	 * Cette méthode sert à décrypter les chaines sensibles afin que ces dernières ne s'affichent pas en clair.
	 * 
	 * @param input
	 *          Tableau à convertir.
	 * @return Chaine décryptée.
	 */
	private static String decryptChars(char[] input)
	{
		int x = 0;
		for (int length = input.length; length > x; x++)
		{
			char c = input[x];
			switch (x % 5)
			{
				case 0:
					c = (char)(c ^ 15);
					break;
				case 1:
					c = (char)(c ^ 40);
					break;
				case 2:
					c = (char)(c ^ 36);
					break;
				case 3:
					c = (char)(c ^ 0x2);
					break;
				case 4:
					c = (char)(c ^ 50);
					break;
			}
			input[x] = c;
		}
		String toIntern = new String(input);
		return toIntern.intern();
	}

	/**
	 * Prépare le tableau de caractères d'une chaine sensible avant son décryptage.
	 * 
	 * @param input
	 *          Chaine à convertir.
	 * @return Tableau de caractères
	 */
	private static char[] encryptChars(String input)
	{
		char[] toReturn = input.toCharArray();
		if (toReturn.length == 1)
		{
			toReturn[0] ^= 50;
		}
		return toReturn;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
