/*
 * Checks conversions between WL colour codes and Android ARGB ints. In WL the low byte is red,
 * then green, then blue, and a zero high byte means opaque. A high byte of 0x7F becomes alpha 0x80
 * (0xFF − 0x7F). The value -1 means transparent, and a fully transparent Android colour converts
 * to -1.
 */
package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColorHelperTest
{
	@Test
	public void aWLCodeIsBlueGreenRedAndOpaqueWithoutHighByte()
	{
		// the app's Material green: 0x50AF4C in WL is #4CAF50
		assertEquals(0xFF4CAF50, ColorHelper.toAndroidColor(0x50AF4C));
		assertEquals(0x50AF4C, ColorHelper.toWLColor(0xFF4CAF50));
	}

	@Test
	public void theHighByteIsTheTransparencyAndMinusOneIsTransparent()
	{
		assertEquals(0x804CAF50, ColorHelper.toAndroidColor(0x7F50AF4C));
		assertEquals(0x7F50AF4C, ColorHelper.toWLColor(0x804CAF50));
		assertTrue(ColorHelper.isTransparent(-1));
		assertFalse(ColorHelper.isTransparent(0));
		assertEquals(-1, ColorHelper.toWLColor(0x00123456));
	}

	@Test
	public void aSystemColourCodeGivesItsNamedColour()
	{
		assertEquals(0xFFD4D0C8, ColorHelper.toAndroidColor(-234881024));
		assertTrue(ColorHelper.fromInt(-234881024).isDynamic());
		assertEquals(0xFF000000, ColorHelper.toAndroidColor(0));
	}
}
