/*
 * Filters the item list exactly as its parent does. After the parent stores the new items, it
 * tells the adapter's zone adapter whether the data changed or became invalid, then passes on the
 * filtered count.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class NotifyingItemFilter extends ItemFilter {
    final RepeatListAdapter adapter;

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        super.publishResults(constraint,results);
        if (adapter.zoneAdapter != null) {
            // Zero matches are reported as an invalidation rather than a change; onFilterData runs
            // in both cases.
            if(results.count>0) {
                // on lance une NotifyChange...
                adapter.zoneAdapter.onDataSetChanged();
            } else {
                // on lance une NotifyInvalid.
                adapter.zoneAdapter.onDataSetInvalidated();
            }
            adapter.zoneAdapter.onFilterData(results.count);
        }
    }

    NotifyingItemFilter(RepeatListAdapter listAdapter, ItemList items,WDAttributZR oAttribut,int nTypeComparaison,boolean bNumerique) {
        super(items,oAttribut,nTypeComparaison,bNumerique);
        adapter=listAdapter;
    }
}
