/*
 * Checks DrawableResolver.findResourceId against a map from registered image paths to resource
 * ids. A full path matches ignoring case and ignoring an @dpi density part in the file name, while
 * any suffix after that part is kept. A bare file name matches the file name of the first matching
 * registration in map order. When nothing matches, the result is 0.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class DrawableResolverTest
{
	/**
	 * LinkedHashMap keeps insertion order, and that order decides which registration wins when
	 * several match.
	 */
	private static Map<String, Integer> registrations()
	{
		// registrations as the project declares them (upper-case design-time paths)
		Map<String, Integer> r = new LinkedHashMap<String, Integer>();
		r.put("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01315B_24_5@DPI1X1.PNG?E5", 62);
		r.put("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01315B_24_5.PNG?E5", 55);
		r.put("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_EDT.PNG?E5_3NP_8_8_8_8", 28);
		r.put("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\MATERIAL DESIGN GREEN_PICT_MODIFY_16_5@DPI160_EDIT.PNG", 41);
		r.put("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_PICT_MODIFY_16_5.PNG", 36);
		r.put("flecheBas.png", 5);
		r.put("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\flecheBas.png?E5", 50);
		return r;
	}

	@Test
	public void aControlPathMatchesIgnoringCaseAndTheDensityPart()
	{
		assertEquals(28, DrawableResolver.findResourceId(
				"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
				registrations()));
		// a density part followed by a suffix keeps the suffix: the "_EDIT" image, not the plain one
		assertEquals(41, DrawableResolver.findResourceId(
				"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\MATERIAL DESIGN GREEN_PICT_MODIFY_16_5@DPI160_EDIT.PNG", registrations()));
	}

	@Test
	public void aShortNameMatchesTheFileNameOfTheFirstRegistration()
	{
		// Once the density part is ignored, both registrations of this name match; 62 is inserted
		// first and wins.
		assertEquals(62, DrawableResolver.findResourceId("FLS01315b_24_5@dpi1x.png?E5", registrations()));
		// Matches the bare registration 5 exactly, which comes before the full path with the same
		// file name.
		assertEquals(5, DrawableResolver.findResourceId("flecheBas.png", registrations()));
		// The ?E5 part counts in the match, so the bare flecheBas.png entry does not match and the
		// full path registered as 50 does.
		assertEquals(50, DrawableResolver.findResourceId("FLECHEBAS.PNG?E5", registrations()));
		// No registration has this file name, so the result is 0.
		assertEquals(0, DrawableResolver.findResourceId("ANL13320c_48_1.png", registrations()));
	}
}
