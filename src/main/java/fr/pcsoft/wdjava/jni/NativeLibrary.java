package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Interface permettant la gestion d'une librairie native.
 */
public interface NativeLibrary 
{	
	/**
	 * Charge la librairie.
	 * 
	 * @throws WDException en cas d'erreur pendant le chargement.
	 */
	public void load()
		throws WDException;
	
	/**
	 * Décharge la librairie.
	 */
	public void unload();
	

	/**
	 * Retourne le chemin de la librairie.
	 * 
	 * @return le chemin de la librairie.
	 */
	public String getPath();	
}
