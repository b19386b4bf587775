package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraMoveListener implements GoogleMap.OnCameraChangeListener
{
	final WDChampCarteV2	champ;
	private LatLng	previousTarget	= null;

	@Override
	public void onCameraChange(CameraPosition aCameraVersLaQuelleOnSeRend)
	{
		// on déclenche l'événement lorsqu'on
		// commence le déplacement, soit lorsque previousTarget != null et différent de la
		// target
		if(previousTarget != null && !aCameraVersLaQuelleOnSeRend.target.equals(previousTarget))
		{
			champ.dispatchChangementPosition();
		}
		previousTarget = aCameraVersLaQuelleOnSeRend.target;
	}

	CameraMoveListener(WDChampCarteV2 champMap)
	{
		champ = champMap;
		previousTarget = null;
	}

}
