package com.gardarix.udplinkhyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.gardarix.udplinkhyb.wdgen.GWDPPivot;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Starts the app as Android does: the application class WDAndroidApp, then the launcher
 * GWDPPivot$WDLanceur, which runs the project's init and opens its first window. Prints that window
 * (its name and its controls with their values) and saves a picture of it to target/first-window.png.
 * README: <code>mvn -B test -Dtest=AppStartTest</code>.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest
{
	@BeforeClass
	public static void oneApplicationManager() throws Exception
	{
		// Robolectric keeps static fields from one test class to the next; a device starts a new process
		final Field instance = WDApplicationManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void startOpensTheFirstWindow() throws Exception
	{
		Activity activite = Robolectric.buildActivity(GWDPPivot.WDLanceur.class).setup().get();
		// each window opened in turn is an activity of its own: follow them to the one on top
		Intent suivante;
		while( (suivante = shadowOf(activite).getNextStartedActivity()) != null )
		{
			@SuppressWarnings("unchecked")
			final Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(suivante.getComponent().getClassName());
			activite = Robolectric.buildActivity(classe, suivante).setup().get();
		}
		assertTrue(activite instanceof WDActivite);
		final WDFenetre fenetre = ((WDActivite) activite).getListenerManager();
		System.out.println("First window: " + fenetre.getNomFenetre() + " \"" + fenetre.getTitreFenetre() + "\"");
		for( Iterator<?> it = fenetre.getLstFils(); it.hasNext(); )
		{
			final UIContext champ = (UIContext) it.next();
			System.out.println("  " + champ.getName() + (champ instanceof WDChampValue ? " = " + ((WDChampValue) champ).getValeur().getString() : ""));
		}
		final View vue = activite.getWindow().getDecorView();
		final Bitmap image = Bitmap.createBitmap(Math.max(1, vue.getWidth()), Math.max(1, vue.getHeight()), Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		try( FileOutputStream sortie = new FileOutputStream(new File("target", "first-window.png")) )
		{
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		// with no station saved yet, the station list hands over to the add-station window
		assertEquals("FEN_Ajout_station", fenetre.getNomFenetre());
		// the project's init built its tables: 12 operators, 15 countries sorted by name
		assertEquals(12, GWDPPivot.vWD_TabListeOperateur.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		final WDObjet pays = GWDPPivot.vWD_tabTabListePays;
		assertEquals(15, pays.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		for( int i = 2; i <= 15; i++ )
		{
			assertTrue(pays.get(i - 1).get("sNomPays").getString().compareToIgnoreCase(pays.get(i).get("sNomPays").getString()) <= 0);
		}
	}
}
