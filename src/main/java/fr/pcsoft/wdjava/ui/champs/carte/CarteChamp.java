/*
 * Abstract map field that keeps its settings in one bit field (map mode in the two lowest bits,
 * plus gesture, zoom and traffic flags), a marker manager created on first use, a list of route
 * overlays and an optional position tracker. Subclasses supply the map engine through the abstract
 * factory, position and camera methods. Routes go from ajouterItineraire into the subclass's
 * creerItineraire, which can call construireEtapesItineraire to turn a step collection into
 * coordinates, either directly or by a request run on a RouteRequestTask. The field listens to its
 * window's activity so the tracker pauses and resumes with it, and release tears everything down
 * and detaches the view.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@LinkedAPI(api = WDAPICarte.class)
public abstract class CarteChamp extends WDChampValue implements ActivityListener
{

	/**
	 * Decoded from imagePath by setImageMarqueur; stays null when the path is null or empty.
	 */
	protected Drawable	markerIcon		= null;

	/**
	 * Created on the first route that is added; null until then and again after release.
	 */
	private List<MapOverlay> itineraires  = null;

	/**
	 * Built on demand by getMarqueurManager; release empties it and resets it to null, so a later
	 * marker call creates a new one.
	 */
	protected MarqueurManager	marqueurManager	= null;

	public static final int		MODE_ONE			= 1;

	public static final int		MODE_TWO			= 2;

	public static final int		MODE_THREE			= 3;

	public static final int		MODE_FOUR			= 4;

	protected static final int	FLAG_BIT_1			= 0x1;

	protected static final int	FLAG_VALUE_2		= 0x2;

	/**
	 * The mask is 0x3, so only modes 0 to 3 fit in flags; for example setModeCarte(MODE_FOUR)
	 * stores 4 & 3 = 0.
	 */
	protected static final int	MODE_MASK			= FLAG_BIT_1 | FLAG_VALUE_2;

	protected static final int	FLAG_SCROLL_GESTURES			= 0x20;

	protected static final int	FLAG_ROTATE_GESTURES			= 0x40;

	protected static final int	FLAG_TILT_GESTURES			= 0x80;

	protected static final int	FLAG_BIT_100		= 0x100;

	protected static final int	FLAG_LONG_CLICK		= 0x400;

	protected static final int	FLAG_TRAFFIC		= 0x200;

	protected static final int	FLAG_COMPASS		= 0x2000;

	protected static final int	FLAG_CAMERA_TO_RESTORE		= 0x4000;

	protected static final int	FLAG_ZOOM			= 0x1000;

	protected static final int	FLAG_PARAM_ZOOM		= 0x10;

	protected String			imagePath			= "";

	protected PositionTracker	tracker				= null;

	/**
	 * Bit field shared by the mode, gesture, zoom, zoom-parameter and traffic accessors; each
	 * setter changes only its own bits.
	 */
	protected int				flags				= 0;

	public CarteChamp()
	{
		// With these three gesture bits, a new field starts at flags = 0x20 | 0x40 | 0x80 = 0xE0:
		// mode 0, zoom and traffic off.
		flags |= FLAG_ROTATE_GESTURES;
		flags |= FLAG_SCROLL_GESTURES;
		flags |= FLAG_TILT_GESTURES;
	}

	protected abstract MapOverlay creerItineraire(WDObjet etapes,
			int modeItineraire,
			int affichageRouteControle,
			int uniteItineraire,
			int optionsItineraire)
			throws GeoException;

	protected abstract MarqueurManager creerMarqueurManager();

	protected abstract PositionTracker creerTracker();

	public abstract WDGeoPosition getPositionCentrale();

	public abstract WDGeoPosition getInfoXY(int x, int y);

	protected abstract void memoriserPositionCamera();

	protected abstract boolean restaurerPositionCamera();

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();

		// Registering as an activity listener is what lets onResume and onPause reach the tracker;
		// the cast expects the parent window to be a WDFenetre.
		WDFenetre fenetreMere = (WDFenetre) getFenetreMere();
		if (fenetreMere != null) fenetreMere.ajouterEcouteurActivite(this);

		View vue = getCompPrincipal();
		// Clears any touch listener on the main view, so touches reach the view's own handling.
		vue.setOnTouchListener(null);
	}

	@Override
	protected boolean isInterceptTouchEventForScroll()
	{
		// In the active state the field claims touch events for scrolling, and
		// findViewInterceptMoveMotionEvent names the main view as the target of move events in
		// that same state.
		return super.isInterceptTouchEventForScroll() || _getEtat() == ETAT_ACTIF;
	}

	@Override
	protected View findViewInterceptMoveMotionEvent()
	{
		return _getEtat() == ETAT_ACTIF ? getCompPrincipal() : null;
	}

	@Override
	public boolean isEvaluable()
	{
		// Not evaluable, consistent with getValeur reporting an error instead of returning a
		// value.
		return false;
	}

	/**
	 * Returns the new overlay's identifier, or an empty string when the subclass creates no
	 * overlay; kept overlays can later be removed by supprimerItineraire, supprimerTout or
	 * release.
	 */
	public String ajouterItineraire(WDObjet etapes,
			int modeItineraire,
			int affichageRouteControle,
			int uniteItineraire,
			int optionsItineraire)
			throws GeoException
	{
		MapOverlay carteMapOverlay = creerItineraire(etapes,
				modeItineraire,
				affichageRouteControle,
				uniteItineraire,
				optionsItineraire);
		if(carteMapOverlay!=null)
		{
			if(this.itineraires == null) this.itineraires = new LinkedList<MapOverlay>();
			this.itineraires.add(carteMapOverlay);
			return carteMapOverlay.getIdentifiant();
		}
		return "";
	}

	/**
	 * Converts a collection of steps into a list of coordinates of type T. With MODE_ONE, each
	 * element goes through the factory in order. With any other option, it builds a route request
	 * URL, runs it as a background task and returns the fetched path.
	 */
	protected final <T> List<T> construireEtapesItineraire(WDObjet etapes,
	                                                       CoordinateFactory<T> fabrique,
	                                                       int optionsItineraire)
			throws GeoException
	{
		IWDCollection collection = etapes.checkType(IWDCollection.class);
		if(collection == null || collection.getNbElementTotal() < 2) // L'objet fournit ne
		// correspond pas à une
		// collection valide.
		{
			WDErreurManager.signalerErreur(MessageFormatter.getMessage(messageTable[9]));
		}

		final List<T> positions;
		int nbPositions = (int) collection.getNbElementTotal();

		if(optionsItineraire==MODE_ONE)
		{
			positions = new LinkedList<>();

			for(int i=0;i<nbPositions;)
			{
				// The index is incremented inside the call, so the loop reads indices 0 to
				// nbPositions - 1 once each.
				WDObjet position = collection.getElementByIndice(i++);
				positions.add(fabrique.convertir(position));
			}
		}
		else
		{
			// Each step becomes text by its external type: 2001 uses the position's coordinates,
			// 2010 uses the address position if valid and otherwise the address text, 2011 uses
			// the position's coordinates, and any other type uses its string value.
			String[] tabEtapesString = new String[nbPositions];
			for(int i=0;i<nbPositions;i++)
			{
				WDObjet etape = collection.getElementByIndice(i);
				switch(etape.getTypeVarExt())
				{
					case 2001:
						tabEtapesString[i] = etape.checkType(WDGeoPosition.class).getCoordonneesTexte();
						break;
					case 2010:
						// Position de l'adresse si elle est valide, sinon le texte de l'adresse
						WDGeoPosition positionAdresse = (WDGeoPosition) etape.getProp(EWDPropriete.PROP_POSITION);
						tabEtapesString[i] = positionAdresse.estValide() ? positionAdresse.getCoordonneesTexte()
						                                                 : etape.checkType(WDAdresse.class).getAdresseTexte();
						break;
					case 2011:
						WDGeoPosition wdGeoPosition = (WDGeoPosition) etape.getProp(EWDPropriete.PROP_POSITION);
						tabEtapesString[i] = wdGeoPosition.getCoordonneesTexte();
						break;
					default:
						tabEtapesString[i] = etape.getString();
				}

			}

			// The URL is the base, an optional key taken from the cacheKey application setting,
			// the first step as origin and the last as destination, each normalised and
			// URL-encoded.
			StringBuilder builder = new StringBuilder(messageTable[18]);
			String cle = WDApplicationManager.getInstance().getSetting(cacheKey);
			if(!StringUtils.estVide(cle))
			{
				builder.append(messageTable[11]);
				builder.append(PathResolver.encoderURL(cle, null, false));
			}
			builder.append(messageTable[16]);
			builder.append(PathResolver.encoderURL(StringUtils.normaliser(tabEtapesString[0]), null, false));
			builder.append(messageTable[19]);
			builder.append(PathResolver.encoderURL(StringUtils.normaliser(tabEtapesString[nbPositions - 1]), null, false));
			// étapes intermédiaires
			if(nbPositions > 2)
			{
				// Intermediate steps are indices 1 to nbPositions - 2, with a separator before
				// each but the first; with 4 steps, index 1 is written, then a separator, then
				// index 2.
				builder.append(messageTable[13]);
				for(int i = 1; i < nbPositions - 1; i++)
				{
					if(i > 1) builder.append(messageTable[14]);
					builder.append(PathResolver.encoderURL(StringUtils.normaliser(tabEtapesString[i]), null, false));
				}
			}
			builder.append(messageTable[17]);

			// MODE_THREE and MODE_TWO each append their own suffix; any other option gets the
			// default suffix.
			switch(optionsItineraire){
				case MODE_THREE:
					builder.append(messageTable[7]);
					break;
				case MODE_TWO:
					builder.append(messageTable[8]);
					break;
				case MODE_ONE:
					AssertionReporter.fail(messageTable[20]);
					// continue avec la valeur par défaut
				default:
					builder.append(messageTable[12]);
					break;
			}

			// Requête de l'itinéraire exécutée en tâche de fond
			BackgroundTask tacheExec = new RouteRequestTask(this,builder,fabrique);
			try
			{
				// The result is read right after execute2 and is whatever the task stored through
				// RouteRequestTask.transmettreResultat, cast to RoutePath.
				tacheExec.setFlags(1);
				tacheExec.execute2();

				positions = (RoutePath) tacheExec.getResult();

				// A missing or empty route counts as a failure, and so does one with no points.
				if(positions == null || positions.isEmpty())
				{
					throw new GeoException(MessageFormatter.getMessage(messageTable[10]));
				}
			}
			catch(Exception e)
			{
				// Every exception here, including the one thrown just above and a failed cast, is
				// rethrown as one GeoException that carries the cause's message.
				throw new GeoException(MessageFormatter.getMessage(messageTable[15]), e.getMessage());
			}
		}

		return positions;
	}

	/**
	 * Searches linearly for the first overlay with that identifier, removes it from the list and
	 * from the map, and returns it; throws when nothing matches or no route was ever added.
	 */
	public MapOverlay supprimerItineraire(String uniqueItineraireId) throws GeoException
	{
		MapOverlay carteMapOverlay = null;
		if(itineraires != null)
			for(Iterator<MapOverlay> iterateur = this.itineraires.iterator();iterateur.hasNext();){
				carteMapOverlay = iterateur.next();
				if(carteMapOverlay.getIdentifiant().equals(uniqueItineraireId))
				{
					iterateur.remove();
					carteMapOverlay.supprimer();
					return carteMapOverlay;
				}
			}

		throw new GeoException(MessageFormatter.getMessage(messageTable[6],uniqueItineraireId));
	}

	public void supprimerMarqueurs()
	{
		getMarqueurManager().actualiser();
	}

	public void supprimerTout()
	{
		// Unlike supprimerMarqueurs, this does not create a marker manager when none exists; route
		// overlays are removed from the map and the list is emptied but kept.
		if(marqueurManager != null) marqueurManager.actualiser();
		if(itineraires != null)
		{
			for(MapOverlay carteMapOverlay : itineraires) carteMapOverlay.supprimer();
			itineraires.clear();
		}
	}

	/**
	 * Colour and transparency are ignored by this field.
	 */
	@Override
	protected void appliquerCouleur(int couleur)
	{
	}

	@Override
	protected void appliquerTransparent()
	{
	}

	protected void changementPosition()
	{
	}

	@Override
	public void sauverValeur()
	{
		// Persistence covers only the camera position, and only when the field is persistent;
		// restaurerValeur returns false otherwise.
		if(isPersistant()) memoriserPositionCamera();
	}

	@Override
	public boolean restaurerValeur()
	{
		return isPersistant() ? restaurerPositionCamera() : false;
	}

	@Override
	public void release()
	{
		// Teardown order: base release, markers, routes, icon, then tracking, and last the main
		// view is removed from its parent so it is not left attached there.
		super.release();

		if(marqueurManager != null)
		{
			marqueurManager.vider();
			marqueurManager = null;
		}

		if(itineraires != null)
		{
			for(MapOverlay carteMapOverlay : itineraires) carteMapOverlay.supprimer();
			itineraires.clear();
			itineraires = null;
		}
		markerIcon = null;
		stopperSuiviDeplacement();

		View vue = getCompPrincipal();
		ViewParent parent = vue.getParent();
		if(parent!=null && parent instanceof ViewGroup)
		{
			((ViewGroup)parent).removeView(vue);
		}
	}

	@Override
	public void setValeur(WDObjet val)
	{
		// Only a geo position is accepted; the map recentres without animation, and a failure
		// there is logged rather than thrown. Any other type reports an error naming that type.
		WDGeoPosition position = val.checkType(WDGeoPosition.class);
		if(position != null)
		{
			try
			{
				positionnerCarte(position,false,null);
			}
			catch(Exception e)
			{
				AssertionReporter.logWithCause(messageTable[3],e);
			}
		}
		else 
		{
			WDErreurManager.signalerErreur(MessageFormatter.getMessage(messageTable[5],val.getValeur().getNomType(),
					MessageFormatter.getLibelle(messageTable[4])));
		}
	}

	public abstract void positionnerCarte(WDObjet positionOuAdresse,
			boolean avecAnimation,WDMarker closureEvent) throws GeoException;

	public abstract void snapshot(WDMarker closureEvent);

	public abstract String getInfoPosition(WDGeoPosition position);

	@Override
	public WDObjet getValeur()
	{
		// The value cannot be read: an error is reported and null is returned.
		WDErreurManager.signalerErreur(MessageFormatter.getMessage(messageTable[21]));
		return null;
	}

	@Override
	public void setAvecZoom(boolean avecZoom)
	{
		if(avecZoom)
			flags |= FLAG_ZOOM;
		else
			flags &= ~FLAG_ZOOM;
	}

	@Override
	public WDObjet getAvecZoom()
	{
		return new WDBooleen((flags & FLAG_ZOOM) == FLAG_ZOOM);
	}

	/**
	 * The zoom-parameter bit is only ever set here, never cleared.
	 */
	protected void setParamZoom(boolean avecZoom, boolean estParamModifiable)
	{
		setAvecZoom(avecZoom);
		if (estParamModifiable)
			flags |= FLAG_PARAM_ZOOM;
	}

	@Override
	public void setInfoTraficRoutier(boolean infoTraficRoutier)
	{
		if (infoTraficRoutier)
			flags |= FLAG_TRAFFIC;
		else
			flags &= ~FLAG_TRAFFIC;
	}

	@Override
	public WDBooleen getInfoTraficRoutier()
	{
		return new WDBooleen((flags & FLAG_TRAFFIC) == FLAG_TRAFFIC);
	}

	@Override
	public boolean isChampFocusable()
	{
		return true;
	}

	@Override
	protected void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getLibelle(messageTable[0]);
	}

	protected void setImageMarqueur(String p_chem)
	{
		// A null or empty path leaves markerIcon null; otherwise the image is decoded scaled to
		// the screen density.
		imagePath = p_chem;
		markerIcon = null;
		if(imagePath!=null && !imagePath.equals(""))
		{
			DecodeOptions options = DrawableResolver.createOptions();

			options.inScaled = true;
			options.inTargetDensity = DisplayUtils.getDensityDpi();
			markerIcon = DrawableResolver.getDrawable(imagePath,options);
		}
	}

	@Override
	public void setImage(String p_chem)
	{
		// Once the window exists, an unchanged path skips the reload; before that, or with a null
		// path, setImageMarqueur always runs.
		if(!isFenetreCree() || !imagePath.equals(p_chem)) setImageMarqueur(p_chem);
	}

	@Override
	public WDChaine getImage()
	{
		return new WDChaine(imagePath);
	}

	public void ajouterMarqueur(WDMarqueur marker) throws GeoException
	{
		getMarqueurManager().retirerMarqueur(marker);
	}

	public void modifierMarqueur(WDMarqueur marker) throws GeoException
	{
		getMarqueurManager().ajouterMarqueur(marker);
	}

	public void supprimerMarqueur(String id) throws GeoException
	{
		getMarqueurManager().selectionnerMarqueur(id);
	}

	/**
	 * Wraps the position in a new marker and passes it to the marker overload.
	 */
	public void ajouterMarqueur(WDGeoPosition position) throws GeoException
	{
		WDMarqueur wdMarqueur = new WDMarqueur();
		wdMarqueur.setProp(EWDPropriete.PROP_POSITION,position);
		ajouterMarqueur(wdMarqueur);
	}

	public void ajouterMarqueur(double latitude, double longitude) throws GeoException {
		WDGeoPosition position = new WDGeoPosition();
		position.setLatitude((latitude));
		position.setLongitude(longitude);
		ajouterMarqueur(position);
	}

	private final MarqueurManager getMarqueurManager()
	{
		// Lazy creation, so every marker call works even before any marker was added.
		if(marqueurManager == null) marqueurManager = creerMarqueurManager();
		return marqueurManager;
	}

	@Override
	public WDEntier4 getModeCarte()
	{
		// Reads the mode as flags & 3; with the default flags 0xE0 this gives 0.
		return new WDEntier4(flags & MODE_MASK);
	}

	@Override
	public void setModeCarte(int mode)
	{
		// Replaces only the two mode bits; for example flags 0xE1 with mode 2 gives (0xE1 & ~3) |
		// 2 = 0xE2.
		flags = (flags &~MODE_MASK)|(mode &MODE_MASK);
	}

	public void suivreDeplacement(boolean calculVitesseRotation, WDMarker closureEvent) throws GeoException
	{
		try
		{
			// Location permissions are checked first, and a ClassNameException is turned into a
			// GeoException with code 690010.
			WDApplicationManager.getInstance().checkPermissions(true);
		}
		catch(ClassNameException e)
		{
			throw new GeoException(690010,e.getMessage());
		}

		// Only one tracker at a time: a second call fails until stopperSuiviDeplacement clears it.
		if(tracker != null)
		{
			throw new GeoException(MessageFormatter.getMessage(messageTable[2]));
		}
		// The tracker gets its compass setting and callback before updates start.
		tracker = creerTracker();
		tracker.setCompassEnabled2(calculVitesseRotation);
		tracker.setCallback(closureEvent);
		if(!tracker.startUpdates()) throw new GeoException(MessageFormatter.getMessage(messageTable[1]));
	}

	public void stopperSuiviDeplacement()
	{
		// Resetting and clearing the tracker allows suivreDeplacement to start a new one later.
		if(tracker != null)
		{
			tracker.reset();
			tracker = null;
		}
	}

	@Override
	public void onResume(Activity activite)
	{
		// The tracker follows the activity: updates restart on resume and stop on pause, while the
		// tracker itself is kept.
		if(tracker != null) tracker.startUpdates();
	}

	@Override
	public void onPause(Activity activite)
	{
		if(tracker != null) tracker.stopUpdates();
	}

	/**
	 * The remaining lifecycle callbacks do nothing for this field.
	 */
	@Override
	public void onCreate(Activity activite, Bundle bundleSauvegarde)
	{
	}

	@Override
	public void onStart(Activity activite)
	{
	}

	@Override
	public void onStop(Activity activite)
	{
	}

	@Override
	public void onDestroy(Activity activite)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activite, Configuration nouvelleConfig)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activite, Bundle bundleSauvegarde)
	{
	}

	@Override
	public void onLowMemory(Activity activite)
	{
	}

	@Override
	public void onNewIntent(Activity activite, Intent intent)
	{
	}

	@Override
	public void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		// Back presses are not consumed.
		return false;
	}
	@Override
	protected boolean canScroll(int direction, int delta)
	{
		// Reports that the field can scroll in every direction and by any delta.
		return true;
	}
	@Override
	public View getScrollableView()
	{
		return getCompPrincipal();
	}
	@Override
	public void onSelectOption(Activity activite, MenuItem item)
	{
	}

	@Override
	public void onFinish(Activity activite)
	{
	}

	@Override
	protected WDObjet executerTraitement(int numEvent)
	{
		// Event 162 runs the changementPosition hook, which is empty here for subclasses to fill;
		// any other event goes to the base class.
		switch(numEvent)
		{
			case 162:
				changementPosition();
				return null;
		}
		return super.executerTraitement(numEvent);
	}

	protected final void dispatchChangementPosition()
	{
		// The field is marked as modified before event 162 is fired.
		onModifChamp();
		appelPCode(162);
	}

	/**
	 * Message and URL fragments, built once when the class loads and read by index throughout the
	 * class.
	 */
	private final static String[]	messageTable	= {xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars("")),
			xorToString(toXorChars(""))};

	/**
	 * Name of the application setting whose value, when not empty, is added as a key to the route
	 * request URL.
	 */
	private static final String	cacheKey	                 = xorToString(toXorChars(
	""));

	private static char[] toXorChars(String param)
	{
		char[] valeurOudi = param.toCharArray();
		// Only a one-character input gets this extra XOR with 0x28; longer inputs are returned
		// unchanged.
		if(valeurOudi.length == 1) valeurOudi[0] ^= 0x28;
		return valeurOudi;
	}

	// Décodage XOR par cycle de cinq clés
	private static String xorToString(char[] param)
	{
		// Works in place on the array and picks the key from i % 5; for example i = 7 gives 7 % 5
		// = 2 and uses 0x14. intern() returns the pooled instance of the result.
		for(int i=0,j=param.length;j>i;i++)
		{
			char c = param[i];
			switch(i%5){
				case 0:
					c ^= 0x3d;
					break;
				case 1:
					c ^= 0x40;
					break;
				case 2:
					c ^= 0x14;
					break;
				case 3:
					c ^= 0x18;
					break;
				default:
					c ^= 0x28;
					break;
			}
			param[i] = c;
		}
		return new String(param).intern();
	}
}
