package fr.pcsoft.wdjava.ui.champs;

/**
 * A control seen through one of its parts' interfaces (a table seen by its cells): what every control offers,
 * {@link ChampBase}.
 */
public interface FieldComponent extends ChampBase
{
}
