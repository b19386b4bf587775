package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Attribut;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

import java.util.Iterator;

/**
 * Classe abstraite décrivant les caractéristiques nécessaires lors de la sélection d'un élément à afficher (ligne ou
 * cellule). <br>
 */
public abstract class AbstractRepeteeSelection
{
	// Constantes
	/** Le champ est affiché en mode édition. */
	public static final int MODE_EDITION = 1;

	/** Le champ est affiché en mode sélection. */
	public static final int MODE_SELECTION = 2;

	/**
	 * Zone répétée concernée.
	 */
	protected RepeteeRenderer zone = null;

	/**
	 * Position de la ligne sélectionné.
	 */
	protected int selectedPosition = -1;

	/**
	 * Champ associé à la ligne sélectionnée si défini.
	 */
	protected Champ editedChamp = null;

	/**
	 * Définit si la zone est en cours d'édition.
	 */
	boolean editing = false;

	/**
	 * Constructeur.
	 * 
	 * @param zonerep
	 *          Zone répétée concernée.
	 */
	public AbstractRepeteeSelection(RepeteeRenderer zonerep)
	{
		zone = zonerep;
	}

	/**
	 * Sélectionne l'élément courant s'il ne l'est pas déjà.
	 */
	protected final void selectCurrentItem()
	{
		final SelectionModel selectionModel = zone.getSelectionModel();
		if (!selectionModel.isSelected(selectedPosition))
		{
			if (selectionModel.getSelectionMode() == 99)
			{
				selectionModel.setSelectionInterval(selectedPosition, selectedPosition);
			}
			else
			{
				zone.onItemClick(selectedPosition);
			}
		}
	}

	/**
	 * Permet de savoir si un élément est sélectionné
	 * 
	 * @return true si oui sinon false
	 */
	public final boolean hasSelection()
	{
		return selectedPosition >= 0;
	}

	/**
	 * Renvoi la position actuelle de l'élément sélectionné.
	 * 
	 * @return Position de l'élément sélectionné.
	 */
	public final int getSelectedPosition()
	{
		return selectedPosition;
	}

	/**
	 * Définit qu'on est en cours d'édition.
	 */
	public final void startEditing()
	{
		editing = true;
		// Traitement différé sur le thread principal
		MainThread.getHandler().post(new EditionStartTask(this));
	}

	/**
	 * Indique si on est en cours d'édition d'un champ d'élément de la répétée.
	 * 
	 * @return Vrai si on est en cours d'édition.
	 */
	public final boolean isEditing()
	{
		return editing;
	}

	/**
	 * @return {@link #MODE_EDITION} while a cell is edited, {@link #MODE_SELECTION} otherwise
	 */
	public final int getEditionMode()
	{
		return editing ? MODE_EDITION : MODE_SELECTION;
	}

	/**
	 * Arrête l'édition courante.
	 * 
	 * @return Vrai en cas de réussite. Faux cas d'annulation de la sélection.
	 */
	public final boolean stopEdition()
	{
		return terminateEdition(false);
	}

	/**
	 * Arrête la sélection courante.
	 * 
	 * @param cancel
	 *          Vrai si la sélection est annulée.
	 * @return Vrai en cas de réussite. Faux cas d'annulation de la sélection.
	 */
	public boolean terminateEdition(boolean cancel)
	{
		boolean toReturn = false;
		try
		{
			if (hasSelection() && !isEditing())
			{
				toReturn = true;
				// Appel d'une routine interne pour fermer l'édition en cours.
				endEdition(cancel);
				// Si malgré tout on se retrouve en mode édition alors on échoue
				toReturn = !isEditing();
			}
		}
		finally
		{
			editing = false;
		}
		return toReturn;
	}

	/**
	 * Enregistre l'édition effectuée.
	 * 
	 * @param cancel
	 *          Vrai si l'édition est annulée : la valeur n'est alors pas enregistrée.
	 */
	protected void saveEdition(boolean cancel)
	{
		if (editedChamp != null)
		{
			if (!cancel)
			{
				if (editedChamp.isSauverValeurEnFinEditionZR())
				{
					saveItemValue();
				}
			}
			zone.getRenderer().refreshEdition();
			final TableColumn tc = editedChamp.getTableColumn();
			if (tc != null)
			{
				((UIContext)tc).appelPCode(16);
			}
		}
	}

