/*
 * Shows the context menu over visible selected text once no scroll, fling, scale or drag gesture
 * runs, creating the menu lazily; otherwise it retries every 100 ms. Without a selection range or
 * rectangles it does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class SelectionPoller
  implements Runnable
{

	final PdfView view;

  SelectionPoller(PdfView view){
    this.view = view;
  }

  public void run(){
    if ((this.view.selection!=null) && this.view.selection.hasRange() && (view.selectionRects!=null)) {
      if (!(this.view.touchHandler.isScrolling() || this.view.touchHandler.isFlinging() || this.view.touchHandler.isScaling() || this.view.touchHandler.isDragging())) {
        if (this.view.scroller==null) {
          this.view.scroller = new PdfContextMenu(this.view);
        }
        this.view.scroller.showAtVisibleMatch();
      } else {
        this.view.postDelayed(this, 100L);
      }
    }
  }
}
