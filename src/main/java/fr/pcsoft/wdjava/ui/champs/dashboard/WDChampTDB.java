/*
 * Implements a dashboard field that keeps its widgets as WidgetConfig entries in a WidgetStore and
 * shows them through a DashboardView added to the field's container. The constructor builds the
 * store and the view. The protected setters then add the initial widgets, styles and display
 * parameters. terminerInitialisation attaches this object as the view's listener, and finInit
 * snapshots the store, may reload a persisted configuration and hands the store to the view. After
 * that, public methods address widgets by index or name and pass moves, resizes and removals to
 * the view. Refresh requests share the single pendingUpdate slot on the main-thread handler.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.CallbackTarget;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.persist.PersistManager;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.StyleImpl;
import fr.pcsoft.wdjava.ui.style.WidgetStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

@LinkedAPI(api = WDAPITdb.class)
public class WDChampTDB extends WDChampValue implements DashboardListener, CallbackTarget {

	// Modes d'édition
	public static final int MODE_NONE = 0;
	/**
	 * setModeEdition enables editing for any nonzero mode, these two included, and forwards that
	 * value to the view unchanged.
	 */
	public static final int MODE_EDITION = 1;
	public static final int MODE_EDITION_COMPLETE = 2;

	/**
	 * Set to true as the last step of finInit. Before that, get reports an error; after it,
	 * setInitialWidgetConfiguration reports one.
	 */
	private boolean initialized = false;
	/**
	 * Serialized store taken in finInit before any persisted state is loaded;
	 * restoreInitialConfiguration reloads it.
	 */
	private String savedConfiguration = null;

	/**
	 * Package-private, so the store and the view can be reached by the other classes of this
	 * package.
	 */
	WidgetStore widgetModel = null;
	DashboardView layout = null;

	/**
	 * Each of the four callbacks is resolved on its first registration call and reused afterwards;
	 * release clears them and drops the reference.
	 */
	private WDCallback addWidgetCallback = null;
	private WDCallback removeWidgetCallback = null;

	private WDCallback resizeWidgetCallback = null;
	private WDCallback moveWidgetCallback = null;

	/**
	 * A single refresh task shared by updateWidgets and scheduleWidgetUpdate. Once created it is
	 * reused, and each request removes its queued copies before posting it again, so at most one
	 * copy waits on the handler.
	 */
	Runnable pendingUpdate = null;

	// Rectangle de travail (dessin de l'ombre d'un Widget déplacé)
	final android.graphics.Rect tmpRect = new android.graphics.Rect();

	private WidgetStyle style = null;
	private WidgetStyle editionStyle = null;

	/**
	 * Key under which sauverValeur saves, and finInit loads, the serialized store through
	 * PersistManager.
	 */
	private static final String persistenceKey = decryptString(toKeyChars(""));

	/**
	 * Libellés utilisés au sein de la classe
	 */
	private static final String[] messages = {
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars(""))
	};

	/**
	 * Only records the flag. The store is actually written in sauverValeur and read back in
	 * finInit when the flag is set.
	 */
	@Override
	protected void setPersistant(boolean newPersistance)
	{
		persistant = newPersistance;
	}

	/**
	 * The callback is resolved from the name only on the first call, but every call registers it
	 * again in the current call context's registry. The three setters below follow the same
	 * pattern.
	 */
	protected final void setCallbackPCodeSuppressionWidget(String codeWL)
	{
		// Mémorisation du callback PCode
		if (removeWidgetCallback == null)
		{
			removeWidgetCallback = WDCallback.resolveByName(codeWL, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(removeWidgetCallback);
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	/**
	 * Empty override, so the base implementation does not run for this field.
	 */
	@Override
	protected void activerEcouteurTouch()
	{
	}

	protected final void setCallbackPCodeDeplacementWidget(String codeWL)
	{
		// Mémorisation du callback PCode
		if (moveWidgetCallback == null)
		{
			moveWidgetCallback = WDCallback.resolveByName(codeWL, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(moveWidgetCallback);
	}

	protected final void setCallbackPCodeRedimensionnementWidget(String codeWL)
	{
		// Mémorisation du callback PCode
		if (resizeWidgetCallback == null)
		{
			resizeWidgetCallback = WDCallback.resolveByName(codeWL, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(resizeWidgetCallback);
	}

	protected final void setCallbackPCodeAjoutWidget(String codeWL)
	{
		// Mémorisation du callback PCode
		if (addWidgetCallback == null)
		{
			addWidgetCallback = WDCallback.resolveByName(codeWL, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(addWidgetCallback);
	}

	/**
	 * Adds a widget to the store during setup and must run after the constructor has created
	 * widgetModel. Row and column pass through decrementPositive, while width and height are kept
	 * as given. FLAG_INIT tells these widgets apart from those added later by addWidget, which get
	 * FLAG_ADDED.
	 */
	protected final void ajouterWidgetConfigInitial(String sNomConfig, boolean bAffichable, int nLigne,
													int nColonne, int nLargeur, int nHauteur, String sNomProcedure)
	{
		WidgetConfig config = widgetModel.addWidget(sNomConfig,sNomProcedure);
		// Conversion des paramètres
		config.setVisible(bAffichable);
		config.setPosition(ValueConverter.decrementPositive(nLigne),ValueConverter.decrementPositive(nColonne));
		config.setSize(nLargeur,nHauteur);
		config.addFlags(WidgetConfig.FLAG_INIT);
	}

	/**
	 * While a layout change is in progress, the existing style is only updated with the new font
	 * and the field is repainted. In that case a style must already exist from an earlier call.
	 * Otherwise a new style is built from the frame, font and converted colors and replaces the
	 * previous one.
	 */
	protected void setStyleWidget(Cadre cadre,int backgroundColor, int color, StaticFont font)
	{
		// La gestion de l'agencement est en cours, on modifie le style existant
		if(isChangementAgencementEnCours())
		{
			style.update(4,font);
			repeindreChamp();
		}
		else
		{
			ColorValue colorValue = ColorHelper.toColorValue(color);
			ColorValue backgroundColorValue = ColorHelper.toColorValue(backgroundColor);
			style = new StyleImpl(cadre,font,colorValue,backgroundColorValue);
		}
	}

	/**
	 * Same two branches as setStyleWidget, but for the edition style. In the building branch, the
	 * frame's minimum height is set before the style captures the frame.
	 */
	protected void setStyleWidgetModeEdition(Cadre cadre,int backgroundColor, int color, StaticFont font)
	{
		// La gestion de l'agencement est en cours, on modifie le style existant
		if(isChangementAgencementEnCours())
		{
			editionStyle.update(4,font);
			repeindreChamp();
		}
		else
		{
			ColorValue colorValue = ColorHelper.toColorValue(color);
			ColorValue backgroundColorValue = ColorHelper.toColorValue(backgroundColor);
			// Hauteur minimale du cadre en mode édition
			cadre.setMinimumHeight((int)Math.ceil(204d));

			editionStyle = new StyleImpl(cadre, font,colorValue,backgroundColorValue);
		}
	}
	
	/**
	 * Pushes display parameters to the view. The four margins are converted from the field's
	 * display unit to pixels, whereas the origin offset and the column count go through unchanged.
	 * The last flag is the same one setCompacteOption drives.
	 */
	protected final void setParamAffichage(int nOffsetOrigine, int nNbColonne, int nMargeVerticale,
									 int nMargeHorizontale, int nMargeLignes, int nMargeColonnes,
									 boolean bTransformerEnMenuContextuel)
	{
		layout.setTabIndex(nOffsetOrigine);
		layout.setItemWidth(nNbColonne);

		int nTypeUnite = getDisplayUnit();
		layout.setPadding(DisplayUtils.toPx(nMargeVerticale,nTypeUnite));
		layout.setSpacing(DisplayUtils.toPx(nMargeHorizontale, nTypeUnite));

		layout.setGap(DisplayUtils.toPx(nMargeLignes, nTypeUnite), DisplayUtils.toPx(nMargeColonnes, nTypeUnite));
		layout.setEditable(bTransformerEnMenuContextuel);
	}

	/**
	 * Both getters cast component 1 of a style to Cadre. They need the matching style setter to
	 * have run, and they cannot be used after release, which nulls both styles.
	 */
	final Cadre getEditionCadre()
	{
		return (Cadre) editionStyle.getComponent(1);
	}
	final Cadre getStyleCadre()
	{
		return (Cadre) style.getComponent(1);
	}

	// TDBActiveModeEdition
	public final void setModeEdition(int nMode)
	{
		if(nMode == MODE_NONE) {
			layout.setEditMode(false,MODE_NONE);
		}
		else {
			layout.setEditMode(true,nMode);
		}
	}

	/**
	 * Returns the view's display flags, not the mode stored by setModeEdition.
	 */
	public final int getOptionsModeEdition() {
		return layout.getDisplayFlags();
	}

	/**
	 * Unlike ajouterWidgetConfigInitial, the offsets and sizes here are stored without conversion.
	 * Note the argument order: size takes (columns, rows) and position takes (row, column). An
	 * unknown index makes getWidget report an error and return null.
	 */
	public final void setInitialWidgetConfiguration(int nIndex,int nOffsetLigne, int nOffsetColonne,
						    int nNbColonnes, int nNbLignes)
	{
		if(initialized)
			WDErreurManager.report(MessageFormatter.format(messages[0]));
		// Récupération du Widget
		WidgetConfig config = getWidget(nIndex);
		config.setVisible(true);
		config.setSize(nNbColonnes,nNbLignes);
		config.setPosition(nOffsetLigne,nOffsetColonne);
	}

	/**
	 * Resolves the name to a store index, then delegates to the index overload. An unknown name is
	 * reported by findWidget.
	 */
	public final void setInitialWidgetConfiguration(String sIdentifiant,int nOffsetLigne, int nOffsetColonne,
										int nNbColonnes, int nNbLignes)
	{
		WidgetConfig config = findWidget(sIdentifiant);
		int nIndex = widgetModel.indexOf(config);
		setInitialWidgetConfiguration(nIndex,nOffsetLigne, nOffsetColonne, nNbColonnes, nNbLignes);
	}

	public final void removeAllWidgets()
	{
		// Suppression de tous les Widgets dans le tableau
		widgetModel.removeAll();
	}

	/**
	 * nOffsetUnite is a bit set. Bit 1 converts pixels to cells (rows on the vertical axis,
	 * columns on the horizontal), and bit 2 is forwarded to the view as a boolean. For example, 3
	 * converts and sets the flag, 2 only sets the flag, and 0 does neither.
	 */
	public final void setWidgetSize(int nIndex,int nNbLignes,int nNbColonnes,int nOffsetUnite)
	{
		// Conversion de la valeur si besoin
		if ((nOffsetUnite & 1) > 0) {
			nNbLignes = layout.pixelToCell(nNbLignes,true);
			nNbColonnes = layout.pixelToCell(nNbColonnes, false);
		}
		layout.setWidgetSize(getWidget(nIndex),nNbLignes,nNbColonnes,(nOffsetUnite & 2) > 0);
	}

	/**
	 * Maps the config back to its store index, so it goes through the same lookup and unit
	 * handling as the index overload.
	 */
	public final void setWidgetSize(WidgetConfig widget,int nNbLignes,int nNbColonnes,int nOffsetUnite)
	{
		setWidgetSize(widgetModel.indexOf(widget),nNbLignes,nNbColonnes,nOffsetUnite);
	}

	/**
	 * Uses the same bit meanings as setWidgetSize, but for position.
	 */
	public final void setWidgetLocation(int nIndex,int nOffsetLigne,int nOffsetColonne,int nOffsetUnite)
	{
		// Conversion de la valeur si besoin
		if ((nOffsetUnite & 1) > 0) {
			nOffsetLigne = layout.pixelToCell(nOffsetLigne,true);
			nOffsetColonne = layout.pixelToCell(nOffsetColonne,false);
		}
		layout.moveWidget(getWidget(nIndex),nOffsetLigne,nOffsetColonne,(nOffsetUnite & 2) > 0);
	}

	public final void setWidgetLocation(WidgetConfig widget,int nOffsetLigne,int nOffsetColonne,int nOffsetUnite)
	{
		setWidgetLocation(widgetModel.indexOf(widget),nOffsetLigne,nOffsetColonne,nOffsetUnite);
	}

	public final void removeWidget(int nIndex)
	{
		// Suppression du Widget dans le tableau
		widgetModel.removeWidget(getWidget(nIndex));
	}

	/**
	 * Before finInit the snapshot is null and nothing happens. A WidgetException raised by load is
	 * swallowed, so the caller sees no error.
	 */
	public final void restoreInitialConfiguration()
	{
		// On recharge la config initiale si une chaine a été préalablement mémorisée
		if(!StringUtils.isEmpty(savedConfiguration)) {
			try {
				widgetModel.load(savedConfiguration);
			}
			catch (WidgetException e)
			{
				// Configuration invalide : ignorée
			}
		}
	}

	/**
	 * Mise à jour du Widget
	 * @param nIndex Le Widget à mettre à jour
	 */
	public final void updateWidget(int nIndex) {
		scheduleWidgetUpdate(getWidget(nIndex));
	}

	/**
	 * Mise à jour du Widget
	 * @param sIdentifiant Le Widget à mettre à jour
	 */
	public final void updateWidget(String sIdentifiant) {
		scheduleWidgetUpdate(findWidget(sIdentifiant));
	}

	/**
	 * Mise à jour de tous les Widgets qui composent le TDB
	 */
	public final void updateWidgets()
	{
		// On regarde si une actualisation n'est pas déjà planifiée
		Handler handler = MainThread.getHandler();
		// If a task is already pending, whatever its type, its queued copies are removed and that
		// same task is posted again. A RefreshRunnable is created only when no task exists yet.
		if(pendingUpdate != null)
			handler.removeCallbacks(pendingUpdate);
		else
			pendingUpdate = new RefreshRunnable(this);
		handler.post(pendingUpdate);
	}

	private void scheduleWidgetUpdate(WidgetConfig widget)
	{
		Handler handler = MainThread.getHandler();
		// Same queueing as updateWidgets. A WidgetRefreshTask for this widget is built only when
		// pendingUpdate is still null; otherwise the existing task is reposted.
		if(pendingUpdate != null)
			// On regarde si une actualisation n'est pas déjà planifiée
			handler.removeCallbacks(pendingUpdate);
		else
			// On en planifie une nouvelle
			pendingUpdate = new WidgetRefreshTask(this, widget);
		handler.post(pendingUpdate);
	}

	public final int getWidgetIndexForPoint(int x,int y)
	{
		// Recherche de l'index d'une position donnée
		WidgetConfig config = layout.getWidgetAt(x,y);
		// Returns the store index of the widget the view finds at the point, or -1 when there is
		// none.
		return config != null ? widgetModel.indexOf(config) : -1;
	}

	/**
	 * Returns the new widget's store index, which callers can pass to the index-based methods.
	 */
	public final int addWidget(String sNomConfig, String sNomProcedure,WDObjet... params)
	{
		// Ajout du Widget
		WidgetConfig widget = widgetModel.addWidget(sNomConfig,sNomProcedure,params);
		widget.addFlags(WidgetConfig.FLAG_ADDED);
		return widgetModel.indexOf(widget);
	}

	public final WidgetStore getModel()
	{
		return widgetModel;
	}

	@Override
	public WDObjet get(int nIndex)
	{
		// Converts the caller's index with decrementPositive, the counterpart of the
		// incrementPositive used in getWidget's message. Each call wraps the config in a new
		// WidgetElement, even after the uninitialized error is reported.
		WidgetConfig config = getWidget(ValueConverter.decrementPositive(nIndex));
		if(!initialized)
			WDErreurManager.report(MessageFormatter.format(messages[3],String.valueOf(nIndex)));
		return new WidgetElement(this, config);
	}

	public WDChampTDB()
	{
		// The listener is not attached yet; that happens in terminerInitialisation. The container
		// returned by getCompConteneur must be a ViewGroup for the cast to succeed.
		super();
		// On doit s'occuper du modèle
		widgetModel = new WidgetStore();
		layout = new DashboardView(ActivityManager2.getInstance(), this);

		// Ajout de la vue dans le conteneur
		ViewGroup oContainer = (ViewGroup) getCompConteneur();
		oContainer.addView(layout);
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// Gestion des évènements
		layout.setListener(this);

		layout.createChildren();
	}

	@Override
	public void finInit() {
		// The snapshot is taken before any persisted state is loaded, so
		// restoreInitialConfiguration returns to the setup layout rather than the saved one. The
		// store is given to the view only after loading, and initialized is set last.
		super.finInit();

		// Sauvegarde de la configuration de départ
		savedConfiguration = widgetModel.serialize();

		// Restauration of a previous state ?
		if(isPersistant())
		{
			PersistManager oPersistance = PersistManager.getInstance();
			String configuration = oPersistance.load(this, persistenceKey);
			// A missing or empty stored value keeps the setup configuration, and a WidgetException
			// from load is ignored.
			if(!StringUtils.isEmpty(configuration))
			{
				try {
					widgetModel.load(configuration);
				}
				catch (WidgetException e)
				{
					// Configuration invalide : ignorée
				}
			}
		}

		// Déclaration au Layout
		layout.setModel(widgetModel);

		initialized = true;
	}

	@Override
	public void sauverValeur()
	{
		// Persistance de la configuration des Widgets
		if (isPersistant())
		{
			PersistManager oPersistance = PersistManager.getInstance();
			oPersistance.save(this, persistenceKey, widgetModel.serialize());
		}
	}

	/**
	 * Returns false because persisted state is restored in finInit instead.
	 */
	@Override
	public boolean restaurerValeur() {
		return false;
	}

	/**
	 * Returns false, in line with getValeur and setValeur, which only report errors.
	 */
	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public void release() {

		super.release();

		// Releases the view and resets the store, then releases and nulls both styles, clears the
		// four callbacks and removes any queued refresh task so that nothing is left on the
		// handler.
		if(layout != null)
			layout.release();

		if (widgetModel != null)
			widgetModel.reset();

		if(style != null) {
			style.release();
			style = null;
		}

		if(editionStyle != null) {
			editionStyle.release();
			editionStyle = null;
		}

		if(addWidgetCallback != null) {
			addWidgetCallback.clear();
			addWidgetCallback = null;
		}

		if(removeWidgetCallback != null) {
			removeWidgetCallback.clear();
			removeWidgetCallback = null;
		}

		if(moveWidgetCallback != null) {
			moveWidgetCallback.clear();
			moveWidgetCallback = null;
		}

		if(resizeWidgetCallback != null) {
			resizeWidgetCallback.clear();
			resizeWidgetCallback = null;
		}

		if(pendingUpdate != null) {
			Handler handler = MainThread.getHandler();
			handler.removeCallbacks(pendingUpdate);
			pendingUpdate = null;
		}
	}

	@Override
	public final View getCompPrincipal() {
		return layout;
	}
	
	/**
	 * Both overrides are empty, so transparency and color requests have no effect; colors come
	 * from the two styles instead.
	 */
	@Override
	protected void appliquerTransparent() {
	}
	
	@Override
	protected void appliquerCouleur(int couleur) {
	}
	
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(messages[8]);
	}
	
	/**
	 * Définit si l'option "compacte" est utilisée pour le champ.
	 * @param bCompacte Vrai si l'option "compacte" doit être utilisée
	 */
	@Override
	public void setCompacteOption(boolean bCompacte) {
		// Drives the same view flag as the last parameter of setParamAffichage.
		layout.setEditable(bCompacte);
	}
	
	/**
	 * Retourne si l'option "compacte" est utilisée pour le champ.
	 */
	@Override
	public WDObjet getCompacteOption() {
		return new WDBooleen(layout.isEditable());
	}
	
	/**
	 * RAS, le champ n'est pas évaluable.
	 */
	@Override
	public WDObjet getValeur() {
		// Reports two formatted messages joined by a newline, then returns null.
		WDErreurManager.report(MessageFormatter.format(messages[2],getNomType())+"\n"+MessageFormatter.format(messages[1],getNomType()));
		return null;
	}
	
	@Override
	public void setValeur(WDObjet valeur) {
		WDErreurManager.report(MessageFormatter.format(messages[6],getNomType())+ "\n"+MessageFormatter.format(messages[7],getName(),getNomType()) + " "+ MessageFormatter.format(messages[5]));
	}
	
	/**
	 * Exécution des traitements associés aux Widgets
	 */
	@Override
	protected WDObjet executerTraitement(int idOperation) {
		switch (idOperation)
		{
			case 195:
				trtSuppressionWidget();
				break;
			case 194:
				trtAjoutWidget();
				break;
			case 197:
				trtRedimensionnementWidget();
				break;
			case 196:
				trtDeplacementWidget();
				break;
			default:
				return super.executerTraitement(idOperation);
		}
		return null;
	}
	
	protected void trtAjoutWidget() {}
	
	protected void trtRedimensionnementWidget() {}
	
	protected void trtDeplacementWidget() {}
	
	protected void trtSuppressionWidget() {}
	
	/**
	 * These accessors read and write the view's raw values. The setters skip the display-unit
	 * conversion that setParamAffichage applies.
	 */
	@Override
	public WDObjet getLargeurElement() {
		return ObjectAllocator.toWDObjet(layout.getPadding());
	}
	
	@Override
	public void setLargeurElement(int nLargeur) {
		layout.setPadding(nLargeur);
	}
	
	@Override
	public WDObjet getHauteurElement() {
		return ObjectAllocator.toWDObjet(layout.getSpacing());
	}
	
	@Override
	public void setHauteurElement(int nHauteur) {
		layout.setSpacing(nHauteur);
	}
	
	@Override
	public WDObjet getMargeLargeur() {
		return ObjectAllocator.toWDObjet(layout.getGapY());
	}
	
	@Override
	public void setMargeLargeur(int nMargeLargeur) {
		// Each margin setter reads the other gap back from the view, so only one axis changes.
		layout.setGap(layout.getGapX(),nMargeLargeur);
	}
	
	@Override
	public WDObjet getMargeHauteur() {
		return ObjectAllocator.toWDObjet(layout.getGapX());
	}
	
	@Override
	public void setMargeHauteur(int nMargeHauteur) {
		layout.setGap(nMargeHauteur,layout.getGapY());
	}
	
	/**
	 * Reads the view's column count, while setNombreColonne calls setItemWidth, the same call
	 * setParamAffichage makes with nNbColonne.
	 */
	@Override
	public WDEntier4 getNombreColonne() {
		return ObjectAllocator.toWDObjet(layout.getColumnCount());
	}
	
	@Override
	public void setNombreColonne(int nNombreColonne) {
		layout.setItemWidth(nNombreColonne);
	}

	// Fonctions d'accès aux Widgets
	private WidgetConfig getWidget(int nIndex)
	{
		// On a miss, reports the index passed through incrementPositive together with the field
		// name and the store size, then returns null to the caller.
		WidgetConfig config = widgetModel.getWidget(nIndex);
		if(config == null)
			WDErreurManager.report(MessageFormatter.format(messages[9],String.valueOf(ValueConverter.incrementPositive(nIndex)),getName(),"",String.valueOf(widgetModel.size())));
		return config;
	}

	private WidgetConfig findWidget(String sIdentifiant)
	{
		// Récupération d'un Widget par son nom
		sIdentifiant = StringUtils.fitToWidth(sIdentifiant,20, 0);
		int nLen = widgetModel.size();
		for(int s=0;s < nLen;s++) {
			WidgetConfig config = widgetModel.getWidget(s);
			String sNom = StringUtils.fitToWidth(config.getName(),20, 0);
			if(sIdentifiant.equals(sNom))
				return config;
		}
		WDErreurManager.report(MessageFormatter.format(messages[4],sIdentifiant));
		return null;
	}

	// Évènements sur mises à jour des Widgets
	@Override
	public void onWidgetAdded(WidgetConfig widget)
	{
		// Listener callbacks do no work inline. Each one wraps the config in a runnable posted
		// through MainThread.post2.
		MainThread.post2(new WidgetShowRunnable(this, widget));
	}

	@Override
	public void onWidgetResized(final WidgetConfig widget)
	{
		MainThread.post2(new WidgetHideRunnable(this, widget));
	}

	@Override
	public void onWidgetMoved(WidgetConfig widget)
	{
		MainThread.post2(new WidgetMoveRunnable(this, widget));
	}

	@Override
	public void onWidgetRemoved(final WidgetConfig widget)
	{
		MainThread.post2(new WidgetRemoveRunnable(this, widget));
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5 (for example, index
	 * 7 uses the key for remainder 2), then interns the result. The array passed in is
	 * overwritten.
	 */
	private static String decryptString(char[] keyChars)
	{
		int nChar = keyChars.length;
		for(int s=0;nChar > s;s++)
		{
			int nVal = keyChars[s];
			int nKey;
			switch (s % 5)
			{
				case 0:
					nKey = 'q';
					break;
				case 1:
					nKey = 'p';
					break;
				case 2:
					nKey = '~';
					break;
				case 3:
					nKey = 'B';
					break;
				default:
					nKey = 'J';
					break;
			}
			keyChars[s] = (char) (nVal ^ nKey);
		}
		return new String(keyChars).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 'J' before decryptString's positional pass;
	 * longer inputs are copied unchanged.
	 */
	private static char[] toKeyChars(String value)
	{
		char[] keyChars = value.toCharArray();
		if(keyChars.length == 1)
			keyChars[0]^=(char)'J';
		return keyChars;
	}

}
