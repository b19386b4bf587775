package fr.pcsoft.wdjava.pdf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.List;

public class PageRenderer {

  // Ce verrou sert à contrôler les accès synchronisé entre les méthodes de
  // rendu et la méthode release d'arrêt de rendu qui peuvent être exécutées de
  // façon asynchrone par deux thread différents. On aura le droit d'effectuer
  // des modifications dans une variable d'instance ou utiliser cette variable
  // d'instance que si on vérouille ce verrou.
  final static Object lock = new Object();

  private static final String[] MESSAGES = new String[] { decode(toChars("")),
      decode(toChars("")), decode(toChars(""))};

  Matrix matrix;
  RectF viewRect;

  ViewUpdateListener callback;

  private RenderHandler handler;

  private PdfDocument document;
  DisplayOptions source = null;
  // ---- Dimensions d'affichage
  // Liste des pages du document avec les informations de dimension et de position
  // sur l'affichage. 
  private List<TextPage> pages = null;

  // Dimension totale
  private float totalWidth = 0;
  
  // Dimension totale
  private float totalHeight = 0;
  
  // Dimensions des pages sans le rotation
  WDGraphicObjects.Size widestPage;
  WDGraphicObjects.Size tallestPage;

  private float sumWidth = 0;
  private float sumHeight = 0;

  /**
   * Pivote la page représentée par la vue et à l'indice fournit. Relance le
   * calcul du positionnement des pages sur l'affichage
   */
  public final boolean rotatePage(final int pageIndex, final boolean right,
      final FitMode imageFrame, int frameWidth, int frameHeight) {
    final TextPage textPage = getPage(pageIndex);
    if (textPage != null) {
      final int rotation = textPage.getRotation();
      int newRotation;
      if (right) {
        newRotation = Math.abs(rotation + 90) % 360;
      } else if (rotation == 0) {
        newRotation = 270;
      } else {
        newRotation = Math.abs(rotation - 90) % 360;
      }
      if (textPage.setRotation(newRotation)) {
        // Recalcul de la taille maximale des pages
        widestPage = new WDGraphicObjects.Size(0, 0);
        tallestPage = new WDGraphicObjects.Size(0, 0);
        WDGraphicObjects.Size size;
        for (TextPage p : pages) {
          size = p.getPageSizeRaw();
          if (size.getWidth() > widestPage.getWidth()) {
            widestPage = size;
          }
          if (size.getHeight() > tallestPage.getHeight()) {
            tallestPage = size;
          }
        }
        layout(imageFrame, frameWidth, frameHeight);
        return true;
      }
    }
    return false;
  }

  /**
   * Traduit le numéro d'indice virtuelle en numéro de page où indice dans le
   * source pdf selon la description des indices de pages dans le chargement:
   * <li>Si aucune liste de pages n'est fournie dans le chargement alors le
   * numéro de page réel est identique à la position</li>
   * <li>Si une liste de pages est fournie alors on retourne le numéro de page
   * correspondant à la position indiquée dans la liste.</li>
   * 
   * @param index
   *          position de la page dans l'affichage
   * @return le numéro de page réel correspondant au passage et s'il n'existe
   *         pas alors retourne -1
   */
  public int toPageIndex(int index) {
    int result = -1;
    if (source.pageIndexes != null) {
      for (int i = 0; i < source.pageIndexes.length;i++ ) {
        if (source.pageIndexes[i] == index) {
          result = i;
          break;
        }
      }
    } else {
      if (index >= 0 && index < document.getPageCount()) {
        result = index;
      }
    }
    return result;
  }

