/*
 * Visitor that makes each visited ChampBase update its label text color; both visit methods return
 * true for every element.
 */
package fr.pcsoft.wdjava.ui.champs;

class LabelColorUpdater implements ChampVisitor
{
	final Champ owner;

	public boolean visitElement(fr.pcsoft.wdjava.ui.UIContext ft)
	{
		return true;
	}

	public boolean visitChamp(ChampBase champ)
	{
		champ.updateLabelTextColor();
		return true;
	}

	LabelColorUpdater(Champ _owner)
	{
		owner=_owner;
	}
}
