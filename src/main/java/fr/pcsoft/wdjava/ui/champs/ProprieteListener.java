package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.PropertyObserver;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.repetition.RepeteeOwner;

/**
 * Forwards property changes of a control to its RepeteeOwner only for real changes, when flag bit
 * 8 is clear and the control has no binding.
 */
class ProprieteListener extends PropertyObserver
{
	final Champ owner;

	final RepeteeOwner parent;

	public void onPropertyChanged(EWDPropriete prop,WDObjet value,boolean propChanged)
	{
		// For example, flags 12 have bit 8 set, so the change is not forwarded.
		if(propChanged && (owner.getFlags()&8)==0&&owner.binding==null)
		{
			parent.onChampPropertyValueChanged(owner,prop,value);
		}
	}

	ProprieteListener(Champ _owner, RepeteeOwner _parent)
	{
		super();
		owner=_owner;
		parent=_parent;
	}
}
