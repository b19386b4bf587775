package fr.pcsoft.wdjava.core.poo;

/**
 * Marque une classe dont les membres tableaux sont copiés et non partagés lors de la copie d'une instance.
 */
public interface ClasseParValeur {
}
