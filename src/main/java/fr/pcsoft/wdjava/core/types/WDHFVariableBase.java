package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base of the HF description variables (file, item, connection descriptions...): the engine names
 * such a variable by its identifier, its integer value.
 */
public abstract class WDHFVariableBase extends WDObjet {
}
