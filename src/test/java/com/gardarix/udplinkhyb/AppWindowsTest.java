/*
 * Each test starts the app through its launcher in demarrer, follows the chain of started
 * activities to the window on top, then drives one window the way the app would and checks what it
 * shows. Robolectric keeps statics between tests, so AppTestSupport resets the runtime's static
 * state before the class and after each test, and clears contexts and activities again before each
 * launch. Helpers find controls by name in a container and read the frontmost window from the
 * runtime's activity manager. They also queue a tap that answers the next message box, and click
 * options-menu entries by their exact title.
 */
package com.gardarix.udplinkhyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import com.gardarix.udplinkhyb.wdgen.GWDFFEN_Liste_Station;
import com.gardarix.udplinkhyb.wdgen.GWDPPivot;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepeteeAvecFI;

/**
 * The app's windows after its start, opened as the app opens them (OuvreFille): FEN_Configuration with its edit
 * fields (masks, keyboard action, range checks and ReprendSaisie) and its "Ok" option; FEN_Map with its HTML
 * page; the station list, whose rows are internal windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class AppWindowsTest
{
	/**
	 * The activity on top as last reached by suivre; demarrer sets it, and option builds its menu
	 * from it.
	 */
	private Activity activite;

	/** Robolectric keeps static fields from one test class to the next; a device starts a new process for each run. */
	@BeforeClass
	public static void nouveauProcessus() throws Exception
	{
		AppTestSupport.nouveauProcessus();
	}

	@Before
	public void demarrer() throws Exception
	{
		// Clears the main thread's contexts and the activity list before the launcher runs, so the
		// launcher starts as it would in a fresh process.
		AppTestSupport.avantDemarrage();
		// setup() runs create, start and resume, so the launcher's init runs and starts the first
		// window's activity, which suivre then follows.
		activite = Robolectric.buildActivity(GWDPPivot.WDLanceur.class).setup().get();
		suivre();
	}

	@After
	public void arreter() throws Exception
	{
		// Nulls the application manager and the message box manager so that the next test's
		// application builds its own.
		AppTestSupport.nouveauProcessus();
	}

	/** Follows the windows opened: each is an activity of its own. */
	private void suivre() throws Exception
	{
		Intent suivante;
		// Each started intent names the next window's activity class; building the activity with
		// that intent keeps its extras, and the loop ends when the last activity built started
		// nothing.
		while( (suivante = shadowOf(activite).getNextStartedActivity()) != null )
		{
			@SuppressWarnings("unchecked")
			final Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(suivante.getComponent().getClassName());
			activite = Robolectric.buildActivity(classe, suivante).setup().get();
		}
	}

	private static WDFenetre devant()
	{
		// Reads the window from the runtime's current activity rather than from the activite
		// field; the cast throws ClassCastException if that activity is not a WDActivite.
		return ((WDActivite) ActivityManager2.getCurrentActivity()).getListenerManager();
	}

	private static Champ champ(IConteneur conteneur, String nom)
	{
		final Object champ = conteneur.getFils(nom);
		// The control's name is the failure message, so a missing child fails here instead of as a
		// later NullPointerException.
		assertNotNull(nom, champ);
		return (Champ) champ;
	}

	private static EditText saisie(IConteneur conteneur, String nom)
	{
		// The cast assumes an edit control whose main Android view is an EditText.
		return (EditText) champ(conteneur, nom).getCompPrincipal();
	}

	/** Taps the button of the next message box. */
	private static void repondre(final int bouton)
	{
		// The tap is queued, not done now: it runs when the main looper next processes its queue.
		// The tests post it before the call that shows the box, so the box is up when the tap
		// runs.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// The dialog is looked up when the tap runs, so it is the box shown after the
				// post, not one that was already there.
				ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
			}
		});
	}

	private static String message()
	{
		// Runs of whitespace, line breaks included, become single spaces so that the message
		// compares with a one-line string.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().replaceAll("\\s+", " ").trim();
	}

	private void option(String libelle) throws Exception
	{
		// A fresh menu filled by the activity's own onCreateOptionsMenu gives the entries and ids
		// that the window declares.
		final RoboMenu menu = new RoboMenu(activite);
		activite.onCreateOptionsMenu(menu);
		for( int i = 0; i < menu.size(); i++ )
		{
			final MenuItem item = menu.getItem(i);
			if( item.getTitle().toString().equals(libelle) )
			{
				// Clicking by id goes through the activity's options-item handling; suivre then
				// follows any window the option opened and updates activite.
				shadowOf(activite).clickMenuItem(item.getItemId());
				suivre();
				return;
			}
		}
		// Reached only when no entry's title equals the label exactly.
		throw new AssertionError("no option " + libelle);
	}

	@Test
	public void configurationChecksItsFieldsAndSavesThem() throws Exception
	{
		// Opens the window as a child the way the app's code does; it becomes a started activity
		// that suivre builds.
		WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Configuration);
		suivre();
		final WDFenetre conf = devant();
		assertEquals("FEN_Configuration", conf.getNomFenetre());
		assertEquals("Paramètres", conf.getTitreFenetre());
		assertEquals("Historique", champ(conf, "LIB_SansNom1").getProp(EWDPropriete.PROP_VALEUR).getString());
		final EditText max = saisie(conf, "SAI_TailleMaxHisto");
		final EditText r = saisie(conf, "SAI_RHistorique");
		// the saved settings (none yet: their defaults)
		assertEquals("1000", max.getText().toString());
		assertEquals("100", r.getText().toString());

		// the masks 99999 and 9999 take digits only, up to their length
		max.setText("12a3456");
		// Seven characters go into the five-digit mask: the letter is dropped and only the first
		// five digits, 12345, remain.
		assertEquals("12345", max.getText().toString());

		// out of its range, the keyboard's action tells it and gives the field the focus back
		max.setText("2000");
		// The focus moves to the other field first, so the later hasFocus check shows that the
		// range check gave the focus back.
		r.requestFocus();
		max.setText("20000");
		// Queued before the keyboard action whose check shows the box, so the box gets answered
		// and the test goes on.
		repondre(AlertDialog.BUTTON_POSITIVE);
		// The done action runs the range check: 20000 is above 10000, so the message gives the
		// range 500 to 10000.
		max.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Taille max historique doit être comprise entre 500 et 10000.", message());
		assertTrue(max.hasFocus());

		// "Ok" checks both fields again, then their order
		max.setText("2000");
		r.setText("3000");
		// The first field's 2000 lies within 500 to 10000, but 3000 is above 1000, so Ok stops at
		// the second field and gives it the focus.
		repondre(AlertDialog.BUTTON_POSITIVE);
		option("Ok");
		assertEquals("R_historique doit être comprise entre 50 et 1000.", message());
		assertTrue(r.hasFocus());
		r.setText("200");
		// With 2000 and 200 both in range, Ok stores them in the project's globals and
		// FEN_Ajout_station is in front again.
		option("Ok");
		assertEquals("FEN_Ajout_station", devant().getNomFenetre());
		assertEquals(2000, GWDPPivot.vWD_gnMaxHistoStation.getInt());
		assertEquals(200, GWDPPivot.vWD_gnOffsetSupprHisto.getInt());
	}

	/** A new structure of the app (its classes are the package's own). */
	private static WDObjet structure(String nom)
	{
		try
		{
			// The generated class name is GWDCST plus nom; its constructor may not be public,
			// hence setAccessible.
			final Constructor<?> c = Class.forName("com.gardarix.udplinkhyb.wdgen.GWDCST" + nom).getDeclaredConstructor();
			c.setAccessible(true);
			return (WDObjet) c.newInstance();
		}
		catch( Exception e )
		{
			// Wraps any reflection failure, such as an unknown name, so that the helper can be
			// called where checked exceptions are not allowed, as in the allocator below.
			throw new IllegalStateException(e);
		}
	}

	/** An array of structures <code>nom</code>. */
	private static WDObjet tableau(final String nom, WDObjet... elements)
	{
		// With no elements this gives an empty array of the named structure. The allocator lets
		// the array create new elements, and getClasseWD builds a throwaway instance each time to
		// get its class.
		return new WDTableauSimple(Arrays.asList(elements), new IWDAllocateur()
		{
			public Class getClasseWD()
			{
				return structure(nom).getClass();
			}

			public int getTypeWL()
			{
				return 36;
			}

			public boolean isDynamique()
			{
				return false;
			}

			public WDObjet creerInstance()
			{
				return structure(nom);
			}
		});
	}

	@Test
	public void mapShowsItsMarkersInItsPageAndItsButtonClosesIt() throws Exception
	{
		// The station's name is part of each marker's label on the page: with the title Cuve, the
		// page holds "Pivot Nord Cuve".
		GWDPPivot.vWD_gst_StationEncours.get("sNomStation").setValeur("Pivot Nord");
		final WDObjet marqueur = structure("StMarquer");
		marqueur.get("sGeoPosition").setValeur("[48.85, 2.35]");
		marqueur.get("sTitre").setValeur("Cuve");
		marqueur.get("sImage").setValeur("pin.png");
		// FEN_Map gets three arrays as parameters: one marker, and empty arrays of polylines and
		// polygons.
		WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Map, tableau("StMarquer", marqueur), tableau("StPolyline"), tableau("StPolygone"));
		suivre();
		final WDFenetre map = devant();
		assertEquals("FEN_Map", map.getNomFenetre());
		// the page the HTML control hands to its web view
		final WebView vue = (WebView) champ(map, "HTM_SansNom1").getCompPrincipal();
		// The page is the data of the last loadDataWithBaseURL call that the shadow recorded.
		final String page = shadowOf(vue).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("var marker1 = L.marker([48.85, 2.35]"));
		assertTrue(page, page.contains("Pivot Nord Cuve"));
		// a page that asks for the device's location is not given it
		final boolean[] accordee = { true };
		// accordee starts true, so the assertion passes only if the callback is called with both
		// grant and retain set to false.
		shadowOf(vue).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://tile.openstreetmap.org", (origine, accorde, retenue) -> accordee[0] = accorde || retenue);
		assertFalse(accordee[0]);

		// The floating button closes the map, which leaves FEN_Ajout_station in front.
		champ(map, "BTN_Flottant").getCompPrincipal().performClick();
		assertEquals("FEN_Ajout_station", devant().getNomFenetre());
	}

	@Test
	public void eachStationIsARowHoldingItsInternalWindow() throws Exception
	{
		// The file and its items are found by name, ignoring case and accents; hAjoute writes one
		// record and returns true when it succeeds.
		final DataSource tstation = WDAPIHF.getFichierSansCasseNiAccent("tstation");
		tstation.getRubriqueSansCasseNiAccent("nomstation").setValeur("Pivot Sud");
		tstation.getRubriqueSansCasseNiAccent("telstation").setValeur("0605060708");
		assertTrue(WDAPIHF.hAjoute(tstation).getBoolean());
		final GWDFFEN_Liste_Station liste = (GWDFFEN_Liste_Station) GWDPPivot.getInstance().getFenetre("FEN_Liste_Station");
		// Rebuilds the repeated zone from the file; with the single record added above, it has one
		// row.
		liste.fWD_miseAjourListeStation();

		final WDZoneRepeteeAvecFI zone = (WDZoneRepeteeAvecFI) champ(liste, "ZR_ListeStation");
		assertEquals(1, zone.getOccurrence().getInt());
		// Rows are numbered from 1, as the count of 1 and this lookup show.
		final WDFenetreInterne fi = zone.getFenetreInterne(1);
		assertEquals("FI_ParametreStation", fi.getName());
		assertEquals("Pivot Sud", champ(fi, "LIB_NomStation").getProp(EWDPropriete.PROP_VALEUR).getString());
		// After hAjoute, the file's id_station item is compared with the row's ATT_Id, and
		// ATT_Index holds the row's position.
		assertEquals(tstation.getRubriqueSansCasseNiAccent("id_station").getInt(), zone.get(1).get("ATT_Id").getInt());
		assertEquals(1, zone.get(1).get("ATT_Index").getInt());
	}
}
