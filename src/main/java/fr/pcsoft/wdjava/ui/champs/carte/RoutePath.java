package fr.pcsoft.wdjava.ui.champs.carte;

import java.util.LinkedList;

/**
 * Classe nous permettant de stocker le résultat de la recherche d'itinéraire, c'est à dire la liste des coordonnées 
 * et le message d'erreur potentiel 
 */
class RoutePath extends LinkedList
{
	private Exception	error	= null;

	/**
	 * Permet de savoir s'il y a une problème 
	 * @return vrai s'il n'y a pas d'erreur
	 */
	public final boolean isSuccess()
	{
		return error == null;
	}

	/**
	 * @return the error
	 */
	public final Exception getError()
	{
		return error;
	}

	/**
	 * @param aError the error to set
	 */
	public final void setError(Exception aError)
	{
		error = aError;
	}
	
	
}
