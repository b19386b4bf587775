/*
 * Break range that decides whether a record opens or closes a group by comparing one attribute
 * value with the neighbouring item in the owner's list. hasChangeBefore looks at the previous item
 * and hasChangeAfter at the next. When the values are equal and recursion is asked, the same check
 * is handed to the preceding range in owner.ruptures, so a change at an outer level also counts.
 * _index must be the record's position in owner's item list, since neighbours are read through
 * owner.getItemAt.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;

public class AttributRuptureRange extends RuptureRange {
    private WDAttributZR attribut = null;
    final RepeteeOwner owner;

    public AttributRuptureRange(RepeteeOwner owner,WDRuptureZR _first, WDRuptureZR _last, WDAttributZR _attribut) {
        super(_first, _last);
        this.owner = owner;
        attribut = _attribut;
    }

    public final int getAttributIndex() {
        return attribut.getIndiceAttribut();
    }

    @Override
    public boolean hasChangeBefore(Record _record,int _index,boolean _bRecurse) {
        // The first item always opens a group, so no comparison is made.
        if (_index == 0) {
            return true;
        } else {
            final int nIndexAttr = attribut.getIndiceAttribut();
            boolean bChange;
            WDObjet value1=_record.getAttributeValue(nIndexAttr);
            WDObjet value2=owner.getItemAt(_index-1).getAttributeValue(nIndexAttr);
            // opDiff is only called when both values are non-null; if either is null, a change is
            // reported unless both are null.
            if(value1!=null && value2!=null) {
                bChange = value1.opDiff(value2);
            }else{
                bChange = (value1!=value2);
            }
            if (bChange) {
                return true;
            } else {
                if (_bRecurse) {
                    // The range must be stored in owner.ruptures; at position 0, or -1 when it is
                    // absent, there is no outer range to ask and the result is false.
                    final int nRuptureCourante = owner.ruptures.indexOf(this);
                    if (nRuptureCourante > 0) {
                        return owner.ruptures.get(nRuptureCourante - 1).hasChangeBefore(_record, _index, _bRecurse);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasChangeAfter(Record _record,int _index,boolean _bRecurse) {
        // The last item, or any index past it, always closes a group.
        if (_index>=owner.getItemCount() - 1) {
            return true;
        } else {
            final int nIndexAttr = attribut.getIndiceAttribut();
            boolean bChange;
            WDObjet value1=_record.getAttributeValue(nIndexAttr);
            WDObjet value2=owner.getItemAt(_index+1).getAttributeValue(nIndexAttr);
            if(value1!=null && value2!=null) {
                bChange = value1.opDiff(value2);
            }else{
                bChange = value1!=value2;
            }
            if (bChange) {
                return true;
            } else {
                if (_bRecurse) {
                    final int nRuptureCourante = owner.ruptures.indexOf(this);
                    if (nRuptureCourante > 0) {
                        return owner.ruptures.get(nRuptureCourante - 1).hasChangeAfter(_record, _index, _bRecurse);
                    }
                }
            }
        }
        return false;
    }
    @Override
    public void reset() {
        super.reset();
        attribut = null;
    }
}