	/**
	 * Terminer l'édition du champ saisie pour l'élément de la répétée.
	 * 
	 * @param cancel
	 *          Vrai si l'édition est annulée.
	 */
	protected void endEdition(boolean cancel)
	{
		// Sauvegarde de la valeur s'il y a un champ en cours
		if (editedChamp != null)
		{
			saveEdition(cancel);
		}

		// Appel du code de la zone si aucune édition n'est en cours
		if (!isEditing())
		{
			zone.appelPCode(20);

			// Réinitialisation du champ édité et de la position sélectionnée
			if (!isEditing() && !isEditing())
			{
				editedChamp = null;
				selectedPosition = -1;
			}
		}
	}

	/**
	 * Renvoi l'élément courant en fonction de l'indice actuellement sélectionné.
	 * 
	 * @return La ligne actuellement sélectionnée.
	 */
	protected Record getCurrentItem()
	{
		if (selectedPosition >= 0 && selectedPosition < zone.getItemCount())
		{
			return zone.getItemAt(zone.convertirIndiceVueVersModele(selectedPosition));
		}
		return null;
	}

	/**
	 * Enregistre la valeur du champ dans la ligne sélectionnée si l'option est activée par le champ.
	 */
	protected void saveItemValue()
	{
		// On sauvegarde la valeur que si nous en avons une en cours
		final Record selectedRecord = getCurrentItem();
		if (selectedRecord == null)
		{
			return;
		}

		// Sauvegarde de la valeur, si nécessaire
		final Champ item = editedChamp.getCloneForEdition();
		if (editedChamp.isSauverValeurEnFinEditionZR() && item != null)
		{
			// On recherche l'attribut de valeur du champ concerné dans la zone répétée
			final Iterator<Attribut> iterateur = editedChamp.getIterateurAttributs();
			if (iterateur != null)
			{
				// Seul le premier attribut associé à la propriété valeur reçoit la valeur du champ.
				while (iterateur.hasNext())
				{
					final WDAttributZR attributZR = (WDAttributZR)iterateur.next();

					// Contrôle supplémentaire
					if (attributZR != null && attributZR.getProprieteAssocie() == EWDPropriete.PROP_VALEUR)
					{
						selectedRecord.setValeurAttribut(attributZR.getIndiceAttribut(),
								item.getValeurPropriete(attributZR.getProprieteAssocie()));

						break;
					}
				}
			}
		}
	}

	/**
	 * Libère le champ utilisé par la zone répétée.
	 */
	public void releaseChamp()
	{
		editedChamp = null;
	}

	/**
	 * Renvoi le champ utilisé par la sélection.
	 * 
	 * @return Le champ associé à la sélection en cours.
	 */
	public final Champ getChamp()
	{
		return editedChamp;
	}

	/**
	 * Associe un champ à une vue.
	 * 
	 * @param position
	 *          Index de l'élément dans la zone répétée.
	 * @param view
	 *          Vue associé au rendu en cours.
	 * @param champ
	 *          Le champ à utiliser pour éditer la cellule.
	 */
	public final void bindChamp(int position, WDAbstractZRRenderer.AbstractRepetitionView view, Champ champ)
	{
		bindView(position, view, champ);
	}

	/**
	 * Associe un champ à une vue.
	 * 
	 * @param position
	 *          Index de l'élément dans la zone répétée.
	 * @param view
	 *          Vue associé au rendu en cours.
	 * @param champ
	 *          Le champ à utiliser pour éditer la cellule.
	 */
	protected abstract void bindView(int position, WDAbstractZRRenderer.AbstractRepetitionView view, Champ champ);

	public abstract int getItemCount();

	/**
	 * Renvoi la vue en cours ou null si aucune.
	 * 
	 * @return La vue associée à la sélection actuelle.
	 */
	public abstract View getView();

	/**
	 * Renvoie la position de la zone de sélection.
	 * 
	 * @param rect
	 *          Rectangle à renseigner.
	 */
	public abstract void getBounds(Rect rect);

	/**
	 * Code à exécuter si l'index de sélection est modifié.
	 * 
	 * @param oldPos
	 *          Ancienne position de l'élément.
	 * @param pos
	 *          Nouvelle position de l'élément.
	 */
	public void onSelectionChanged(int oldPos, int pos)
	{
	}
}
