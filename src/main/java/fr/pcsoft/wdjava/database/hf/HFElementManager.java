package fr.pcsoft.wdjava.database.hf;

import java.util.HashMap;

/**
 * The elements of a data source (or of one of its items), by identifier.
 */
public class HFElementManager {
	private final HashMap<Integer, HFElement> elements = new HashMap<>();

	/**
	 * @return the element of the identifier, null if there is none.
	 */
	public HFElement get(Integer id) {
		return this.elements.get(id);
	}

	/**
	 * Removes the element of the identifier.
	 */
	public void retirer(Integer id) {
		this.elements.remove(id);
	}
}
