package fr.pcsoft.wdjava.core.poo.liste;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Liste des éléments d'un objet parent lus dans une base Android (rappels d'un rendez-vous...) : les éléments
 * sont lus par un curseur au premier accès.
 *
 * @param <P> type de l'objet parent
 * @param <E> type des éléments
 */
public abstract class WDListeCurseur<P, E extends WDObjet> extends AbstractWDCollection<E> {

	/**
	 * Objet dont la liste lit les éléments.
	 */
	protected final P parent;

	/**
	 * Éléments de la liste, <code>null</code> tant qu'ils n'ont pas été lus.
	 */
	protected List<E> elements = null;

	protected WDListeCurseur(P parent) {
		super(true);
		this.parent = parent;
	}

	/**
	 * @return le curseur sur les éléments du parent, ou <code>null</code> s'il n'en a pas
	 */
	protected abstract Cursor queryReminders(P parent);

	/**
	 * @return l'élément de la ligne courante du curseur
	 */
	protected abstract E lireElement(Cursor cursor);

	/**
	 * @return la classe des éléments
	 */
	public abstract Class<E> getClasseElement();

	/**
	 * @return un nouvel élément
	 */
	public abstract WDObjet creerElement();

	@Override
	public void initList() {
		elements = new ArrayList<E>();
	}

	@Override
	public List<E> getItems() {
		if (elements == null) {
			initList();
			final Cursor cursor = queryReminders(parent);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						elements.add(lireElement(cursor));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return elements;
	}

	/**
	 * @return les éléments déjà lus, ou <code>null</code> si la liste n'a pas encore été lue
	 */
	public Iterator<E> getIterator() {
		return elements != null ? elements.iterator() : null;
	}

	/**
	 * Oublie les éléments lus : ils sont relus au prochain accès.
	 */
	public void reset() {
		elements = null;
	}

	@Override
	protected E createElement() {
		return getClasseElement().cast(creerElement());
	}

	@Override
	public Class getElementClass() {
		return getClasseElement();
	}
}
