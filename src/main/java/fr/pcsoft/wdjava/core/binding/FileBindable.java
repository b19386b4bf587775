package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.database.hf.FileBinding;

/**
 * Objet dont les membres se copient depuis ou vers les rubriques de même nom d'un fichier de données.
 */
public interface FileBindable {

	/**
	 * @param fichier le fichier de données
	 * @param sourceVersDestination <code>true</code> pour copier les rubriques (source) vers les membres,
	 *            <code>false</code> pour copier les membres vers les rubriques
	 */
	void binderFichier(FileBinding fichier, boolean sourceVersDestination);
}
