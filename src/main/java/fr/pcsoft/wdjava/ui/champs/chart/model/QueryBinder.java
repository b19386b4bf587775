package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * Classe qui représente une association avec un fichier ou un requête
 *
 */
public class QueryBinder extends DataBinder {
	/**
	 * Textes transmis lors du signalement d'une exception ou d'une assertion
	 */
	private static final String[] LOG_TEXTS = { decode( toChars( "" ) ),
			decode( toChars( "" ) ) };

	/**
	 * Constructeur<br>
	 *
	 * @param pParams les paramètres WLangage de la méthode d'association
	 */
	QueryBinder(WDObjet... pParams ) {
		super( pParams );
	}

	/**
	 * Le champ associé à la série
	 */
	private DataField field = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release( ) {
		// Libération de la liaison
		super.release( );
		// Libération des données
		field = null ;
	}

	@Override
	protected WDObjet nextValue( ) {
		if( field != null ) {
			// On récupère la valeur de l'enregistrement du curseur courant
			return field.getValeur( );
		}
		// Probléme de source
		return new WDEntier4( 0 );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void clearValues( ) {
		// Il faut au moins la source et le nom du champ
		if( parameters == null || parameters.length < 2 ) {
			return;
		}

		try {
			// On récupère la source de données (fichier ou requête)
			final DataSource sourceData = WDHF_Manager.resolveSource( WDHF_Contexte.getCurrent( ), parameters[0], false ) ;

			if( sourceData.isRequete( ) ) {
				// On s'assure que la requête a été exécuté
				if( !( ( fr.pcsoft.wdjava.database.hf.requete.HfQuery )sourceData ).isExecuted( ) ) {
					// On charge les enregistrements
					( ( fr.pcsoft.wdjava.database.hf.requete.HfQuery )sourceData ).execute( "",0,null,false );
				}
			}

			// Filtre éventuel du parcours
			final WDObjet wdSubScope = parameters.length >= 3 ? parameters[2] : null ;

			// Création en fonction du filtre
			parcours = WDParcoursFichier.pourTout( sourceData, wdSubScope, true );
			field = sourceData.getField( parameters[1].getString());
			AssertionReporter.assertNotNull( field, LOG_TEXTS[1] );
		}
		catch( Exception e ) {
			AssertionReporter.reportException( LOG_TEXTS[0], e );
		}
	}

	@Override
	public fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType getChartType( ) {
		if( field != null ) {
			// On regarde si c'est une date et heure
			if( field.getFieldType( ) == 34 ) {
				return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.DATETIME;
			}

			// On regarde si c'est une durée
			if( field.getFieldType( ) == 35 ) {
				return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.DURATION;
			}

			// On regarde si c'est une date
			if( field.getFieldType( ) == 14 ) {
				return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.DATE;
			}

			// On regarde si c'est une heure
			if( field.getFieldType( ) == 11 ){
				return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.TIME;
			}
		}

		return null ;
	}

	@Override
	public String getName2( ) {
		String strFileName = "";
		if( parcours != null ) {
			strFileName = ((DataSource)parcours.getSource()).getName( );
		}
		strFileName += "";
		strFileName += field != null ? field.getName( ) : "";

		return strFileName ;
	}

	/** Type de liaison */
	@Override
	public int getCount( ) {
		return 2 ;
	}

	/**
	 * Décodage d'une chaîne
	 */
	private static String decode( char[] chars ) {
		for( int i = 0 ; i < chars.length ; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0: key = 97; break;
				case 1: key = 102; break;
				case 2: key = 22; break;
				case 3: key = 71; break;
				default: key = 45; break;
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
			chars[0] ^= 0x2d;
		}
		return chars;
	}

}
