package fr.pcsoft.wdjava.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A window's main menu as FEN_Configuration declares it: its visible options become the items of the
 * activity's menu, and choosing an active option runs its selection code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDMenuPrincipalTest
{
	private static final class Option extends WDOptionMenu
	{
		final String libelle;
		final int etat;
		int selections = 0;

		Option(String libelle, int etat)
		{
			super(true, true);
			this.libelle = libelle;
			this.etat = etat;
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("OPT_" + libelle);
			setLibelle(libelle);
			setEtat(etat);
			setVisible(true);
			setAffichageDansActionBar(true);
			activerEcouteurSelectionMenu();
		}

		@Override
		public void selectionOptionMenu()
		{
			super.selectionOptionMenu();
			selections++;
		}
	}

	@Test
	public void aChosenActiveOptionRunsItsSelectionCode()
	{
		final WDMenuPrincipal menu = new WDMenuPrincipal();
		final Option ok = new Option("Ok", 0);
		final Option grisee = new Option("Aide", 4);
		ok.initialiserObjet();
		ok.setConteneurMenu(menu);
		menu.ajouterMenu(ok);
		grisee.initialiserObjet();
		grisee.setConteneurMenu(menu);
		menu.ajouterMenu(grisee);

		final RoboMenu menuAndroid = new RoboMenu(RuntimeEnvironment.getApplication());
		menu.remplirMenu(menuAndroid);
		assertEquals(2, menuAndroid.size());
		final MenuItem itemOk = menuAndroid.getItem(0);
		assertEquals("Ok", itemOk.getTitle().toString());
		assertTrue(itemOk.isEnabled());
		assertFalse(menuAndroid.getItem(1).isEnabled());

		assertTrue(menu.selectionner(itemOk.getItemId()));
		assertEquals(1, ok.selections);
		menu.selectionner(menuAndroid.getItem(1).getItemId());
		assertEquals(0, grisee.selections);
	}

	@Test
	public void anOptionGreyedThroughItsEtatIsDisabled()
	{
		final WDMenuPrincipal menu = new WDMenuPrincipal();
		final Option ok = new Option("Ok", 0);
		ok.initialiserObjet();
		menu.ajouterMenu(ok);
		// OPT_Ok..Etat = Grisé
		ok.setProp(EWDPropriete.PROP_ETAT, new WDEntier4(4));
		final RoboMenu menuAndroid = new RoboMenu(RuntimeEnvironment.getApplication());
		menu.remplirMenu(menuAndroid);
		assertFalse(menuAndroid.getItem(0).isEnabled());
	}
}
