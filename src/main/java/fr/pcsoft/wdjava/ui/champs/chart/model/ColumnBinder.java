package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

/**
 * Classe qui représente la source de donnée d'une série de graphique qui provient d'une colonne de table
 *
 */
public class ColumnBinder extends DataBinder {
	/**
	 * Texte transmis lors du signalement d'une exception
	 */
	private static final String LOG_TEXT = decode( toChars( "" ) );

	/**
	 * La colonne associé à la série
	 */
	private TableColumn column ;

	/**
	 * Constructeur<br>
	 *
	 * @param pParams les paramètres WLangage de la méthode d'association
	 */
	ColumnBinder(WDObjet... pParams ) {
		super( pParams );
	}

	@Override
	protected WDObjet nextValue( ) {
		// On récupère la valeur de l'enregistrement du curseur courant
		return ((WDObjet)column).get( parcours.getVariableParcours( ) ).getValeur();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void clearValues( ) {
		if( parameters == null || parameters.length < 1 ) {
			return;
		}

		try {
			// On récupère le champ contenant les données
			if( parameters != null && parameters.length > 0 ) {
				// On récupère le champ d'où proviennent les données
				column = parameters[0].checkType( TableColumn.class );
				if( column == null ) {
					column = (TableColumn)WDIndirection.get( parameters[0].getString(), 4 );
				}
			}

			parcours = WDParcoursChamp.pourTout( (WDObjet)column.getTable() );
		}
		catch( Exception e ) {
			AssertionReporter.reportException( LOG_TEXT, e );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release( ) {
		// libération de la liaison
		super.release( );
		// On libère le champ associé
		column = null ;
	}

	@Override
	public fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType getChartType( ) {
		return null;
	}

	@Override
	public String getName2( ) {
		return column != null ? ((UIContext)column).getName( ) : "";
	}

	/** Type de liaison */
	@Override
	public int getCount( ) {
		return 5 ;
	}

	/**
	 * Décodage d'une chaîne
	 */
	private static String decode( char[] chars ) {
		for( int i = 0 ; i < chars.length ; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0: key = 29; break;
				case 1: key = 83; break;
				case 2: key = 17; break;
				case 3: key = 106; break;
				default: key = 69; break;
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
			chars[0] ^= 0x45;
		}
		return chars;
	}

}
