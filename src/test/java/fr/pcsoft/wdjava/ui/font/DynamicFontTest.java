package fr.pcsoft.wdjava.ui.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleChamp;

/**
 * A partial font of a style is completed from the styles it inherits from: what it does not set comes from
 * the nearest style that sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicFontTest
{
	@Test
	public void aFontSettingOnlyItsSizeTakesTheBoldOfItsParentStyle()
	{
		final StyleChamp parent = new StyleChamp(null, new DynamicFont("", 0, true, false, false, false, 2), null, null);
		final StyleChamp style = new StyleChamp(null, new DynamicFont("", 14, false, false, false, false, 0x20), null, null)
		{
			@Override
			public Style getStyleDefaut()
			{
				return parent;
			}
		};
		final FontDescriptor police = style.getFont(4, true);
		assertEquals(14, police.getSize());
		assertTrue(police.isBold());
	}
}
