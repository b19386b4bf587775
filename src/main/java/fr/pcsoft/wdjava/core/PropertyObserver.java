package fr.pcsoft.wdjava.core;

/**
 * Observateur des changements de propriété d'un élément.
 */
public abstract class PropertyObserver
{
	/**
	 * Appelé après l'affectation d'une propriété.
	 * 
	 * @param propriete propriété affectée.
	 * @param valeur nouvelle valeur.
	 * @param modifiee vrai si la valeur a changé.
	 */
	public abstract void onPropertyChanged( EWDPropriete propriete, WDObjet valeur, boolean modifiee );
}
