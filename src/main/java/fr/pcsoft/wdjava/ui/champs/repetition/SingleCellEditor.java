/*
 * Edits a field in place inside the row's own container, with no overlay. It keeps that container
 * as its view and sets the zone's internal value to the selected position. On save it writes the
 * edited value back to the record. Ending an edit clears the focus and forgets the container.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.Attribut;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer.AbstractRepetitionView;

import java.util.Iterator;

public class SingleCellEditor extends AbstractRepeteeSelection {

	private View focusedView=null;

	public SingleCellEditor(RepeteeRenderer _zone)
	{
		super(_zone);
	}

	@Override
	public void getBounds(Rect r)
	{
		// Inhibe la récupération de la zone éditée.
	}

	@Override
	protected void bindView(int position, AbstractRepetitionView view, Champ champ)
	{
		// Same row and same field does nothing. Same row with another field saves the current one
		// and marks the selection as unchanged. Another row stops the edit first. The zone's code
		// is therefore called only when the row changes or a new edit starts.
		boolean bSelectionChanged=true;
		boolean bInEdition=hasSelection();
		if (bInEdition) {
			if (position == this.selectedPosition) {
				if (this.editedChamp == champ) {
					return;
				} else {
					saveEdition(false);
					bSelectionChanged = false;
				}
			} else {
				stopEdition();
			}
		}
		this.focusedView=view.getContainer();
		this.selectedPosition=position;
		this.editedChamp=champ;
		zone.getRenderer().refreshEdition(bSelectionChanged);
		selectCurrentItem();
		zone.setValeurInterne(this.selectedPosition);
		if(bSelectionChanged)
		{
			this.zone.appelPCode(19);
		}
	}

	@Override
	public View getView() {
		return this.focusedView;
	}

	@Override
	protected void saveItemValue()
	{
		Record _record=getCurrentItem();
		if(_record==null) return;
		// The value is read from the copy of the field found in the cell layout. Nothing is saved
		// unless the field saves at the end of an edit and a copy is found. Only the first
		// attribute linked to PROP_VALEUR is written.
		Champ editable=(this.focusedView instanceof CellLayout?((CellLayout)this.focusedView).findChamp(this.editedChamp):null);
		if(this.editedChamp.isSauverValeurEnFinEditionZR() && editable!=null)
		{
			Iterator<Attribut> _attributs = this.editedChamp.getIterateurAttributs();
			if (null != _attributs) {
				while(_attributs.hasNext())
				{
					WDAttributZR _attribut=(WDAttributZR)_attributs.next();
					if(_attribut!=null && _attribut.getProprieteAssocie()== EWDPropriete.PROP_VALEUR)
					{
						_record.setValeurAttribut(_attribut.getIndiceAttribut(),editable.getValeurPropriete(_attribut.getProprieteAssocie()));
						break;
					}
				}
			}
		}
	}

	@Override protected void endEdition(boolean _bSaveContent)
	{
		super.endEdition(_bSaveContent);
		// After the parent ends the edit, any focus inside the container is cleared and the
		// container is forgotten, so getView returns null until the next bind.
		if(this.focusedView!=null)
		{
			View view=this.focusedView.findFocus();
			if (view != null) view.clearFocus();
		}
		this.focusedView=null;
	}

	@Override public int getItemCount()
	{
		return 1;
	}
}
