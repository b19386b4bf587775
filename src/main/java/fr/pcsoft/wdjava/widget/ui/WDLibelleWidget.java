/*
 * Represents a text label inside a home-screen widget. It keeps the inherited label logic and
 * writes text, text colour, background and font into the RemoteViews owned by its enclosing
 * WDFenetreWidget, reached through the fenetre field. Every write targets getViewId, which returns
 * 0. Properties a RemoteViews-backed label does not support (position, size, state, font parts,
 * animation, ellipsis, alignment) are reported to WidgetHelper. Their setters do nothing else, and
 * their getters return null. Android component accessors return a shared placeholder view.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.widget.WidgetHelper;

public class WDLibelleWidget extends WDLibelle implements IWDChampWidget
{
	/**
	 * Computed once at class load. It is passed to RemoteViews.setInt as the name of the method
	 * that sets the background.
	 */
	private final static String attributeKey = decodeKey();

	@Override
	public void setXInitial( final int xInitial ) {
		WidgetHelper.reportUnsupportedProperty( EWDPropriete.PROP_XINITIAL, this );
	}

	@Override
	public void setYInitial( final int yInitial ) {
		WidgetHelper.reportUnsupportedProperty( EWDPropriete.PROP_YINITIAL, this );
	}

	@Override
	public void setEtat( final int value ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT, this );
	}

	@Override
	public void setEtatInitial( final int etatInitial ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this );
	}

	@Override
	public void setHauteurInitiale( final int hauteurInitiale ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this );
	}

	@Override
	public void setHauteurMin( final int hauteurMin ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this );
	}

	@Override
	public void setHauteur( final int hauteur ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this );
	}

	@Override
	public void setHauteurMax( final int hauteurMax ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this );
	}

	@Override
	public void setLargeurInitiale( final int largeurInitiale ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this );
	}

	@Override
	public void setLargeurMin( final int largeurMin ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this );
	}

	@Override
	public void setLargeurMax( final int largeurMax ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this );
	}

	@Override
	public void setLargeur(int larg) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this );
	}

	@Override
	public RemoteViews getRemoteViews(){
		// The owning window must be a WDFenetreWidget, or the cast throws ClassCastException. The
		// result is null once that window is closed, and every write below then fails with
		// NullPointerException.
		return ((WDFenetreWidget)fenetre).getRemoteViews();
	}
	
	@Override
	public void setLibelle(final String libelleTxt)
	{
		super.setLibelle( libelleTxt );
		// The parent stores the text first. The RemoteViews then receives libelleTexte, the
		// parent's stored value, rather than the raw argument.
		getRemoteViews().setTextViewText(getViewId(), libelleTexte );
	}

	/**
	 * Applies text colour, background colour and font to this label's view in the window's
	 * RemoteViews. fontChamp must be non-null, and the window must be open.
	 */
	protected void setStyleLibelle( final int couleurLibelle, final int couleurLibelleFond, final StaticFont fontChamp, final int floatAdjust_x, final int floatAdjust_y, final int lineSpacing )
	{
		setCouleur( couleurLibelle );
		setCouleurFond( couleurLibelleFond );
		fontChamp.applyToRemoteViews(getRemoteViews(), getViewId());
	}

	@Override
	public void setPoliceTaille(final int taille)
	{
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICETAILLE, this );
	}
	
	@Override
	public void setPoliceSoulignee( boolean soulignee ){
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE, this );
	}
	@Override
	public void setPoliceItalique( boolean italique ){
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this );
	}
	@Override
	public void setPoliceGras( boolean gras ){
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this );
	}
	@Override
	public void setPoliceBarree(final boolean policeBarree)	{
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this );
	}
	
	@Override
	public void setPoliceNom(final String value)
	{
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICENOM, this );
	}

	@Override
	public void setAnimation(final boolean value)
	{
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ANIMATION, this );
	}
	
	@Override
	public void setAnimationInitiale( final boolean value){
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ANIMATIONINITIALE, this );
	}

	@Override
	public void setEllipse( final int value) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ELLIPSE, this );
	}

	@Override
	public void setCadrageHorizontal( int cadrageX) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CADRAGEHORIZONTAL, this );
	}

	@Override
	public void setCadrageVertical( int cadrageY) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CADRAGEVERTICAL, this );
	}
	
	@Override
	protected void appliquerCouleur(int couleur) {
		// The text colour uses ColorHelper.toAndroidColor, while the background setters below use
		// the background conversion.
		getRemoteViews().setTextColor(getViewId(), ColorHelper.toAndroidColor(couleur) );
	}

	@Override
	protected void appliquerCouleurFondTransparent()
	{
		// Colour 0 has alpha 0, so the label background becomes fully transparent.
		getRemoteViews().setInt(getViewId(), attributeKey, 0);
	}

	@Override
	protected void appliquerCouleurFond(int couleur) {
		// Records a call of the method named by attributeKey with the converted background colour
		// on view 0.
		getRemoteViews().setInt(getViewId(), attributeKey, ColorHelper.toAndroidBackgroundColor(couleur) );
	}

	@Override
	protected void appliquerTransparent()
	{
		// Sets the text colour to 0, fully transparent, so the text disappears while the
		// background is left untouched.
		getRemoteViews().setTextColor(getViewId(), 0 );
	}

	@Override
	public int getViewId() {
		return 0;
	}

	// Décodage des chaînes par XOR avec une clé cyclique
	private final static String decodeStringHelper(char[] a) {
		// Uses the same scheme as the window class with a different set of five constants. For
		// example, index 4 gives 4 % 5 = 4, which selects 50 from the default branch. The array is
		// overwritten in place, and the result is interned.
		int c = a.length, d = 0;
		while (d < c) {
			char e = a[d];
			char x;
			switch (d % 5) {
				case 0:
					x = (char) (e ^ 8);
					break;
				case 1:
					x = (char) (e ^ 40);
					break;
				case 2:
					x = (char) (e ^ 25);
					break;
				case 3:
					x = (char) (e ^ 30);
					break;
				default:
					x = (char) (e ^ 50);
					break;
			}
			e = x;
			a[d] = e;
			d = d + 1;
		}
		return new String(a).intern();
	}

	private final static String decodeKey() {
		String string = decodeStringHelper(scrambleChars(""));

		return string;
	}

	private final static char[] scrambleChars(String value) {
		// Only a one-character input is changed (XOR 50). Any other length comes back as a plain
		// char copy.
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) ((int) (chars[0]) ^ 50);
		}

		return chars;
	}

	@Override
	public final TextView getCompLibelle() {
		// A widget label has no real TextView, so the shared placeholder is returned. Because the
		// method is final, getCompPrincipal and getCompConteneur always resolve to that same
		// placeholder.
		return WidgetHelper.dummyView;
	}

	@Override
	public View getCompPrincipal() {
		return this.getCompLibelle();
	}

	@Override
	public View getCompConteneur() {
		return this.getCompLibelle();
	}

	@Override
	public void setX( int pos ) 		{
		WidgetHelper.reportUnsupportedProperty( EWDPropriete.PROP_X, this );
	}

	@Override
	public void setY( int pos ) 		{
		WidgetHelper.reportUnsupportedProperty( EWDPropriete.PROP_Y, this );
	}

	@Override
	public Class getClasseWidgetProvider()	{
		// Delegates to the owning window, with the same WDFenetreWidget cast requirement as
		// getRemoteViews.
		return ((WDFenetreWidget)this.fenetre).getClasseWidgetProvider();
	}

	@Override
	public WDEntier4 getYInitial() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this );	return null; }
	
	@Override
	public WDEntier4 getXInitial() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this );	return null; }
	@Override
	public WDEntier4 getEtat() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT, this );	return null; }
	@Override
	public WDEntier4 getEtatInitial() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this );	return null; }
	@Override
	public WDBooleen getAnimationInitiale() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ANIMATIONINITIALE, this );	return null; }

	@Override
	public WDEntier4 getHauteurMin() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this ); return null; }

	@Override
	public WDEntier4 getHauteur() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this ); return null; }

	@Override
	public WDEntier4 getHauteurMax() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this ); return null; }

	@Override
	public WDEntier4 getLargeurInitiale() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this );	return null; }

	@Override
	public WDEntier4 getHauteurInitiale() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this );	return null; }

	@Override
	public WDEntier4 getLargeurMin() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this );	return null; }

	@Override
	public WDEntier4 getLargeurMax() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this );	return null; }

	@Override
	public WDEntier4 getLargeur() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this );	return null; }

	@Override
	public WDEntier4 getEllipse() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ELLIPSE, this );	return null; }

	@Override
	public WDEntier4 getCadrageVertical() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CADRAGEVERTICAL, this );	return null; }

	@Override
	public WDEntier4 getCadrageHorizontal() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CADRAGEHORIZONTAL, this );	return null; }

	@Override
	public WDBooleen getAnimation() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ANIMATION, this );	return null; }

	@Override
	public WDChaine getPoliceNom() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICENOM, this );	return null; }

	@Override
	public WDBooleen getPoliceItalique() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEITALIQUE, this );	return null; }

	@Override
	public WDEntier4 getPoliceTaille() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICETAILLE, this );	return null; }

	@Override
	public WDBooleen getPoliceGras() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEGRAS, this );	return null; }

	@Override
	public WDBooleen getPoliceSoulignee() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICESOULIGNEE, this );	return null; }

	@Override
	public WDEntier4 getY() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this );	return null; }
	
	@Override
	public WDEntier4 getX() { WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this );	return null; }
	
	@Override
	public WDBooleen getPoliceBarree() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_POLICEBARREE, this );	
		return null;
	}
	
	@Override
	public String getTexteAffiche(){
		// Returns the stored text. A RemoteViews only records actions to apply, so the displayed
		// value cannot be read back from it.
		return libelleTexte;
	}
}
