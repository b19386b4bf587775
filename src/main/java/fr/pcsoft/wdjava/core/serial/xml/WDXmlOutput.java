package fr.pcsoft.wdjava.core.serial.xml;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.IOException;

/**
 * Flux de sortie de la sérialisation XML : les objets {@link fr.pcsoft.wdjava.core.serial.WDPersistable}
 * y écrivent leurs balises et leurs membres.
 */
public interface WDXmlOutput {

	/**
	 * Écrit un texte brut dans le flux.
	 */
	void write(String text) throws IOException;

	/**
	 * @return l'indentation du niveau courant
	 */
	String getIndent();

	/**
	 * Entre dans un niveau d'imbrication.
	 */
	void beginElement();

	/**
	 * Sort du niveau d'imbrication courant.
	 */
	void endElement();

	/**
	 * Écrit une balise (ouvrante ou fermante) au niveau courant.
	 */
	void writeTag(String tag) throws IOException;

	/**
	 * Enregistre l'objet dans la table des références du flux.
	 *
	 * @param objet l'objet référencé
	 * @param isReference <code>true</code> s'il s'agit d'un renvoi vers un objet déjà écrit
	 * @return le texte de la référence à placer dans la balise
	 */
	String writeReference(Object objet, boolean isReference);

	/**
	 * Indique la balise du membre en cours d'écriture (<code>null</code> une fois le membre écrit).
	 */
	void setCurrentTag(String tag);

	/**
	 * Écrit un membre (balise et valeur) dans le flux.
	 */
	void writeMember(String tag, WDObjet value) throws IOException;
}
