package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ListControl;

/**
 * Classe qui représente la source des données d'une série de graphique qui provient d'une liste
 *
 */
public class ListBinder extends DataBinder {
	/**
	 * Texte transmis lors du signalement d'une exception
	 */
	private static final String LOG_TEXT = decode( toChars( "" ) );

	/**
	 * Constructeur<br>
	 *
	 * @param pParams les paramètres WLangage
	 */
	ListBinder( WDObjet... pParams ) {
		super( pParams );
	}

	/**
	 * La liste associée à la source de données
	 */
	private ListControl list = null;

	@Override
	protected WDObjet nextValue( ) {
		// On récupère la valeur de l'enregistrement du curseur courant
		return ( (WDObjet)list ).get( parcours.getVariableParcours( ) ).getValeurMemorisee( );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release( ) {
		super.release( );
		list = null;
	}

	@Override
	protected void clearValues( ) {
		if( parameters == null || parameters.length < 1 ) {
			return;
		}

		try {
			// On récupère le champ contenant les données
			if( parameters != null && parameters.length > 0 ) {
				// On récupère le champ d'où proviennent les données
				list = parameters[0].checkType( ListControl.class );
				if( list == null ) {
					list = (ListControl)WDIndirection.get( parameters[0].getString(), 4 );
				}
			}

			// On parcourt la liste associée
			parcours = WDParcoursChamp.pourTout( (WDObjet)list );
		}
		catch( Exception e ) {
			AssertionReporter.reportException( LOG_TEXT, e );
		}
	}

	@Override
	public fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType getChartType( ) {
		return null;
	}

	@Override
	public String getName2( ) {
		return list != null ? ( (Champ)list ).getName( ) : "";
	}

	@Override
	public int getCount( ) {
		return 4;
	}

	/**
	 * Décodage d'une chaîne
	 */
	private static String decode( char[] chars ) {
		for( int i = 0 ; i < chars.length ; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0: key = 26; break;
				case 1: key = 31; break;
				case 2: key = 80; break;
				case 3: key = 77; break;
				default: key = 50; break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Préparation d'une chaîne avant décodage
	 */
	private static char[] toChars( String value ) {
		final char[] chars = value.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x32;
		}
		return chars;
	}
}
