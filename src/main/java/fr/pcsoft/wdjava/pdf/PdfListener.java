package fr.pcsoft.wdjava.pdf;

public interface PdfListener {
    void onPageEvent(PdfException2 pdfException2);

    void onDocumentEvent(PdfDocument pdfDocument);
}
