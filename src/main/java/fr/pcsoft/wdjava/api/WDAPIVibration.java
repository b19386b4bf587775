package fr.pcsoft.wdjava.api;

import android.os.Vibrator;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.ITableau;

/**
 * Déclenche ou arrête la vibration du mobile.
 */
public class WDAPIVibration
{
	private static final String[] CHAINES={	decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars(""))};
	/**
	 * Déclenche la vibration du mobile
   * @param wdDuree Durée de la vibration, ou tableau de durées
	 */
	public static void vibrationDeclenche( WDObjet wdDuree )
	{
		WDContexte contexte = ContextManager.open(CHAINES[1],false);
		try
	  {
			// Récupère le service des vibrations
			Vibrator vibrator = (Vibrator)WDApplicationManager.getInstance().getSystemService(CHAINES[0]);
			if ( vibrator!=null )
			{
				// Identifie le type de l'objet passé
				if ( wdDuree.checkType(ITableau.class)!=null )
				{
					// Tableau de durées
					vibrationDeclenche( wdDuree, false );
				}
				else
				{
					// Lance la vibration
					vibrator.vibrate( ValueConverter.getIntFromDuree( wdDuree, DateUnit.MILLISECOND ) );
				}			
			}
	  }
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Déclenche la vibration du mobile, selon un schéma précis.
	 * <p>Le schéma de vibration peut déclencher une vibration unique ou une répétition de
	 * vibration, selon la valeur du paramètre bRépète.
	 * 
	 * @param wdTableauVibrationSelonSchéma Tableau contenant le schéma de vibration (liste de durée)
	 * @param bRépète Indique si la vibration déclenchée doit être répétée automatiquement.
	 */
	public static void vibrationDeclenche( WDObjet wdTableauVibrationSelonSchéma, boolean bRépète )
	{
		WDContexte contexte = ContextManager.open(CHAINES[6],false);
		try
	  {
			ITableau t = wdTableauVibrationSelonSchéma!=null?wdTableauVibrationSelonSchéma.checkType(ITableau.class):null;
      // Validation de la variable
      if ( t==null )
      {
        WDErreurManager.raiseError(
	        new String[]
	        {
	          MessageFormatter.formatMessage(CHAINES[7],""),
						MessageFormatter.formatMessage(CHAINES[3],wdTableauVibrationSelonSchéma!=null?wdTableauVibrationSelonSchéma.getNomType():"",MessageFormatter.formatText(CHAINES[4]))
	        } );
      }

      if ( !t.hasElements() )
      {
      	// Le tableau est vide
      	return;
      }

      // Validation du tableau : une seule dimension
      if ( t.getDimensionCount()>1)
      {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(CHAINES[5]));
      }

      // Récupère les durées de l'objet tableau
      int NB_VALEURS = (int)t.getElementCount();
      long[] pattern = new long[NB_VALEURS];
      // Récupère l'ensemble des durées
      for ( int i=1; i<=NB_VALEURS; i++ )
      {
        pattern[i-1] = ((WDObjet)t).get(i).getLong();
      }

      // Récupère le service des vibrations
			Vibrator vibrator = (Vibrator)WDApplicationManager.getInstance().getSystemService(CHAINES[0]);
			if ( vibrator!=null )
			{
				vibrator.vibrate( pattern, bRépète?0:-1 );
			}
	  }
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Déclenche la vibration du mobile pendant 1 seconde.
	 */
	public static void vibrationDeclenche()
	{
		vibrationDeclenche( new WDEntier4( 1000 ) );
	}

	
	/**
	   * Arrête la vibration du mobile.
	 */
	public static void vibrationArrete()
	{
		WDContexte contexte = ContextManager.open(CHAINES[2],false);
		try
	  {
			// Récupère le service des vibrations
			Vibrator vibrator = (Vibrator)WDApplicationManager.getInstance().getSystemService(CHAINES[0]);
			if ( vibrator!=null )
			{
				vibrator.cancel();
			}
	  }
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Déchiffre une chaîne (XOR selon la position modulo 5).
	 */
	private static String decode( char[] cs )
	{
		int length = cs.length;
		for ( int i=0; i<length; i++ )
		{
			int cle;
			switch ( i%5 )
			{
				case 1: cle = 56; break;
				case 2: cle = 61; break;
				case 3: cle = 70; break;
				default: cle = 66; break;
			}
			cs[i] = (char)(cs[i]^cle);
		}
		return new String(cs).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour {@link #decode(char[])}.
	 */
	private static char[] toChars( String s )
	{
		char[] cs = s.toCharArray();
		if ( cs.length== 1 )
		{
			cs[0] ^= 0x42;
		}
		return cs;
	}
}
