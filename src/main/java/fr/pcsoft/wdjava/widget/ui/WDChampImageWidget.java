/*
 * Drives an image field shown inside an app widget, where every visible change is queued as a
 * command on the RemoteViews of the enclosing WDFenetreWidget rather than drawn on a live View.
 * Values arrive as strings, byte arrays, drawables, pictures or a generic WDObjet. The WDObjet
 * setter dispatches to the typed setters, which decode through loaders sized by getOptions and end
 * in setImageViewBitmap on getViewId. Only a string value is remembered in valeur, so getValeur
 * echoes it, while binary and drawable assignments reset it to empty. Most position, size, font
 * and state properties are reported through WidgetHelper.reportUnsupportedProperty, and their
 * getters return null.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.dessin.ImageMemoire;
import fr.pcsoft.wdjava.ui.dessin.WDObjetBase;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImageSource;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.ui.chargement.BytesImageLoader;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.chargement.StringImageLoader;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.widget.WidgetHelper;

import java.io.OutputStream;

/**
 * Inherits shared field behaviour from Champ, but the ChampImage pixel, animation, transform and
 * memory-image hooks shown below do nothing or return null, 0 or false.
 */
public class WDChampImageWidget
                  extends Champ
                  implements IWDChampWidget, ChampImage {
	
	/**
	 * Built once at class load by passing each constant through encodeChars and then decodeChars.
	 * Index 0 is passed as the method name to RemoteViews.setInt for background colouring, and
	 * index 1 is the message key formatted by getNomType.
	 */
	private static final String[] DECODE_BUF = new String[] { decodeChars(encodeChars("")),
		                                decodeChars(encodeChars("")) };


	   /**
	    * Written only by setValeurInitiale, returned wrapped by getValeurInitiale and nulled by
	    * release.
	    */
	   private String valeurInitiale = "";
	   /**
	    * Holds the last string given to setValeur(String); setValeur(byte[]) and setDrawable reset
	    * it to "", and release sets it to null.
	    */
	   private String valeur = "";
	   /**
	    * Defaults to false; activerEcouteurClic reads it, so setZoneClicage must run before that
	    * call for a click intent to be registered.
	    */
	   private boolean zoneClicable = false;

	 

	@Override
	public boolean isClicable() {
		return zoneClicable;
	}



	@Override
	public Picture getImagePeintre(int p_index,boolean p_animation) {return null;}


	@Override
	public void setParamAnimationImage(String p_sProprieteAnimation,int p_iValeur) {}


	@Override
	public int getParamAnimationImage(String p_sProprieteAnimation) {return 0;}
	

	@Override
	public void convertirPositionDansImage(int[] p_pPosition) {}
	
	
	@Override
	public int getCouleurPixel(int p_iX,int p_iY) throws WDException {return 0;}
	
	
	@Override
	public int getOpacitePixel(int p_iX,int p_iY) throws WDException {return 0;}
	
	
	@Override
	public boolean isAvecImageMemoire() {return false;}

	
	
	@Override
	public void disableImageSubsampling() {}



	@Override
	public void majAffichage() {}



	@Override
	public boolean isChampFocusable() {
		return false;
	}

 
	@Override
	public boolean appliquerRedimensionnement(int p_largeur,int p_hauteur,int p_flagRedim) {
		return false;
	}



	@Override
	public    boolean appliquerRotation(double p_angle,int p_hauteur,int p_largeur,int p_decalage) {
		return false;
	}



	@Override
	public boolean appliquerSymetrieHorizontale() {
		return false;
	}



	@Override
	public boolean appliquerSymetrieVerticale() {
		return false;
	}



	@Override
	public void majAffichage(int p_iX,int p_iY,int p_iLargeur,int p_iHauteur) {}

    @Override
	public ImageMemoire getImageMemoire(int p_iIndice) {
    	return null;
    }
    
	
	@Override
	public int getHauteurOriginaleImage() {
		return 0;
	}

	@Override
	public int getLargeurOriginaleImage() {
		return 0;
	}
	
	
	@Override
	public String getCheminImage() {
		return null;
	}
	
	
	@Override
	public boolean sauverImage(OutputStream p_fluxSortie) {
		return false;
	}
	
	
	@Override
	public int getTypeVar() {
		return 30;
	}



	@Override
	public void libererImageMemoire() {
	}
	
	@Override
	public boolean isChampImage() {
		return true;
	}



	/**
	 * Delegates to the owning window and requires fenetre to be a WDFenetreWidget, otherwise the
	 * cast throws ClassCastException.
	 */
	@Override
	public Class getClasseWidgetProvider() {
		return ((WDFenetreWidget)fenetre).getClasseWidgetProvider();
	}



	@Override
	protected void appliquerTransparent() {
		// Transparency reuses the background path, which writes 0 through the DECODE_BUF[0]
		// setter.
		appliquerCouleurFondTransparent();
	}



	@Override
	public View getCompPrincipal() {
		// No live View exists for this field, so the principal and container accessors both hand
		// back the same WidgetHelper.dummyView.
		return WidgetHelper.dummyView;
	}



	@Override
	public View getCompConteneur() {
		return WidgetHelper.dummyView;
	}



	@Override
	public void setYInitial(int valeur) {
		// Like every unsupported setter in this class, it only reports the property and leaves the
		// field unchanged.
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
	}



	@Override
	public void setValeurInitiale(String valeur) {
		// The initial value is stored and then rendered through setValeur(String), so afterwards
		// valeur and valeurInitiale hold the same string.
		this.valeurInitiale = valeur;
		setValeur(this.valeurInitiale);
	}



	public void setValeur(ImageSource image) {
		// Wraps the source bitmap with the application resources and routes it through
		// setDrawable, which also clears valeur.
		setDrawable(new BitmapDrawable(WDApplicationManager.getInstance().getResources(),image.getBitmap()));
	}



	@Override
	public WDEntier4 getHauteurImage() {
		// Unsupported getters report the property and return null, so callers receive no
		// WDEntier4.
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURIMAGE, this);
		return null;
	}



	// XOR-decodes the obfuscated string constants
	private static String decodeChars(char[] p_encoded) {
		// The XOR key cycles every five characters by i % 5; for example i = 7 gives 7 % 5 = 2 and
		// key 0x33. Because XOR is its own inverse, running the same cycle twice restores the
		// input.
		for(int i=0,len=p_encoded.length;i<len;i++)
		{
			char c=p_encoded[i];
			switch(i % 5)
			{
				case 0:					
					c^=0x30;
					break;
				case 1:
					c^=0x56;
					break;
				case 2:
					c^=0x33;
					break;
				case 3:
					c^=0x44;
					break;
				default:
					c^=0x35;
					break;
			}
			// Writes back into the caller's array, so the argument is modified in place.
			p_encoded[i]=c;
		}
		// Interning returns the canonical String instance for this content.
		return new String(p_encoded).intern();
	}



	private static char[] encodeChars(String p_original) {
		// Only a one-character input is altered, XORed with 0x35; any other length comes back as
		// its plain char array, leaving decodeChars to determine the result alone.
		char[] src=p_original.toCharArray();
		if (src.length == 1)
			src[0]^=0x35;
		return src;
	}



	@Override
	public RemoteViews getRemoteViews() {
		// Every rendering command in this class goes onto the RemoteViews held by the owning
		// window, so changes show only when that window publishes it.
		return ((WDFenetreWidget)fenetre).getRemoteViews();
	}



	@Override
	protected void appliquerCouleurFondTransparent() {
		// Sends 0 as the int argument, the same setter that appliquerCouleurFond uses with a
		// converted colour.
		getRemoteViews().setInt(getViewId(), DECODE_BUF[0], 0);
	}



	@Override
	public void setY(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this);
	}



	public void setZoneClicage(boolean valeur) {
		// Only records the flag; nothing is registered until activerEcouteurClic runs.
		this.zoneClicable = valeur;
	}



	@Override
	public void setLargeurMin(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this);
	}



	@Override
	public void activerEcouteurClic() {
		// When the flag is false no pending intent is set here. The intent is built from
		// getFullName(false) and the provider class returned by getClasseWidgetProvider.
		if (this.zoneClicable)
			getRemoteViews().setOnClickPendingIntent(getViewId(), WidgetHelper.createNamedIntent(getFullName(false),getClasseWidgetProvider()));
	}
	
	public final DecodeOptions getOptions() {
		// Fresh options are created for each load, passing the inherited x and y as the target
		// size with the third flag true.
		DecodeOptions dec=new DecodeOptions();
		dec.setTargetSize(x, y, true);		
		return dec;		
	}


	@Override
	public void setXInitial(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this);
	}



	@Override
	public WDEntier4 getLargeurImage() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURIMAGE, this);
		return null;
	}



	@Override
	public void setImageFond(String valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFOND,this);
	}



	@Override
	public void setValeur(byte[] valeur) {
		// Cleared before decoding because binary content has no string form, so getValeur then
		// returns an empty string.
		this.valeur="";
		BytesImageLoader bytesLoader = new BytesImageLoader(valeur,getOptions());
		Drawable dr=bytesLoader.getDrawable();
		// Only a BitmapDrawable can be sent, so a null or non-bitmap result clears the image view.
		if (dr!=null&&dr instanceof BitmapDrawable)
		{
			getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)dr).getBitmap());
		}else
			getRemoteViews().setImageViewBitmap(getViewId(), null);
	}



	@Override
	public WDEntier4 getXImage() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XIMAGE, this);
		return null;
	}



	@Override
	public void setImageEtat(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEETAT,this);
	}



	@Override
	public void setValeur(String valeur) {
		// Stored before decoding, so valeur changes even if the image cannot be loaded.
		this.valeur=valeur;
		// An empty value clears the displayed bitmap instead of attempting a load.
		if (!StringUtils.isEmpty(valeur))
		{
			StringImageLoader strLoader = new StringImageLoader(valeur, getOptions());
			Drawable dr=strLoader.getDrawable();
			// If the loader yields null or a non-bitmap drawable, nothing is pushed and the
			// previously shown bitmap stays while valeur already holds the new string.
			if (dr!=null&&dr instanceof BitmapDrawable)
			{
				getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)dr).getBitmap());
			}
		}else
			getRemoteViews().setImageViewBitmap(getViewId(), null);
	}



	@Override
	public void setPoliceTaille(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICETAILLE,this);
	}



	@Override
	public void setDrawable(Drawable drawable) {
		// A drawable has no string form, so valeur is reset and getValeur returns "".
		valeur="";
		// Only bitmaps can be passed to setImageViewBitmap; any other drawable type, or null,
		// clears the image.
		if (drawable!=null&&drawable instanceof BitmapDrawable)
		{
			getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)drawable).getBitmap());
		}else
			getRemoteViews().setImageViewBitmap(getViewId(), null);
	}



	@Override
	public WDBooleen getPoliceSoulignee() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE, this);
		return null;
	}



	@Override
	public void setPoliceBarree(boolean valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEBARREE,this);
	}



	@Override
	public WDBooleen getPoliceItalique() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this);
		return null;
	}



	@Override
	public WDEntier4 getYImage() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YIMAGE, this);
		return null;
	}



	@Override
	public void release() {
		// Base cleanup runs first, then both value strings are dropped.
		super.release();
		this.valeur=null;
		this.valeurInitiale=null;
	}



	@Override
	public void setEtat(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT,this);
	}



	public void setMemoImage(WDObjetBase memo) {
		// Takes the Picture out of the WDObjetBase and renders it through setImagePeintre.
		setImagePeintre(memo.getPicture());
	}



	@Override
	public void setImagePeintre(Picture image) {
		// A null picture is ignored and the current image stays; otherwise the native image is
		// cast to Bitmap before wrapping.
		if (image!=null)
			setDrawable(new BitmapDrawable(WDApplicationManager.getInstance().getResources(),(Bitmap)image.getNativeImage()));
	}



	@Override
	public WDChaine getClicDroit() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CLICDROIT, this);
		return null;
	}



	@Override
	public void setMenuContextuel(WDObjet valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL,this);
	}



	@Override
	public void setImage(String valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGE,this);
	}



	@Override
	public WDChaine getImage() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGE, this);
		return null;
	}



	@Override
	public WDEntier4 getX() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this);
		return null;
	}



	@Override
	public WDEntier4 getYInitial() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
		return null;
	}



	@Override
	public void setYImage(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YIMAGE, this);
	}



	@Override
	public void setImageFondEtat(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFONDETAT, this);
	}



	@Override
	public WDEntier4 getHauteurInitiale() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this);
		return null;
	}



	@Override
	public WDEntier4 getY() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this);
		return null;
	}



	@Override
	public WDEntier4 getEtat() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT, this);
		return null;
	}



	@Override
	public WDBooleen getPoliceGras() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this);
		return null;
	}



	@Override
	public WDEntier4 getImageEtat() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEETAT, this);
		return null;
	}



	@Override
	public WDEntier4 getLargeurMin() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this);
		return null;
	}



	@Override
	public void setCouleurFond(int couleur) {
		// Calls the base setter and then stores couleurFond, so the inherited field holds the
		// value passed in.
		super.setCouleurFond(couleur);
		this.couleurFond=couleur;
	}



	@Override
	public WDEntier4 getXInitial() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this);
		return null;
	}



	@Override
	public String getNomType() {
		// Formats the message key in DECODE_BUF[1] with no arguments to produce the type name.
		return MessageFormatter.format(DECODE_BUF[1], new String[0]);
	}



	@Override
	public void setValeur(WDObjet valeur) {
		// Order matters: binary memos are checked first, then a WDObjetBase picture (when
		// checkType gives non-null), and anything else falls back to its string form.
		if (valeur.isMemoBinaire())
			setValeur(valeur.getDonneeBinaire());
		else
		{
			WDObjetBase mem=valeur.checkType(WDObjetBase.class);
			if (mem!=null)
			{
				setMemoImage(mem);				
			}else
				setValeur(valeur.getString());
		}
		
	}



	@Override
	public WDEntier4 getLargeurMax() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
		return null;
	}



	@Override
	public WDEntier4 getPoliceTaille() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICETAILLE,  this);
		return null;
	}



	@Override
	public WDObjet getValeur() {
		// A new WDChaine is built on each call from the current valeur.
		return new WDChaine(this.valeur);
	}



	@Override
	public void setXImage(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XIMAGE, this);
	}



	@Override
	public void setHauteurMax(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this);
	}



	@Override
	public void setX(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this);
	}



	@Override
	public void setLargeur(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this);
	}



	@Override
	public void setCouleur(int couleur) {
		// Calls the base setter and then stores couleur, and appliquerCouleur sends it to the
		// background setter.
		super.setCouleur(couleur);
		this.couleur=couleur;
	}



	@Override
	public void setHauteurInitiale(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE,  this);
	}



	@Override
	public void setLargeurMax(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX,  this);
	}



	@Override
	public WDEntier4 getLargeur() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this);
		return null;
	}



	@Override
	public WDEntier4 getImageFondEtat() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFONDETAT, this);
		return null;
	}



	@Override
	public void setLargeurInitiale(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this);
	}



	@Override
	public void setHauteurImage(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURIMAGE, this);
	}



	@Override
	public void setClicDroit(String valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CLICDROIT, this);
	}



	@Override
	public WDEntier4 getHauteurMin() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this);
		return null;
	}



	@Override
	public WDObjet getValeurInitiale() {
		// Returns a new wrapper around the stored initial string on each call.
		return new WDChaine(this.valeurInitiale);
	}



	@Override
	public WDEntier4 getLargeurInitiale() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this);
		return null;
	}



	@Override
	public WDChaine getImageFond() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFOND, this);
		return null;
	}



	/**
	 * Left empty, so state changes are not rendered; setEtat and getEtat report the property as
	 * unsupported.
	 */
	@Override
	protected void applyState(int etat) {
	}



	@Override
	protected void appliquerCouleurFond(int couleur) {
		// Converts the colour with ColorHelper.toAndroidColor and sends it as the int argument of
		// the DECODE_BUF[0] setter.
		getRemoteViews().setInt(this.getViewId(),DECODE_BUF[0],ColorHelper.toAndroidColor(couleur));
	}



	@Override
	public void setPoliceNom(String valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICENOM, this);
	}



	@Override
	public void setEtatInitial(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this);
	}



	@Override
	public void setPoliceSoulignee(boolean valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE, this);
	}



	@Override
	public void setPoliceGras(boolean valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this);
	}



	@Override
	public void setHauteurMin(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this);
	}



	@Override
	public WDEntier4 getEtatInitial() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this);
		return null;
	}



	@Override
	public WDChaine getPoliceNom() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICENOM, this);
		return null;
	}



	@Override
	public void setValeurInitiale(WDObjet valeur) {
		// Uses only getString, so unlike setValeur(WDObjet) a binary or picture object is handled
		// through the string path.
		setValeurInitiale(valeur.getString());
		
	}



	@Override
	public void setHauteur(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this);
	}



	@Override
	public int getViewId()
	{
		// Every RemoteViews command in this class targets the id returned here.
		return 0;
	}


	@Override
	protected void appliquerCouleur(int couleur) {
		// The text colour is sent through the background path, so setting couleur changes the same
		// property as couleurFond.
		appliquerCouleurFond(couleur);
	}



	@Override
	public WDEntier4 getHauteur() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this);
		return null;
	}



	@Override
	public void setLargeurImage(int valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURIMAGE, this);
	}



	@Override
	public void setPoliceItalique(boolean valeur) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE , this);
	}



	@Override
	public WDEntier4 getHauteurMax() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this);
		return null;
	}



	@Override
	public WDBooleen getPoliceBarree() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this);
		return null;
	}



	@Override
	public WDChaine getMenuContextuel() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this);
		return null;
	}


	

}
