/*
 * Checks that WDAPIBitmap.infoBitmap reports a PNG's width and height, and returns an empty string
 * for a path with no file.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * infoBitmap reads an image file's size without decoding it; an unreadable path gives the default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIBitmapTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void sizeOfAnImageFile() throws Exception {
		File png = dossier.newFile("image.png");
		// Writes a blank 30 by 20 PNG into the temporary folder, which JUnit deletes after the
		// test.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
		String info = WDAPIBitmap.infoBitmap(png.getPath()).getString();
		// Only the end of the result is checked: the width and then the height, each after a tab.
		// The string is the failure message, so a mismatch shows what was returned.
		assertTrue(info, info.endsWith("\t30\t20"));
	}

	@Test
	public void missingFileGivesTheDefault() {
		// The file is never created, so the result must be the empty default.
		assertEquals("", WDAPIBitmap.infoBitmap(new File(dossier.getRoot(), "absent.png").getPath()).getString());
	}
}
