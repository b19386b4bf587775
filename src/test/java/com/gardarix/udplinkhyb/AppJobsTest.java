/*
 * Each test starts the app as a fresh run, then drives its windows through the helpers. It types
 * into fields, taps buttons, list rows and menu options, and answers message boxes. After every
 * action, suivre builds each activity the app started, so activite tracks the newest window; an
 * intent with no component is kept in autreAppli for sms() to check. repondre must be called
 * before the action that shows the boxes, because it answers them from runnables posted on the
 * main looper. Results are checked through the window in front, the rows of repeated zones, field
 * values, HFSQL records and the SMS intent's number and body.
 */
package com.gardarix.udplinkhyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;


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
import org.robolectric.shadows.ShadowLooper;

import com.gardarix.udplinkhyb.wdgen.GWDPPivot;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepeteeAvecFI;

/**
 * The app's jobs, each run from its start (GWDPPivot$WDLanceur) as a new user does it: fields typed, buttons,
 * rows and menu options tapped, dialogs answered; every window opened is followed as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class AppJobsTest
{
	/**
	 * The last activity built by suivre; its shadow is asked for the next started intents.
	 */
	private Activity activite;
	/**
	 * The most recent intent started for another app; sms() reads it and clears it.
	 */
	private Intent autreAppli;

	/** Robolectric keeps static fields from one test class to the next; a device starts a new process for each run. */
	@BeforeClass
	public static void nouveauProcessus() throws Exception
	{
		AppTestSupport.nouveauProcessus();
	}

	@Before
	public void demarrer() throws Exception
	{
		AppTestSupport.avantDemarrage();
		// setup() takes the launcher through create, start and resume; suivre then builds every
		// window it opened.
		activite = Robolectric.buildActivity(GWDPPivot.WDLanceur.class).setup().get();
		suivre();
	}

	@After
	public void arreter() throws Exception
	{
		// The same reset also runs after each test, so every test, not only each class, begins
		// like a new run.
		AppTestSupport.nouveauProcessus();
	}

	/** Follows each window opened since the last action: each is an activity of its own. */
	private void suivre() throws Exception
	{
		Intent suivante;
		// The loop drains every pending started intent; when it ends, activite is the last window
		// built.
		while( (suivante = shadowOf(activite).getNextStartedActivity()) != null )
		{
			// An intent with no component is an implicit one, so no activity of the app can be
			// built from it.
			if( suivante.getComponent() == null )
			{
				// not a window: another app (SMS)
				autreAppli = suivante;
				// The loop goes on, so windows started after the SMS intent are still followed;
				// only the latest such intent is kept.
				continue;
			}
			@SuppressWarnings("unchecked")
			final Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(suivante.getComponent().getClassName());
			activite = Robolectric.buildActivity(classe, suivante).setup().get();
		}
	}

	private static WDFenetre fenetre(String nom)
	{
		return (WDFenetre) GWDPPivot.getInstance().getFenetre(nom);
	}

	/** The window in front. */
	private String devant()
	{
		// This reads the framework's current activity rather than activite, so it stays right
		// after a back press, which does not go through suivre.
		Activity a = ActivityManager2.getCurrentActivity();
		return ((WDActivite) a).getListenerManager().getNomFenetre();
	}

	private static Champ champ(IConteneur conteneur, String nom)
	{
		final UIContext champ = conteneur.getFils(nom);
		// The name is the failure message, so a missing field fails here, naming it, before any
		// cast.
		assertNotNull(nom, champ);
		return (Champ) champ;
	}

	/** Types <code>texte</code> in an edit field. */
	private static void taper(IConteneur conteneur, String nom, String texte)
	{
		((EditText) champ(conteneur, nom).getCompPrincipal()).setText(texte);
	}

	private void toucher(IConteneur conteneur, String nom) throws Exception
	{
		// performClick runs the field's click handling at once; suivre then follows any window
		// that handling opened.
		champ(conteneur, nom).getCompPrincipal().performClick();
		suivre();
	}

	/** Chooses the option <code>libelle</code> of the menu of the window in front. */
	private void menu(String libelle) throws Exception
	{
		final Activity a = ActivityManager2.getCurrentActivity();
		// The options menu is never drawn here, so a RoboMenu is built and filled by the activity
		// itself, then the item is clicked through its id.
		final RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for( int i = 0; i < menu.size(); i++ )
		{
			final MenuItem item = menu.getItem(i);
			// The title must match exactly; the first match wins.
			if( item.getTitle().toString().equals(libelle) )
			{
				shadowOf(a).clickMenuItem(item.getItemId());
				suivre();
				return;
			}
		}
		// The failure names the window in front to show where the option was looked for.
		throw new AssertionError("no option " + libelle + " in " + devant());
	}

	/** Taps row <code>ligne</code> (from 1) of a repeated zone. */
	private void toucherLigne(WDZoneRepeteeAvecFI zone, int ligne) throws Exception
	{
		((ViewGroup) ((ViewGroup) zone.getCompPrincipal()).getChildAt(0)).getChildAt(ligne - 1).performClick();
		// Row numbers start at 1, so row 1 is child 0 of the zone's inner layout.
		suivre();
	}

	/**
	 * Answers the next message boxes in turn: a String is typed in the box's input field, a number is the button
	 * tapped (AlertDialog.BUTTON_POSITIVE...).
	 */
	private static void repondre(final Object... reponses)
	{
		// The answers are given on the main looper after the caller returns, which is why a call
		// must come before the action that shows the box.
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable()
		{
			// Index of the next answer to use; it runs across all the boxes answered by one call.
			int suivante = 0;
			// The box answered last, so the same box is never answered twice while it is still the
			// latest one.
			AlertDialog derniere = null;
			// Caps the reposts at 1000, so a box that never appears does not keep the looper busy
			// forever.
			int essais = 0;

			@Override
			public void run()
			{
				final AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
				if( dialogue != null && dialogue != derniere && dialogue.isShowing() )
				{
					// Every String before the next number is typed into the box's input field. For
					// example, ("mauvais", POSITIVE, POSITIVE) types "mauvais" and taps OK on the
					// first box, then taps OK on the next one.
					while( reponses[suivante] instanceof String )
					{
						trouverSaisie(dialogue.getWindow().getDecorView()).setText((String) reponses[suivante++]);
					}
					derniere = dialogue;
					dialogue.getButton((Integer) reponses[suivante++]).performClick();
				}
				// The runnable posts itself again until all answers are used or the tries run out.
				if( suivante < reponses.length && essais++ < 1000 )
				{
					main.post(this);
				}
			}
		});
	}

	private static EditText trouverSaisie(View vue)
	{
		// Depth-first search: the first EditText in child order is returned, or null when the tree
		// holds none.
		if( vue instanceof EditText )
		{
			return (EditText) vue;
		}
		if( vue instanceof ViewGroup )
		{
			for( int i = 0; i < ((ViewGroup) vue).getChildCount(); i++ )
			{
				final EditText saisie = trouverSaisie(((ViewGroup) vue).getChildAt(i));
				if( saisie != null )
				{
					return saisie;
				}
			}
		}
		return null;
	}

	/** Adds a station in FEN_Ajout_station, open in front: its name and number, then "Enregistrer". */
	private void ajouterStation(String nom, String tel) throws Exception
	{
		assertEquals("FEN_Ajout_station", devant());
		final WDFenetre ajout = fenetre("FEN_Ajout_station");
		taper(ajout, "SAI_NomStation", nom);
		taper(ajout, "SAI_TelStation", tel);
		// Saving goes through the window's menu, and suivre follows whatever window the save
		// opens.
		menu("Enregistrer");
	}

	private static WDZoneRepeteeAvecFI listeStations()
	{
		return (WDZoneRepeteeAvecFI) champ(fenetre("FEN_Liste_Station"), "ZR_ListeStation");
	}

	private static String ligneStation(int ligne)
	{
		final WDFenetreInterne fi = listeStations().getFenetreInterne(ligne);
		// A row reads as its name, a space, then its number, e.g. "Pivot Nord 0601020304".
		return champ(fi, "LIB_NomStation").getProp(EWDPropriete.PROP_VALEUR).getString() + " " + champ(fi, "LIB_TelStation").getProp(EWDPropriete.PROP_VALEUR).getString();
	}

	/** Two stations added, the second through the "+" button of the list. */
	private void deuxStations() throws Exception
	{
		ajouterStation("Pivot Nord", "0601020304");
		// Saving the first station leaves the list in front, and its floating button opens the add
		// window again.
		assertEquals("FEN_Liste_Station", devant());
		toucher(fenetre("FEN_Liste_Station"), "BTN_Flottant1");
		ajouterStation("Pivot Sud", "0605060708");
	}

	/**
	 * The command buttons of the stations: the station's configuration reaches the app by a path that the first
	 * commit does not hold, so the test writes two commands in tcommande1 as it would: one sent at once, and one
	 * set-point.
	 */
	private static void commandes()
	{
		commande("Marche", "0", "MARCHE", "");
		commande("Température", "1", "TEMP=", "19");
	}

	private static void commande(String nom, String type, String sms, String defaut)
	{
		// Each column of the current tcommande1 record is set, then hAjoute writes it as a new
		// record. Type "0" is the command sent at once and "1" is the set-point; the text values
		// are used as they stand.
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nom_b").setValeur(nom);
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nom_b_edite").setValeur("Bouton_Non_Edite");
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("type_cmd").setValeur(type);
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("sms_cmd").setValeur(sms);
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("sms_cmd_edite").setValeur("SMS_CMD_NON_EDITE");
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("val_par_defaut").setValeur(defaut);
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("coueurtext_b").setValeur("#000000");
		WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("couleurfont_b").setValeur("#FFFFFF");
		// The record is written only here, after all its columns are set.
		WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
	}

	/** Two stations, then the second one opened from the list. */
	private WDFenetre ouvrirStation() throws Exception
	{
		// The commands are written before the station window is opened, so that window already
		// finds both of them.
		commandes();
		deuxStations();
		assertEquals(2, listeStations().getOccurrence().getInt());
		// Row 2 is "Pivot Sud", the second station added.
		toucherLigne(listeStations(), 2);
		assertEquals("FEN_Station", devant());
		return fenetre("FEN_Station");
	}

	private static WDZoneRepeteeAvecFI commandesStation()
	{
		return (WDZoneRepeteeAvecFI) champ(fenetre("FEN_Station"), "ZR_Commande");
	}

	/** Taps the command button of row <code>ligne</code> of the station window. */
	private void toucherCommande(int ligne) throws Exception
	{
		// The button of a command row is the first child of that row's ZM_MaLigne field.
		final Champ zm = champ(commandesStation().getFenetreInterne(ligne), "ZM_MaLigne");
		((ViewGroup) zm.getCompPrincipal()).getChildAt(0).performClick();
		suivre();
	}

	private Intent sms()
	{
		final Intent intent = autreAppli;
		// Clearing the intent means each SMS can be checked only once, and a later check fails
		// unless a new SMS was started.
		autreAppli = null;
		assertNotNull("no SMS app started", intent);
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		return intent;
	}

	@Test
	public void addTwoStationsAndSeeBothListed() throws Exception
	{
		deuxStations();
		assertEquals("FEN_Liste_Station", devant());
		assertEquals(2, listeStations().getOccurrence().getInt());
		// Rows follow the order in which the stations were added.
		assertEquals("Pivot Nord 0601020304", ligneStation(1));
		assertEquals("Pivot Sud 0605060708", ligneStation(2));
	}

	@Test
	public void modifyAStation() throws Exception
	{
		ouvrirStation();
		menu("Modifier la station");
		assertEquals("FEN_Ajout_station", devant());
		final WDFenetre ajout = fenetre("FEN_Ajout_station");
		assertEquals("Pivot Sud", champ(ajout, "SAI_NomStation").getProp(EWDPropriete.PROP_VALEUR).getString());
		taper(ajout, "SAI_NomStation", "Pivot Ouest");
		menu("Enregistrer");
		assertEquals("FEN_Liste_Station", devant());
		assertEquals(2, listeStations().getOccurrence().getInt());
		// The count stays 2: the saved change updates row 2 instead of adding a row.
		assertEquals("Pivot Ouest 0605060708", ligneStation(2));
	}

	@Test
	public void pickingAnOperatorFillsItsApnAndSavesItsIndex() throws Exception
	{
		// No navigation happens first: the assertion in ajouterStation below relies on the add
		// window being in front after the start.
		final WDFenetre ajout = fenetre("FEN_Ajout_station");
		((Spinner) champ(ajout, "COMBO_Operateur").getCompPrincipal()).setSelection(1);
		// Running the looper lets the spinner's selection handling fill the APN fields.
		ShadowLooper.idleMainLooper();
		assertEquals("a2bouygtel.com", champ(ajout, "SAI_APN").getProp(EWDPropriete.PROP_VALEUR).getString());
		assertEquals("a2b", champ(ajout, "SAI_UserAPN").getProp(EWDPropriete.PROP_VALEUR).getString());
		ajouterStation("Pivot Nord", "0601020304");
		WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("tstation"), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"));
		// Spinner position 1 is expected to be stored as index 2.
		assertEquals(2, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("indexoperateur").getInt());
	}

	@Test
	public void clearTheHistoryOfAStation() throws Exception
	{
		ouvrirStation();
		// the history lines come from the station by a path that the first commit does not hold: the test writes
		// them in thisto, two for this station (id 2) and one for the other
		for( int station : new int[] { 2, 1, 2 } )
		{
			WDAPIHF.getFichierSansCasseNiAccent("thisto").getRubriqueSansCasseNiAccent("id_station").setValeur(station);
			WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("thisto"));
		}
		// Declining first must leave all three lines in place; accepting then leaves only station
		// 1's line.
		repondre(AlertDialog.BUTTON_NEGATIVE);
		menu("Supprimer l\u2019historique");
		assertEquals("Etes-vous s\u00fbr que vous voulez supprimer l\u2019historique de la station?",
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim());
		assertEquals(3, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("thisto")).getInt());
		repondre(AlertDialog.BUTTON_POSITIVE);
		menu("Supprimer l\u2019historique");
		assertEquals(1, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("thisto")).getInt());
		WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("thisto"), WDAPIHF.getRubriqueSansCasseNiAccent("idthisto"));
		assertEquals(1, WDAPIHF.getFichierSansCasseNiAccent("thisto").getRubriqueSansCasseNiAccent("id_station").getInt());
	}

	@Test
	public void openAStationShowsItsCommands() throws Exception
	{
		final WDFenetre station = ouvrirStation();
		assertEquals("Pivot Sud", station.getTitreFenetre());
		assertEquals(2, commandesStation().getOccurrence().getInt());
	}

	@Test
	public void sendACommandHandsNumberAndTextToTheSmsApp() throws Exception
	{
		ouvrirStation();
		// The command asks for confirmation before sending; without this answer no SMS is started.
		repondre(AlertDialog.BUTTON_POSITIVE);
		toucherCommande(1);
		final Intent intent = sms();
		assertEquals("smsto:0605060708", intent.getDataString());
		// The body is the command's text followed by "#".
		assertEquals("MARCHE#", intent.getStringExtra("sms_body"));
	}

	@Test
	public void enterASetPoint() throws Exception
	{
		final WDFenetre station = ouvrirStation();
		toucherCommande(2);
		// A set-point command opens plane 2 with its default value instead of sending; sending
		// returns the window to plane 1.
		assertEquals(2, station.getProp(EWDPropriete.PROP_PLAN).getInt());
		assertEquals("19", champ(station, "SAI_Consigne").getProp(EWDPropriete.PROP_VALEUR).getString());
		taper(station, "SAI_Consigne", "21");
		toucher(station, "BTN_EnvoiConsigne");
		final Intent intent = sms();
		assertEquals("TEMP=21#", intent.getStringExtra("sms_body"));
		assertEquals(1, station.getProp(EWDPropriete.PROP_PLAN).getInt());
		// the value entered is the next default
		toucherCommande(2);
		assertEquals("21", champ(station, "SAI_Consigne").getProp(EWDPropriete.PROP_VALEUR).getString());
	}

	@Test
	public void renameAButtonInEditModeAndResetIt() throws Exception
	{
		final WDFenetre station = ouvrirStation();
		// "1234" is typed into the password box that edit mode asks for.
		repondre("1234", AlertDialog.BUTTON_POSITIVE);
		menu("Mode édition");
		assertTrue(champ(station, "SC_modeEdit").getProp(EWDPropriete.PROP_VISIBLE).getBoolean());
		// In edit mode, tapping a button opens its settings instead of sending, so no box is
		// answered here.
		toucherCommande(1);
		assertEquals("Marche", champ(station, "SAI_Nom_Btn").getProp(EWDPropriete.PROP_VALEUR).getString());
		taper(station, "SAI_Nom_Btn", "Portail");
		taper(station, "SAI_Sms_Cmd", "PORTAIL");
		toucher(station, "BTN_ValiderEdit");
		// out of edit mode, the button sends the new command
		menu("Mode édition");
		repondre(AlertDialog.BUTTON_POSITIVE);
		toucherCommande(1);
		assertEquals("PORTAIL#", sms().getStringExtra("sms_body"));
		// the factory commands come back
		repondre("1234", AlertDialog.BUTTON_POSITIVE);
		menu("Mode édition");
		// The reset button in edit mode restores the commands as first written, so the button
		// sends "MARCHE#" again.
		toucher(station, "BTN_Cmd_Usine");
		menu("Mode édition");
		repondre(AlertDialog.BUTTON_POSITIVE);
		toucherCommande(1);
		assertEquals("MARCHE#", sms().getStringExtra("sms_body"));
	}

	@Test
	public void editModeEndsWhenTheStationWindowCloses() throws Exception
	{
		ouvrirStation();
		repondre("1234", AlertDialog.BUTTON_POSITIVE);
		menu("Mode édition");
		// The back press goes straight to the current activity and skips suivre, so the list
		// window comes back in front.
		ActivityManager2.getCurrentActivity().onBackPressed();
		toucherLigne(listeStations(), 2);
		// reopened in view mode: the button sends its command
		repondre(AlertDialog.BUTTON_POSITIVE);
		toucherCommande(1);
		assertEquals("MARCHE#", sms().getStringExtra("sms_body"));
	}

	@Test
	public void deleteAStation() throws Exception
	{
		ouvrirStation();
		repondre(AlertDialog.BUTTON_POSITIVE);
		menu("Supprimer la station");
		assertEquals("FEN_Liste_Station", devant());
		assertEquals(1, listeStations().getOccurrence().getInt());
		assertEquals("Pivot Nord 0601020304", ligneStation(1));
	}

	@Test
	public void settingsOpenWithTheRightPasswordOnly() throws Exception
	{
		deuxStations();
		// A wrong password is answered with OK, then the error box that follows gets its own OK,
		// and the list must stay in front.
		repondre("mauvais", AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE);
		menu("Paramètres");
		assertEquals("FEN_Liste_Station", devant());
		assertEquals("Mot de passe incorrect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim());
		// The password is typed exactly as written here.
		repondre("CONFIG_PASSWORD", AlertDialog.BUTTON_POSITIVE);
		menu("Paramètres");
		assertEquals("FEN_Configuration", devant());
	}

	@Test
	public void openAbout() throws Exception
	{
		deuxStations();
		menu("A propos");
		assertEquals("FEN_APropos", devant());
	}
}
