package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

class RowComparator implements Comparator {
    private boolean ascending=true;
    private int columnIndex=0;

    /**
     * Effectue la comparaison entre deux nuplets
     * @param o le premier nuplet
     * @param o1  le second nuplet
     * @return le résultat de la comparaison
     */
    @Override
    public int compare(Object o, Object o1) {
        TableauRow n1 = (TableauRow) o;
        TableauRow n2 = (TableauRow) o1;

        if (n1.get(columnIndex).opEgal(n2.get(columnIndex))) {
            return 0;
        }

        if(n1.get(columnIndex).opSup(n2.get(columnIndex))){
            return ascending?1:-1;
        }
        return ascending?-1:1;
    }

    /**
     * Constructeur du comparateur
     * @param columnIndex la colonne à comparer
     * @param ascending true si les valeurs sont comparées pour le tri croissant
     */
    public RowComparator(int columnIndex, boolean ascending) {
        super();

        this.columnIndex=columnIndex;
        this.ascending=ascending;
    }
}
