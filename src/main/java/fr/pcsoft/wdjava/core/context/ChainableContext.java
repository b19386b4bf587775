/*
 * Contract for a context that setEnabled switches on or off and returns for chaining before apply
 * runs it.
 */
package fr.pcsoft.wdjava.core.context;

public	interface	ChainableContext {
	ChainableContext setEnabled(boolean enabled);
	void apply();
}
