package fr.pcsoft.wdjava.core.types.database;

/**
 * An object of a database that a context finds by name: a connection, a file or query, an item.
 */
public interface DatabaseObject {
}
