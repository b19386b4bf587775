package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.MultiMap;

/**
 * Propriétés déjà lues d'un composant, par type, remises aux fabriques de propriétés.
 */
final class ClassKeyedMap extends MultiMap<Class<? extends CalendarExtension>,CalendarExtension> {
}