  /**
   * Traduit la position en page vers l'indice de la page dans le source Pdf en
   * fonction de ce qui a été fourni au chargement instance. S'il existe un
   * tableau d'indices dans l'instance alors on retournera la valeur de
   * l'élément du tablaeu indicé par la position.
   */
  public int resolveIndex(int index) throws PdfException {
    if (source.pageIndexes!=null) {
      if (index>=0 && index<source.pageIndexes.length) {
        index=source.pageIndexes[index];
      } else {
        throw new PdfException(MESSAGES[0]);
      }
    }
    if (index>=0 && index<document.getPageCount()) {
      return index;
    }    
    throw new PdfException(MESSAGES[0]);
  }
  
  /**
   * Trouve la page à partir des coordonnées fournies en paramètre
   */
  public TextPage findPageAt(float x, float y,float zoom) {
    final int pageCount = getPageCount();
    for (TextPage currentPage : pages) {
      final int pageIndex = currentPage.getPageIndex();
      final WDGraphicObjects.PointF offset = currentPage.getOffset();
      final WDGraphicObjects.SizeF size = currentPage.getPageSize();

      float offsetBefore = pageIndex > 0 ? source.pageSpacing / 2f
          : 0;
          float offsetAfter = pageIndex < (pageCount - 1) ? source.pageSpacing / 2f
              : 0;

          if (source.orientation == Orientation.VERTICAL) {
            float startY =  (offset.getY() - offsetBefore)*zoom;
            float endY =  (offset.getY()+size.getHeight() + offsetAfter)*zoom;
            if (startY <= y && endY >= y) {
              return currentPage;
            }
          } else {
            float startX = (offset.getX()-offsetBefore)*zoom;
            float endX = (offset.getX()+size.getWidth() + offsetAfter)*zoom;
            if (startX <= x && endX >= x) {
              return currentPage;
            }
          }
    }
    return null;
  }
  
  public final float getTotalWidth() {
    return totalWidth;
  }
  
  /**
   * Retourne vrai si un document a été chargé sur le composant
   */
  public final boolean isLoaded() {
    return source != null;
  }

  public void load(final DisplayOptions source) throws PdfException {
    AssertionReporter.assertNull(this.source, MESSAGES[1]);
    if (source.viewSize == null) {
      throw new PdfException(MESSAGES[2]);
    }
    this.source = source;
    int pageCount = 0;
    if (source.pageIndexes != null) {
      pageCount = source.pageIndexes.length;
    } else {
      pageCount = document.getPageCount();
    }
    pages = new ArrayList<TextPage>(pageCount);
    TextPage page;
    for (int position = 0; position < pageCount; position++) {
      try {
        page = new TextPage(document, position, resolveIndex(position));
        final WDGraphicObjects.Size pageSize = page.getPageSizeRaw();
        if (pageSize.getWidth() > widestPage.getWidth()) {
          widestPage = pageSize;
        }
        if (pageSize.getHeight() > tallestPage.getHeight()) {
          tallestPage = pageSize;
        }
        pages.add(page);
      } catch (final WDJNIException e) {
        throw new PdfException(e);
      }
    }
    layout(this.source.fitMode, this.source.viewSize.getWidth(), source.viewSize.getHeight());
  }

  public final void release() {
    // on place le verrou pour attendre qu'un éventuel rendu sois arrêté.
    synchronized (lock) {
      if (handler != null) {
        handler.stop();
        handler.removeMessages(1);
        handler = null;
      }
      document = null;
      if (source != null) {
        source.release();
        source = null;
      }
      if (pages != null) {
        for (TextPage page : pages) {
          page.release();
        }
        pages.clear();
        pages=null;
      }
      widestPage = null;
      tallestPage = null;
  
      matrix = null;
      viewRect = null;
    }
  }

  /**
   * Retourne vrai si les pages sont dsipo sur la vue sur des lignes de haut en
   * Bas.
   */
  public final boolean isVertical() {
    return source.orientation == Orientation.VERTICAL;
  }

  /**
   * Retourne vrai si les pages sont disposées sur la vue de gauche à droite.
   */
  public final boolean isHorizontal() {
    return !isVertical();
  }

