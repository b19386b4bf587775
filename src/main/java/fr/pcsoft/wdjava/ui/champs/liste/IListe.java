package fr.pcsoft.wdjava.ui.champs.liste;

/**
 * A list box (as opposed to a combo box).
 */
public interface IListe
{
}
