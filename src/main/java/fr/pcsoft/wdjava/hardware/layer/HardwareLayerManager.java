package fr.pcsoft.wdjava.hardware.layer;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Accès aux services de l'appareil qui dépendent de la version d'Android : taille de l'écran, calques
 * matériels ou logiciels des vues, transitions de disposition, enregistreur vidéo, répertoires de
 * l'application, localisation.
 */
public final class HardwareLayerManager
{
	private static HardwareLayerManager instance = null;

	private HardwareLayerManager()
	{
	}

	public static synchronized HardwareLayerManager getInstance()
	{
		if (instance == null)
		{
			instance = new HardwareLayerManager();
		}
		return instance;
	}

	private static Context getContext()
	{
		return WDApplicationManager.getInstance().getContext();
	}

	/**
	 * @param real true pour la taille physique de l'écran (barres système comprises), false pour la zone d'affichage de l'application
	 * @return la taille de l'écran en pixels
	 */
	public Point getScreenSize(boolean real)
	{
		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		if (real)
		{
			wm.getDefaultDisplay().getRealMetrics(metrics);
		}
		else
		{
			wm.getDefaultDisplay().getMetrics(metrics);
		}
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * @return true si la localisation de l'appareil est activée (nécessaire aux recherches Bluetooth Low Energy)
	 */
	public boolean isEnabled()
	{
		final LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
		{
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			return lm.isLocationEnabled();
		}
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Active ou désactive les modules (plugins) d'une vue web ; le réglage n'existe plus dans les versions récentes d'Android.
	 */
	public void applySettings(WebSettings settings, boolean enable)
	{
		try
		{
			final Class<?> pluginState = Class.forName("android.webkit.WebSettings$PluginState");
			final Method setter = WebSettings.class.getMethod("setPluginState", pluginState);
			setter.invoke(settings, pluginState.getMethod("valueOf", String.class).invoke(null, enable ? "ON" : "OFF"));
		}
		catch (Exception e)
		{
			// Réglage absent de cette version d'Android
		}
	}

	/**
	 * @return le curseur de la barre
	 */
	public Drawable getThumb(SeekBar seekBar)
	{
		return seekBar.getThumb();
	}

	/**
	 * Dessine la vue dans un calque logiciel (formes que l'accélération matérielle ne rend pas, comme les coins arrondis).
	 */
	public void setSoftwareLayer(View view)
	{
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Prend en charge une vue dont le dessin n'est pas rendu par l'accélération matérielle : elle est dessinée dans un calque logiciel.
	 */
	public void registerView(View view)
	{
		setSoftwareLayer(view);
	}

	/**
	 * Prépare une vue d'image de grande taille (image de fond) : elle est dessinée dans un calque logiciel,
	 * sans la limite de taille des textures matérielles.
	 */
	public void configureView(View view)
	{
		setSoftwareLayer(view);
	}

	public void clearLayoutTransition(ViewGroup group)
	{
		group.setLayoutTransition(null);
	}

	public void enableTransitionType(LayoutTransition transition, int transitionType)
	{
		if (transition != null)
		{
			transition.enableTransitionType(transitionType);
		}
	}

	public void disableTransitionType(LayoutTransition transition, int transitionType)
	{
		if (transition != null)
		{
			transition.disableTransitionType(transitionType);
		}
	}

	/**
	 * Règle le format et l'encodage de l'enregistrement vidéo (sources déjà choisies) sur le profil de haute qualité.
	 * @param muted true pour un enregistrement sans piste son
	 */
	public void configure(MediaRecorder recorder, boolean muted)
	{
		final CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		if (!muted)
		{
			recorder.setProfile(profile);
			return;
		}
		recorder.setOutputFormat(profile.fileFormat);
		recorder.setVideoFrameRate(profile.videoFrameRate);
		recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
		recorder.setVideoEncodingBitRate(profile.videoBitRate);
		recorder.setVideoEncoder(profile.videoCodec);
	}

	/**
	 * @return le répertoire temporaire de l'application sur le stockage externe, null s'il n'est pas disponible
	 */
	public File getTempDirectory(Context context)
	{
		return context.getExternalCacheDir();
	}

	/**
	 * @return le répertoire des données de l'application
	 */
	public String getAppDirectory()
	{
		return getContext().getApplicationInfo().dataDir;
	}

	public int getPointerCount(MotionEvent event)
	{
		return event.getPointerCount();
	}
}
