package fr.pcsoft.wdjava.ui.popup;

/**
 * Ecouteur du choix fait dans une fenêtre surgissante.
 *
 * @param <T> le type de la valeur choisie
 */
public interface ValueChangeListener<T>
{
	void onValueChanged(T value);
}
