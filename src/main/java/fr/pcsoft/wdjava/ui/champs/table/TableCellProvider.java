package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.FieldComponent;
import fr.pcsoft.wdjava.ui.champs.RenderMode;

/**
 * Interface {@code TableCellProvider} : accès aux cellules d'une table.
 */
public interface TableCellProvider extends FieldComponent {

    /**
     * Renvoie la valeur de la cellule située à la ligne {@code lineIndex} et à
     * la colonne {@code columnId}.
     *
     * @param lineIndex
     *            ligne de la cellule.
     * @param columnId
     *            colonne de la cellule.
     * @return la valeur de la cellule correspondante.
     */
    WDObjet getCellAt( int lineIndex, int columnId );

    /**
     * Renvoie le mode de rendu courant.
     *
     * @return le mode de rendu.
     */
    RenderMode getRenderingMode();

}
