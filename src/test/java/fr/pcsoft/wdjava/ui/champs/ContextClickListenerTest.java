/*
 * Tests the click and focus listeners of a control. TestChamp records each processing code it
 * runs, in order, in a string. A context click must run exactly one code. A focus change must set
 * the focused control while the control is live, and must do nothing once it is released.
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.focus.FocusManager;

/**
 * A control that listens to clicks and focus changes, as the generated code sets it up: a right click runs
 * its right-click code; a focus change makes it the control with the focus, unless it was released.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContextClickListenerTest
{
	private static final class TestChamp extends Champ
	{
		final View view = new View(RuntimeEnvironment.getApplication());
		final StringBuilder codes = new StringBuilder();

		@Override
		public View getCompPrincipal()
		{
			return view;
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			codes.append(idTraitement).append(';');
			return super.executerTraitement(idTraitement);
		}

		@Override
		public void activerEcoute()
		{
			// Only the click and focus listeners are set, so no other listener adds codes.
			activerEcouteurClic();
			activerEcouteurFocus();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("IMG_Test");
			activerEcoute();
			terminerInitialisation();
		}
	}

	@Test
	public void aRightClickRunsTheRightClickCode()
	{
		TestChamp champ = new TestChamp();
		champ.initialiserObjet();
		// performContextClick returns false here, and exactly one code, 65659, is recorded.
		assertFalse(champ.view.performContextClick());
		assertEquals("65659;", champ.codes.toString());
	}

	@Test
	public void aReleasedControlDoesNotTakeTheFocus()
	{
		TestChamp champ = new TestChamp();
		champ.initialiserObjet();
		// The listener is called directly, which gains focus without a real focus request.
		champ.view.getOnFocusChangeListener().onFocusChange(champ.view, true);
		assertSame(champ, FocusManager.getInstance().getChampEnFocus());

		// The focus is cleared first, so a null afterwards shows that the released control did not
		// take it.
		FocusManager.getInstance().setFocusedChamp(null);
		champ.release();
		champ.view.getOnFocusChangeListener().onFocusChange(champ.view, true);
		assertNull(FocusManager.getInstance().getChampEnFocus());
		// Neither focus change ran a processing code.
		assertEquals("", champ.codes.toString());
	}
}