  public PageRenderer(PdfDocument document,
      final Looper looper, final ViewUpdateListener callback) {
    this.document = document;
    this.matrix = new Matrix();
    this.viewRect = new RectF();
    this.widestPage = new WDGraphicObjects.Size(0, 0);
    this.tallestPage = new WDGraphicObjects.Size(0, 0);
    this.handler = new RenderHandler(this, looper);
    this.callback = callback;
  }

  /**
   * Redimensionne les pages à sla nouvelle dimension de la vue en cours
   */
  public void layout(FitMode mode, int width,
      int height) {
    final PageScale pageScaler = new PageScale(this, mode, width, height);
    float stripOffset = 0;
    sumWidth = 0;
    sumHeight = 0;

    int index = 0;
    final int lastIndex = pages.size() - 1;
    for (TextPage page : pages) {
      final WDGraphicObjects.SizeF pageSize = pageScaler.scaleTo(page.getPageSizeRaw());
      page.setPageSize(pageSize);

      if (source.orientation == Orientation.VERTICAL) {

        page.setOffset(new WDGraphicObjects.PointF((pageScaler.getWidth().getWidth() - pageSize.getWidth())
            / 2f, stripOffset));

        stripOffset += pageSize.getHeight() + source.pageSpacing;

        sumHeight += pageSize.getHeight();
        if (index < lastIndex) {
          sumHeight += source.pageSpacing;
        }

      } else {

        page.setOffset(new WDGraphicObjects.PointF(stripOffset, (pageScaler.getHeight().getWidth() - pageSize.getHeight())
            / 2f));
        
        stripOffset += pageSize.getWidth() + source.pageSpacing;
        
        sumWidth += pageSize.getWidth();
        if (index < lastIndex) {
          sumWidth += source.pageSpacing;
        }
      }

      index++;
    }

    totalWidth = pageScaler.getWidth().getWidth();
    totalHeight = pageScaler.getHeight().getHeight();

  }

  public final void requestRender(PageImage pageImage, float pageWidth,
      float pageHeight) {
    handler.start();
    Message msg = Message.obtain(handler, 1,
        new SliceRenderer(this, pageImage, pageWidth, pageHeight));
    handler.sendMessage(msg);
  }
  
  public final float getWidestPageWidth() {
    return  widestPage.getWidth();
  }
  
  public final int getPageCount() {
    return pages!=null ? pages.size() : 0;
  }
  
  public int clampIndex(int position) {
    int result=position;
    if (result<=0) {
      result=0;
    } else {
      if (source.pageIndexes!=null) {
        if (result>=source.pageIndexes.length) {
          result=source.pageIndexes.length-1;
        }
      } else {
        int pc = document.getPageCount();
        if (result>=pc) {
          result=pc-1;
        }
      }
    }
    return result;
  }

  /**
   * Retourne la hauteur totale
   */
  public final float getTotalHeight() {
    return totalHeight;
  }

  /**
   * Permet d'annuler tous les rendus enfilé dans la file des traitement de rendu
   */
  public final void cancelPendingRender() {
    if (handler != null) {
      handler.removeMessages(1);
    }
  }
  
  public final float getSumWidth() {
    return sumWidth;
  }

  public final float getWidestPageHeight() {
    return widestPage.getHeight();
  }

  public final float getSumHeight() {
    return sumHeight;
  }

  public final DisplayOptions getSource() {
    return source;
  }

  /**
   * Retourne l'instance TextPage corresspondante à la page où à la position
   * fournie en paramètre
   */
  public TextPage getPage(int pageIndex) {
    final TextPage result;
    final int pageCount = getPageCount();
    if (pageIndex < 0 || pageIndex >= pageCount
        ) {
      result = null;
    } else {
      result = pages.get(pageIndex);
    }
    return result;
  }

  // Decodes an obfuscated string constant
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 88;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 46;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2e;
    }
    return chars;
  }

}
