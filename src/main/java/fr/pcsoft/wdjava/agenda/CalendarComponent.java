/*
 * Base of a tree of calendar components. Each node keeps its child components and its extensions
 * in multimaps keyed by the exact runtime class from getClass(), plus an optional parent link.
 * Typed lookups read those maps and cast the stored objects back to the requested class, and
 * getCalendar climbs the parent chain until it meets an ICalendar. addChild and addExtension also
 * set the back-link on the added object. putChild and putExtension only store it, so a caller
 * using them must link the parent or owner itself.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.MultiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarComponent {

    protected final MultiMap<Class<? extends CalendarComponent>, CalendarComponent> childComponents =
        new MultiMap<Class<? extends CalendarComponent>, CalendarComponent>();

    protected final MultiMap<Class<? extends CalendarExtension>, CalendarExtension> extensions =
        new MultiMap<Class<? extends CalendarExtension>, CalendarExtension>();

    private CalendarComponent parent = null;

    protected CalendarComponent() {
    }

    protected CalendarComponent(CalendarComponent parent) {
        this.parent = parent;
    }

    /**
     * Returns the first extension stored under exactly this class key; this cast is unchecked,
     * unlike getChild, which uses type.cast.
     */
    public <T extends CalendarExtension> T getExtension(
        Class<T> type) {
        return (T) this.extensions.getFirst(type);
    }

    public abstract String getName();

    /**
     * Getter for the calendar.
     * 
     * @return the calendar.
     */
    public final WDICalendar.ICalendar getCalendar() {
        // Starts from the parent, never the component itself, and stops at the first ancestor that
        // is an ICalendar; a root reached without one gives null.
        CalendarComponent parent = this.parent;
        if (parent instanceof WDICalendar.ICalendar) {
            return (WDICalendar.ICalendar) parent;
        }
        return parent != null
            ? parent.getCalendar()
            : null;
    }

    public <T extends CalendarComponent> T getChild(
        Class<T> type) {
        return type.cast(this.childComponents
            .getFirst(type));
    }

    /**
     * Never returns null: a missing key gives an immutable empty list, otherwise a new list whose
     * elements are checked with type.cast.
     */
    public <T extends CalendarComponent> List<T> getChildren(
        Class<T> type) {
        List<CalendarComponent> children =
            this.childComponents.getAll(type);
        List<T> result;
        if (children == null) {
            result = Collections.emptyList();
        } else {
            result =
                new ArrayList<T>(children.size());
            for (CalendarComponent child : children) {
                result.add(type.cast(child));
            }
        }
        return result;
    }

    public void addChild(CalendarComponent component) {
        // The key is the concrete class of the component, and the back-link is set only after it
        // is stored.
        this.childComponents.add(
            component.getClass(),
            component);
        component.setParent(this);
    }

    public void putChild(CalendarComponent component) {
        // Unlike addChild, this does not change the component's parent link.
        this.childComponents.put(
            component.getClass(),
            component);
    }

    public void setParent(CalendarComponent parent) {
        this.parent = parent;
    }

    /**
     * Getter for the parent.
     * 
     * @return the parent.
     */
    public CalendarComponent getParent() {
        return this.parent;
    }

    /**
     * Unlike getChildren, this returns null when no extension is registered under the class, so
     * callers must test for null.
     */
    public <T extends CalendarExtension> List<T> getExtensions(
        Class<T> type) {
        List<CalendarExtension> extensions =
            this.extensions.getAll(type);
        List<T> result = null;
        if (extensions != null) {
            result =
                new ArrayList<T>(extensions.size());
            for (CalendarExtension extension : extensions) {
                result.add(type.cast(extension));
            }
        }
        return result;
    }

    public void putExtension(CalendarExtension extension) {
        this.extensions.put(
            extension.getClass(),
            extension);
    }

    public void addExtension(CalendarExtension extension) {
        this.extensions.add(
            extension.getClass(),
            extension);
        // Makes this component the owner of the extension, which putExtension does not do.
        extension.setOwner(this);
    }
}
