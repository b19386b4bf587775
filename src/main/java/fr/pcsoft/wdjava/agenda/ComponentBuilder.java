package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Construit les calendriers à partir des lignes lues : ouverture et fermeture des composants (BEGIN/END) et
 * propriétés du composant ouvert. Les composants et propriétés inconnus sont ignorés.
 */
final class ComponentBuilder {

	/** Composants ouverts, le plus récent en dernier (null pour un composant inconnu). */
	private final LinkedList<CalendarComponent> open = new LinkedList<CalendarComponent>();
	private final LinkedList<ClassKeyedMap> properties = new LinkedList<ClassKeyedMap>();
	private final List<WDICalendar.ICalendar> result = new ArrayList<WDICalendar.ICalendar>();
	private WDICalendar.ICalendar current = null;
	private ICalendarVersion version = null;

	void setVersion(ICalendarVersion version) {
		this.version = version;
	}

	/**
	 * @return la version du format lue dans le calendrier en cours, null si elle n'a pas été lue
	 */
	ICalendarVersion getVersion() {
		return version;
	}

	/**
	 * @return le calendrier en cours de lecture, null hors d'un calendrier
	 */
	WDICalendar.ICalendar getCurrent() {
		return current;
	}

	List<WDICalendar.ICalendar> getResult() {
		return result;
	}

	void beginComponent(String name) {
		final Class<? extends CalendarComponent> type = name != null ? WDICalendar.getComponentClass(name) : null;
		CalendarComponent component = null;
		if(type != null) {
			final ComponentFactory<? extends CalendarComponent> factory = WDICalendar.getComponentFactory(type);
			component = factory != null ? factory.create() : null;
		}
		if(component instanceof WDICalendar.ICalendar) {
			if(current == null) {
				current = (WDICalendar.ICalendar) component;
			}
		}
		else if(component != null) {
			final CalendarComponent parent = innermost();
			if(parent != null) {
				parent.addChild(component);
			}
			else {
				component = null;
			}
		}
		open.add(component);
		properties.add(new ClassKeyedMap());
	}

	void endComponent(String name) {
		if(open.isEmpty()) {
			return;
		}
		final CalendarComponent component = open.removeLast();
		properties.removeLast();
		if(component != null && component == current) {
			result.add(current);
			current = null;
			version = null;
		}
	}

	void addProperty(String name,String value,Parameters parameters) {
		final CalendarComponent component = open.isEmpty() ? null : open.getLast();
		final Class<? extends CalendarExtension> type = component != null ? WDICalendar.getPropertyClass(name) : null;
		if(type == null) {
			return;
		}
		final ComponentFactory2<? extends CalendarExtension> factory = WDICalendar.getPropertyFactory(type);
		if(factory == null) {
			return;
		}
		final CalendarExtension property;
		try {
			property = factory.createFrom(value,properties.getLast(),parameters);
		}
		catch(IllegalArgumentException e) {
			// valeur illisible : la propriété est ignorée
			return;
		}
		properties.getLast().add(type,property);
		component.addExtension(property);
	}

	private CalendarComponent innermost() {
		for(int i = open.size() - 1;i >= 0;i--) {
			if(open.get(i) != null) {
				return open.get(i);
			}
		}
		return null;
	}
}
