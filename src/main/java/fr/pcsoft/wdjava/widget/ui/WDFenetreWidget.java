/*
 * Adapts a window control to a home-screen app widget drawn through a single RemoteViews field,
 * whose non-null value is what marks the window as open. ouvre builds that RemoteViews from the
 * layout ids each subclass supplies. When WidgetHelper already holds an error, ouvre shows an
 * error panel instead and stops there. Otherwise it runs the inherited opening sequence: window
 * creation, loader prepare/load/finish, value restore, opening code and auto procedures. It checks
 * estOuverte between steps because any step can close the window through ferme. release and
 * fermerAffichage drop the RemoteViews. Window behaviours with no widget meaning are empty, and
 * size, position, state, image and menu properties are reported to WidgetHelper as unsupported,
 * with getters returning null.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportBuilder;
import fr.pcsoft.wdjava.core.exception.FermetureException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.jauge.Jauge;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.pcsoft.wdjava.widget.WidgetHelper;

public abstract class WDFenetreWidget extends FenetreChamp implements IWDChampWidget
{
	/**
	 * Replaced by a new instance on each ouvre call and reset to null by release and
	 * fermerAffichage. Child widget controls write into it through getRemoteViews, so it is shared
	 * by the whole widget tree of this window.
	 */
	private RemoteViews remoteViews = null;
	
	/**
	 * Computed once at class load by decodeKeys. Index 1 is passed to RemoteViews.setInt as the
	 * name of the method that sets the background. Index 0 is the message pattern for the error
	 * label in afficherErreur.
	 */
	private final static String[] attributeKeys = decodeKeys();

	@Override
	public void release() 
	{
		super.release();
		
		// Clearing the reference after the parent release also makes estOuverte and getSupport
		// report a closed window from then on.
		remoteViews = null;
	}

	@Override
	protected void fermerAffichage() {
		// Forgetting the RemoteViews is all a widget needs to do to stop displaying. The
		// estOuverte checks in ouvre detect this and abort the remaining opening steps.
		remoteViews = null;
	}

	@Override
	public Object getSupport() {
		return remoteViews;
	}

	@Override
	public boolean estOuverte() {
		return this.remoteViews!=null;
	}

	@Override
	public boolean isIgnoreModeNuit() {
		// Non concerne
		return false;
	}
	@Override
	public void setNightMode(boolean nuit) {
		// Non concerne
	}
	
	@Override
	public void activerGFI() {
		// Non concerne
	}
	@Override
	public boolean setGFI(boolean value) {
		// Non concerne
		return false;
	}
	@Override
	public void desactiverGFI() {
		// Non concerne
	}
	@Override
	public boolean getGFI() {
		// Non concerne
		return false;
	}

	@Override
	public boolean isHardwareAccelerated()	{
		// Non concerne
		return false;
	}

	@Override
	public RemoteViews getRemoteViews() {
		return remoteViews;
	}

	@Override
	protected void appliquerTransparent() {
		// Non concerne
	}

	@Override
	protected void appliquerCouleur(int couleur) {
		// Non concerne
	}

	@Override
	protected void appliquerCouleurFond(int couleur) {
		// setInt records a call of the named int-argument method on the view getViewId designates,
		// here 0. It needs the window open: with remoteViews null, getRemoteViews returns null and
		// this line throws NullPointerException.
		getRemoteViews().setInt(getViewId(), attributeKeys[1], ColorHelper.toAndroidBackgroundColor(couleur));
	}

	@Override
	protected void appliquerCouleurFondTransparent() {
		// Colour 0 has alpha 0 in Android's ARGB ints, so the background becomes fully
		// transparent.
		getRemoteViews().setInt(getViewId(), attributeKeys[1], 0);
	}

	@Override
	protected void appliquerTitreFenetre(String value) {
		// Non concerne
	}

	@Override
	public boolean isMaximisee() {
		// Non concerne
		return false;
	}
	
	@Override
	public void installerChamp(ChampBase champBase) {
		// Non concerne
	}

	@Override
	public boolean isChampFocusable() {
		// Non concerne
		return false;
	}

	@Override
	protected WDObjet executerTraitement(int aiIdTraitement) 
	{
		// Only id 1140 is handled locally: it calls the update hook and returns null. Every other
		// id is delegated to the parent.
		switch(aiIdTraitement)	{
			// Mise à jour du widget
			case 1140:
				trtMiseAJourWidget();
				break;
			default:
				return super.executerTraitement(aiIdTraitement);
		}
		
		return null;
	}

	/**
	 * Traitement permettant de mettre à jour la vue du Widget.
	 */
	protected void trtMiseAJourWidget(){}
	
	@Override
	public void afficherPremierPlan() {
		// Non concerne
	}

	@Override
	protected void applyState(int state) {
		// Non concerne
	}

	@Override
	public void iconise() {
		// Non concerne
	}
	@Override
	public void maximise() {
		// Non concerne
	}
	@Override
	public void restaure() {
		// Non concerne
	}

	@Override
	public void setBloqueTouchEvent(boolean value) {
		// Non concerne
	}

	@Override
	public boolean isAvecBarreDeTitre() {
		// Non concerne
		return false;
	}

	// Décodage des chaînes par XOR avec une clé cyclique
	private static String decodeStringHelper(char[] a) {
		// Each character is XORed with one of five constants chosen by its index modulo 5. For
		// example, index 7 gives 7 % 5 = 2, which selects 24. The array passed in is overwritten
		// in place, and the result is interned.
		int c = a.length, d = 0;
		while (d < c) {
			char e = a[d];
			char x;
			switch (d % 5) {
				case 0:
					x = (char) (e ^ 30);
					break;
				case 1:
					x = (char) (e ^ 6);
					break;
				case 2:
					x = (char) (e ^ 24);
					break;
				case 3:
					x = (char) (e ^ 61);
					break;
				default:
					x = (char) (e ^ 99);
					break;
			}
			e = x;
			a[d] = e;
			d = d + 1;
		}
		// intern returns the canonical String instance, so equal results share one object.
		return new String(a).intern();
	}

	private static String[] decodeKeys() {
		String[] strings = new String[2];

		// Positions matter: index 0 feeds the error message and index 1 the background setter
		// name.
		strings[0] = decodeStringHelper(scrambleChars(""));
		strings[1] = decodeStringHelper(scrambleChars(""));

		return strings;
	}

	private static char[] scrambleChars(String value) {
		// Only a one-character input is changed (XOR 99). Any other length is returned as a plain
		// char copy.
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) ((int) (chars[0]) ^ 99);
		}

		return chars;
	}

	/**
	 * Resource ids supplied by each concrete widget: the whole layout inflated into the
	 * RemoteViews, the error label, the progress view hidden on open, and the content container
	 * swapped with the error label.
	 */
	protected abstract int getWidgetLayoutId();

	protected abstract int getLibErreurId();

	protected abstract int getJaugeId();

	protected abstract int getFenetreLayoutId();

	@Override
	public void afficherJauge(String libelle, int maxValue, int currentValue) {
		// Ignorer Not applicable
	}

	@Override
	public void masquerJauge() {
		// Ignorer Not applicable
	}

	@Override
	public void changerCouleurJauge(int couleurJauge) {
		// Ignorer Not applicable
	}

	@Override
	public boolean captureEcran() {
		// Ignorer Not applicable
		return false;
	}

	@Override
	public WDOptionMenu chercherOptionMenu(String value) {
		return null;
	}

	@Override
	public String getNomGabarit() {
		// Ignorer Not applicable
		return "";
	}

	@Override
	public Champ getPremierChamp() {
		// Ignorer Not applicable
		return null;
	}
	
	@Override
	public Jauge getProgressBar() {
		// Ignorer Not applicable
		return null;
	}

	@Override
	public int getViewId() {
		// Every call that uses getViewId, such as the background setters, therefore targets view
		// id 0.
		return 0;
	}

	@Override
	public boolean ferme( boolean fermer, boolean fermetureRecursive, WDException exception  )
	{
		// The current window is read before super.ferme runs, so the later comparison uses the
		// window that was current when the close began.
		FenetreChamp fenetre = (FenetreChamp)WDAppelContexte.getContexte().getFenetreCourante();
		// Everything below runs only if the parent accepted the close. Otherwise the method
		// returns false without notifying the application.
		if( super.ferme( fermer, fermetureRecursive, exception) )	{
			opened = false;
			
			// on signale la fermeture de la fenêtre à l'application
			WDApplicationManager.getInstance().notifierFermeture( exception );
			
			// The exception is rethrown only after the application was notified. That is how the
			// catch blocks in ouvre, which pass their exception here, see it propagate out of
			// ouvre.
			if( exception != null )	{
				throw exception;
			}
			// Closing the current window ends in FermetureException rather than returning true.
			if( fermer )	{
				// Si on fermait la fenêtre courante
				if( fenetre == this )	{
					// On signale la fermeture de la fenêtre.
					throw new FermetureException(this);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public WDEntier4 getLargeurMax() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this );
		return null;
	}
	@Override
	public WDEntier4 getHauteurMax() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this );
		return null;
	}

	@Override
	public void setMenuContextuel(WDObjet oMenuContextuel) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this );
	}

	@Override
	public void ouvre(OpenMode eModeOuverture) 	{
		
		// Creating the RemoteViews is what makes estOuverte true. The progress view starts hidden
		// and the content container visible, and afficherErreur reverses the latter.
		remoteViews = new RemoteViews(WDApplicationManager.getInstance().getContext().getPackageName(), this.getWidgetLayoutId() );
		remoteViews.setViewVisibility(this.getJaugeId(), View.GONE);
		remoteViews.setViewVisibility(this.getFenetreLayoutId(), View.VISIBLE );
		
		// With a pending WidgetHelper error, the error panel is built from its last exception. The
		// method then returns before super.ouvre, so no loader, restore or opening code runs.
		if( WidgetHelper.hasError() ){
			afficherErreur(new ErrorReportBuilder().setTimestamp(System.currentTimeMillis()).setException(WidgetHelper.getLastException()).build());
			return;
		}
		
		super.ouvre(eModeOuverture);
		
		// Création de la fenêtre
		onCreateWindow();
		
		// onCreateWindow may already have closed the window, which clears remoteViews. This check
		// and the later ones stop the sequence at that point.
		if(!estOuverte()) return;
		
		initialized = true;
		// A WDException from any of the three loader stages closes the window with that exception.
		// If ferme accepts, it rethrows the exception.
		try {
			loader.preparer();
			loader.charger();
			loader.terminer();
			} catch( WDException e)	{
			ferme(false, false, e);
		}
		if(!estOuverte()) return;

		this.restaurerValeur();

		ouvertureFenetre();

		try {
			// A failure of this code call is handled exactly like a loader failure.
			this.appelPCode(14);
			} catch (WDException e) {
			ferme(false, false, e);
		}
		
		// La fenêtre est prête
		ready = true;		
		if(!estOuverte()) return;
		
		// Automatic procedures run last, only on a window that stayed open through every earlier
		// step.
		runAutoProc();
	}
	
	/**
	 * Hides the content container and shows the error label with text formatted from
	 * attributeKeys[0] without arguments. A click on the label fires an intent carrying the report
	 * content and the provider class. It needs the RemoteViews to exist already; ouvre calls it
	 * right after building one. refreshWidgets then pushes the change to the widget.
	 */
	public final void afficherErreur( ErrorReport errorReport ){
		final RemoteViews remoteViews = getRemoteViews();
		remoteViews.setViewVisibility( this.getFenetreLayoutId(), View.GONE );
		
		remoteViews.setTextViewText(this.getLibErreurId(), MessageFormatter.format(attributeKeys[0],new String[]{}));
		remoteViews.setViewVisibility(this.getLibErreurId(), View.VISIBLE );
		
		remoteViews.setOnClickPendingIntent(this.getLibErreurId(), WidgetHelper.createClickIntent(errorReport.getContent(),getClasseWidgetProvider()));

		WidgetHelper.refreshWidgets(this,false);
	}

	@Override
	public View getCompPrincipal() {
		// No real Android view backs a widget window, so a shared placeholder view is returned to
		// code that expects one.
		return WidgetHelper.dummyView;
	}

	@Override
	public View getCompConteneur() {
		return WidgetHelper.dummyView;
	}

	@Override
	public void setX(int pos) 		{
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this );
	}

	@Override
	public void setY(int pos) 		{
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this );
	}

	@Override
	public void setEtat( int value ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT, this );
	}

	@Override
	public void setEtatInitial( int etatInitial ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this );
	}

	@Override
	public void setLargeurInitiale( int largeurInitiale ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this );
	}

	@Override
	public void setHauteurInitiale( int hauteurInitiale ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this );
	}

	@Override
	public void setXInitial( int xInitial ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this );
	}

	@Override
	public void setYInitial( int yInitial ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this );
	}
	@Override
	public void setClicDroit( String nomMenu ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CLICDROIT, this );
	}

	@Override
	public void setImage(String nomImage) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGE, this );
	}

	@Override
	public void setImageFond(String nomImage) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFOND, this );
	}

	@Override
	public void setHauteurMin( int hauteurMin ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this );
	}
	@Override
	public void setHauteurMax( int hauteurMax ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMAX, this );
	}
	@Override
	public void setHauteur( int hauteur ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this );
	}
	@Override
	public void setLargeurMin( int largeurMin ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this );
	}
	@Override
	public void setLargeurMax( int largeurMax ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMAX, this );
	}
	@Override
	public void setLargeur( int largeur ) {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this );
	}

	@Override
	public WDEntier4 getEtat() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETAT, this );
		return null;
	}
	
	@Override
	public WDEntier4 getEtatInitial() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_ETATINITIAL, this );
		return null;
	}
	@Override
	public WDEntier4 getHauteurInitiale() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURINITIALE, this );
		return null;
	}
	@Override
	public WDEntier4 getLargeurInitiale() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURINITIALE, this );
		return null;
	}
	@Override
	public WDEntier4 getXInitial() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_XINITIAL, this );
		return null;
	}

	@Override
	public WDEntier4 getYInitial() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_YINITIAL, this );
		return null;
	}
	
	@Override
	public WDChaine getClicDroit() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_CLICDROIT, this );
		return null;
	}
	@Override
	public WDChaine getImage() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGE, this );
		return null;
	}
	@Override
	public WDChaine getImageFond() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_IMAGEFOND, this );
		return null;
	}
	@Override
	public WDEntier4 getHauteurMin() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEURMIN, this );
		return null;
	}
	@Override
	public WDEntier4 getHauteur() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_HAUTEUR, this );
		return null;
	}
	@Override
	public WDEntier4 getLargeurMin() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEURMIN, this );
		return null;
	}
	@Override
	public WDEntier4 getLargeur() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_LARGEUR, this );
		return null;
	}
	
	@Override
	public WDEntier4 getY()  {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_Y, this );
		return null;
	}
	
	@Override
	public WDEntier4 getX() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_X, this );
		return null;
	}
	
	@Override
	public WDChaine getMenuContextuel() {
		WidgetHelper.reportUnsupportedProperty(EWDPropriete.PROP_MENUCONTEXTUEL, this );
		return null;
	}
}
