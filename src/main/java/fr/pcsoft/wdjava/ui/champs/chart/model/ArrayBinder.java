package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.collection.tableau.Tableau;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

/**
 * Classe qui représente la liaison d'une série du graphe avec un tableau
 *
 */
public class ArrayBinder  extends DataBinder {
	/**
	 * Texte transmis lors du signalement d'une exception
	 */
	private static final String LOG_TEXT = decode( toChars( "" ) );

	/**
	 * Constructeur<br>
	 *
	 * @param pParams les paramètres WLangage
	 */
	ArrayBinder(WDObjet... pParams ) {
		super( pParams );
	}

	/**
	 * Le nom de l'element à utiliser pour la série
	 */
	private String elementName = null ;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release( ) {
		// Libération de la liaison
		super.release( );
		// Libération du reste
		elementName = null ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void clearValues( ) {
		try {
			// On récupère le tableau contenant les données
			Tableau wdValueSource = null ;
			if( parameters != null && parameters.length >= 1 ) {
				wdValueSource = parameters[0].checkType( Tableau.class );
				if( wdValueSource == null ) {
					// L'objet est peut être soit un pointeur sur un tableau
					final WDObjet variable = WDIndirection.get( parameters[0].getString());
					if( variable instanceof Tableau ) {
						wdValueSource = (Tableau)variable;
					}
				}
			}

			if( wdValueSource != null ) {
				parcours = WDParcoursFactory.pourTout( (WDObjet)wdValueSource, wdValueSource.getIterationSource(), 2 );

				if( parameters.length >= 2 && wdValueSource.getKind() != 2 ) {
					elementName = parameters[1].getString();
				}
			}
		}
		catch( Exception e ) {
			AssertionReporter.reportException( LOG_TEXT, e );
		}
	}

	@Override
	public fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType getChartType( ) {
		if( parcours != null ) {
			// On récupère le tableau parcouru
			final WDObjet wdValueSource = parcours.getSource();

			// Il se peut que l'on parcourt uniquement un element du tableau WL
			int elementType = 0;
			if( !StringUtils.isEmpty(elementName) ) {
				elementType = parcours.getVariableParcours().getElement( elementName ).getTypeVar();
			}
			else {
				// On récupère le type des éléments
				final Tableau wdValueSrcArray = wdValueSource != null ? wdValueSource.checkType( Tableau.class  ) : null;
				if( wdValueSrcArray != null ) {
					elementType = wdValueSrcArray.getTypeElement();
				}
			}

			// Si le type est connu, on en déduit le type de la série
			if( elementType != 0 ) {
				// On regarde si c'est une date et heure
				if( elementType == 26 ) {
					return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.DATETIME;
				}

				// On regarde si c'est une durée
				if( elementType == 27 ) {
					return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.DURATION;
				}

				// On regarde si c'est une date
				if( elementType == 24 ) {
					return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.DATE;
				}

				// On regarde si c'est une heure
				if( elementType == 25 ) {
					return fr.pcsoft.wdjava.ui.champs.chart.data.ChartValueType.TIME;
				}
			}
		}

		return null ;
	}

	@Override
	protected WDObjet nextValue( ) {
		WDObjet obj = parcours.getVariableParcours( );
		if( !StringUtils.isEmpty(elementName) && obj != null ) {
			obj = obj.getElement( elementName );
		}
		return obj;
	}

	@Override
	public String getName2( ) {
		return "";
	}

	/** Type de liaison */
	@Override
	public int getCount( ) {
		return 3 ;
	}

	/**
	 * Décodage d'une chaîne
	 */
	private static String decode( char[] chars ) {
		for( int i = 0 ; i < chars.length ; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0: key = 64; break;
				case 1: key = 5; break;
				case 2: key = 18; break;
				case 3: key = 88; break;
				default: key = 2; break;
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
			chars[0] = (char)( chars[0] ^ 2 );
		}
		return chars;
	}

}
