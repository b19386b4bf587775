package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType;

public abstract class DataBinder
		implements ChartConstants
{
	private static final String[] errorMessages = {
			decode( prepare( "" ) ),
			decode( prepare( "" ) ) };

	public static final DataBinder createBinder(int p_binderType,
			WDObjet... p_param)
	{
		DataBinder binder = null;
		switch ( p_binderType )
		{
			case 1 :
				binder = new QueryBinder( p_param );
				break;
			case 2 :
				binder = new CallbackBinder( p_param );
				break;
			case 3 :
				binder = new ListBinder( p_param );
				break;
			case 4 :
				binder = new ArrayBinder( p_param );
				break;
			case 5 :
				binder = new ColumnBinder( p_param );
				break;
			default :
				WDErreurManager.raiseError( MessageFormatter.formatMessage(
						errorMessages[1], String.valueOf( p_binderType ) ) );
		}
		if ( binder != null )
		{
			binder.sourceId = p_binderType;
		}
		return binder;
	}

	private int sourceId;

	/** @return the kind of source given to {@link #createBinder} (1 to 5). */
	public final int getSourceId()
	{
		return this.sourceId;
	}

	/** Indique si le binder a déjà rempli une série de données. */
	protected boolean active = false;

	protected WDObjet[] parameters = null;

	/**
	 * Supprime les valeurs chargées et les paramètres.
	 */
	public final void reset()
	{
		clearValues();
		this.parameters = null;
	}

	/**
	 * Remplit la série de données spécifiée.
	 * 
	 * @param p_series
	 */
	public final void fillSeries( ChartSeriesContract p_series )
	{
		if ( this.parameters != null )
		{
			reset();
		}
		if ( active && parcours != null )
		{
			parcours.reset();
		}
		// Désactiver le Binder.
		this.active = false;
		try
		{
			p_series.clearData();
			loadValues( p_series );
		}
		catch ( WDException e )
		{
			AssertionReporter.logWithCause( errorMessages[0], e );
		}
		finally
		{
			// Réactiver le Binder.
			this.active = true;
		}
	}

	protected void loadValues( ChartSeriesContract p_series )
	{
		if ( parcours == null ) return;

		try
		{
			while ( parcours.testParcours() )
			{
				p_series.add( nextValue(), true );
			}
		}
		finally
		{
			if ( parcours != null )
			{
				parcours.finParcours();
			}
		}
	}

	protected abstract WDObjet nextValue();

	public abstract int getCount();

	/**
	 * Enlève les valeurs déjà existantes.
	 */
	protected abstract void clearValues();

	/**
	 * Constructeur de la classe.
	 * 
	 * @param p_params
	 */
	DataBinder( WDObjet... p_params )
	{
		this.parameters = p_params;
	}

	/** Libère la mémoire associée à l'objet */
	public void release()
	{
		if ( parcours != null )
		{
			parcours.release();
		}
	}

	/** Contient la description du parcours permettant d'accéder aux données. */
	protected IWDParcours parcours;

	/**
	 * Indique si le binder a déjà rempli une série de données.
	 * 
	 * @return true si les données ont été chargées, sinon false.
	 */
	public final boolean isActive()
	{
		return this.active;
	}

	/**
	 * Retourne le type de données associées à la DataBinder.
	 * 
	 * @return
	 */
	public abstract ChartValueType getChartType();

	/**
	 * Retourne le nom servant à l'identifier.
	 * 
	 * @return
	 */
	public abstract String getName2();

	/** Décode une chaîne masquée par un XOR cyclique. */
	private static String decode( char[] chars )
	{
		int length = chars.length;
		for ( int i = 0; length > i; i++ )
		{
			char current = chars[i];
			int keyIndex = i % 5;
			chars[i] = ( char )( current ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 20 : 6 : 91 : 13 : 8 ) );
		}
		return new String( chars ).intern();
	}

	private static char[] prepare( String value )
	{
		char[] chars = value.toCharArray();
		if ( chars.length == 1 )
		{
			chars[0] ^= 0x14;
		}
		return chars;
	}

}
