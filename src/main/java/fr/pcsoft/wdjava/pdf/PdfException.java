package fr.pcsoft.wdjava.pdf;

public final class PdfException extends Exception {
    public PdfException(Throwable error) {
        super(error);
    }

    public PdfException(String message) {
        super(message);
    }

    /**
     * Code de l'erreur signalée (0 : l'erreur n'a pas de code propre).
     */
    public int getCode() {
        return 0;
    }

    /**
     * Valeur que renvoie la fonction WLangage en échec : faux, le document n'est pas ouvert.
     */
    public boolean isRecoverable() {
        return false;
    }
}
