package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Color;

public interface MapOverlay
{
	/**
	 * La couleur par défaut
	 */
	public static final int		DEFAULT_COLOR				= Color.rgb(135, 135, 255);
	/**
	 * L'opacité par défaut (en pourcentage)
	 */
	public static final int 	DEFAULT_OPACITY				= 60;
	/**
	 * Le défaut à utiliser pour définir la largeur
	 */
	public static final int 	DEFAULT_WIDTH				= 8;


	/**
	 * Supprime définitivement l'ensemble des éléments graphique de l'overlay
	 */
	public void remove();

	/**
	 * Permet de définir l'identifiant utilisé pour identifier l'overlay
	 * @return l'id utilisé pour ce "trait"
	 */
	public String getId();

	/** Même identifiant, sous le nom qu'utilise le champ. */
	default String getIdentifiant()
	{
		return getId();
	}

	/** Même suppression, sous le nom qu'utilise le champ. */
	default void supprimer()
	{
		remove();
	}

	
}
