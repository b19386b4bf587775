package fr.pcsoft.wdjava.core.serial.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.xml.classic.ClassicXmlCursor;

/**
 * Flux d'entrée de la désérialisation XML : les objets
 * {@link fr.pcsoft.wdjava.core.serial.WDPersistable} y relisent leurs balises.
 */
public interface WDXmlInput {

	/**
	 * @return le curseur positionné sur le noeud en cours de lecture
	 */
	ClassicXmlCursor getCursor();

	/**
	 * Relit l'objet désigné par une référence écrite lors de la sérialisation.
	 *
	 * @param reference la référence lue dans le flux
	 * @return l'objet relu, ou <code>null</code> si la référence est inconnue
	 */
	WDObjet readObject(String reference) throws Exception;
}
