/*
 * Runs the message-box API against real AlertDialogs under Robolectric. setUp makes sure an
 * application manager exists, points MessageBoxManager at WDMsgBoxManagerImpl, and registers a
 * freshly built activity. tearDown restores the previous implementation name and clears the cached
 * instance. Each test queues an answer with repondre before calling the API, which returns the
 * user's answer, and then checks the returned value.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.Context;
import android.content.ContextWrapper;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIDialogueTest
{
	/**
	 * The implementation name in place before the test; tearDown restores it so later tests see
	 * the runtime's own setting.
	 */
	private String implPrecedente;

	@Before
	public void setUp() throws Exception
	{
		// le gestionnaire d'application est créé une fois par l'application WLangage
		if( WDApplicationManager.getInstance() == null )
		{
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		// The name of the message box implementation is hidden in the runtime's settings: the test names it.
		implPrecedente = MessageBoxManager.implClassName;
		MessageBoxManager.implClassName = WDMsgBoxManagerImpl.class.getName();
		// Clearing the cached manager together with the name makes the next call use the class
		// just named.
		MessageBoxManager.instance = null;
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// The dialogs need a current activity, and this registers the one just built.
		ActivityManager2.initActivity(activite);
	}

	@After
	public void tearDown()
	{
		MessageBoxManager.implClassName = implPrecedente;
		MessageBoxManager.instance = null;
	}

	/**
	 * The click is posted rather than run now, because the dialog does not exist yet; when the
	 * main looper runs it, it clicks the latest dialog shown by the API.
	 */
	private static void repondre(final int bouton)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
				dialogue.getButton(bouton).performClick();
			}
		});
	}

	@Test
	public void ouiNonReturnsTheAnswerOfTheUser()
	{
		repondre(AlertDialog.BUTTON_POSITIVE);
		// The positive button gives 1, and the dialog shows the exact message that was passed.
		assertEquals(1, WDAPIDialogue.ouiNon("Envoi message : Marche").getInt());
		assertEquals("Envoi message : Marche", shadowMessage());

		repondre(AlertDialog.BUTTON_NEGATIVE);
		// The negative button gives 0.
		assertEquals(0, WDAPIDialogue.ouiNon("Envoi message : Arret").getInt());
	}

	@Test
	public void dialogueReturnsTheValueOfTheButtonChosen()
	{
		repondre(AlertDialog.BUTTON_NEGATIVE);
		// Button values are {1, 2}; the negative button is expected to answer with the second
		// value, 2.
		assertEquals(2, WDAPIDialogue.dialogue("Supprimer la station ?", new String[] { "&Supprimer", "&Ne pas supprimer" }, new int[] { 1, 2 }, 0, 1, 1, "", 1, 0, null).getInt());
	}

	private static String shadowMessage()
	{
		// Reads the message of the latest dialog through its shadow, trimmed of surrounding
		// whitespace.
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
	}
}
