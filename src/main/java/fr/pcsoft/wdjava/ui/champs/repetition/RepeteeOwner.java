package fr.pcsoft.wdjava.ui.champs.repetition;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;

/**
 * A control that repeats rows (repeated zone, table): its rows (model positions from 0) and the links of its
 * breaks ({@link RuptureRange}), from the outermost.
 */
public abstract class RepeteeOwner extends Champ
{
	public final ArrayList<RuptureRange> ruptures = new ArrayList<RuptureRange>();

	/**
	 * @return the row of model position <code>position</code> (from 0), null if none
	 */
	public abstract Record getItemAt(int position);

	public abstract int getItemCount();

	/**
	 * Creates the attribute <code>nom</code> that holds, for each row, the property <code>propriete</code> of
	 * the control <code>champ</code>.
	 */
	public abstract ChampAttribut creerAttribut(String nom, EWDPropriete propriete, Champ champ);

	/**
	 * The value of the attribute changed in the row <code>ligne</code> (from 0).
	 */
	public abstract void notifModifValeurAttribut(WDAttributZR attribut, int ligne, WDObjet valeur);

	/**
	 * Shows the row <code>ligne</code> (from 0) again.
	 */
	public abstract void redessinerCellule(int ligne, boolean immediat);

	/**
	 * A property of a control of the zone changed for all the rows.
	 */
	public abstract void onChampPropertyValueChanged(Champ champ, EWDPropriete propriete, WDObjet valeur);

	/**
	 * The control <code>champ</code> of the zone lost the focus.
	 */
	public abstract void notifFinFocus(Champ champ);
}
