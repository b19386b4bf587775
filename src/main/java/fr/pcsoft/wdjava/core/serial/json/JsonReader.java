package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Deserializer;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;

public interface JsonReader extends Deserializer 
{

	/**
	 * Renvoie La taille du tableau JSON courant
	 * @return La taille du tableau JSON courant
	 * @throws WDSerializationException 
	 */
	public int length() throws WDSerializationException;

	/**
	 * [IMPL] Retourne la valeur entière associée au nom de champ passé <br>
	 * en paramètre à partir de l'objet JSON en cours de traitement
	 *
	 * @param nomChamp (String ) nom de l'attribut
	 * @return (int) valeur
	 * @throws WDSerializationException 
	 */
	public int getInt(String nomChamp) throws WDSerializationException;

	/**
	 * [IMPL] Désérialise la propriété indiquée dans l'attribut passé en paramètre
	 * à partir de la position dans le tableau JSON indiquée 
	 *
	 * @param pos (int) position de l'attribut dans le tableau JSON
	 * @param value (WDObjet) Variable ou attribut WLangage associée
	 * @throws WDSerializationException 
	 */
	public void readElement(int pos, WDObjet value) throws WDSerializationException;

	/**
	 * [IMPL] Désérialise la propriété indiquée dans l'attribut passé en paramètre
	 * à partir de l'objet JSON en cours de traitement 
	 *
	 * @param nomAttribut (String ) nom de l'attribut
	 * @param value (WDObjet) Variable ou attribut WLangage associée
	 * @throws WDSerializationException 
	 */
	public void readValue(String nomAttribut, WDObjet value) throws WDSerializationException;

}
