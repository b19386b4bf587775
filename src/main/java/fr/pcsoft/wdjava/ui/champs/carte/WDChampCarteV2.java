package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.persist.PersistManager;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ScreenRefresher;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Method;

/** Champ gérant une carte Google Map et associé à un type C_CARTE_V2. */
public
class WDChampCarteV2
      extends CarteChamp
      implements OnMapReadyCallback

{
	private static final String[] CHAINES = {unmask(toMaskedChars("")),
	        unmask(toMaskedChars("")),
	        unmask(toMaskedChars("")),
	        unmask(toMaskedChars("")), unmask(toMaskedChars(""))};

	/** Vue de la carte. */
	MapView mapView = null;
	/** Carte du champ. */
	GoogleMap googleMap = null;
	/** Zoom différé en attente d'application. */
	Runnable zoomRunnable = null;
	/** Animation de la caméra en cours. */
	boolean animationEnCours = false;
	/** Tâche d'attente de la disponibilité de la carte. */
	private BackgroundTask mapLoaderTask = null;
	/** Vue de la carte créée. */
	boolean mapViewCree = false;
	/** Écouteur inscrit auprès de la vue pour être notifié que la carte est prête (le champ). */
	final OnMapReadyCallback mapListener = this;
		
	/** 
	 * Récupère la référence vers l'objet de gestion de la carte.
	 */
	final synchronized boolean ensureMap()
	{
		boolean isOK = true;
		if(googleMap == null)
		{
			if(MainThread.isMainThread())
			{
			  mapLoaderTask = new MapLoader(this);
			  try
        {
          mapLoaderTask.execute2();
        }
			  catch (Exception _e)
        {
          WDErreurManager.traiterException(_e);
          return false;
        }
			  try
        {
          isOK = (googleMap != null);
        }
			  catch (Exception e)
        {
          throw e;
        }
			}
			else
			{
				isOK = false;
			}
		}
		return isOK;
	}
	
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
		try
    {
      super.onCreate(activity, savedInstanceState);
      // L'objet est-il crée ?
      if(mapView != null)
      {
        // Appel à la méthode d'initialisation de la carte
        mapView.onCreate(savedInstanceState);
        mapViewCree = true;
      }
    }
		catch (RuntimeException e)
    {
      throw e;
    }
	}
	
	@Override	
	protected final void memoriserPositionCamera()
	{
		if(googleMap != null)
		{
			CameraPosition pos = googleMap.getCameraPosition();
			String cfg = StringUtils.format(CHAINES[3],new String[]{
			                pos.target.latitude+"", 
			                pos.target.longitude+"", 
			                pos.zoom+"", 
			                pos.bearing+"", 
			                pos.tilt+""});
			PersistManager.getInstance().sauverConfiguration(this, cfg);
		}
	}

	@Override	
	protected final boolean restaurerPositionCamera()
	{
		// Sans carte, on mémorise la demande pour l'appliquer au chargement de la carte :
		if(googleMap != null)
		{
			String pos = PersistManager.getInstance().chargerConfiguration(this);
			if (!StringUtils.isEmpty(pos))
			{
				CameraPosition.Builder cameraPosition = CameraPosition.builder();
				String[] detailsCfg = StringUtils.split(pos);
				if(detailsCfg.length == 3)
				{
					cameraPosition = cameraPosition.target(new LatLng(ValueConverter.parseDoubleValue(detailsCfg[0])/1E6d,ValueConverter.parseDoubleValue(detailsCfg[1])/1E6d))
                                  .zoom((float)ValueConverter.parseDoubleValue(detailsCfg[2]));
				}
				else
				{
				  if (detailsCfg.length >= 2)
				  {
				    cameraPosition.target(new LatLng(ValueConverter.parseDoubleValue(detailsCfg[0]),ValueConverter.parseDoubleValue(detailsCfg[1])));
				  }
				  if (detailsCfg.length >= 3)
				  {
				    cameraPosition.zoom((float)ValueConverter.parseDoubleValue(detailsCfg[2]));
        }
				  if (detailsCfg.length >= 4)
				  {
				    cameraPosition.bearing((float)ValueConverter.parseDoubleValue(detailsCfg[3]));
				  }
				  if (detailsCfg.length >= 5)
				  {
				    cameraPosition.tilt((float)ValueConverter.parseDoubleValue(detailsCfg[4]));
				  }
				}
				// Application de la position de la caméra :
				deplacerCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()), false, null);
				return true;
			}
		}
		else
		{
			flags|= FLAG_CAMERA_TO_RESTORE;
		}
		return false;
	}

	@Override
	protected final MarqueurManager creerMarqueurManager()
	{
  	MarkerList manager = new MarkerList(this);
    try
    {
      if(googleMap != null)
      {
        googleMap.setOnMarkerClickListener(manager);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
  	return manager;
	}

	/**
	 * Constructeur.
	 */
	public 
	WDChampCarteV2()
	{
		mapView = creerMapView();
		// On ajoute la vue au conteneur
		((ViewGroup)getCompConteneur()).addView(mapView);
		// On initialise la carte pour être notifié lorsqu'elle est prête :
		mapView.getMapAsync(this);
	}
	
  @Override
  public void onSaveInstanceState(Activity activity, Bundle outState)
  {
    try
    {
      super.onSaveInstanceState(activity, outState);
      if(mapView != null && googleMap != null)
      {
        mapView.onSaveInstanceState(outState);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
  }

  @Override
  public void onResume(Activity activity)
  {
    try
    {
      super.onResume(activity);

      if(mapView != null && googleMap != null)
      {
        mapView.onResume();
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
  }

	@Override
	public void onPause(Activity activity)
	{
    try
    {
      super.onPause(activity);
      if(mapView != null && googleMap != null)
      {
        mapView.onPause();
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
	}
	
  @Override
  public void onLowMemory(Activity activity)
  {
    try
    {
      super.onLowMemory(activity);
      if(mapView != null && googleMap != null)
      {
        mapView.onLowMemory();
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
  }
	
	@Override
	public void onDestroy(Activity activity)
	{
    try
    {
      super.onDestroy(activity);
      if(mapView != null && googleMap != null)
      {
        mapView.onDestroy();
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
	}
	
  @Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
	  ViewUtils.finaliserChamp(this);
	}

	@Override
	protected void applyState(int state)
	{
		super.applyState(state);
		appliquerParametresUi();
	}

	/** Applique les paramètres d'interaction de la carte selon l'état du champ. */
	private final void appliquerParametresUi()
	{
		if(googleMap != null)
		{
			UiSettings uiSettings = googleMap.getUiSettings();
			if(_getEtat() == ETAT_ACTIF)
			{
				uiSettings.setZoomGesturesEnabled((flags & FLAG_PARAM_ZOOM) == FLAG_PARAM_ZOOM);
				uiSettings.setScrollGesturesEnabled((flags & FLAG_SCROLL_GESTURES) == FLAG_SCROLL_GESTURES);
				uiSettings.setRotateGesturesEnabled((flags & FLAG_ROTATE_GESTURES) == FLAG_ROTATE_GESTURES);
				uiSettings.setTiltGesturesEnabled((flags & FLAG_TILT_GESTURES) == FLAG_TILT_GESTURES);
				uiSettings.setZoomControlsEnabled((flags & FLAG_ZOOM) == FLAG_ZOOM);
				uiSettings.setCompassEnabled((flags & FLAG_COMPASS) == FLAG_COMPASS);
			}
			else
			{
				// Champ inactif : aucune interaction possible
				googleMap.getUiSettings().setAllGesturesEnabled(false);
				uiSettings.setZoomControlsEnabled(false);
				uiSettings.setCompassEnabled(false);
			}
		}
	}
	
	/** 
	 * Méthode initialisant définitivement le champ carte.<br>
	 * Cette méthode n'est appelée que par le thread principal.<br>
	 * L'initialisation étant forcée à l'appel de la méthode ensureMap.
	 */
	public void onMapReady(GoogleMap _googleMap)
	{
		// Récupération de la carte
		googleMap = _googleMap;

		mapView.onResume();
		/////////////////////
		// On invoque la méthode d'initialisation de la librairie via la réflexion/introspection :
		try
    {
      Method methode = MapsInitializer.class.getMethod(CHAINES[1],Context.class);
      methode.invoke(null, WDApplicationManager.getInstance().getContexteApplication());
    }
    catch (NoSuchMethodException e)
    {
      // Méthode absente : rien à initialiser
    }
    catch (Exception e)
    {
      if(e instanceof GooglePlayServicesNotAvailableException)
      {
        AssertionReporter.logWithCause(CHAINES[0], e);
      }
      else
      {
        throw new RuntimeException(e.getMessage());
      }
    }
		
		/////////////////////
		//
		// Positionnement des élements systèmes (niveau de zoom et concurent)
		//
		/////////////////////
		
		// On applique la paramétrisation :
		appliquerParametresUi();
		// On initialise le type de carte
		appliquerTypeCarte();
		// Source de position du tracker si présent
		if(tracker != null)
		{
			googleMap.setLocationSource((LocationSource)tracker);
		}
		
		/////////////////////
		//
		// Initialisation des écouteurs divers (déplacement, clic droit, etc ...)
		//
		/////////////////////
		
		// Notifié lorsque l'utilisateur déplace la caméra :
		googleMap.setOnCameraChangeListener(new CameraMoveListener(this));
		
		// Activer le contrôle du clic droit :
		if((flags & FLAG_LONG_CLICK) == FLAG_LONG_CLICK)
		{
		  googleMap.setOnMapLongClickListener(new LongPressListener(this));
		}
		
		if(marqueurManager != null && marqueurManager instanceof GoogleMap.OnMarkerClickListener)
		{
			googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener)marqueurManager);
		}
		
		/**
		 * Positionnement sur la dernière position utilisée :
		 */
		if((flags & FLAG_CAMERA_TO_RESTORE) > 0)
		{
			flags&= ~FLAG_CAMERA_TO_RESTORE;
			restaurerPositionCamera();
		}
		// On déclenche la notification de l'action de forçage
		if(mapLoaderTask != null)
		{
		  mapLoaderTask.postResult(null);
		  mapLoaderTask = null;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public String getInfoPosition(WDGeoPosition geoPos)
	{
		if(ensureMap())
		{
			Location loc = geoPos.getLocation();
			/**
			 * On se sert de la projection pour calculer la position dans le composant. Cela donne un point si 
			 * le point est visible dans l'espace de la carte : 
			 */
			Point pt = googleMap.getProjection().toScreenLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
			return (pt != null ? pt.x + "\t" + pt.y : CHAINES[4]);
		}
		else
		{
			return CHAINES[4];
		}
	}
	
	/** Applique le type de carte. */
	private final void appliquerTypeCarte()
	{
		if(googleMap != null)
		{
			int type = flags & 3;
			switch (type)
      {
        case 1:
        {
          googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
          break;
        }
        case 2:
        {
          googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
          break;
        }
        default:
        {
          AssertionReporter.fail(CHAINES[2]);
          break;
        }
      }
		}
	}

	/** Construction de la carte. */
	private MapView creerMapView()
	{
		// On créé la carte :
		GoogleMapOptions mapOptions = new GoogleMapOptions().camera(CameraPosition.fromLatLngZoom(new LatLng(48.856558d,2.350966d),3));
		return new CarteMapView(this, ActivityManager2.getActiviteCourante(), mapOptions);
	}

  @Override
  protected MapOverlay creerItineraire(WDObjet desc, final int demiEpaisseurHorizontale, final int couleurBorduresStyle, final int couleurInterieurStyle, final int demiEpaisseurVerticale) throws GeoException
  {
    MapOverlay out = null;
    // S'assure que la carte existe :
    if(ensureMap())
    {
      out = new PolylineOverlay(construireEtapesItineraire(desc, new LatLngFactory(null), demiEpaisseurHorizontale), 
                                                               googleMap, 
                                                               (couleurBorduresStyle != -1 ? ColorHelper.toAndroidColor(couleurBorduresStyle) : -1), 
                                                               couleurInterieurStyle, 
                                                               demiEpaisseurVerticale);
    }
    return out;
  }

	final void zoomSur(int niveauZoom)
	{
		if(ensureMap())
		{
			CameraUpdate cameraUpdate = null;
			// Cas de passage moins 1, il faut calculer les limites de la carte:
			if(niveauZoom == -1)
			{
				if(marqueurManager instanceof MarkerList)
				{
					LatLngBounds bounds = ((MarkerList)marqueurManager).getBounds();
					if(bounds != null)
					{
						cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight(), DisplayUtils.toPx(48.0f, DisplayUtils.UNIT_DP));
					}
				}
			}
			else
			{
				cameraUpdate = CameraUpdateFactory.zoomTo(niveauZoom);
			}
			
			// Si mise à jour de caméra définit, on met à jour la carte :
			if(cameraUpdate != null)
			{
				deplacerCamera(cameraUpdate, false, null);
			}
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void positionnerCarte(WDObjet desc, boolean bAuto, WDMarker action) throws GeoException
	{
		if(ensureMap())
		{
		  WDCallback callback = null;
		  if(action != null)
		  {
        callback = WDCallback.resolveCallbackBool(action, -1, true);
		  }
		  LatLng position = null;
		  try
      {
        position = new LatLngFactory(null).convertir(desc);
      }
		  catch (GeoException e)
      {
        // On regarde si on peut informer le callback de l'erreur.
        if(callback != null)
        {
          try
          {
            // On informe le callback du fail de la détermination :
            callback.execute(new WDObjet[]{new WDBooleen(false)});
            return;
          }
          catch (Exception e1)
          {
            WDErreurManager.traiterException(e1);
          }
        }
        else
        {
          throw e;
        }
      }
	    ItineraireCallback animationController = null;
		  if(bAuto)
		  {
		    animationEnCours = true;
		    animationController = new ItineraireCallback(this,callback);
		  }
	    deplacerCamera(CameraUpdateFactory.newLatLng(position), bAuto, animationController);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void activerEcouteurLongPress()
	{
	  flags|= FLAG_LONG_CLICK;
	}

	/** {@inheritDoc} */
	@Override
	public void snapshot(WDMarker action)
	{
		// Générer la photo du plan à la demande.
		WDCallback callback = WDCallback.resolveCallbackBool(action, -1, true);
		// On met en place le callback local qui va récupérer l'image et intercepter l'appel de génération de l'image :
		if(ensureMap())
		{
		  googleMap.snapshot(new SnapshotCallbackAdapter(this, callback));
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void setAvecZoom(boolean avecZoom)
	{
    try
    {
      super.setAvecZoom(avecZoom);
      if (googleMap != null)
      {
        googleMap.getUiSettings().setZoomControlsEnabled(avecZoom);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
	}

	@Override
  public void setInfoTraficRoutier(boolean bAffichageTrafic)
  {
    try
    {
      super.setInfoTraficRoutier(bAffichageTrafic);
      if(ensureMap())
      {
        googleMap.setTrafficEnabled(bAffichageTrafic);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
  }

  @Override
  protected PositionTracker creerTracker()
  {
    return new GpsPositionTracker(this);
  }

  @Override
	public WDObjet getZoom()
	{
  	try
    {
  		return new WDEntier4(googleMap != null ? googleMap.getCameraPosition().zoom : 0.0);
    }
  	catch (RuntimeException e)
    {
      throw e;
    }
	}

	/** {@inheritDoc} */
	@Override
	public void setZoom(int zoom)
	{
    try
    {
      if(zoomRunnable != null)
      {
        MainThread.getHandler().removeCallbacks(zoomRunnable);
        zoomRunnable = null;
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
		if(!ViewCompat.isLaidOut(mapView) || animationEnCours)
		{
			// Zoom différé tant que la vue n'est pas disposée ou qu'une animation est en cours
			zoomRunnable = new ZoomWhenLaidOut(this, zoom);
			MainThread.getHandler().post(zoomRunnable);
		}
		else
		{
			zoomSur(zoom);
		}
	}

	@Override
	public void setModeCarte(int modeCarte)
	{
		super.setModeCarte(modeCarte);
		appliquerTypeCarte();
	}

	/** {@inheritDoc} */
	@Override
	public WDGeoPosition getPositionCentrale()
	{
		if(ensureMap())
		{
			CameraPosition cameraPosition = googleMap.getCameraPosition();
		
			WDGeoPosition position = new WDGeoPosition(cameraPosition.target.latitude, cameraPosition.target.longitude);
			position.setValide(true);
			return position;
		}
		else
		{
			return new WDGeoPosition();
		}
	}

	@Override
	public void release()
	{
    try
    {
      super.release();
      if(zoomRunnable != null)
      {
        MainThread.getHandler().removeCallbacks(zoomRunnable);
        zoomRunnable = null;
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
		mapView = null;
		googleMap = null;
		mapLoaderTask = null;
	}

	/** {@inheritDoc} */
	@Override
	public WDGeoPosition getInfoXY(int x, int y)
	{
		WDGeoPosition position = null;
		if(ensureMap())
		{
			LatLng latLng = googleMap.getProjection().fromScreenLocation(new Point(x,y));
			if(latLng != null)
			{
				position = new WDGeoPosition(latLng.latitude, latLng.longitude);
			}
		}
		return (position != null ? position : new WDGeoPosition());
	}
	
  @Override
  public View getCompPrincipal()
  {
    return mapView;
  }
	
  /**
   * Déplace la caméra sur une position.<br>
   * Cette méthode assure que la carte soit opérationnelle.<br>
   * La méthode doit être appelée dans le thread principal.
   * @param cameraUpdate mise à jour de la caméra.
   * @param bAuto true si visualisaiton de la caméra.
   * @param callback callback déclenché à la fin de la visualisation.
   */
  private void deplacerCamera(CameraUpdate cameraUpdate, boolean bAuto, GoogleMap.CancelableCallback callback)
  {
    /**
     * Détermine si on dispose de l'objet de gestion de la carte.
     */
    if(ensureMap())
    {
      if (!bAuto)
      {
        googleMap.moveCamera(cameraUpdate);
      }
      else
      {
        try
        {
          googleMap.animateCamera(cameraUpdate, callback);
        }
        catch (RuntimeException e)
        {
          throw e;
        }
      }
    }

  }

  @Override
  public void appliquerVisibilite(boolean bVisible)
  {
    super.appliquerVisibilite(bVisible);
    ViewGroup parent = (ViewGroup)mapView.getParent();
    // Masquage du champ
    if(bVisible && parent == null)
    {
      try
      {
        ((ViewGroup)getCompConteneur()).addView(mapView);
        if(!isChangementAgencementEnCours())
        {
          // Pas demandé au moteur de rafraichir l\'affichage. On s\'en occupe!
          ScreenRefresher.refresh();
        }
      }
      catch (RuntimeException e)
      {
        throw e;
      }
    }
    else if(!bVisible && parent != null)
    {
      try
      {
        parent.removeView(mapView);
      }
      catch (RuntimeException e)
      {
        throw e;
      }
    }
  }

  private static String unmask(char[] cs)
  {
    int length = cs.length;
    for (int i = 0; length > i; i++)
    {
      char c = cs[i];
      int position = i % 5;
      cs[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 38 : 23 : 67 : 101 : 85));
    }
    return new String(cs).intern();
  }

  private static char[] toMaskedChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length == 1)
    {
      cs[0] ^= 0x26;
    }
    return cs;
  }
}
