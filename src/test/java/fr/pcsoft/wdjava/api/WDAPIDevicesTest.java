/*
 * Drives the storage, telephone, LED, speech, sound, WiFi and Bluetooth functions on Robolectric's
 * shadows of the Android services. Each test calls the function, then checks what the matching
 * shadow recorded: a started intent, a posted notification, a spoken text or a player state. Each
 * error case checks the ErreurDetectee flag, which setUp clears so that every test starts with no
 * error.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.media.MediaPlaybackHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;

/**
 * Device functions driven on the host: external storage, phone dialer, notification LED, text-to-speech and
 * sound playback, each with its error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPIDevicesTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		app = RuntimeEnvironment.getApplication();
		// ErreurDetectee is a static flag on WDObjet, so it is shared by every test in the run;
		// clearing it here makes each test's checks count only its own calls.
		WDObjet.ErreurDetectee.setValeur(false);
	}

	@Test
	public void externalStorageDirectoryAndMemoryAreReadAndABadIndexIsAnError() {
		// The shadow environment exposes at least one external volume; index 1 is used below as
		// the first volume.
		assertTrue(WDAPIStorage.sysNbStockageExterne().getInt() >= 1);
		// Directory kind 6 is expected to give the volume's Pictures directory, and the shadow
		// file system must have created it.
		String pictures = WDAPIStorage.sysRepStockageExterne(1, 6).getString();
		assertTrue(pictures, new File(pictures).isDirectory());
		assertTrue(pictures.endsWith("Pictures"));

		// The directory given for kind 0 is used as the root whose statistics StatFs reports.
		File racine = new File(WDAPIStorage.sysRepStockageExterne(1, 0).getString());
		// Registers 100 blocks in all, 40 free and 30 available for that path, so the sizes below
		// are block counts times ShadowStatFs.BLOCK_SIZE.
		ShadowStatFs.registerStats(racine, 100, 40, 30);
		// With mode 1 the function reports the total, 100 blocks.
		assertEquals(100L * ShadowStatFs.BLOCK_SIZE, WDAPIStorage.sysMemoireStockageExterne(1, 1).getLong());
		// With no mode it reports the available space, 30 blocks, not the 40 free ones.
		assertEquals(30L * ShadowStatFs.BLOCK_SIZE, WDAPIStorage.sysMemoireStockageExterne(1).getLong());

		// The checks above must not have raised the flag, so the next check proves the bad volume
		// index alone raises it.
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		// Volume 9 does not exist: the function returns an empty string rather than throwing.
		assertEquals("", WDAPIStorage.sysRepStockageExterne(9, 0).getString());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void dialerShowsTheNumberAndACallNeedsItsPermission() {
		// Showing the dialer needs no permission: it starts an ACTION_DIAL intent with the number
		// as a tel: URI.
		assertTrue(WDAPITel.telDialerAffiche("0102030405").getBoolean());
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0102030405", dial.getDataString());

		// Placing the call needs CALL_PHONE; without it the function returns false and starts no
		// activity, which the null next activity proves.
		assertFalse(WDAPITel.telDialerCompose("0102030405").getBoolean());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Once the permission is granted the same call succeeds and starts ACTION_CALL.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		assertTrue(WDAPITel.telDialerCompose("0102030405").getBoolean());
		assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void ledIsLitInTheColourThenTurnedOffAfterTheDuration() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The WL colour code from rvb is passed as is; the LED stays lit for 2000 ms.
		WDAPILed.ledAllume(WDAPIDessin.rvb(255, 128, 0).getInt(), new WDEntier4(2000));
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification carries the colour as opaque ARGB, 0xFFFF8000 for red 255, green 128,
		// blue 0.
		assertEquals(0xFFFF8000, n.ledARGB);

		// Running the main looper 2500 ms past the 2000 ms duration lets the posted turn-off run,
		// which cancels the notification.
		ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(0, shadowOf(nm).size());

		// With the third argument true the LED is still lit 2500 ms later, past its 500 ms
		// duration, until ledEteint cancels it.
		WDAPILed.ledAllume(0xFF0000, new WDEntier4(500), true);
		ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, shadowOf(nm).size());
		WDAPILed.ledEteint();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void textIsSpokenOnceTheEngineIsReadyAndAMissingFileIsAnError() throws Exception {
		assertTrue(WDAPISyntheseVocale.syntheseVocaleInitialise(5).getBoolean());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ShadowTextToSpeech shadow = shadowOf(tts);
		// The engine only reports ready through its OnInitListener; firing it with SUCCESS lets
		// the reads below speak. The guard covers a shadow that kept no listener.
		if (shadow.getOnInitListener() != null) {
			shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		}
		assertTrue(WDAPISyntheseVocale.syntheseVocaleLitTexte("Station ajoutée").getBoolean());
		assertEquals("Station ajoutée", shadow.getLastSpokenText());

		// A real temporary file holds the text so that reading from a file goes through the same
		// speaking path.
		File f = File.createTempFile("tts", ".txt");
		try (FileWriter w = new FileWriter(f)) {
			w.write("Bonjour");
		}
		assertTrue(WDAPISyntheseVocale.syntheseVocaleLitFichier(f.getPath()).getBoolean());
		assertEquals("Bonjour", shadow.getLastSpokenText());

		WDAPISyntheseVocale.syntheseVocaleArrete();
		assertTrue(shadow.isStopped());

		// Reading a file that does not exist returns false and raises ErreurDetectee.
		assertFalse(WDAPISyntheseVocale.syntheseVocaleLitFichier("/absent/texte.txt").getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void soundPlaysUntilTheNextEmptySound() {
		DataSource son = DataSource.toDataSource("/sdcard/alerte.mp3");
		// ShadowMediaPlayer plays only sources it has media info for: this registers a 1000 ms
		// duration with no preparation delay for the path son is given.
		ShadowMediaPlayer.addMediaInfo(son, new ShadowMediaPlayer.MediaInfo(1000, 0));
		WDAPIMedia.son("/sdcard/alerte.mp3");
		assertTrue(MediaPlaybackHolder.getInstance().isPlaying());
		// An empty name stops the sound currently playing.
		WDAPIMedia.son("");
		assertFalse(MediaPlaybackHolder.getInstance().isPlaying());

		// Recorder action 2 fails here and raises the error flag.
		assertFalse(WDAPIMedia.magnetoAction(2).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void wifiAndBluetoothReportTheirErrorWhenTheServiceIsNotReached() {
		// the service names are among the hidden strings: the managers are not reached and each function fails
		assertEquals(-1, WDAPIWiFi.wifiEtat().getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		// Clearing the flag between the two calls proves btEtat raises it on its own.
		WDObjet.ErreurDetectee.setValeur(false);
		assertEquals(-1, WDAPIBluetooth.btEtat().getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
