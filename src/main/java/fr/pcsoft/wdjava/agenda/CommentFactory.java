/*
 * Supplies Comment properties: empty ones, or ones built from a line's raw value and its
 * parameters, passed unchanged to the constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Crée les propriétés {@link WDICalendar.Comment}.
 */
final class CommentFactory implements ComponentFactory2<WDICalendar.Comment> {

	@Override
	public WDICalendar.Comment create() {
		return new WDICalendar.Comment();
	}

	@Override
	public WDICalendar.Comment createFrom(String content,ClassKeyedMap properties,Parameters parameters) {
		return new WDICalendar.Comment(content,parameters);
	}
}
