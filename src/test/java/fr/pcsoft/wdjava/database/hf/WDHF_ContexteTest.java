/*
 * Checks that a full duplicate of an HF context relinks each copied data source to the copy of
 * what it was linked to, whether that is a file or a query. Before each test, an application
 * object is created and started if none is registered yet.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An HF context duplicated in full: its files and queries are copied, and a copied file keeps its links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDHF_ContexteTest {

	@Before
	public void application() throws Exception {
		// The null check skips this setup when an application is already registered.
		if (WDApplicationManager.getInstance() == null) {
			final WDAndroidApp app = new WDAndroidApp();
			// attachBaseContext is protected, so it is called through reflection to give the app
			// Robolectric's context before onCreate.
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void aFullCopyLinksEachLinkedFileToTheCopyOfItsFileOrQuery() {
		final WDHF_Contexte context = new WDHF_Contexte();
		final DataSource linkedToFile = new DataSource("a", "", 0L);
		final DataSource file = new DataSource("b", "", 0L);
		final DataSource linkedToQuery = new DataSource("c", "", 0L);
		final HfQuery query = new HfQuery("q");
		// a links to file b and c links to query q, and the copy must rebuild both links.
		linkedToFile.linkedSource = file;
		linkedToQuery.linkedSource = query;
		context.putResource(linkedToFile);
		context.putResource(file);
		context.putResource(linkedToQuery);
		context.addQuery(query);

		final WDHF_Contexte copy = context.duplicate(false);
		// assertSame checks identity, so a's link in the copy must be the copied b, not the
		// original.
		assertSame(copy.findRecordSet("b"), copy.findRecordSet("a").linkedSource);
		assertSame(copy.findRecordSet("q"), copy.findRecordSet("c").linkedSource);
		// Both contexts are closed once the links have been checked.
		copy.close();
		context.close();
	}
}
