/*
 * Holds the settings used to show a map in a map field: path, format, language, scale, markers,
 * zone and a mobile-device flag. Script code reads and writes them through getProp and the setProp
 * overloads, which route each property code to a private getter or setter and pass unknown codes
 * to the parent class. The path, the zone and the marker list are created lazily by their getters.
 * getClone and setValeur give the target its own copies of these objects, so it does not share
 * them with the source.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Cette classe mémorise les paramètres, tels que le chemin, les marqueurs, le cadre affiché (non supporté), l'échelle et la zone,
 * pour une carte Google Maps afin de l'afficher dans un champ Carte.
 */
@WDTypeAlias(name = "gglParam\u00e8treCarte")
public class WDGglParametreCarte extends WDObjetPOO {

	/**
	 * Message keys built once at class load by passing each literal through calculerCode, then
	 * decode; the code below selects entries by index, so the order of the entries matters.
	 */
	private static final String[]	sMessageInterne									= new String[] {
			decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) ,
			decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) ,
			decode( calculerCode( "" ) ) , decode( calculerCode( "" ) )	};
	/**
	 * Path; it stays null until setPath, setValeur or getPath fills it, and hasPath also requires
	 * isValid to be true.
	 */
	private WDGglChemin												dps													= null;
	private String																	sFormat												= null;
	private String																	sCulture											= null;
	/**
	 * Scale, 1 by default; razVariable also sets it back to 1, and setScale stores any int without
	 * a range check.
	 */
	private int																			iEchelle											= 1;
	/**
	 * Marker list created on the first getMarkers call; setProp refuses to assign it, so the only
	 * way to change it is through the object returned by getProp.
	 */
	private MarqueurList														marqueurs											= null;
	private boolean																	bPeripheriqueMobile				= false;
	private WDGglCoordonnee													zone													= null;

	/**
	 * Décode une chaîne interne par un ou-exclusif dépendant de la position du caractère.
	 */
	private static String decode( char[] ac )
	{
		// Each character is XORed with one of five keys picked by its position modulo 5, so index
		// 7 uses the key for case 2. The array is changed in place, and the result is interned so
		// that equal texts share one String.
		int l = ac.length;
		for( int i1 = 0 ; l > i1 ; i1++ )
		{
			char c1 = ac[ i1 ];
			int k1 = 0;
			// The five keys repeat every five characters, so the same character gives different
			// results at index 0 and index 5.
			switch( i1 % 5 )
			{
				case 0 :
					k1 = 106;
					break;

				case 1 :
					k1 = 127;
					break;

				case 2 :
					k1 = 30;
					break;

				case 3 :
					k1 = 75;
					break;

				default :
					k1 = 4;
			}
			ac[ i1 ] = (char) (c1 ^ k1);
		}
		return new String( ac ).intern();
	}

	/**
	 * Turns the literal into a char array; a literal of exactly one character also gets an extra
	 * XOR with 4, which decode then combines with its position-0 key, and longer literals pass
	 * through unchanged.
	 */
	private static char[] calculerCode( String __sMessageInterne )
	{
		char ac[] = __sMessageInterne.toCharArray();
		if( ac.length == 1 )
		{
			ac[ 0 ] = (char) (ac[ 0 ] ^ 4);
		}
		return ac;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	protected int getTypeCode()
	{
		return 2049;
	}

	private final void setPath( WDObjet e )
	{
		// When checkType yields null, the value is ignored without an error; otherwise a clone is
		// stored, so later changes to the caller's path do not reach these settings.
		WDGglChemin prm = e.checkType( WDGglChemin.class );
		if( prm != null )
		{
			dps = prm.getClone();
		}
	}

	public final boolean hasPath()
	{
		return dps != null && dps.isValid();
	}

	private final void setLangue( String langue )
	{
		sCulture = langue;
	}

	final String getLangue()
	{
		return sCulture;
	}

	final WDGglChemin getPath()
	{
		// The path is created empty on first access and kept, so getProp(PROP_CHEMIN) returns the
		// live object and edits made through it are kept.
		if( dps == null )
		{
			dps = new WDGglChemin();
		}
		return dps;
	}

	private final void setZone( WDObjet e )
	{
		// Same rule as setPath: only a coordinate is taken, as a clone, and any other value is
		// ignored.
		WDGglCoordonnee gglCoord = e.checkType( WDGglCoordonnee.class );
		if( gglCoord != null )
		{
			zone = gglCoord.getClone();
		}
	}

	/**
	 * Unlike hasPath, this checks only that a zone exists, so a zone created empty by getZone
	 * counts as set.
	 */
	public final boolean hasZone()
	{
		return zone != null;
	}

	/**
	 * Needs at least one element, so an empty list created by getMarkers still gives false.
	 */
	public final boolean hasMarkers()
	{
		return marqueurs != null && marqueurs.getNbElementTotal() > 0L;
	}

	@Override
	public WDObjet getClone()
	{
		// Starts from the parent's clone, then gives the copy its own clones of the path, zone and
		// marker list when they exist.
		WDGglParametreCarte oGgl = (WDGglParametreCarte) super.getClone();
		if( dps != null )
		{
			oGgl.dps = dps.getClone();
		}
		if( zone != null )
		{
			oGgl.zone = zone.getClone();
		}
		if( marqueurs != null )
		{
			oGgl.marqueurs = (MarqueurList) marqueurs.getClone();
		}
		return oGgl;
	}

	private final void setFormat( String format )
	{
		// The value is lower-cased first, so the match against the six accepted names in the
		// message table ignores case, and the stored format is in lower case; any other name
		// raises an error.
		String formatMinuscules = format.toLowerCase();
		if( !formatMinuscules.equals( sMessageInterne[ 7 ] ) && !formatMinuscules.equals( sMessageInterne[ 2 ] ) && !formatMinuscules.equals( sMessageInterne[ 6 ] )
				&& !formatMinuscules.equals( sMessageInterne[ 5 ] ) && !formatMinuscules.equals( sMessageInterne[ 1 ] ) && !formatMinuscules.equals( sMessageInterne[ 4 ] ) )
		{
			WDErreurManager.raiseError( MessageFormatter.getErrorMessage( sMessageInterne[ 3 ] ) );
		}
		sFormat = formatMinuscules;
	}

	final String getFormat()
	{
		return sFormat;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText( sMessageInterne[ 8 ] );
	}

	/**
	 * Clears only the reference fields; scale and the mobile flag keep their values, whereas
	 * razVariable sets them back to 1 and false.
	 */
	@Override
	public void release()
	{
		dps = null;
		sFormat = null;
		sCulture = null;
		marqueurs = null;
		zone = null;
	}

	@Override
	public void setValeur( WDObjet e )
	{
		// Path, zone and markers are cloned only when the source has them, so a null in the source
		// leaves the current value here. Format, language, flag and scale are overwritten every
		// time; values of other types go to the parent's setValeur.
		WDGglParametreCarte pm = e.checkType( WDGglParametreCarte.class );
		if( pm != null )
		{
			if( pm.dps != null )
			{
				dps = pm.dps.getClone();
			}
			if( pm.zone != null )
			{
				zone = pm.zone.getClone();
			}
			if( pm.marqueurs != null )
			{
				marqueurs = (MarqueurList) pm.marqueurs.getClone();
			}
			sFormat = pm.sFormat;
			sCulture = pm.sCulture;
			bPeripheriqueMobile = pm.bPeripheriqueMobile;
			iEchelle = pm.iEchelle;
		}
		else
		{
			super.setValeur( e );
		}
	}

	/**
	 * Nous n'avons pas de valeur primitive : une erreur est déclenchée.
	 */
	@Override
	public WDObjet getValeur()
	{
		// The error message includes the type name from getNomType.
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( sMessageInterne[ 9 ], getNomType() ) );
		return null;
	}

	@Override
	public void razVariable()
	{
		// Brings back the field values of a new instance: null references, scale 1 and flag false.
		dps = null;
		sFormat = null;
		sCulture = null;
		marqueurs = null;
		zone = null;
		iEchelle = 1;
		bPeripheriqueMobile = false;
	}

	/**
	 * Renvoie la liste des marqueurs.
	 * 
	 * @return La liste des marqueurs.
	 */
	final MarqueurList getMarkers()
	{
		// The list is created once and kept, so elements added through the returned list show up
		// in hasMarkers and in clones.
		if( marqueurs == null )
		{
			marqueurs = new MarqueurList();
		}
		return marqueurs;
	}

	@Override
	public WDObjet getProp( EWDPropriete iCodePropriete )
	{
		// Path, markers and zone are returned as live objects, created when needed; format,
		// language, flag and scale are wrapped in new values, and PROP_CADRE always reads as
		// false.
		switch( iCodePropriete )
		{
			case PROP_CHEMIN :
				return getPath();

			case PROP_FORMAT :
				return new WDChaine( getFormat() );

			case PROP_LANGUE :
				return new WDChaine( getLangue() );

			case PROP_CADRE :
				return new WDBooleen( false );

			case PROP_MARQUEUR :
				return getMarkers();

			case PROP_ZONE :
				return getZone();

			case PROP_PERIPHERIQUEMOBILE :
				return new WDBooleen( isMobileDevice() );

			case PROP_ECHELLE :
				return new WDEntier4( getScale() );
		}
		return super.getProp( iCodePropriete );
	}

	@Override
	public void setProp( EWDPropriete iCodePropriete, WDObjet e )
	{
		// PROP_CADRE is accepted and ignored, and PROP_MARQUEUR raises an error that names the
		// property; every other code not listed goes to the parent.
		switch( iCodePropriete )
		{
			case PROP_CHEMIN :
				setPath( e );
				break;

			case PROP_FORMAT :
				setFormat( e.getString() );
				break;

			case PROP_LANGUE :
				setLangue( e.getString() );
				break;

			case PROP_CADRE :
				// jamais pris en compte
				break;

			case PROP_MARQUEUR :
				WDErreurManager.raiseError( MessageFormatter.getErrorMessage( sMessageInterne[ 0 ], iCodePropriete.getNom() ) );
				break;

			case PROP_ZONE :
				setZone( e );
				break;

			case PROP_PERIPHERIQUEMOBILE :
				setMobileDevice( e.getBoolean() );
				break;

			case PROP_ECHELLE :
				setScale( e.getInt() );
				break;

			default :
				// Par défaut, on laisse la classe mère gérer
				super.setProp( iCodePropriete, e );
		}

	}

	/**
	 * No range check: the zoom value is stored as given and returned as is by getScale.
	 */
	public final void setScale( int iZoom )
	{
		iEchelle = iZoom;
	}

	public final int getScale()
	{
		return iEchelle;
	}

	private final void setMobileDevice( boolean b )
	{
		bPeripheriqueMobile = b;
	}

	public final boolean isMobileDevice()
	{
		return bPeripheriqueMobile;
	}

	public final WDGglCoordonnee getZone()
	{
		// Calling this, directly or through getProp(PROP_ZONE), makes hasZone return true from
		// then on.
		if( zone == null )
		{
			zone = new WDGglCoordonnee();
		}
		return zone;
	}

	/**
	 * The eight property codes returned by getSupportedProperties; keep this array in step with
	 * the cases handled in getProp and setProp.
	 */
	public static final EWDPropriete	cpnt[]	= { EWDPropriete.PROP_CADRE , EWDPropriete.PROP_CHEMIN , EWDPropriete.PROP_FORMAT , EWDPropriete.PROP_LANGUE , EWDPropriete.PROP_MARQUEUR
																		, EWDPropriete.PROP_PERIPHERIQUEMOBILE , EWDPropriete.PROP_ZONE , EWDPropriete.PROP_ECHELLE														};

	public static final ObjectCreator<WDGglParametreCarte> CREATOR = new GglParametreCarteFactory();

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return cpnt;
	}

	/**
	 * Overload for string values: only format and language are handled here, so the format check
	 * in setFormat also applies on this path.
	 */
	@Override
	public void setProp( EWDPropriete iCodePropriete, String s )
	{
		switch( iCodePropriete )
		{
			case PROP_FORMAT :
				setFormat( s );
				break;

			case PROP_LANGUE :
				setLangue( s );
				break;

			default :
				// Par défaut, on laisse la classe mère gérer
				super.setProp( iCodePropriete, s );
		}
	}

	/**
	 * Overload for int values: only the scale is handled here; other codes go to the parent.
	 */
	@Override
	public void setProp( EWDPropriete iCodePropriete, int i )
	{
		switch( iCodePropriete )
		{
			case PROP_ECHELLE :
				setScale( i );
				break;

			default :
				// Par défaut, on laisse la classe mère gérer
				super.setProp( iCodePropriete, i );
		}
	}

	/**
	 * Overload for boolean values: only the mobile-device flag is handled here.
	 */
	@Override
	public void setProp( EWDPropriete iCodePropriete, boolean b )
	{
		switch( iCodePropriete )
		{
			case PROP_PERIPHERIQUEMOBILE :
				setMobileDevice( b );
				break;

			default :
				// Par défaut, on laisse la classe mère gérer
				super.setProp( iCodePropriete, b );
		}
	}

}
