/*
 * Holds one clickable area of a PDF page: a rectangle that leads either to a URI or to a page
 * index with a target point, depending on which constructor built it.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public class PageLink {
  public WDGraphicObjects.RectF rect = null;

  public final WDGraphicObjects.PointF getPoint() {
    return point;
  }

  private String uri = null;
  /**
   * Stays -1 when the URI constructor builds the link, because only the page constructor sets it.
   */
  private int pageIndex = -1;

  private WDGraphicObjects.PointF point = null;

  public PageLink(final WDGraphicObjects.RectF re, final String uri) {
    rect = re;
    this.uri = uri;
  }

  /**
   * A link built here is a page link: its uri stays null.
   */
  public PageLink(final WDGraphicObjects.RectF link, final int pageIndex, final WDGraphicObjects.PointF point) {
    rect = link;
    this.pageIndex = pageIndex;
    this.point = point;
  }

  public final int getPageIndex() {
    return pageIndex;
  }
  
  public final WDGraphicObjects.RectF getRect() {
    return rect;
  }

  public final void clear() {
    rect = null;
    uri = null;
    point = null;
  }

  public final String getUri() {
    return uri;
  }

  /**
   * Retourne vrai si un lien sont URL
   */
  public final boolean hasUri() {
    return !StringUtils.isEmpty(uri);
  }
}
