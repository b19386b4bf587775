package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepeteeAvecFI;

/**
 * WLanguage repeated-zone functions: ZoneRépétéeAjouteFI, ZoneRépétéeSelect, ZoneRépétéeSupprimeTout.
 */
public class WDAPIZoneRepetee
{
	/**
	 * ZoneRépétéeAjouteFI: adds at the end of the zone a row showing the internal window <code>fenetreInterne</code>,
	 * which receives <code>parametres</code>.
	 * @return the number of the row added
	 */
	public static WDObjet zoneRepeteeAjouteFI(WDObjet zone, WDObjet fenetreInterne, WDObjet... parametres)
	{
		WDContexte contexte = ContextManager.open("ZoneRépétéeAjouteFI");
		try
		{
			final WDZoneRepeteeAvecFI zr = getZone(zone, WDZoneRepeteeAvecFI.class);
			final WDFenetreInterne fi = fenetreInterne.checkType(WDFenetreInterne.class);
			if( zr == null || fi == null )
			{
				WDErreurManager.raiseError("ZoneRépétéeAjouteFI attend une zone répétée de fenêtres internes et une fenêtre interne.");
				return new WDEntier4(0);
			}
			return new WDEntier4(zr.ajouterFI(fi, parametres));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * ZoneRépétéeSelect: the number of the selected row of the zone, 0 if none.
	 */
	public static WDObjet zoneRepeteeSelect(WDObjet zone)
	{
		WDContexte contexte = ContextManager.open("ZoneRépétéeSelect");
		try
		{
			final WDZoneRepetee zr = getZone(zone, WDZoneRepetee.class);
			return new WDEntier4(zr != null ? zr.getSelection() : 0);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * ZoneRépétéeSupprimeTout: deletes every row of the zone.
	 */
	public static void zoneRepeteeSupprimeTout(WDObjet zone)
	{
		WDContexte contexte = ContextManager.open("ZoneRépétéeSupprimeTout");
		try
		{
			final WDZoneRepetee zr = getZone(zone, WDZoneRepetee.class);
			if( zr != null )
			{
				zr.supprimerTout();
			}
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return the zone given by itself or by its name; the "unknown control" error if there is none
	 */
	private static <T extends WDZoneRepetee> T getZone(WDObjet zone, Class<T> classe)
	{
		T zr = zone.checkType(classe);
		if( zr == null && !zone.isNumerique() )
		{
			final WDObjet trouve = WDIndirection.get2(zone.getString(), 0);
			zr = trouve != null ? trouve.checkType(classe) : null;
		}
		if( zr == null )
		{
			WDErreurManager.raiseError("<" + zone.getString() + "> n'est pas une zone répétée.");
		}
		return zr;
	}
}
