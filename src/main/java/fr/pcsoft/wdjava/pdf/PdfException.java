package fr.pcsoft.wdjava.pdf;

public final class PdfException extends Exception {
    public PdfException(Throwable error) {
        super(error);
    }

    public PdfException(String message) {
        super(message);
    }
}
