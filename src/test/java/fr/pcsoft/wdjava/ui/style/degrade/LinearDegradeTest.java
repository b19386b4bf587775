package fr.pcsoft.wdjava.ui.style.degrade;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;

public class LinearDegradeTest
{
	@Test
	public void aColourAskedAtAStopOfGivenPositionsIsThatStopsColour()
	{
		// black at the start, white at a quarter of the way, blue at the end
		LinearDegrade degrade = new LinearDegrade(new int[] { Color.BLACK, Color.WHITE, Color.BLUE }, 0, new float[] { 0f, 0.25f, 1f });
		assertEquals(Color.WHITE, degrade.getColorAt(25));
	}
}
