/*
 * Callback interface for page-level PdfException events and for document events.
 */
package fr.pcsoft.wdjava.pdf;

public interface PdfListener {
    void onPageEvent(PdfException pdfException2);

    void onDocumentEvent(PdfDocument pdfDocument);
}
