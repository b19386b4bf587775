package fr.pcsoft.wdjava.database.hf.descriptor;

/**
 * A binding through a link: three parts (or eight in its long form).
 */
public class CompositeDescriptor extends SimpleDescriptor {

	public CompositeDescriptor(String first, String second, String third) {
		super(new String[] {first, second, third});
	}

	public CompositeDescriptor(String first, String second, String third, String fourth, String fifth, String sixth,
			String seventh, String eighth) {
		super(new String[] {first, second, third, fourth, fifth, sixth, seventh, eighth});
	}
}
