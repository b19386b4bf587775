package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * A group of controls of a window: the functions that act on a group (Raz, Occurrence, EnumèreChamp) act on
 * each of its controls.
 */
public class WDGroupe extends UIContext
{
	private final List<Champ> champs = new ArrayList<Champ>();

	/**
	 * @return the controls of the group, in their order
	 */
	public List<Champ> getLstChamps()
	{
		return champs;
	}

	/**
	 * Clears each control of the group.
	 */
	public void raz(boolean generique)
	{
		for(Champ champ : champs)
			champ.raz(generique);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if(propriete == EWDPropriete.PROP_OCCURRENCE)
			return new WDEntier4(champs.size());
		return super.getProp(propriete);
	}

	@Override
	public String getNomType()
	{
		return "Groupe";
	}
}
