package fr.pcsoft.wdjava.core.binding;

/**
 * The source a control is bound to through several items (the columns of a table, each bound to an item).
 */
public interface DataBindingManager
{
}
