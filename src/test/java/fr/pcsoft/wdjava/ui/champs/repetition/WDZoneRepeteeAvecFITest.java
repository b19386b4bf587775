package fr.pcsoft.wdjava.ui.champs.repetition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * A repeated zone of internal windows, as FEN_Liste_Station fills it: each row added holds its own internal
 * window, which received the row's parameter; the attributes of a row are written through ZONE[n].ATT; a tap
 * on a row selects it and runs the selection code; the zone can be emptied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDZoneRepeteeAvecFITest
{
	/** The internal window of a row: it keeps the parameter of its global declaration. */
	public static class FI_Station extends WDFenetreInterne
	{
		WDObjet station = null;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FI_ParametreStation");
			setTailleInitiale(320, 64);
			terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres)
		{
			super.declarerGlobale(parametres, 1, 1);
			station = parametres[0];
		}
	}

	private static final class Zone extends WDZoneRepeteeAvecFI
	{
		final WDAttributZR attId = new WDAttributZR();
		int selections = 0;
		int ligneSelectionnee = 0;
		WDObjet moiMeme = null;

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			attId.initialiserObjet();
			attId.setNom("ATT_Id");
			attId.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
			ajouterAttributZR(attId);
			creerAttributAuto();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("ZR_ListeStation");
			setTailleInitiale(320, 249);
			setParamAffichage(0, 0, 1, 320, 64);
			activerEcoute();
			initialiserSousObjets();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurSelection();
		}

		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			selections++;
			moiMeme = WDContexte.getMoiMeme();
			ligneSelectionnee = WDAPIZoneRepetee.zoneRepeteeSelect(this).getInt();
		}
	}

	private Zone zone;

	@Before
	public void setUp() throws Exception
	{
		// the runtime's application, started as the launcher does: the functions run in its contexts
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		zone = new Zone();
		zone.initialiserObjet();
	}

	@Test
	public void eachRowHoldsItsOwnInternalWindowAndAttributes()
	{
		FI_Station modele = new FI_Station();
		assertEquals(1, WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot A")).getInt());
		assertEquals(2, WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot B")).getInt());
		assertEquals(2, zone.getOccurrence().getInt());
		// ZR_ListeStation..Occurrence
		assertEquals(2, zone.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());

		FI_Station fi1 = (FI_Station) zone.getFenetreInterne(1);
		FI_Station fi2 = (FI_Station) zone.getFenetreInterne(2);
		assertNotSame(fi1, fi2);
		assertEquals("Pivot A", fi1.station.getString());
		assertEquals("Pivot B", fi2.station.getString());

		// as FEN_Liste_Station writes the row's attributes
		zone.get(1).get("ATT_Id").setValeur(11);
		zone.get(2).get("ATT_Id").setValeur(12);
		assertEquals(11, zone.get(1).get("ATT_Id").getInt());
		assertEquals(12, zone.get(2).get("ATT_Id").getInt());
		// the row is named after its internal window, and gives it by that name
		assertEquals("FI_ParametreStation", zone.get(2).getProp(EWDPropriete.PROP_NOM).getString());
		assertSame(fi2, zone.get(2).get("FI_ParametreStation"));
	}

	@Test
	public void aTapOnARowSelectsItAndRunsTheSelectionCode()
	{
		FI_Station modele = new FI_Station();
		WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot A"));
		WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot B"));
		zone.get(2).get("ATT_Id").setValeur(12);
		assertEquals(0, WDAPIZoneRepetee.zoneRepeteeSelect(zone).getInt());

		ViewGroup lignes = (ViewGroup) ((ViewGroup) zone.getCompPrincipal()).getChildAt(0);
		assertEquals(2, lignes.getChildCount());
		lignes.getChildAt(1).performClick();

		assertEquals(1, zone.selections);
		assertEquals(2, zone.ligneSelectionnee);
		// the selection code runs in the zone's context
		assertSame(zone, zone.moiMeme);
		// read through the attribute itself, the value is the selected row's
		assertEquals(12, zone.attId.getValeur().getInt());
	}

	@Test
	public void deleteAllEmptiesTheZone()
	{
		FI_Station modele = new FI_Station();
		WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot A"));
		zone.setSelection(1);
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(zone);
		assertEquals(0, zone.getOccurrence().getInt());
		assertEquals(0, WDAPIZoneRepetee.zoneRepeteeSelect(zone).getInt());
		// rows added afterwards start again from 1
		assertEquals(1, WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot C")).getInt());
	}

	@Test
	public void anAttributeIndexedByARowNumberIsThatRowsValue()
	{
		FI_Station modele = new FI_Station();
		WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot A"));
		WDAPIZoneRepetee.zoneRepeteeAjouteFI(zone, modele, new WDChaine("Pivot B"));
		zone.get(1).get("ATT_Id").setValeur(11);

		// ATT_Id[2] = 22, then ATT_Id[1] and ZONE[2].ATT_Id read back
		zone.attId.get(2).setValeur(new WDChaine("22"));
		assertEquals(11, zone.attId.get(1).getValeur().getInt());
		assertEquals(22, zone.get(2).get("ATT_Id").getInt());
		try
		{
			zone.attId.get(3);
			fail();
		}
		catch(WDException e)
		{
			// the zone has 2 rows
		}
	}
}
