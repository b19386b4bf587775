/*
 * Tests AgencementManager choosing between alternate layouts. Ecran is a control that acts as the
 * layout host, with a display size the test can change. ecranAvecTroisAgencements adds three
 * candidates, one of them landscape, with index 0 as the default. refresh picks the candidate that
 * matches the current size, tells the host the new index, and posts work to the main looper.
 * There, processing 264 is counted.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.Champ;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AgencementManagerTest
{
	/** A screen with alternate layouts (what a window is to its layouts), of a given display size. */
	private static final class Ecran extends Champ implements AgencementHost
	{
		final AgencementManager manager = new AgencementManager(this);
		final View vue = new View(RuntimeEnvironment.getApplication());
		/**
		 * A mutable Point, so a test can turn the screen by changing its size.
		 */
		final Point taille = new Point(2000, 4000);
		int indiceChange = -1;
		int evenements = 0;

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}

		@Override
		public void onAgencementChanged(AgencementCandidate previous, AgencementCandidate current, int index)
		{
			// Records the index the manager reports, so the test can check it.
			indiceChange = index;
		}

		@Override
		public AgencementManager getAgencementManager()
		{
			return manager;
		}

		@Override
		public void getDisplaySize(Point point)
		{
			point.set(taille.x, taille.y);
		}

		@Override
		public int getIndexAgencement()
		{
			return manager.getIndex();
		}

		@Override
		public int getAgencementComparisonFlags()
		{
			return 0;
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			// Counts each run of processing 264 before the parent runs it.
			if(idTraitement == 264)
				evenements++;
			return super.executerTraitement(idTraitement);
		}
	}

	private static Ecran ecranAvecTroisAgencements()
	{
		Ecran ecran = new Ecran();
		ecran.manager.addItem(0, 320, 480, 0, 0, 160, AgencementCandidate.MODE_NONE);
		// The one candidate in landscape mode, which is index 1.
		ecran.manager.addItem(0, 480, 320, 0, 0, 160, AgencementCandidate.MODE_LANDSCAPE);
		ecran.manager.addItem(0, 50000, 90000, 0, 0, 160, AgencementCandidate.MODE_NONE);
		ecran.manager.setDefaultIndex(0);
		return ecran;
	}

	@Test
	public void theLayoutThatFitsTheOrientationOfTheScreenIsChosenAndTheChangeEventRuns()
	{
		Ecran ecran = ecranAvecTroisAgencements();
		// At 2000 × 4000 the manager computes index 0; refresh then applies it.
		assertEquals(0, ecran.manager.computeIndex());
		ecran.manager.refresh();
		assertEquals(0, ecran.manager.getIndex());

		// the screen turns: the landscape layout replaces the portrait one
		ecran.taille.set(4000, 2000);
		// After the turn to 4000 × 2000, refresh switches to index 1 and reports 1 to the host.
		ecran.manager.refresh();
		assertEquals(1, ecran.manager.getIndex());
		assertEquals(1, ecran.indiceChange);
		// Idling the main looper runs the posted work; processing 264 has then run twice.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ecran.evenements);
	}

	@Test
	public void choosingALayoutThatDoesNotExistIsAnError()
	{
		Ecran ecran = ecranAvecTroisAgencements();
		try
		{
			// Only indexes 0 to 2 exist, so 7 throws a WDException.
			ecran.manager.setIndex(7);
			fail();
		}
		catch(WDException e)
		{
			// the layout number is out of range
		}
	}
}
