package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Capture d'un code-barres (cbCapture) par l'application de lecture de l'appareil : l'activité de lecture est
 * ouverte, et son résultat, relayé par diffusion, arrive au {@link BarcodeResultReceiver}.
 */
final class BarcodeScanController extends BackgroundTask<WDCodeBarres>
{
	/** Action de l'application de lecture de codes-barres (interface publique du lecteur ZXing). */
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	static final int REQUEST_CODE = 4112;

	/** Activité depuis laquelle la lecture est lancée. */
	Activity activiteEnCours;
	private final int filtre;

	private BarcodeScanController(int filtre)
	{
		this.filtre = filtre;
	}

	static WDCodeBarres scan(int filtre) throws CodedResult
	{
		BarcodeScanController controller = new BarcodeScanController(filtre);
		try
		{
			controller.execute2();
		}
		catch (CodedResult e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new CodedResult(MessageFormatter.format("The barcode cannot be read."), e.getMessage());
		}
		WDCodeBarres res = controller.getResult();
		return res != null ? res : new WDCodeBarres();
	}

	@Override
	protected void work()
	{
		activiteEnCours = ActivityManager2.getCurrentActivity();
		if (activiteEnCours == null)
		{
			setException(new CodedResult(MessageFormatter.format("No window is open to read the barcode.")));
			deliver();
			return;
		}
		Intent intent = new Intent(ACTION_SCAN);
		if (filtre != 0)
		{
			intent.putExtra("SCAN_FORMATS", BarcodeDataParser.toBarcodeFormat(filtre).name());
		}
		BarcodeResultReceiver receiver = new BarcodeResultReceiver(this);
		activiteEnCours.registerReceiver(receiver, new IntentFilter(ACTION_SCAN));
		try
		{
			activiteEnCours.startActivityForResult(intent, REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			activiteEnCours.unregisterReceiver(receiver);
			setException(new CodedResult(MessageFormatter.format("No barcode reader application is installed."), e.getMessage()));
			deliver();
		}
	}

	/** Résultat de la lecture. */
	static void dispatchResult(BarcodeScanController controller, WDCodeBarres resultat)
	{
		controller.setResult(resultat);
	}

	/** Echec ou abandon de la lecture. */
	static void dispatchError(BarcodeScanController controller, CodedResult erreur)
	{
		controller.setException(erreur);
	}
}
