package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.color.ColorItem;

import java.util.ArrayList;

/**
 * Classe de définition d'une série d'un graphe
 *
 */
public class DataSeries extends ArrayList<ChartValue> implements ChartSeriesContract {
	/**
	 * Constructeur<br>
	 *
	 * @param pChart le graphe associé à la série
	 * @param pBinder le binder associé à la série
	 * @param pbUpdateDataBeforeDrawing true s'il faut mettre à jour les données juste avant le dessin
	 */
	public DataSeries(ChartModel pChart, DataBinder pBinder, boolean pbUpdateDataBeforeDrawing) {
		binder = pBinder ;
		chart = pChart ;
		updateBeforeDrawing = pbUpdateDataBeforeDrawing ;
	}

	/**
	 * L'axe associé à la série
	 */
	private Axis axis = null;

	/**
	 * Les étiquettes associées aux valeurs de la série
	 */
	private ArrayList<ColorItem> labels = null ;

	/**
	 * Le binder associé à la série
	 */
	private DataBinder binder = null ;

	/**
	 * Le graphe associé à la série
	 */
	private ChartModel chart = null;

	/**
	 * Indique si les valeurs de la série doivent êter mis à jour autant le dessin
	 */
	private boolean updateBeforeDrawing = false;

	/**
	 * Constructeur<br>
	 *
	 * @param pChart le graphe associé à la série
	 * @param pValues les valeurs à associer à la série
	 */
	public DataSeries(ChartModel pChart, String ... pValues ) {
		// On prend en référence le graphe d'origine
		chart = pChart;
		// On ajoute les valeurs par défauts
		setValues( pValues );
	}

	/**
	 * Donne la valeur numérique à l'index donné
	 *
	 * @param index l'index de la valeur
	 * @return la valeur numérique ou 0 si l'index est hors limites
	 */
	public long getLongValueAt( int index ) {
		if( index >= 0 && index < size( ) ) {
			return get( index ).getNumericValue( );
		}
		return 0 ;
	}

	/**
	 * Donne la plus grande valeur numérique de la série
	 */
	public final long getMaxLongValue( ) {
		if(size()==0) return 0;
		long value=Long.MIN_VALUE,current ;
		for( ChartValue value2 : this) {
			current = value2.getNumericValue( ) ;
			if( current > value ) {
				value = current ;
			}
		}
		return value ;
	}

	/**
	 * Donne la plus petite valeur numérique de la série
	 */
	public final long getMinLongValue( ) {
		if( size() == 0){
			return 0;// valeur par défaut quand la série est vide
		}
		long value = Long.MAX_VALUE, current ;
		for( ChartValue value2 : this) {
			current = value2.getNumericValue( ) ;
			if( current < value ) {
				value = current ;
			}
		}
		return value ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAxis(Axis pAxis ) {
		axis = pAxis;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getMinValue( ) {
		return 0 ;
	}

	/**
	 * Indique si la série contient des valeurs décimales<br>
	 *
	 * @return true si la série contient des valeurs décimales sinon false
	 */
	@Override
	public boolean isContainDecimalValues( ) {
		return false ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNbValues( ) {
		return size( );
	}

	@Override
	public void clearData( ) {
		clear();
	}

	@Override
	public void add( final WDObjet value, final boolean treatNull ) {
		// On ajoute la valeur
		ChartValue chartValue = null ;
		// Ajout de la valeur
		if( treatNull && chart.getChartOptions( ).isCentered( ) ) {
			chartValue = new ChartValue( ) ;
			chartValue.setValue( value );
		}

		add( chartValue != null ? chartValue : new ChartValue( value.getString( ) ) );
	}

	@Override
	public DataBinder getBinder( ) {
		return binder;
	}

	@Override
	public boolean isOnSecondaryAxis( ) {
		return false ;
	}

	@Override
	public Axis getAxis( ) {
		return axis ;
	}

	@Override
	public double getValueAt( final int index ) {
		return index ;
	}

	@Override
	public void release( ) {
		clear( );
		if( binder != null ) {
			binder.release( );
			binder = null ;
		}
		chart = null ;
	}

	@Override
	public void setBinder( final DataBinder newBinder ) {
		// On réinitialise les valeurs de la série
		if( binder != null ) {
			binder.release( );
		}
		clearData( );

		// On calcule les valeurs
		binder = newBinder;

		chart.notifyDataChanged();
	}

	public final void setValue( int index, final WDObjet value ) {
		// On ajoute le nombre d'élément nécessaire
		for( int nbItem = getNbValues( ) ;  index >= nbItem ; add( new ChartValue( ) ), nbItem++ );

		final ChartSeriesOptions config = chart.getChartOptions( );
		final ChartValue chartValue = get(index) ;
		if( config.isCentered( ) ) {
			// Mise à jour de la valeur
			chartValue.setValue( value );

			// On change le type de l'axe si nécessaire
			if( axis != null && chartValue.getValueType( ) != axis.getValueType( ) ) {
				axis.changeType( config );
			}
		}
		else {
			chartValue.setText( value.getString( ) );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getMaxValue( ) {
		return chart.getMaxValueCount()-1 ;
	}

	/**
	 * Méthode pour modifier les parties de la série
	 *
	 * @param values la liste des valeurs de la série
	 */
	public final void setValues( final String [] values ) {
		// On réinitialise les valeurs de la série
		if( binder != null ) {
			binder.release( );
			binder = null ;
		}
		clear( );

		// Calcul des valeurs
		for( final String value : values ) {
			this.add( new ChartValue( value ) );
		}
		chart.notifyDataChanged();
	}

	/**
	 * Indique si les valeurs doivent être mise à jour juste avant le dessin ou pas
	 *
	 * @return true s'i ldoit être mis à jour juste avant le dessin
	 */
	@Override
	public final boolean isUpdateDataBeforeDrawing( ) {
		return updateBeforeDrawing ;
	}

	/**
	 * Méthode pour changer le mode de mise à jour des données de la série
	 *
	 * @param updateDataBeforeDraw true s'il faut mettre à jour les données juste avant le dessin
	 */
	@Override
	public final void setUpdateDataBeforeDrawing( boolean updateDataBeforeDraw ) {
		updateBeforeDrawing = updateDataBeforeDraw ;
	}

	/**
	 * Définit l'étiquette associée à la valeur centré
	 */
	public final void setLabelAt( int index, final ColorItem style ) {
		// On ajoute le nombre d'élément nécessaire
		for( int nbItem = getNbValues( ) ;  index >= nbItem ; add( new ChartValue( "" ) ), nbItem++ );

		// On ajoute le tableau si nécessaire
		if( labels == null ) {
			labels = new ArrayList<ColorItem>( getNbValues( ) );
		}

		// On s'assure que l'on a le bon nombre d'entrées
		for( int nbItem = labels != null ? labels.size( ) : 0 ;  index >= (nbItem); labels.add( null ), nbItem++ );

		// Mise à jour de la couleur
		labels.set( index, style );
	}

	/**
	 * Donne la couleur associée à la valeur
	 *
	 * @param index l'index de la valeur
	 */
	public final ColorItem getLabelAt( int index ) {
		final int nbItem = labels != null ? labels.size( ) : 0 ;
		if( index >= 0 && index < nbItem ) {
			return labels.get( index );
		}
		return null ;
	}
}
