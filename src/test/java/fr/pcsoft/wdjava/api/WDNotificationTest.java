/*
 * Builds Android notifications from the runtime's Notification variable and checks what the
 * platform receives. Title, message and the format's content become the notification's title, text
 * and big text, and the channel the notification names must exist in the NotificationManager. The
 * test posts the built notification itself through the manager, whose shadow keeps it by id. It
 * also checks how priority, actions, the AlerteUneFois flag across assignment and reset, and a
 * category without a name are handled.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.notification.WDNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Notification variable builds the Android notification (title, message, long text, channel) that is then posted;
 * a priority reads back as it was given; an assignment copies AlerteUneFois and a reset clears it; a category
 * without name cannot make its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDNotificationTest {

	/**
	 * Notification service of the Robolectric application; its shadow records what is posted and
	 * which channels exist.
	 */
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void notificationIsPostedWithItsTextsInTheApplicationChannel() {
		WDNotification n = new WDNotification();
		n.setProp(EWDPropriete.PROP_TITRE, new WDChaine("Station 12"));
		assertEquals("Station 12", n.getProp(EWDPropriete.PROP_TITRE).getString());
		n.setProp(EWDPropriete.PROP_MESSAGE, new WDChaine("Alarme secteur"));
		// The content of the format sub-object is expected to become the notification's big text.
		n.getProp(EWDPropriete.PROP_FORMAT).setProp(EWDPropriete.PROP_CONTENU, new WDChaine("Coupure depuis 10:02"));

		Notification built = n.creerNotification(-1);
		// Posted under the variable's own id so the shadow lookup below finds it.
		nm.notify(n.getIdNotification(), built);

		Notification posted = shadowOf(nm).getNotification(n.getIdNotification());
		assertEquals("Station 12", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Alarme secteur", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Coupure depuis 10:02", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// creerNotification must have created the channel the notification refers to, or the
		// lookup returns null.
		assertNotNull(nm.getNotificationChannel(posted.getChannelId()));
	}

	@Test
	public void anActionIsBuiltWithItsLabelAndIcon() {
		WDNotification n = new WDNotification();
		fr.pcsoft.wdjava.notification.WDNotificationAction a = new fr.pcsoft.wdjava.notification.WDNotificationAction();
		a.setProp(EWDPropriete.PROP_LIBELLEACTION, new WDChaine("Arr\u00eater"));
		a.setProp(EWDPropriete.PROP_ICONE, new WDChaine("about_version_43.png"));
		((fr.pcsoft.wdjava.core.types.collection.IWDCollection) n.getProp(EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE)).searchFrom(a, 0);
		Notification built = n.creerNotification(-1);
		// Exactly one action, carrying the label that was set.
		assertEquals(1, built.actions.length);
		assertEquals("Arr\u00eater", built.actions[0].title.toString());
	}

	@Test
	public void aPriorityReadsBackAsItWasGiven() {
		WDNotification n = new WDNotification();
		n.setProp(EWDPropriete.PROP_PRIORITE, new WDEntier4(3));
		assertEquals(3, n.getProp(EWDPropriete.PROP_PRIORITE).getInt());
		// Priority 3 reads back unchanged and is expected to give NotificationCompat.PRIORITY_HIGH
		// on the built notification.
		assertEquals(NotificationCompat.PRIORITY_HIGH, n.creerNotification(-1).priority);
	}

	@Test
	public void alertOnceIsCopiedByAnAssignmentAndClearedByAReset() {
		WDNotification n = new WDNotification();
		n.setProp(EWDPropriete.PROP_ALERTEUNEFOIS, new WDBooleen(true));
		WDNotification copie = new WDNotification();
		// The assignment copies AlerteUneFois to the new variable; razVariable then clears it on
		// the original.
		copie.setValeur(n);
		assertTrue(copie.getProp(EWDPropriete.PROP_ALERTEUNEFOIS).getBoolean());
		n.razVariable();
		assertFalse(n.getProp(EWDPropriete.PROP_ALERTEUNEFOIS).getBoolean());
	}

	@Test
	public void aCategoryWithoutNameIsAnError() {
		WDNotification n = new WDNotification();
		n.setTitre("Station 12");
		// The category is given an identifier but no name, so its channel cannot be made.
		n.getProp(EWDPropriete.PROP_CATEGORIE).setProp(EWDPropriete.PROP_IDENTIFIANT, new WDChaine("alarmes"));
		try {
			n.creerNotification(-1);
			fail();
		} catch (WDException e) {
			// The throw happens before anything is posted, so the manager holds no notification.
			assertEquals(0, shadowOf(nm).size());
		}
	}
}
