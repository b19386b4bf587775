package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PageRenderer;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;

import java.util.List;

class PageRects {

	// Le numéro de la page.
  int page;
  // L'index du premier caractère.
  int start;
  // L'index du dernier caractère.
  int end;
  // Les rectangles du texte, calculés à la demande.
  List<RectF> rects;
	int limit;

  public PageRects(int page, int start, int end,int searchLimit){
    this.page = page;
    this.start = start;
    this.end = end;
    this.limit = searchLimit;
  }

  public final List<RectF> getRects(PageRenderer renderer){
    return (this.rects=((this.rects==null) ? renderer.getPage(this.page).getTextRects(this.start,this.end):this.rects));
  }
}
