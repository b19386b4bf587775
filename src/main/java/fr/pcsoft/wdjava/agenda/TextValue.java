package fr.pcsoft.wdjava.agenda;

/**
 * Personne d'un rendez-vous (organisateur, invité) : son nom et son adresse électronique. En WLangage, elle
 * s'écrit "nom&lt;TAB&gt;adresse".
 */
final class TextValue {
	final String name;
	final String email;

	TextValue(String name,String email) {
		this.name = name != null ? name : "";
		this.email = email != null ? email : "";
	}

	boolean isEmpty() {
		return name.length() == 0 && email.length() == 0;
	}

	@Override
	public String toString() {
		return email.length() == 0 ? name : name + "\t" + email;
	}
}
