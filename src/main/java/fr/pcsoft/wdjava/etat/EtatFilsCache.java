/*
 * Weak-reference cache keyed by long identifiers and backed by a HashMap, building missing entries
 * by asking its owning WDEtat for the child with that identifier.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.utils.WeakCache;
import fr.pcsoft.wdjava.ui.UIContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class EtatFilsCache extends WeakCache<Long, UIContext>
{
	final WDEtat conteneur;
	
	@Override
	protected Map<Long, WeakReference<UIContext>> createCache() { return new HashMap<Long, WeakReference<UIContext>>(); }

	@Override
	protected UIContext create(Long prmKey) { return conteneur.getFils(prmKey.longValue()); }

	EtatFilsCache(WDEtat prmEtat)
	{
		conteneur = prmEtat;
	}
}
