package fr.pcsoft.wdjava.ui.champs.pdf;

import android.view.View;

import fr.pcsoft.wdjava.api.WDAPILecteurPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.pdf.PdfException;
import fr.pcsoft.wdjava.pdf.PdfDocument;
import fr.pcsoft.wdjava.pdf.PdfSource;
import fr.pcsoft.wdjava.pdf.SearchCursor;
import fr.pcsoft.wdjava.pdf.SearchHit;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollAware;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

@LinkedAPI(api = WDAPILecteurPDF.class)
public class WDChampLecteurPDF
  extends WDChampValue
  implements ActionBarScrollAware
{

	// Les labels.
  private final static String[] labels=new String[]{decode(encodeChars("")),
	    decode(encodeChars("")),
	    decode(encodeChars("")),
	    decode(encodeChars(""))
  };

	/**
   * La valeur initiale du champ. 
   */
  private String initialText = null;
  
  /**
   * La recherche de texte à la volée. 
   */
  private SearchCursor searchSession = null;
  
  /**
   * La source du document PDF ouvert.
   */
  PdfSource document=null;
  
  /**
   * Le lecteur de PDF. 
   */
  private PdfView view = new PdfView(ActivityManager2.getCurrentActivity());
  
	/**
	 * Constructeur de la classe WDChampLecteurPDF.
	 */
  public WDChampLecteurPDF() {
    view.setAntiAlias(true);
  }
  
  /**
   * Le champ ne prend pas le focus.
   * @return
   *   Toujours faux.
   */
  public boolean isChampFocusable() {
    return false;
  }
  
  public String getNomType() {
    return MessageFormatter.getLibelle(labels[0], new String[0]);
  }

  protected void appliquerCouleur(int colorSolid) {
    // Sans effet dans le lecteur PDF.
  }
  
  public final void setStyleFond(int styleFond) {
  	this.couleurFond = styleFond;
  }
  
  protected void appliquerTransparent() {
    // Sans effet dans le lecteur PDF.
  }
  
  public void setValeur(WDObjet valeur) {
    try {
    	openDocument(valeur,"",false);
    } catch (PdfException error) {
      AssertionReporter.logWithCause(labels[3], error);
    }
  }
  
  protected void trtApresChargementDocument() {
  	// Traitement à redéfinir si besoin.
  }
  
  protected WDObjet trtAvantFermetureDocument() {
  	// Traitement à redéfinir si besoin.
  	return null;
  }
 
  /**
   * Retourne la view de base du champ.
   * 
   * @return
   *  La view utilisé comme composant conteneur du champ.
   */
  public View getCompConteneur() {
   return getView();
  }
  
  /**
   * Retourne la view de base du champ.
   * 
   * @return
   *  La view utilisé comme composant principal du champ.
   */
  public View getCompPrincipal() {
  	return getView();
  }
  
  public void terminerInitialisation() {
    super.terminerInitialisation();
    // Le champ contrôle la visibilité de la barre d'action lors du défilement.
    ((WDFenetre) getFenetreMere()).requestActionBarVisibilityControlOnScroll(this);
    setCouleurFond(couleurFond);
  }
  
  public void setProp(EWDPropriete propriete, WDObjet valeur) {
    switch (propriete) {
      case PROP_ANCIENCHEMINNAVIGATION:
      case PROP_NBPAGES:
      	// Propriétés en lecture seule.
      	WDErreurManager.declencherErreur(MessageFormatter.getErreur(labels[2], propriete.getNom()));
      	break;
      	
      case PROP_PAGECOURANTE:
      case PROP_FACTEURZOOM: 
      	setPropInt(propriete,valeur.getInt());
      	break;
    	default:
    		super.setProp(propriete, valeur);
    		break;
    }
  }
  
  @Override
  protected void setPropInt(EWDPropriete propriete,int iVal){
    switch (propriete) {
	    case PROP_PAGECOURANTE:
      	// Première page = 0.
	    	this.view.goToPage(ValueConverter.decrementPositive(iVal));
	    	break;
	    case PROP_FACTEURZOOM:
	    	this.view.setZoomMode(iVal);
    		break;
	    default:
	      super.setProp(propriete, iVal);
	      break;
    }
  }
  
  @Override
  public WDObjet getProp(fr.pcsoft.wdjava.core.EWDPropriete p) {
    switch (p) {
	    case PROP_PAGECOURANTE:
	    	// Première page = 0.
	    	return new WDEntier4(ValueConverter.incrementPositive(this.view.getCurrentPage()));
	    case PROP_NBPAGES:
	    	return new WDEntier4(this.view.getPageCount());
	    case PROP_FACTEURZOOM: 
	    	return new WDEntier4(this.view.getZoomPercent());
	    case PROP_ANCIENCHEMINNAVIGATION:
	    	// On s'assure de bien retourner un url vide si le document a été refermé. 
	    	return new WDChaine((document!=null) ? document.path:"");
	    default:
	      return super.getProp(p);
    }
  }
  
  protected WDObjet executerTraitement(int p) {
    switch (p) {
	    // Avant la fermeture du document.
	    case 273:
	    	return trtAvantFermetureDocument();
	    // Après le chargement du document.
	    case 272:
	      trtApresChargementDocument();
	      break;
	      
	    default:
	    	return super.executerTraitement(p);
    }
    return null;
  }
  
  protected void appliquerCadreExterieur(final Cadre c) {
    cadreExterieur=c;
    if (cadreExterieur!=null) {
    	this.view.setBackground(new CadreDrawable(cadreExterieur,true));
    }
  }
  
  public final void openDocument(final WDObjet cheminVueCourante,final String motDePasse,final boolean bReinitPagesDejaTraitees) throws PdfException {
  	PdfSource source=new PdfSource();
  	if (cheminVueCourante.isMemoBinaire()) {
  		source.bytes=cheminVueCourante.getDonneeBinaire();
  	} else {
  		source.path=cheminVueCourante.getString();
  	}
  	source.password=motDePasse;
  	source.reinitPages=bReinitPagesDejaTraitees;
  	this.view.loadDocument(source);
  	this.document=source;
  }
  
  public final void closeDocument() {
  	this.document=null;
  	this.view.reset();
  	this.view.invalidate();
  }

  public final boolean searchNext() {
  	if (this.searchSession==null) {
  		return false;
  	}
  	if (this.view.getDocument()!=this.searchSession.getDocument()) {
  		this.searchSession.close();
  		this.searchSession=null;
  		return false;
  	}
  	final SearchHit match=this.searchSession.nextMatch();
    if (match!=null) {
    	// Assigne à nouveau la sélection du texte.
      this.view.selectText(match.getPageIndex(),match.getFirstCharIndex(),match.getCharCount());
    }
    return match!=null;
  }

  public final boolean searchPrevious() {
    if (this.searchSession==null) {
      return false;
    }
    if (this.view.getDocument()!=this.searchSession.getDocument()) {
      this.searchSession.close();
      this.searchSession = null;
      return false;
    }
    final SearchHit match=this.searchSession.previousMatch();
    if (match!=null) {
      this.view.selectText(match.getPageIndex(),match.getFirstCharIndex(),match.getCharCount());
    }
    return match!=null;
  }
  
  public final boolean searchFirst(final String text,final int flags) {
  	if (this.searchSession!=null) {
  		this.searchSession.close();
  		this.searchSession = null;
  	} 
    if (StringUtils.isEmpty(text)) {
      return false;
    }
    final fr.pcsoft.wdjava.pdf.PdfDocument document=this.view.getDocument();
    if (document==null) {
      return false;
    }

    int originPageIndex = this.view.getPageIndexAtCenter();
    
    // On crée une session de recherche de texte.
    this.searchSession = new SearchCursor(document,text,flags,this.view.getCurrentPage(),originPageIndex>=0 ? originPageIndex:0);
    final SearchHit match=this.searchSession.restartSearch();
    if (match!=null) {
      this.view.selectText(match.getPageIndex(),match.getFirstCharIndex(),match.getCharCount());
    } else {
    	if (!StringUtils.isEmpty(text)) { 
    		this.view.clearSelection();
    	}
    }
    return match!=null;
  }
  
  public final int highlightText(final String text,final int flags,final int color) {
    final fr.pcsoft.wdjava.pdf.PdfDocument document=this.view.getDocument();
    if (document==null) {
      return 0;
    }
    int iCount=0;
    if (!StringUtils.isEmpty(text)) {
      final SearchCursor searchSession=new SearchCursor(document,text,flags,0,0);
      SearchHit match=searchSession.restartSearch();
      while (match!=null) {
      	iCount++;
      	this.view.addAnnotation(match.getPageIndex(),match.getFirstCharIndex(),match.getCharCount(),color);
        match=searchSession.nextMatch();
      }
      searchSession.close();
    } else { 
    	this.view.clearAnnotations();
    }
    return iCount;
  }

  public void setNestedScrollingEnabled(boolean enabled) {
    if (this.view!=null) {
      this.view.setNestedScrollingEnabled(enabled);
    }
  }

  public void setHideActionBarOnScrollGestureDetector(fr.pcsoft.wdjava.ui.gesture.TouchHandler gestureDetector) {
    if (this.view!=null) {
      // Le gestionnaire de gestes du lecteur lui passe les évènements.
      this.view.setOnTouchListener(gestureDetector);
    }
  }

  public final PdfView getView(){
    return this.view;
  }

  public void release() {
    super.release();
    if (this.view!=null) {
      this.view.release();
      this.view=null;
    }
    if (this.searchSession!=null) {
      this.searchSession.close();
      this.searchSession=null;
    }
    this.initialText=null;
    this.document=null;
  }
  
	@Override
  public void setValeurInitiale(WDObjet valeurInitiale) {
	  if (isFenetreCree()) {
  		WDErreurManager.declencherErreur(MessageFormatter.getErreur(labels[1],EWDPropriete.PROP_VALEURINITIALE.getNom()));
		}
		initialText=valeurInitiale.getString();
	  setValeur(valeurInitiale);
  }
  
  public WDObjet getValeurInitiale(){
    return new WDChaine(this.initialText);
  }
  
  @Override
  public WDObjet getValeur(){
  	return ((this.document!=null) && (this.document.bytes!=null)) ? new WDBuffer(this.document.bytes):
  		(((this.document!=null) && (this.document.path!=null)) ? new WDChaine(this.document.path):new WDChaine());
  }
	
  /**
   * Méthode permettant de décrypter une chaine.
   * 
   * @param s
   *   La chaine encodée à décrypter. 
   * @return
   *   La chaine en claire.
   */
  private static String decode(final char[] s) {
  	
  	char c;
  	// Les clés de décryptages.
  	final char[] k={   38,   20,   84,   97, 92};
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
  		chars[0]^=0x5c;
  	}
  	return chars;
  }
}
