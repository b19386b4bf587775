/*
 * Walks only the selected items of a list control, reusing the parent's construction, stack
 * registration and cleanup but replacing the step logic. Each testParcours call moves one position
 * further through the selection and asks the control which item sits there. It then writes that
 * item number into the loop variable and the step count into the optional index variable.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class WDParcoursChampSelection extends WDParcoursChamp
{
	public static IWDParcours pourTout(WDObjet champ, WDObjet variableParcours)
	{
		return new WDParcoursChampSelection(champ, variableParcours, null);
	}

	public static IWDParcours pourTout(WDObjet champ, WDObjet variableParcours, WDObjet indexObjet)
	{
		return new WDParcoursChampSelection(champ, variableParcours, indexObjet);
	}

	public static IWDParcours pourTout(WDObjet champ)
	{
		return new WDParcoursChampSelection(champ, new WDEntier4(), null);
	}

	public static IWDParcours pourTout(WDObjet champ, WDObjet variableParcours, int selectionOnly)
	{
		return new WDParcoursChampSelection(champ, variableParcours, null);
	}

	public static IWDParcours pourTout(WDObjet champ, WDObjet variableParcours, WDObjet indexObjet, int selectionOnly)
	{
		return new WDParcoursChampSelection(champ, variableParcours, indexObjet);
	}

	public static IWDParcours pourTout(WDObjet champ, int selectionOnly)
	{
		return new WDParcoursChampSelection(champ, new WDEntier4(), null);
	}
	/**
	 * 1-based position within the selection reached by the last step.
	 */
	private int	selectionIndex	= 0;

	private WDParcoursChampSelection(WDObjet champ, WDObjet variableParcours, WDObjet indexObjet)
	{
		super(champ, variableParcours, indexObjet);
	}

	@Override
	public boolean testParcours()
	{
		// index counts steps, while counter takes the item number of the selected element. With
		// items 2 and 5 selected, the steps yield 2 then 5 while index goes 1 then 2.
		index++;
		selectionIndex++;
		if ((selectionIndex > 0) && (selectionIndex <= champ.getNbElementSelectionne()))
		{
			counter=champ.getElementSelectionne(selectionIndex);
			// A non-positive item number ends the walk instead of being written out.
			if (counter > 0)
			{
				variableParcours.setValeur(counter);
				if (indexObjet != null)
				{
					indexObjet.setValeur(index);
				}
				return true;
			}
		}
		return false;
	}
}
