package fr.pcsoft.wdjava.print;

/**
 * Peintre qui dessine les pages d'une impression, confié au moteur d'impression
 * ({@link PrintEngine#setPainter(Painter)}).
 */
public interface Painter {
}
