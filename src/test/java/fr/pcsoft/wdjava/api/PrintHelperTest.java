/*
 * Starts the runtime and its project before each test, writes a file into a temporary folder, and
 * passes its path to PrintHelper.printPath. It then checks what was sent, using Robolectric's
 * record of the activities the application started. A file that exists leads to an intent for the
 * cloud print activity that carries the file's URI and the PDF type. A file that does not exist
 * makes printPath throw PrintException, and nothing is started.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.PrintHelper;
import fr.pcsoft.wdjava.print.WDCloudPrintActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sending a file to printing: the print activity receives the file's URI and type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintHelperTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@org.junit.Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void aFileIsSentToThePrintActivity() throws Exception {
		File f = dossier.newFile("releve.pdf");
		// A few bytes of PDF header make the file exist and be non-empty; the expected type
		// application/pdf goes with its .pdf name.
		Files.write(f.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));

		PrintHelper.printPath(f.getPath());

		// Read from the application that ApiTestSupport made the manager's context, so the print
		// call's intent is recorded there.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(WDCloudPrintActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(f), intent.getData());
		assertEquals("application/pdf", intent.getType());
	}

	@Test
	public void aMissingFileIsNotPrinted() {
		try {
			PrintHelper.printPath(new File(dossier.getRoot(), "absent.pdf").getPath());
			// Reached only when printPath returns without a PrintException.
			fail();
		} catch (PrintException e) {
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
