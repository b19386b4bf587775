package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;

/**
 * A toggle switch initialised as the generated code does, in the activity's window: a tap turns it on, runs its
 * change code and gives its "on" value, which the code may change through the option; an option other than the
 * two raises an error; its track stands in the middle of the space its paddings leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDInterrupteurABasculeTest
{
	private static final class Bascule extends WDInterrupteurABascule
	{
		int modifications = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("INT_Wifi");
			setTailleInitiale(120, 40);
			setOptionOnOff("Oui", "O", "Non", "N");
			setModeAffichage(0, 0);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			if(idTraitement == WDChampValue.PCODE_MODIFICATION)
				modifications++;
			return super.executerTraitement(idTraitement);
		}
	}

	private Bascule bascule;

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		bascule = new Bascule();
		bascule.initialiserObjet();
		activite.setContentView(bascule.getCompConteneur());
	}

	@Test
	public void aTapTurnsTheSwitchOnAndGivesItsOnValue()
	{
		assertEquals("N", bascule.getProp(EWDPropriete.PROP_VALEUR).getString());
		bascule.getCompPrincipal().performClick();
		assertEquals("O", bascule.getProp(EWDPropriete.PROP_VALEUR).getString());
		assertEquals(1, bascule.modifications);

		// INT_Wifi[2]..ValeurRenvoyée = "Y"
		bascule.get(2).setProp(EWDPropriete.PROP_VALEURRENVOYEE, new WDChaine("Y"));
		assertEquals("Y", bascule.getProp(EWDPropriete.PROP_VALEUR).getString());
		assertTrue(bascule.composantBascule.isChecked());
	}

	@Test
	public void theCodeGivingTheOnValueTurnsTheSwitchOn()
	{
		bascule.setProp(EWDPropriete.PROP_VALEUR, new WDChaine("O"));
		assertTrue(bascule.composantBascule.isChecked());
		assertEquals(0, bascule.modifications);
	}

	@Test
	public void theTrackIsCentredBetweenThePaddings()
	{
		final SwitchView vue = bascule.composantBascule;
		final ColorDrawable glissiere = new ColorDrawable();
		vue.setOffDrawable(glissiere, glissiere);
		SwitchView.setTrackHeight(vue, 20);
		vue.setPadding(0, 0, 0, 10);
		vue.layout(0, 0, 120, 40);
		// 30 pixels above the bottom padding, the track's 20 in the middle
		assertEquals(5, glissiere.getBounds().top);
	}

	@Test
	public void aThirdOptionRaisesAnError()
	{
		try
		{
			bascule.get(3);
			fail();
		}
		catch(WDException e)
		{
			assertEquals(0, bascule.modifications);
		}
	}
}
