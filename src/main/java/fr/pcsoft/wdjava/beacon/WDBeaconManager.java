package fr.pcsoft.wdjava.beacon;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Détection des beacons (iBeacon) avec la bibliothèque AltBeacon : détection précise (mesure de distance, ranging)
 * d'un groupe de beacons, et détection en arrière-plan (entrée et sortie de zone, monitoring) de plusieurs groupes.
 */
public final class WDBeaconManager
{
	/** Format des trames iBeacon. */
	private static final String FORMAT_IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
	private static final String ID_DETECTION_PRECISE = "wd_beacon_precis";
	/** Etats d'une zone passés à handleRegionEvent. */
	static final int EVENEMENT_SORTIE = 0;
	static final int EVENEMENT_ENTREE = 1;

	/** Zones détectées en arrière-plan, par identifiant. */
	static Map<String, BeaconRegion> regions = null;
	static BeaconDetectionService detectionService = null;
	static BeaconServiceConnection serviceConnection = null;

	private static BeaconRegion zonePrecise = null;
	private static boolean notificateurs = false;

	private WDBeaconManager()
	{
	}

	private static BeaconManager getBeaconManager() throws BeaconException
	{
		WDApplicationManager app = WDApplicationManager.getInstance();
		try
		{
			app.checkPermissions(false);
		}
		catch (ClassNameException e)
		{
			throw new BeaconException(690010, e.getMessage());
		}
		if (!app.hasPermission(Manifest.permission.BLUETOOTH_SCAN) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
		{
			throw new BeaconException(690010, MessageFormatter.format("Permission %1 is not granted.", Manifest.permission.BLUETOOTH_SCAN));
		}
		BeaconManager bm;
		try
		{
			bm = BeaconManager.getInstanceForApplication(app.getContext());
		}
		catch (BeaconManager.ServiceNotDeclaredException e)
		{
			throw new BeaconException(MessageFormatter.format("The beacon detection service is not available."), e.getMessage());
		}
		synchronized (WDBeaconManager.class)
		{
			boolean format = false;
			for (BeaconParser p : bm.getBeaconParsers())
			{
				format |= FORMAT_IBEACON.equals(p.getLayout());
			}
			if (!format)
			{
				bm.getBeaconParsers().add(new BeaconParser().setBeaconLayout(FORMAT_IBEACON));
			}
			if (!notificateurs)
			{
				bm.addRangeNotifier(new RangeNotifier() {
					@Override
					public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
					{
						if (region instanceof BeaconRegion)
						{
							List<WDBeaconInfoDetection> detections = new ArrayList<WDBeaconInfoDetection>();
							for (Beacon b : beacons)
							{
								detections.add(new WDBeaconInfoDetection(b));
							}
							((BeaconRegion) region).dispatchDetections(detections);
						}
					}
				});
				bm.addMonitorNotifier(new MonitorNotifier() {
					@Override
					public void didEnterRegion(Region region)
					{
						evenementZone(region, EVENEMENT_ENTREE);
					}

					@Override
					public void didExitRegion(Region region)
					{
						evenementZone(region, EVENEMENT_SORTIE);
					}

					@Override
					public void didDetermineStateForRegion(int etat, Region region)
					{
					}
				});
				notificateurs = true;
			}
		}
		return bm;
	}

	private static void evenementZone(Region region, int evenement)
	{
		BeaconRegion zone = null;
		if (regions != null)
		{
			synchronized (regions)
			{
				zone = regions.get(region.getUniqueId());
			}
		}
		if (zone != null)
		{
			traiterEvenement(zone, evenement);
		}
	}

	/** Entrée ou sortie d'une zone : appel de sa procédure ; sans procédure, la zone n'est plus détectée. */
	static void traiterEvenement(BeaconRegion zone, int evenement)
	{
		try
		{
			if (evenement == EVENEMENT_ENTREE)
				zone.notifyEntered();
			else
				zone.notifyExited();
		}
		catch (CallbackNotFoundException e)
		{
			synchronized (regions)
			{
				regions.remove(zone.getUniqueId());
			}
			try
			{
				BeaconManager.getInstanceForApplication(WDApplicationManager.getInstance().getContext()).stopMonitoring(zone);
			}
			catch (RuntimeException ignored)
			{
				// détection déjà arrêtée
			}
		}
	}

	/** Lance la détection précise d'un groupe : la procédure reçoit les beacons détectés et leur distance. */
	public static synchronized void startPreciseDetection(WDBeaconGroupe groupe, WDMarker rappel) throws BeaconException
	{
		BeaconManager bm = getBeaconManager();
		BeaconRegion zone = groupe.createBeaconRegion(ID_DETECTION_PRECISE);
		stopPreciseDetection();
		zone.setCallback(WDCallback.resolveCallbackBool(rappel, -1, true));
		bm.startRangingBeacons(zone);
		zonePrecise = zone;
	}

	/** Arrête la détection précise en cours. */
	public static synchronized void stopPreciseDetection() throws BeaconException
	{
		if (zonePrecise != null)
		{
			BeaconRegion zone = zonePrecise;
			zonePrecise = null;
			BeaconManager.getInstanceForApplication(WDApplicationManager.getInstance().getContext()).stopRangingBeacons(zone);
			zone.clearCallback();
		}
	}

	private static String identifiant(BeaconRegion zone)
	{
		return zone.getId1() + "/" + zone.getId2() + "/" + zone.getId3();
	}

	/** Lance la détection en arrière-plan des groupes : la procédure est appelée à l'entrée et à la sortie de leur zone. */
	public static synchronized void startBackgroundDetection(List<WDBeaconGroupe> groupes, WDMarker rappel) throws BeaconException
	{
		BeaconManager bm = getBeaconManager();
		WDCallback callback = WDCallback.resolveCallbackBool(rappel, -1, true);
		if (regions == null)
		{
			regions = new HashMap<String, BeaconRegion>();
		}
		for (WDBeaconGroupe groupe : groupes)
		{
			BeaconRegion modele = groupe.createBeaconRegion("");
			BeaconRegion zone = groupe.createBeaconRegion(identifiant(modele));
			zone.setCallback(callback);
			synchronized (regions)
			{
				BeaconRegion ancienne = regions.put(zone.getUniqueId(), zone);
				if (ancienne != null)
					ancienne.clearCallback();
			}
			bm.startMonitoring(zone);
		}
	}

	/** Arrête la détection en arrière-plan des groupes donnés (de tous si la liste est vide). */
	public static synchronized void stopBackgroundDetection(List<WDBeaconGroupe> groupes) throws BeaconException
	{
		if (regions == null)
			return;
		BeaconManager bm = BeaconManager.getInstanceForApplication(WDApplicationManager.getInstance().getContext());
		List<BeaconRegion> arretees = new LinkedList<BeaconRegion>();
		synchronized (regions)
		{
			if (groupes == null || groupes.isEmpty())
			{
				arretees.addAll(regions.values());
				regions.clear();
			}
			else
			{
				for (WDBeaconGroupe groupe : groupes)
				{
					BeaconRegion zone = regions.remove(identifiant(groupe.createBeaconRegion("")));
					if (zone != null)
						arretees.add(zone);
				}
			}
		}
		for (BeaconRegion zone : arretees)
		{
			bm.stopMonitoring(zone);
			zone.clearCallback();
		}
	}

	/** Les groupes détectés en arrière-plan. */
	public static synchronized List<WDBeaconGroupe> getBackgroundDetections()
	{
		List<WDBeaconGroupe> res = new ArrayList<WDBeaconGroupe>();
		if (regions != null)
		{
			synchronized (regions)
			{
				for (BeaconRegion zone : regions.values())
				{
					res.add(new WDBeaconGroupe(zone));
				}
			}
		}
		return res;
	}

	/**
	 * Service de détection auquel l'application se lie ; il relaie les événements de zone reçus par diffusion.
	 */
	public static class BeaconDetectionService extends Service
	{
		@Override
		public IBinder onBind(Intent intent)
		{
			return new BeaconBinder(this, null);
		}

		/** Entrée (1) ou sortie (0) d'une zone détectée en arrière-plan. */
		void handleRegionEvent(BeaconRegion zone, int evenement)
		{
			traiterEvenement(zone, evenement);
		}
	}
}
