package fr.pcsoft.wdjava.database.hf.descriptor;

/**
 * A binding of a file and an item (with, in its long form, three more parts).
 */
public class PairDescriptor extends SimpleDescriptor {

	public PairDescriptor(String file, String item) {
		super(new String[] {file, item});
	}

	public PairDescriptor(String first, String second, String third, String fourth, String fifth) {
		super(new String[] {first, second, third, fourth, fifth});
	}
}
