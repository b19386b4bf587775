/*
 * Creates WDICalendar.Description objects for ComponentFactory2, either empty through create or
 * from raw content and its parameters through createFrom.
 */
package fr.pcsoft.wdjava.agenda;

final class DescriptionFactory implements
    ComponentFactory2<WDICalendar.Description> {

    @Override
    public WDICalendar.Description create() {
        return new WDICalendar.Description();
    }

    @Override
    public WDICalendar.Description createFrom(String content,
        ClassKeyedMap properties,
        Parameters parameters) {
        return new WDICalendar.Description(content,parameters);
    }

}
