package fr.pcsoft.wdjava.database.hf.descriptor;

/**
 * A binding of one name (or of a name and its item).
 */
public class SimpleDescriptor extends ExtendedDescriptor {

	public SimpleDescriptor(String name) {
		super(name);
	}

	public SimpleDescriptor(String name, String item) {
		super(name, item);
	}

	protected SimpleDescriptor(String[] parts) {
		super(parts);
	}
}
