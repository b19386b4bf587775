package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.ClipData;
import android.content.ClipboardManager;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.pdf.TextPage;
import fr.pcsoft.wdjava.ui.popup.ActionItem;
import fr.pcsoft.wdjava.ui.popup.ActionPopup;
import fr.pcsoft.wdjava.ui.popup.PopupOrientation;
import fr.pcsoft.wdjava.ui.popup.ValueChangeListener;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;

import java.util.List;

class PdfContextMenu
extends ActionPopup
implements ValueChangeListener<ActionItem>
{
	
  private final static String[] labels=new String[]{decode(encodeChars("")),
		decode(encodeChars("")),
		decode(encodeChars("")),
		decode(encodeChars("")),
		decode(encodeChars(""))};

	final PdfView view;
  public int selectedPage;

  /**
   * Constructeur de la classe.
   * 
   * @param pdfView
   *   La view à laquelle est associé le menu contextuel.
   */
  public PdfContextMenu(final PdfView pdfView){
    super(pdfView.getContext(),PopupOrientation.HORIZONTAL,false);
    this.selectedPage = -1;
    this.view = pdfView;
    
    setBackgroundColor(-14145496);
    // Les 2 éléments du menu : copier et tout sélectionner.
    addItem(pdfView.getContext(),new ActionItem(1,MessageFormatter.getMessage(labels[4],new String[0]),null),14,0xFFFFFFFF);
    addItem(pdfView.getContext(),new ActionItem(2,MessageFormatter.getMessage(labels[3],new String[0]),null),14,0xFFFFFFFF);
    // On gère le clic sur une des item du menu.
    setValueChangeListener(this);
  }

  public void showAtVisibleMatch(){
    RectF bounds=new RectF(0,0,this.view.getWidth(),this.view.getHeight());
    RectF rect = null;
    for (int i=this.view.firstVisiblePage;i<=this.view.lastVisiblePage;i++) {
      List<RectF> rects=this.view.selectionRects.get(Integer.valueOf(i));
      if (rects!=null) {
        TextPage text=this.view.pageManager.getPage(i);
        for (int j=0,size=rects.size();j<size;j++) {
          rect=this.view.toViewRect(text,rects.get(j));
          // Positionne la flèche du pop up au milieu du 1er rectangle visible du texte sélectionné.
          if (RectF.intersects(bounds,rect)) {
            int[] location=new int[2];
            this.view.getLocationOnScreen(location);
            rect.offset(location[0],location[1]);
            this.selectedPage = i;
            this.view.scroller.showAt(this.view,rect.toRect(),(int)rect.getWidth()/2,location[1]);
            return;
          } 
        }
      }
    }
  }

  public void onValueChanged(ActionItem item){
    switch (item.getId()) {
      case 1:
        if (this.view.selection.hasRange()) {
          int startIndex=this.view.selection.getStartIndex();
          int endIndex=this.view.selection.getEndIndex();
          String txt;
          if (startIndex!=endIndex) {
            StringBuilder sb = new StringBuilder();
            int i = startIndex;
            for (int j = this.view.selection.getEndIndex()+1; i<j; i++) {
              if (sb.length()>0) {
                sb.append(labels[0]);
              }
              TextPage text=this.view.pageManager.getPage(i);
              if (i==startIndex) {
                sb.append(text.getText(this.view.selection.getStartOffset(),text.getCharCount()-1));
              } else if (i<endIndex) {
                sb.append(text.getText(0,text.getCharCount()-1));
              } else {
                sb.append(text.getText(0,this.view.selection.getEndOffset()));
              }
            }
            txt = sb.toString();
          } else {
            txt = this.view.pageManager.getPage(startIndex).getText(this.view.selection.getStartOffset(),this.view.selection.getEndOffset());
          }
          ((ClipboardManager) view.getContext().getSystemService(labels[2])).setPrimaryClip(ClipData.newPlainText("", txt));
          this.view.selection.clearRange();
        }
        break;
      case 2:
        if (this.selectedPage>=0) {
          this.view.selection.setRange(this.selectedPage,0,this.selectedPage,this.view.pageManager.getPage(this.selectedPage).getCharCount()-1);
        }
        break;
      default:
        AssertionReporter.log(labels[1]);
        break;
    }
  }

  public void dismiss(){
    super.dismiss();
    this.selectedPage = -1;
  }
  
  /**
   * Méthode permettant de décrypter une chaine.
   * 
   * @param s
   *   La chaine encodée à décrypter. 
   * @return
   *   La chaine en claire.
   */
  private final static String decode(final char[] s) {
  	
  	char c;
  	// Les clés de décryptages.
  	final char[] k={  104,   35,   78,    7, 52};
		// Taille de la chaine.
  	final int l=s.length;
  	// On calcule la longueur de la clé de décryptage.
  	final int x=k.length;

  	for (int i=0;l>i;i++) {
  		// On xor chaque caractère avec une clé.
  		c=s[i];
  		s[i]=(char) (c ^ k[i % x]);
  	}
  	// La chaine décryptée est internée.
  	return new String(s).intern();
  }
  
  /**
   * Convertit une chaine encodée en tableau de caractères.
   * 
   * @param sTextToEncode
   *   La chaine encodée. 
   * @return
   *   Les caractères de la chaine (le premier est modifié si la chaine compte moins de 2 caractères).
   */
  private static char[] encodeChars(final String sTextToEncode) {
    char[] chars=sTextToEncode.toCharArray();
  	if (chars.length == 1) {
  		chars[0]^=0x34;
  	}
  	return chars;
  }
}
