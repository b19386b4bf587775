package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Paramètres d'une propriété iCalendar (NOM=valeur[,valeur...]), dans l'ordre de lecture. Les noms sont
 * insensibles à la casse.
 */
final class Parameters {

	private final LinkedHashMap<String,List<String>> values = new LinkedHashMap<String,List<String>>();

	private static String key(String name) {
		return name == null ? "" : name.toUpperCase(Locale.ROOT);
	}

	/**
	 * Ajoute une valeur au paramètre.
	 */
	public void add(String name,String value) {
		List<String> list = values.get(key(name));
		if(list == null) {
			list = new ArrayList<String>();
			values.put(key(name),list);
		}
		list.add(value != null ? value : "");
	}

	/**
	 * Remplace les valeurs du paramètre par <code>value</code>.
	 */
	public void set(String name,String value) {
		values.remove(key(name));
		add(name,value);
	}

	/**
	 * @return la première valeur du paramètre, null s'il est absent
	 */
	public String get(String name) {
		final List<String> list = values.get(key(name));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	/**
	 * @return les paramètres au format d'une ligne de contenu (";NOM=v1,v2" pour chacun)
	 */
	public String toText() {
		final StringBuilder sb = new StringBuilder();
		for(Map.Entry<String,List<String>> entry : values.entrySet()) {
			sb.append(';').append(entry.getKey()).append('=');
			boolean first = true;
			for(String value : entry.getValue()) {
				if(!first) {
					sb.append(',');
				}
				first = false;
				final boolean quote = value.indexOf(':') >= 0 || value.indexOf(';') >= 0 || value.indexOf(',') >= 0;
				sb.append(quote ? "\"" + value + "\"" : value);
			}
		}
		return sb.toString();
	}
}
