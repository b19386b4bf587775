package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.utils.IndexException;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Modèle de données du composant Graph.
 */
public class ChartModel
		implements ChartConstants
{
	/** Tableau regroupant l'ensemble des messages d'erreur */
	private static final String[] errorMessages = {
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ) };

	/**
	 * Définit l'opacité dans une série
	 * 
	 * @param indexSerie
	 */
	public final void setSeriesOpacity( final int indexSerie,
			final int alpha )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}

		serie.setOpacity( ( int )Math.round( alpha * 2.55 ) );
		notifyDataChanged();
	}

	/**
	 * Ajout une valeur dans une série.
	 * 
	 * @param indexSerie
	 * @param pos
	 * @param valeur
	 */
	public final void setSeriesValue( final int indexSerie,
			final int pos, double valeur,
			final boolean addition )
	{
		AssertionReporter.checkMinimum( indexSerie, 0L, errorMessages[2] );

		WDChartSeries serie = getOrCreateSeries( indexSerie, true );

		boolean updateAxeX = true;

		Axis axe = serie.getAxis();
		if ( pos == Integer.MIN_VALUE )
		{
			// ajout d'une valeur à la fin.
			serie.add( valeur );
		}
		else
		{
			AssertionReporter.checkMinimum( pos, 0L, errorMessages[3] );

			// Uniquement si la position est dans le range.
			if ( pos < serie.getNbValues() )
			{
				if ( addition )
				{
					valeur += serie.getValueAt( pos );
				}
				// L'axe X n'est mis à jour que si une valeur est ajoutée.
				updateAxeX = false;
			}
			serie.setValueAt( valeur, pos );
		}

		if ( axe != null )
		{
			axe.updateRange( chartOptions );
		}
		if ( updateAxeX )
		{
			axe = this.dataTable.getAxis();
			if ( axe != null )
			{
				axe.updateRange( chartOptions );
			}
		}

		notifyDataChanged();
	}

	/**
	 * Recherche la position d'une clef numérique dans la table des données.
	 * 
	 * @param p_key
	 * @return
	 */
	public final int indexOfKey( final long p_key )
	{
		int index = 0;
		for ( ChartValue point : this.dataTable )
		{
			if ( point.getNumericValue() == p_key )
			{
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Supprime les séries de données spécifiquement paramétrées pour le
	 * diagramme (pas les données sources!).
	 */
	public final void clearSeries()
	{
		if ( this.seriesList != null )
		{
			WDChartSeries serie;
			Iterator<WDChartSeries> iter = this.seriesList.iterator();
			while ( iter.hasNext() )
			{
				serie = iter.next();
				serie.release();
				iter.remove();
			}
			this.seriesCountByType = new int[ChartType.values().length];
			rebuildAxes();
			notifyDataChanged();
		}
	}

	/**
	 * Reconstruit les axes en fonction du nombre de séries. Cette fonction est
	 * appelée en cas de suppression des séries, de changement d'axe d'une
	 * série et en cas de changement de type de graphique.
	 */
	public final void rebuildAxes()
	{
		if ( this.axes != null )
		{
			clearAxes();
		}
		else
		{
			this.axes = new LinkedList<Axis>();
		}

		List<ChartSeriesContract> lstSeries;
		List<ChartSeriesContract> lst2ndSeries;
		ChartType chartType = this.chartOptions.getChartType();
		switch ( chartType )
		{
			case RADAR :
				lstSeries = new LinkedList<ChartSeriesContract>();
				lstSeries.addAll( this.seriesList );
				this.axes.add( new Axis( AxisId.RADAR, lstSeries, this ) );
				break;
			default :
				AssertionReporter.fail( errorMessages[4] );
				// Type inattendu : les axes standards sont tout de même construits.
			case BAR :
			case STACKED_BAR :
			case HORIZONTAL_BAR :
			case LINE :
				lstSeries = new LinkedList<ChartSeriesContract>();
				lstSeries.add( this.dataTable );
				this.axes.add( new Axis( AxisId.X, lstSeries, this ) );
				lstSeries = new LinkedList<ChartSeriesContract>();
				lst2ndSeries = null;
				if ( this.seriesList != null )
				{
					for ( WDChartSeries series : this.seriesList )
					{

						if ( series.isOnSecondaryAxis()
								&& chartType != ChartType.STACKED_BAR )
						{
							if ( lst2ndSeries == null )
							{
								lst2ndSeries = new LinkedList<ChartSeriesContract>();
							}
							lst2ndSeries.add( series );
						}
						else
						{
							lstSeries.add( series );
						}

					}
				}
				// Ajoute toutes les séries
				this.axes.add( new Axis( AxisId.Y, lstSeries, this ) );

				if ( lst2ndSeries != null )
				{
					this.axes.add( new Axis( AxisId.Y2, lst2ndSeries, this ) );
				}

				break;
			case PIE :
			case CANDLE :
			case DONUT :
				break;
		}
	}

	/**
	 * Réalise un tri des données du diagramme en utilisant la clef numérique
	 * associée, par un algorithme de tas (heap sort).
	 */
	public void sortDataTable()
	{
		try
		{
			int lg = this.dataTable.size();
			// Tri tas.
			// Construction du tas.
			for ( int indice = lg / 2 - 1; indice >= 0; indice-- )
			{
				siftDown( this.dataTable, lg, indice );
			}
			// Tri proprement dit.
			for ( int indice = lg - 1; indice >= 0; indice-- )
			{
				CollectionUtils.swapElements( this.dataTable, 0, indice );
				siftDown( this.dataTable, indice, 0 );
			}
		}
		catch ( IndexException e )
		{
			AssertionReporter.logWithCause( errorMessages[0], e );
		}
	}

	/**
	 * Réalise le tri par tas pour une table de données.
	 * 
	 * @param table
	 * @param limit
	 * @param start
	 * @throws IndexException
	 */
	private void siftDown( final List<ChartValue> table,
			final int limit, final int start )
			throws IndexException
	{
		int root = start;
		int child = ( root * 2 ) + 1;
		int swap = root;
		if ( child < limit )
		{
			if ( table.get( child ).getNumericValue() > table.get( swap )
					.getNumericValue() )
			{
				swap = child;
			}
		}
		child++;
		if ( child < limit )
		{
			if ( table.get( child ).getNumericValue() > table.get( swap )
					.getNumericValue() )
			{
				swap = child;
			}
		}
		if ( swap != root )
		{
			CollectionUtils.swapElements( this.dataTable, root, swap );
			siftDown( this.dataTable, limit, swap );
		}
	}

	/**
	 * Recherche d'une série en fonction du type de série et de sa position.
	 * 
	 * @param position
	 * @param serieType
	 * @return
	 */
	public final int findSeriesIndex( final int position,
			final ChartType serieType )
	{
		int posRet = -1;
		int lg = this.seriesList.size();
		int index = 0;
		for ( int pos = 0; pos < lg; pos++ )
		{
			if ( this.seriesList.get( pos ).getChartType() == serieType )
			{
				if ( position == index++ )
				{
					posRet = pos;
							break;
				}
			}
		}
		return posRet;
	}

	/**
	 * Retourne le nombre de séries de données gérées.
	 * 
	 * @return
	 */
	public final int getSeriesCount()
	{
		return this.seriesList != null ? this.seriesList.size() : 0;
	}

	/**
	 * Supprime les données d'une série.
	 * 
	 * @param indexSerie
	 */
	public final void clearSeriesData( final int indexSerie )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, false );
		if ( serie != null )
		{
			serie.clearData();
			Axis axe = serie.getAxis();
			if ( axe != null )
			{
				axe.updateRange( chartOptions );
			}
			notifyDataChanged();
		}
	}

	/**
	 * Parcourt la table des données jusqu'à la première clef supérieure à la
	 * clef spécifiée et retourne la position précédente, ou à défaut 0.
	 * 
	 * @param key
	 * @return
	 */
	public final int findLastIndexNotAfter( final long key )
	{
		int retPos = 0;
		int pos = 0;
		long keyVal;

		for ( ChartValue p_point : this.dataTable )
		{
			keyVal = p_point.getNumericValue();
			if ( keyVal <= key )
			{
				retPos = pos;
			}
			else
			{
				break;
			}
			pos++;
		}

		return retPos;
	}

	/**
	 * Retourne un axe graphique par son type.
	 * 
	 * @return
	 */
	public final Axis getAxisByType( final AxisId type )
	{
		if ( this.axes != null )
		{
			for ( Axis axe : this.axes )
			{
				if ( axe.getId() == type )
				{
					return axe;
				}
			}
		}
		return null;
	}

	/**
	 * Supprime une série de données du diagramme.
	 * 
	 * @param indexSerie
	 */
	public final void removeSeries( final int indexSerie )
	{
		if ( this.seriesList != null && indexSerie >= 0
				&& indexSerie < this.seriesList.size() )
		{
			WDChartSeries serie = this.seriesList.remove( indexSerie );
			if ( serie != null )
			{
				this.seriesCountByType[serie.getChartType().ordinal()]--;
				serie.release();
				rebuildAxes();
				notifyDataChanged();
			}
		}
	}

	public final void setListener(ChartModelListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Retourne le nombre maximum de valeur d'une série de données.
	 * 
	 * @return
	 */
	public final int getMaxValueCount()
	{
		int max = 0;
		if ( this.seriesList != null )
		{
			int nb;
			for ( WDChartSeries series : this.seriesList )
			{
				nb = series.getNbValues();
				if ( nb > max ) max = nb;
			}
		}
		return max;
	}

	/** Collection des séries de données */
	private List<WDChartSeries> seriesList = null;

	/** Contient la table des données sources */
	private DataSeries dataTable = null;

	/** Options du diagramme */
	private ChartSeriesOptions chartOptions = null;

	/** Collection des axes des séries */
	private LinkedList<Axis> axes = null;

	/** Epaisseur des traits des lignes pour toutes les données */
	private int lineThickness = DisplayUtils.ONE_DP;

	/** Numéro de calque associé au diagramme */
	protected int layer = 1;

	/** Pour stocker la quantité de séries pour chaque type de diagramme. */
	private int[] seriesCountByType = new int[ChartType.values().length];

	private ChartModelListener listener;

	/** Constructeur de la classe */
	public ChartModel()
	{
		super();
		this.chartOptions = new ChartSeriesOptions();
	}

	/** Libère la mémoire associées aux objets contenus */
	public void dispose()
	{
		if ( this.seriesList != null )
		{
			for ( WDChartSeries series : this.seriesList )
			{
				series.release();
			}
			this.seriesList.clear();
			this.seriesList = null;
		}
		if ( this.dataTable != null )
		{
			this.dataTable.release();
		}
		if ( this.chartOptions != null )
		{
			this.chartOptions.clear();
		}
		clearAxes();
		this.axes = null;
		this.listener = null;
	}

	/**
	 * Copie toutes les données vers les valeurs précédentes.
	 */
	public void copyValues()
	{
		if ( this.seriesList != null )
		{
			for ( WDChartSeries series : this.seriesList )
			{
				series.copyValues();
			}
		}
	}

	/**
	 * Définit l'épaisseur des traits de ligne de la série spécifiée.
	 * <ul>
	 * <li>Si la série fournie est égale à Integer.MIN_VALUE, alors le
	 * changement s'applique à toutes les séries (Ceci est mémorisé pour toute
	 * création future de séries)
	 * </ul>
	 * 
	 * @param indexSerie
	 *            : Numéro de la série de données.
	 * @param epaisseur
	 */
	public final void setLineThickness( final int indexSerie,
			final int epaisseur )
	{
		if ( indexSerie == Integer.MIN_VALUE )
		{
			if ( this.seriesList != null )
			{
				for ( WDChartSeries series : this.seriesList )
				{
					series.setLineThickness( epaisseur );
				}
			}
			this.lineThickness = epaisseur;
		}
		else
		{
			WDChartSeries serie = getOrCreateSeries( indexSerie, true );
			if ( serie == null )
			{
				WDErreurManager.raiseError( MessageFormatter.formatMessage(
						errorMessages[1], new String[0] ) );
			}
			serie.setLineThickness( epaisseur );
		}
		notifyDataChanged();
	}

	/**
	 * Définit le nom d'une série de données du diagramme.
	 * 
	 * @param indexSerie
	 * @param label
	 */
	public final void setSeriesLabel( final int indexSerie,
			final String label )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}
		serie.setLabel( label );
		notifyDataChanged();
	}

	/**
	 * Définir la couleur d'une donnée du diagramme
	 * 
	 * @param indexPoint
	 * @param couleur
	 */
	public final void setDataColor( final int indexPoint,
			final ColorItem couleur )
	{
		if ( indexPoint < 0 )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}

		if ( this.dataTable != null )
		{
			this.dataTable.setLabelAt( indexPoint, couleur );
			notifyDataChanged();
		}
	}

	/**
	 * Définit la valeur des abscisses à la position spécifiée.
	 * 
	 * @param indexValeur
	 * @param objet
	 */
	public final void setDataValue( final int indexValeur,
			final WDObjet objet )
	{
		if ( indexValeur < 0 )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}
		if ( this.dataTable != null )
		{
			this.dataTable.setValue( indexValeur, objet );
			notifyDataChanged();
		}
	}

	/**
	 * Définition d'une info bulle sur un point d'une série.
	 * 
	 * @param indexSerie
	 * @param indexPoint
	 * @param texte
	 */
	public void setPointTooltip( final int indexSerie,
			final int indexPoint, final String texte )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, false );
		if ( serie != null )
		{
			serie.setPointTooltipText( indexPoint, texte );
		}
		// La notification de modification n'est pas actionnée.
	}

	/**
	 * Définit les couleurs d'un point d'une série.
	 * 
	 * @param indexSerie
	 * @param indexPoint
	 * @param couleurRGBInterieur
	 * @param couleurRGBExterieur
	 */
	public void setPointColors( final int indexSerie, final int indexPoint,
			final int couleurRGBInterieur, final int couleurRGBExterieur )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, false );
		if ( serie != null )
		{
			serie.setPointColors( indexPoint,
					ColorHelper.fromRgb( couleurRGBInterieur ),
					couleurRGBExterieur != -9999 ? ColorHelper
							.fromRgb( couleurRGBExterieur ) : null );
		}
		notifyDataChanged();
	}

	/**
	 * Définit la dimension d'un point sur un diagramme.
	 * 
	 * @param indexSerie
	 * @param indexPoint
	 * @param taille
	 */
	public void setPointSize( final int indexSerie, final int indexPoint,
			final int taille )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, false );
		if ( serie != null )
		{
			serie.setPointSize( indexPoint, taille );
		}
		notifyDataChanged();
	}

	/**
	 * Définit le style d'un point sur une série, ou sur toutes les séries si
	 * la position est négative.
	 * 
	 * @param indexSerie
	 * @param position
	 * @param style
	 */
	public void setPointStyleForSeries( final int indexSerie,
			final int position, final int style )
	{
		if ( position < 0 )
		{
			// Le point est initialisé sur toutes les séries
			int nb = getSeriesCount();
			for ( int num = 0; num < nb; num++ )
			{
				getOrCreateSeries( num, false ).setPointStyle( indexSerie,
						PointStyle.fromWL( style ) );
			}
		}
		else
		{
			getOrCreateSeries( position, false ).setPointStyle( indexSerie,
					PointStyle.fromWL( style ) );
		}

		notifyDataChanged();
	}

	/**
	 * Ajoute une série de données graphiques au diagramme.
	 * 
	 * @param series
	 */
	public final void addSeries( final WDChartSeries series )
	{
		if ( this.seriesList == null )
		{
			this.seriesList = new ArrayList<WDChartSeries>();
		}
		this.seriesList.add( series );
		series.setSeriesContainer( this );
		this.seriesCountByType[series.getChartType().ordinal()]++;
	}

	/**
	 * Retourne l'épaisseur des lignes de la courbe correspondant à la série de
	 * données demandée.
	 * 
	 * @param indexSerie
	 * 
	 * @return l'épaisseur
	 */
	public final int getLineThickness( final int indexSerie )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, false );
		return serie != null ? serie.getLineThickness() : 0;
	}

	/**
	 * Définit la couleur d'une série de données du diagramme.
	 * 
	 * @param indexSerie
	 * @param couleur
	 */
	public final void setSeriesColor( final int indexSerie,
			final ColorItem couleur )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}
		serie.setColor( couleur );
		notifyDataChanged();
	}

	/**
	 * Initialise si la série peut s'afficher sur un axe secondaire ou non.
	 * 
	 * @param indexSerie
	 * @param actif
	 */
	public final void setSeriesOnSecondaryAxis( final int indexSerie,
			final boolean actif )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}

		if ( serie.getAxis() == null || serie.getAxis().isSecondary() != actif )
		{
			serie.setAxeSecondaire( actif );
			rebuildAxes();
			notifyDataChanged();
		}
	}

	/**
	 * Retourne un itérateur sur les différentes séries de données.
	 * 
	 * @return
	 */
	public final Iterator<WDChartSeries> getSeriesIterator()
	{
		return this.seriesList != null ? this.seriesList.iterator() : null;
	}

	/**
	 * Retourne l'itérateur des axes du diagramme.
	 * 
	 * @return
	 */
	public final Iterator<Axis> getAxisIterator()
	{
		return this.axes != null ? this.axes.iterator() : null;
	}

	/**
	 * Indique que le type de serie doit etre change sur la série spécifiée.
	 * 
	 * @param indexSerie
	 * @param type
	 */
	public final void setSeriesType( final int indexSerie,
			final ChartType type )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}
		if ( serie.getChartType() != type )
		{
			this.seriesCountByType[serie.getChartType().ordinal()]--;
			this.seriesCountByType[type.ordinal()]++;
		}
		serie.setChartType( type );
	}

	/**
	 * Retourne un objet Chartseries associé à une série de données du
	 * diagramme. Si la série demandée n'existe pas et que la création est
	 * demandée, elle est créée avec les séries manquantes.
	 * 
	 * @param indexSerie
	 * @param creerSiAbsente
	 * @return
	 */
	public final WDChartSeries getOrCreateSeries( final int indexSerie,
			final boolean creerSiAbsente )
	{
		WDChartSeries series = null;
		int nbSerie = getSeriesCount();

		if ( indexSerie >= nbSerie && creerSiAbsente )
		{
			WDChartSeries sSerie;
			for ( int num = nbSerie; num <= indexSerie; num++ )
			{
				sSerie = new WDChartSeries( true );
				addSeries( sSerie );
				sSerie.setLineThickness( this.lineThickness );
				Axis axe = getAxisByType( AxisId.Y );
				if ( axe != null )
				{
					axe.addSeries( sSerie );
				}

				if ( num == indexSerie )
				{
					series = sSerie;
				}
			}
		}
		else if ( indexSerie >= 0 && indexSerie < nbSerie )
		{
			series = this.seriesList.get( indexSerie );
		}
		return series;
	}

	/**
	 * Recherche d'une série de données en fonction de son type.
	 * 
	 * @param position
	 * @param serieType
	 * @param creerSiAbsente
	 * @return
	 */
	public final WDChartSeries findSeries( final int position,
			final ChartType serieType, final boolean creerSiAbsente )
	{
		WDChartSeries series = getOrCreateSeries( position, creerSiAbsente );
		int index = position;
		while ( series != null && series.getChartType() != serieType )
		{
			series = getOrCreateSeries( ++index, creerSiAbsente );
		}
		return series;
	}

	/**
	 * Retourne le nombre de valeurs présentes dans la table de données.
	 * 
	 * @return
	 */
	public final int getDataSize()
	{
		return this.dataTable != null ? this.dataTable.size() : 0;
	}

	public final int indexOfSeries( final WDChartSeries serie )
	{
		return this.seriesList != null ? ValueConverter
				.incrementPositive( this.seriesList.indexOf( serie ) ) : -1;
	}

	/** Getter du calque */
	public final int getLayer()
	{
		return this.layer;
	}

	/** Setter du calque */
	public final void setLayer( final int layer )
	{
		this.layer = layer;
	}

	/**
	 * Renvoyer la couleur associée à une série de données.
	 * 
	 * @param numeroSerie
	 * @return
	 */
	public final ColorItem getSeriesColor( final int numeroSerie )
	{
		WDChartSeries serie = getOrCreateSeries( numeroSerie, false );
		return serie != null ? serie.getColor() : null;
	}

	/**
	 * Retourne la couleur de la série spécifiée, ou à défaut une couleur par
	 * défaut.
	 * 
	 * @param indexSerie
	 * @return
	 */
	public final ColorItem getColorOrDefault( final int indexSerie )
	{
		ColorItem couleur = null;
		if ( this.dataTable != null )
		{
			couleur = this.dataTable.getLabelAt( indexSerie );
		}
		if ( couleur == null )
		{
			couleur = getSeriesColor( indexSerie );
			if ( couleur == null )
			{
				// Recherche une couleur par défaut en fonction des couleurs du
				// dégradé spécifié.
				int[] niveaux = this.chartOptions.getLevels();
				if ( niveaux != null )
				{
					couleur = ColorHelper.fromArgb( ColorHelper
							.pickColor( niveaux, indexSerie + 1, false )
							| 0xFF000000 );
				}
				else
				{
					couleur = ChartUtils.colorFromIndex( indexSerie + 1 );
				}
			}
		}
		return couleur;
	}

	/** Retourne les options associées au diagramme */
	public final ChartSeriesOptions getChartOptions()
	{
		return this.chartOptions;
	}

	/** Renvoyer le nombre d'axes du diagramme */
	public final int getAxisCount()
	{
		return this.axes != null ? this.axes.size() : 0;
	}

	/**
	 * Supprime les axes du diagramme.
	 */
	private void clearAxes()
	{
		if ( this.axes != null )
		{
			for ( Axis axe : this.axes )
			{
				axe.release();
			}
			this.axes.clear();
		}
	}

	/**
	 * Retourne le libellé associé à la clef spécifiée ou à défaut une chaine
	 * vide.
	 * 
	 * @param key
	 * @return
	 */
	public final String getDataLabel( final int key )
	{
		int nbVal = this.dataTable.getNbValues();
		if ( key >= 0 && key < nbVal )
		{
			return this.dataTable.get( key ).getText();
		}
		return "";
	}

	/**
	 * Retourne la position d'une série en fonction de son type de diagramme et
	 * en fonction de sa position dans le modèle.
	 * 
	 * @param indexSerie
	 * @param serieType
	 * @return
	 */
	public final int findSeriesPosition( int indexSerie, ChartType serieType )
	{
		int posRet = -1;
		int lg = this.seriesList.size();
		int index = 0;
		for ( int pos = 0; pos < lg; pos++ )
		{
			if ( this.seriesList.get( pos ).getChartType() == serieType )
			{
				if ( pos == indexSerie )
				{
					posRet = index;
							break;
				}
				index++;
			}
		}
		return posRet;
	}

	/**
	 * Initialise le style du tracé de la ligne pour la série spécifiée
	 * 
	 * @param indexSerie
	 * @param style
	 */
	public final void setLineStyle( final int indexSerie,
			final int style )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}
		serie.setLineStyle( LineStyle.fromWL( style ) );
		notifyDataChanged();
	}

	/**
	 * Initialise le style des points pour la série spécifiée
	 * 
	 * @param indexSerie
	 * @param style
	 */
	public final void setSeriesPointStyle( final int indexSerie,
			final int style )
	{
		WDChartSeries serie = getOrCreateSeries( indexSerie, true );
		if ( serie == null )
		{
			WDErreurManager.raiseError( MessageFormatter.formatMessage(
					errorMessages[1], new String[0] ) );
		}
		serie.setPointStyle( PointStyle.fromWL( style ) );
		notifyDataChanged();
	}

	/**
	 * Retourne le nombre de séries ayant le type spécifié.
	 * 
	 * @param type
	 * @return
	 */
	public final int getSeriesCountByType( ChartType type )
	{
		return this.seriesCountByType[type.ordinal()];
	}

	final void notifyDataChanged()
	{
		if ( this.listener != null )
		{
			this.listener.onDataSetChanged();
		}
	}

	final void notifyChartTypeChanged()
	{
		if ( this.listener != null )
		{
			this.listener.onChartTypeChanged();
		}
	}

	public final void setChartOptions( ChartSeriesOptions p_options )
	{
		ChartType oldType = null;
		if ( this.chartOptions != null )
		{
			oldType = this.chartOptions.getChartType();
			this.chartOptions.clear();
		}
		this.chartOptions = p_options;
		// Si un changement de type de diagramme est détecté alors on
		// réaffecte l'ensemble des séries au nouveau type.
		if ( oldType != null && oldType != this.chartOptions.getChartType() )
		{
			int nb = getSeriesCount();
			for ( int num = 0; num < nb; num++ )
			{
				setSeriesType( num, this.chartOptions.getChartType() );
			}
			rebuildAxes();
			notifyChartTypeChanged();
		}
	}

	/**
	 * @return the dataTable
	 */
	public final DataSeries getDataTable()
	{
		return dataTable;
	}

	/**
	 * @param dataTable
	 *            the dataTable to set
	 */
	public final void setDataTable( DataSeries dataTable )
	{
		this.dataTable = dataTable;
	}

	private final boolean updateBinder( ChartSeriesContract p_series )
	{
		boolean retEdit = false;
		DataBinder binder = p_series.getBinder();
		if ( binder != null
				&& ( !binder.isActive() || p_series
						.isUpdateDataBeforeDrawing() ) )
		{
			binder.fillSeries( p_series );
			retEdit = true;
		}
		return retEdit;
	}

	public final boolean updateDirtySeries()
	{
		boolean retEdit = false;
		if ( this.dataTable != null )
		{
			retEdit = updateBinder( this.dataTable );
		}
		if ( this.seriesList != null )
		{
			for ( WDChartSeries series : this.seriesList )
			{
				if ( updateBinder( series ) )
				{
					retEdit = true;
				}
			}
		}
		if ( retEdit )
		{
			updateAxes();
		}
		return retEdit;
	}

	public final void updateAxes()
	{
		if ( this.axes != null )
		{
			for ( Axis axis : this.axes )
			{
				axis.updateRange( this.chartOptions );
			}
		}
	}

	/** Décode une chaîne masquée par un XOR cyclique. */
	private static String decode( char[] chars )
	{
		int length = chars.length;
		for ( int i = 0; length > i; i++ )
		{
			char current = chars[i];
			int keyIndex = i % 5;
			chars[i] = ( char )( current ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 46 : 65 : 90 : 93 : 123 ) );
		}
		return new String( chars ).intern();
	}

	private static char[] prepare( String value )
	{
		char[] chars = value.toCharArray();
		if ( chars.length == 1 )
		{
			chars[0] ^= 0x2e;
		}
		return chars;
	}
}
