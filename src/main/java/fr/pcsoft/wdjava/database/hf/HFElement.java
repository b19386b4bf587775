package fr.pcsoft.wdjava.database.hf;

/**
 * An element that the engine keeps for a data source under an identifier (a pending request and
 * its options), until it is confirmed or removed.
 */
public class HFElement {
	private final Integer id;

	public HFElement(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return this.id;
	}
}
