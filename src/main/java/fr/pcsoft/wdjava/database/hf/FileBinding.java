package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier de données lié à un objet : ses rubriques se lisent par leur nom (copie entre les rubriques et les
 * membres de même nom d'une classe, d'une structure ou d'une entité de Webservice).
 */
public interface FileBinding {

	/**
	 * @param nom le nom de la rubrique
	 * @return la rubrique de ce nom, ou <code>null</code> si le fichier ne la définit pas
	 */
	BindableItem getItem(String nom);
}
