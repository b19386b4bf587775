/*
 * Runnable that reports a loaded document to PdfView.onDocumentReady, but only while the view
 * still holds that very document instance.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfDocument;

class DocumentCheck
  implements Runnable
{

	final PdfView view;
	final PdfDocument document;

  DocumentCheck(PdfView view, PdfDocument document){
    this.view = view;
    this.document = document;
  }

  public void run(){
    if (this.view.document==document) {
      PdfView.onDocumentReady(this.view,this.document);
    }
  }
}
