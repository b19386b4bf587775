package fr.pcsoft.wdjava.database.hf.descriptor;

/**
 * Description of what a control is bound to in HF (a file, an item, a link...), kept as the
 * parts of its definition, with the definition text it was read from.
 */
public abstract class ExtendedDescriptor {
	private final String[] parts;
	private String source = null;

	protected ExtendedDescriptor(String... parts) {
		this.parts = parts;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
