/*
 * Runs on the main thread to report a PdfException raised while rendering: run() passes the
 * exception's message to the onStatus method of the page renderer's callback.
 */
package fr.pcsoft.wdjava.pdf;

class ErrorNotifier implements Runnable {
    final PdfException PdfException;
    final RenderHandler renderHandler;

    @Override
    public void run() {
        renderHandler.pageRenderer.callback.onStatus(PdfException.getMessage());
    }

    ErrorNotifier(RenderHandler renderHandler, PdfException exception) {
        this.renderHandler = renderHandler;
        this.PdfException = exception;
    }

}
