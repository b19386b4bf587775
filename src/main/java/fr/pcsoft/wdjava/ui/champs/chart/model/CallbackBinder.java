package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.champs.chart.WDChampGraphe;

/**
 * Classe qui définit la liaison A une fonction procédure de retour pour récupérer les données<br>
 *
 */
public class CallbackBinder extends DataBinder {
	/**
	 * Le graphique auquel est associé leliaison
	 */
	private WDChampGraphe chart ;
	/**
	 * Le callback utilisé pour récupérer les différentes valeurs du graphe
	 */
	private WDCallback callback;

	/**
	 * Constructeur<br>
	 *
	 * @param pParams les paramètres WLangage
	 */
	CallbackBinder(WDObjet... pParams ) {
		super( pParams );
	}

	/**
	 * Méthode appelée pour charger les valeurs
	 *
	 * @param pSeries la série à remplir
	 */
	@Override
	protected void loadValues( ChartSeriesContract pSeries ) {
		if( callback != null ) {
			// On calcule les différents arguments à passer à la fonction
			final WDObjet[] args = new WDObjet[callback.getParamCount()] ;
			if( args.length > 0 ) {
				args[0] = new WDChaine( chart.getName( ) );
			}

			if( args.length > 1 ) {
				if( pSeries instanceof WDChartSeries ) {
					// Numéro de la série en cours de parcours
					args[1] = new WDEntier4( ValueConverter.incrementPositive( chart.getModel().indexOfSeries( (WDChartSeries)pSeries ) ) ) ;
				}
				else {
					// axe = -1
					args[1] = new WDEntier4( -1 ) ;
				}
			}

			int offset = 1;
			boolean hasData = true;
			do {

				if( args.length > 2 ) {
					// Numéro (de 1 à n) de la ligne en cours de parcours
					args[2] = new WDEntier4( offset++ );
				}
				final WDObjet result = callback.execute( args );

				// On regarde si on a toujours des données
				hasData = result != null ? result.checkType(WDBooleen.class) == null || result.getBoolean() : false ;

				// On ajoute la valeur
				if( hasData ) {
					pSeries.add( result, true );
				}

			} while( hasData );
		}
	}

	@Override
	public final void clearValues( ) {
		// On récupère le champ contenant les données
		chart = (WDChampGraphe)parameters[0];
		callback = WDCallback.resolveBool( parameters != null && parameters.length >= 2 ? parameters[1].getString(): "", -1, true );
	}

	@Override
	public fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType getChartType( ) {
		return null;
	}

	@Override
	public String getName2( ) {
		return callback != null ? callback.getDisplayName( ) : "";
	}

	@Override
	public void release( ) {
		// Libération de la liaison
		super.release( );
		chart = null ;
		if( callback != null ) {
			callback.clear( );
			callback = null ;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount( ) {
		return 1 ;
	}

	@Override
	protected WDObjet nextValue( ) {
		return null;
	}
}
