package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.pcsoft.wdjava.ui.color.ColorHelper;

/**
 * Shows the items of a list control in its main view, each through a renderer of the control.
 */
public class ChampAdapter extends BaseAdapter
{
	private final ChampListe champ;

	public ChampAdapter(ChampListe champ)
	{
		this.champ = champ;
	}

	/**
	 * Reads the items again from the data source the control is bound to.
	 */
	public void bind(ChampListe champ)
	{
		if(champ.boundControl != null)
			champ.boundControl.refresh();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return champ.getItemCount();
	}

	@Override
	public Object getItem(int position)
	{
		return champ.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemRenderer renderer = convertView instanceof ItemRenderer ? (ItemRenderer) convertView : champ.creerRenderer(parent.getContext());
		renderer.setPosition(position);
		renderer.bindText(champ.getItem(position).getString(), ColorHelper.toAndroidColor(champ.couleurElement), champ._getCadrageHorizontal(), 0, champ.policeElement, champ._getHauteurLigne());
		return renderer.asView();
	}
}
