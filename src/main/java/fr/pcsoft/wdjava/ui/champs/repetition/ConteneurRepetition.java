package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * A control that repeats its content in rows (a repeated zone, a table): the controls inside one find it with
 * <code>getParentOfType(ConteneurRepetition.class)</code>.
 */
public interface ConteneurRepetition
{
}
