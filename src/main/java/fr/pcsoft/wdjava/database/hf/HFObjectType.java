package fr.pcsoft.wdjava.database.hf;

/**
 * Kinds of HF objects that a context finds by name ({@link HFContext#getDatabaseObject}).
 */
public enum HFObjectType {
	CONNECTION,
	FILE,
	QUERY,
	ITEM
}
