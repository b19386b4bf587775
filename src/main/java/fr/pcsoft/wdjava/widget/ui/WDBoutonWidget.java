/*
 * Button control for a home-screen widget that has no live Android view; visible changes are
 * written into the RemoteViews owned by its WDFenetreWidget window, at the id from getViewId.
 * Text, colour, font and click registration go through that shared RemoteViews. Geometry, image,
 * font-style, state and menu properties only raise an unsupported-property error and return null.
 * Value, initial value and label all end in setLibelle, which keeps the raw text and sends the
 * possibly converted text to the widget; the control must belong to a WDFenetreWidget before any
 * RemoteViews access.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.bouton.ButtonToggleDelay;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.widget.WidgetHelper;

public class WDBoutonWidget extends Champ implements ButtonToggleDelay, IWDChampWidget {

	/**
	 * Raw label as last set; getLibelle and getValeur return this text, not the converted text
	 * shown on the widget.
	 */
	private String libelle;
	/**
	 * Kept only so getValeurInitiale can return it; setting it also rewrites the label.
	 */
	private String valeurInitiale;

  /**
   * Both strings start empty, so the getters return empty text before any setter runs.
   */
  public WDBoutonWidget() {
    super();
    libelle = "";
    valeurInitiale = "";
  }

  @Override
  protected void setPresenceLibelle(boolean bPresence) {
    super.setPresenceLibelle(bPresence);

    // Hiding the label clears the view's text. Making it present again does not restore the text;
    // it stays empty until setLibelle runs again.
    if (!bPresence) {
      getRemoteViews().setTextViewText(getViewId(), "");
    }
  }

  // ---> PROPS

  public WDChaine getImage() {
    // Unsupported properties report an error through WidgetHelper and return null, so a caller
    // that keeps running after the error receives null rather than a value.
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGE,this);
  return null;
  }

  public void setImage(String sInputImage) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGE,this);
  }

  public WDEntier4 getImageFondEtat() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFONDETAT,this);
  return null;
  }

  public void setImageFondEtat(int iInputImageFondEtat) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFONDETAT,this);
  }

  public WDChaine getImageFond() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFOND,this);
  return null;
  }

  public void setImageFond(String sInputImageFond) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFOND,this);
  }

  public WDEntier4 getImageEtat() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEETAT,this);
  return null;
  }

  public void setImageEtat(int iInputImageEtat) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEETAT,this);
  }

  /**
   * Uses createNamedIntent, whose action includes the full control name, so clicks on different
   * buttons of the same widget arrive as distinct broadcasts.
   */
  public void activerEcouteurClic() {
    // On enregistre le clic
    getRemoteViews().setOnClickPendingIntent(getViewId(), WidgetHelper.createNamedIntent(getFullName(false),getClasseWidgetProvider()));
  }

  public WDBooleen getPoliceSoulignee() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE,this);
  return null;
  }

  public void setPoliceSoulignee(boolean bInputPoliceSoulignee) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE,this);
  }

  public WDChaine getClicDroit() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CLICDROIT,this);
  return null;
  }

  public void setClicDroit(String sInputClicDroit) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CLICDROIT,this);
  }

  public WDEntier4 getLargeurMin() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN,this);
  return null;
  }

  public void setLargeurMin(int iInputLargeurMin) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN,this);
  }

  public void setPoliceNom(String sInputPoliceNom) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICENOM,this);
  }

  public WDEntier4 getHauteurInitiale() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE,this);
    return null;
  }

  public void setHauteurInitiale(int iInputHauteurInitiale) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE,this);
  }

  public WDEntier4 getEtat() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT,this);
  return null;
  }

  public void setEtat(int iInputEtat) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT,this);
  }

  public WDChaine getLibelle() {
    return new WDChaine(libelle);
  }

  /**
   * Stores the raw text first. When label conversion is on, only the local copy is converted by
   * StringUtils.convertLabel, so the field keeps the unconverted form.
   */
  public void setLibelle(String sInputLibelle) {
    libelle = sInputLibelle;
    if (labelConversionEnabled) {
    	StringBuffer tmp = new StringBuffer();
      StringUtils.convertLabel(sInputLibelle, tmp);
      sInputLibelle = tmp.toString();
    }

    // This changes only the RemoteViews; the home screen shows it once that RemoteViews is pushed,
    // for example by WidgetHelper.refreshWidgets.
    getRemoteViews().setTextViewText(getViewId(),sInputLibelle);
  }

  public WDEntier4 getHauteurMin() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN,this);
  return null;
  }

  public void setHauteurMin(int _hauteur) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN,this);
  }

  public void setHauteurMax(int _hauteur) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX,this);
  }

  public WDEntier4 getHauteurMax() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX,this);
  return null;
  }

  public WDChaine getPoliceNom() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICENOM,this);
  return null;
  }

  @Override
  protected void appliquerCouleur(int iCouleur) {
    // Converts the framework colour to an Android colour int and calls the view method named by
    // decodedStrings[1] through RemoteViews.setInt.
    getRemoteViews().setInt(getViewId(), decodedStrings[1], ColorHelper.toAndroidColor(iCouleur));
  }

  @Override
  protected void applyState(int iState) {

  }

  /**
   * Every RemoteViews call in this class targets the id returned here, which is 0 in this class.
   */
  public int getViewId() {
    return 0;
  }

  /**
   * iStyle is passed to setCouleur as the colour, which reaches appliquerCouleur; the font is then
   * applied to the same view through the RemoteViews.
   */
  protected void setStyleLibelleRepos(int iStyle, StaticFont police, int iCouleurTexte, int iCouleurFond) {
    setCouleur(iStyle);
    police.applyToRemoteViews(getRemoteViews(), getViewId());
  }

  protected void appliquerTransparent() {
    // Passes 0 to the same method appliquerCouleur uses; as an ARGB int, 0 has zero alpha.
    getRemoteViews().setInt(getViewId(),decodedStrings[1], 0);
  }

  public void setX(int iInputX) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this);
  }

  public WDEntier4 getX() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this);
  return null;
  }

  public void setXInitial(int iInputXInitial) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this);
  }

  public WDEntier4 getXInitial() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this);
  return null;
  }

  public void setY(int iInputY) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this);
  }

  public WDEntier4 getY() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this);
  return null;
  }

  public void setYInitial(int iInputYInitial) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
  }

  public WDEntier4 getYInitial() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this);
  return null;
  }

  public void setHauteur(int iInputHauteur) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this);
  }

  public WDEntier4 getHauteur() {
	WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this);
  return null;
  }

  public void setLargeur(int iInputLargeur) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this);
  }

  public WDEntier4 getLargeur() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this);
  return null;
  }

  public void setLargeurInitiale(int iInputLargeurInitiale) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this);
  }

  public WDEntier4 getLargeurInitiale() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this);
  return null;
  }

  public void setLargeurMax(int iInputLargeurMax) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
  }

  public WDEntier4 getLargeurMax() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this);
  return null;
  }

  public void setPoliceItalique(boolean bInputPoliceItalique) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this);
  }

  public WDBooleen getPoliceItalique() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this);
  return null;
  }

  public void setPoliceBarree(boolean bInputPoliceBarree) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this);
  }

  public WDEntier4 getEtatInitial() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this);
  return null;
  }

  public void setEtatInitial(int iInputEtatInitial) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this);
  }

  public WDBooleen getPoliceBarree() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this);
  return null;
  }

  public WDEntier4 getPoliceTaille() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICETAILLE, this);
  return null;
  }

  public void setPoliceTaille(int policeTaille) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICETAILLE, this);
  }

  public WDBooleen getPoliceGras() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this);
  return null;
  }

  public void setPoliceGras(boolean bInputPoliceGras) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this);
  }

  /**
   * Both component accessors return the one shared placeholder TextView, so any change made to it
   * is seen through every widget control.
   */
  public View getCompConteneur() {
    return WidgetHelper.dummyView;
  }

  public View getCompPrincipal() {
    return WidgetHelper.dummyView;
  }

  /**
   * Delegates to the owning window, so all controls of a window write into one RemoteViews. The
   * cast throws ClassCastException if the window is not a WDFenetreWidget.
   */
  public RemoteViews getRemoteViews() {
    return ((WDFenetreWidget)fenetre).getRemoteViews();
  }

  /**
   * The provider class also comes from the window, so a button's click broadcasts go to the same
   * provider that refreshWidgets targets.
   */
  public Class<?> getClasseWidgetProvider() {
    return ((WDFenetreWidget)fenetre).getClasseWidgetProvider();
  }

  public WDObjet getValeurInitiale() {
    return new WDChaine(valeurInitiale);
  }

  /**
   * The initial value is stored and displayed as the label, so it also becomes the current value
   * returned by getValeur.
   */
  public void setValeurInitiale(String sInputValeurInitiale) {
    valeurInitiale = sInputValeurInitiale;
    setLibelle(valeurInitiale);
  }

  /**
   * Uses the object's string form; a null argument throws here before anything is stored.
   */
  public void setValeurInitiale(WDObjet wValeurInitiale) {
    setValeurInitiale(wValeurInitiale.getString());
  }

  @Override
  public void setDelai(int delai) {

  }

  @Override
  public boolean isOnOff() {
    // The button is reported as never being a two-state toggle.
    return false;
  }

  /**
   * Setting the value rewrites the label and the displayed text; the label and the value are one
   * and the same for this control.
   */
  public void setValeur(String sInputValeur) {
    setLibelle(sInputValeur);
  }

  public void setValeur(WDObjet wValeur) {
    setValeur(wValeur.getString());
  }

  /**
   * Returns a new WDChaine of the raw label, never the converted text sent to the view.
   */
  public WDObjet getValeur() {
    return getLibelle();
  }

  @Override
  public boolean isBouton() {
    return true;
  }

  @Override
  public boolean isChampFocusable() {
    return true;
  }

  public void setMenuContextuel(WDObjet sInputMenuContextuel) {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this);
  }

  public WDChaine getMenuContextuel() {
    WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this);
  return null;
  }

  /**
   * Looks up the localized type name by the message key in decodedStrings[0];
   * reportUnsupportedProperty puts this name into its error messages.
   */
  @Override
  public String getNomType() {
    return MessageFormatter.getMessage(decodedStrings[0], new String[0]);
  }

  @Override
  public void release() {
    // The base release runs first, then the two string fields are dropped.
    super.release();
    libelle = null;
    valeurInitiale = null;
  }

  /**
   * Message key for the type name and the name of the RemoteViews method used for colour; both are
   * built once at class load.
   */
  private static final String decodedStrings[];
  static {
    decodedStrings = new String[2];
    decodedStrings[0] = decodeString(stringToChars(""));
    decodedStrings[1] = decodeString(stringToChars(""));
  }

	/**
	 * Same in-place XOR as WidgetHelper's, but with this class's own five-value key cycle, so the
	 * same input gives different results in the two classes.
	 */
	private static String decodeString(char[] strChar) {
		final int len = strChar.length;
		for(int i=0;len>i;i++) {
			strChar[i] ^= (i%5==0)?59:(i%5==1)?25:(i%5==2)?120:(i%5==3)?35:78;
		}
		return new String(strChar).intern();
	}

	/**
	 * A single-character input gets one extra XOR before decoding; longer or empty inputs are
	 * returned as they are.
	 */
	private static char[] stringToChars(String str) {
		char ret[] =str.toCharArray();
		if (ret.length == 1) {
			 ret[0] ^= 78;
		}
		return ret;
	}
}
