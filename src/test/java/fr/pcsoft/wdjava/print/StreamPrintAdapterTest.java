/*
 * Drives StreamPrintAdapter through the print framework's two steps by hand. onLayout reports the
 * document name through its callback, then onWrite copies the content into a file descriptor. The
 * callbacks store their results in one-element arrays, since anonymous classes cannot assign local
 * variables. A second onWrite checks that the whole content can be written again.
 */
package fr.pcsoft.wdjava.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The print framework's document adapter that sends a document to the printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamPrintAdapterTest {

	/**
	 * Gives the test a folder for the spool files, which is removed after the test.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void theDocumentAdapterWritesTheDocumentForThePrinter() throws Exception {
		byte[] contenu = "%PDF-1.4 document".getBytes(StandardCharsets.US_ASCII);
		StreamPrintAdapter adapter = new StreamPrintAdapter("releve", new ByteArrayInputStream(contenu));
		final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
		// No previous attributes and no extras are passed, and the callback must run before
		// onLayout returns, since the next assertion reads its result.
		adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
				info[0] = documentInfo;
			}
		}, null);
		assertEquals("releve", info[0].getName());

		File sortie = dossier.newFile("spool");
		final PageRange[][] ecrites = new PageRange[1][];
		PrintDocumentAdapter.WriteResultCallback fini = new PrintDocumentAdapter.WriteResultCallback() {
			@Override
			public void onWriteFinished(PageRange[] pages) {
				ecrites[0] = pages;
			}
		};
		// the adapter closes the descriptor's stream itself
		ParcelFileDescriptor pfd = ParcelFileDescriptor.open(sortie, ParcelFileDescriptor.MODE_WRITE_ONLY);
		// Asking for all pages writes every byte of the document, and the page ranges given to the
		// callback must not be null.
		adapter.onWrite(new PageRange[] { PageRange.ALL_PAGES }, pfd, new CancellationSignal(), fini);
		assertNotNull(ecrites[0]);
		assertArrayEquals(contenu, Files.readAllBytes(sortie.toPath()));

		// the user changes an option in the preview: the framework asks for the whole document again
		File encore = dossier.newFile("spool2");
		// The first write already read the input stream passed in, yet the second file must hold
		// the same bytes, so the adapter has to supply the content again.
		adapter.onWrite(new PageRange[] { PageRange.ALL_PAGES }, ParcelFileDescriptor.open(encore, ParcelFileDescriptor.MODE_WRITE_ONLY), new CancellationSignal(), fini);
		assertArrayEquals(contenu, Files.readAllBytes(encore.toPath()));
	}
}
