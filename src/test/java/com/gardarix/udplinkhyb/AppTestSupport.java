package com.gardarix.udplinkhyb;

import java.lang.reflect.Field;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

/** What the tests of the app share: a device starts each run in a new process, Robolectric keeps statics. */
final class AppTestSupport
{
	private AppTestSupport()
	{
	}

	/** Forgets the static state a new process would not have: the application manager and the message boxes, then as {@link #avantDemarrage()}. */
	static void nouveauProcessus() throws Exception
	{
		for( Field instance : new Field[] { WDApplicationManager.class.getDeclaredField("instance"), MessageBoxManager.class.getDeclaredField("instance") } )
		{
			instance.setAccessible(true);
			instance.set(null, null);
		}
		avantDemarrage();
	}

	/**
	 * Before the launcher, in the application Robolectric has just made (its manager kept): no contexts on the main
	 * thread (HF context of the project, call contexts), no activities; the message boxes shown on screen.
	 */
	static void avantDemarrage() throws Exception
	{
		final Field principal = ContextManager.class.getDeclaredField("INSTANCE");
		final Field contextes = ContextManager.class.getDeclaredField("contexts");
		final Field activites = ActivityManager2.class.getDeclaredField("activites");
		principal.setAccessible(true);
		contextes.setAccessible(true);
		activites.setAccessible(true);
		((java.util.Map<?, ?>) contextes.get(principal.get(null))).clear();
		((java.util.List<?>) activites.get(null)).clear();
		// their implementation's name is a hidden string of the runtime's settings: the tests name it
		MessageBoxManager.implClassName = "fr.pcsoft.wdjava.ui.dialogue.WDMsgBoxManagerImpl";
	}
}
