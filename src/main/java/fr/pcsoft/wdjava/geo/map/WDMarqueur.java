/*
 * Represents a map marker: a name, a geographic position, a description, an image URL, a click
 * action and an alignment code. Script code reaches these through getProp, setProp and
 * setPropString. getDrawable resolves the icon from the URL, and dispatchClick posts a
 * MarqueurClickTask that runs the action procedure. Each marker owns its position object:
 * assignment copies values into it and getClone gives the copy its own. A new or reset marker gets
 * a name from StringUtils.generateId(10).
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

@WDTypeAlias(name = "Marqueur")
public class WDMarqueur extends WDObjetPOO {
	/**
	 * Tableau des messages internes utilisé par la conversion d'une chaine obfusquée vers une chaîne décodée et placée en cache.<br>
	 */
	private static final String[]							sMessageInterne							= new String[] {
			decode( calculerCode( "" ) ) , decode( calculerCode( "" ) ) , decode( calculerCode( "" ) )								};

	/**
	 * Name returned by getValeur; the default constructor and razVariable replace the empty
	 * initial value with a generated id.
	 */
	private String														sNom												= "";
	private WDGeoPosition											wdGeoPos										= null;
	private String														sDescription										= "";
	/**
	 * Image address set by setImage; an empty value means getDrawable returns null.
	 */
	protected String													sUrl												= "";
	/**
	 * Name of the procedure to run on click. It has package access because MarqueurClickTask reads
	 * it to resolve the callback; an empty or null value makes dispatchClick do nothing.
	 */
	String																	sAction												= "";

	/**
	 * One of the ALIGNEMENT_ constants, centre by default; setAlignment stores any int without
	 * checking it.
	 */
	private int																iAlignement											= ALIGNEMENT_CENTRE;

	private static String decode( char[] ac )
	{
		// Same scheme as in the map settings class but with its own five keys: each character is
		// XORed in place with the key for its position modulo 5, and the result is interned.
		int l = ac.length;
		for( int i1 = 0 ; l > i1 ; i1++ )
		{
			char c1 = ac[ i1 ];
			int k1 = 0;
			switch( i1 % 5 )
			{
				case 1 :
					k1 = 1;
					break;

				case 2 :
					k1 = 77;
					break;

				case 3 :
					k1 = 3;
					break;

				case 4 :
					k1 = 22;
					break;

				default :
					k1 = 95;
			}
			ac[ i1 ] = (char) (c1 ^ k1);
		}
		return new String( ac ).intern();
	}

	private static char[] calculerCode( String _sMessageInterne )
	{
		// A literal of exactly one character also gets an extra XOR with 0x16, which decode then
		// combines with its position-0 key.
		char ac[] = _sMessageInterne.toCharArray();
		if( ac.length == 1 )
		{
			ac[ 0 ] = (char) (ac[ 0 ] ^ 0x16);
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
		return 2011;
	}

	public WDMarqueur()
	{
		// The position object is created here, so setValeur, setPosition and getClone can use
		// wdGeoPos without checking for null.
		wdGeoPos = new WDGeoPosition();
		sNom = StringUtils.generateId( 10 );
	}

	public final void setName( String nom )
	{
		sNom = nom;
	}

	/**
	 * Constructeur par recopie.
	 * 
	 * @param m
	 *            Le marqueur à recopier dans le marqueur courant.
	 */
	public WDMarqueur( WDMarqueur m )
	{
		super();
		// On copie les donnees de membres.
		sNom = m.sNom;
		sDescription = m.sDescription;
		sUrl = m.sUrl;
		sAction = m.sAction;
		// The position is cloned so the two markers do not share it; alignment is not among the
		// copied fields, so the new marker keeps the centre default.
		wdGeoPos = (WDGeoPosition) ((m.wdGeoPos != null) ? m.wdGeoPos.getClone() : null);
	}

	/**
	 * Positionne l'adresse de l'image du marqueur.
	 * 
	 * @param url
	 *            l'adresse de l'image
	 */
	@Override
	public void setImage( String url )
	{
		sUrl = url;
	}

	/**
	 * Affecte les propriétés de type chaîne (description, action du clic, nom).
	 */
	@Override
	protected void setPropString( EWDPropriete iCodePropriete, String s )
	{
		// Codes other than description, click action and name go to the parent's setPropString.
		switch( iCodePropriete )
		{
			case PROP_DESCRIPTION :

				setDescription( s );
				break;
			case PROP_ACTIONCLIC :

				setActionClic( s );
				break;
			case PROP_NOM :

				setName( s );
				break;
			default :
				super.setPropString( iCodePropriete, s );
		}
	}

	/**
	 * Renvoie la propriété demandée.
	 * 
	 * @param iCodePropriete
	 *            Le code de la propriété dont on veut la valeur.
	 */
	@Override
	public WDObjet getProp( EWDPropriete iCodePropriete )
	{
		// The position is returned as the live object, so changes made through it move this
		// marker; the other values are wrapped in new strings or integers.
		switch( iCodePropriete )
		{
			case PROP_NOM :
				return new WDChaine( getName() );
			case PROP_ACTIONCLIC :
				return getActionChaine();
			case PROP_DESCRIPTION :
				return getDescriptionChaine();
			case PROP_POSITION :
				return getPosition();
			case PROP_ALIGNEMENT :
				return new WDEntier4( getAlignment() );
		}
		return super.getProp( iCodePropriete );
	}

	/**
	 * Libère les ressources occupées par la variable.
	 */
	@Override
	public void release()
	{

		// Unlike razVariable, which restores empty strings and a new generated name, release
		// leaves these fields null.
		sNom = null;
		sDescription = null;
		sUrl = null;
		sAction = null;

		if( wdGeoPos != null )
		{
			wdGeoPos.release();
			wdGeoPos = null;
		}

	}

	/**
	 * Renvoie le nom du type de la variable.<br>
	 * Cette méthode est utilisée en particulier par la fonction TypeDe.
	 * 
	 * @return Le nom du type de la variable.
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.getText( sMessageInterne[ 2 ] );
	}

	/**
	 * Renvoie l'image du marqueur au format Drawable, ou null si le marqueur n'a pas d'image.
	 */
	public final Drawable getDrawable()
	{
		Drawable iconeSel = null;
		// Only a non-empty URL is resolved; a URL that DrawableResolver cannot resolve also gives
		// null.
		if( !sUrl.equals( "" ) )
		{
			iconeSel = DrawableResolver.getDrawable( sUrl );
			if( iconeSel != null )
			{
				// The bounds are set to the image's own size, for example (0,0,48,48) for a 48x48
				// image, so the drawable can be drawn without another setBounds call.
				iconeSel.setBounds( 0, 0, iconeSel.getIntrinsicWidth(), iconeSel.getIntrinsicHeight() );
			}
		}
		return iconeSel;
	}

	@Override
	public void setValeur( WDObjet valeur )
	{
		// Copies every field from another marker, alignment included; the position is copied into
		// the existing wdGeoPos, so the two markers do not share it.
		WDMarqueur prm = valeur.checkType( WDMarqueur.class );
		if( prm != null )
		{
			sNom = prm.sNom;
			sUrl = prm.sUrl;
			sDescription = prm.sDescription;
			sAction = prm.sAction;
			wdGeoPos.setValeur( prm.wdGeoPos );
			iAlignement = prm.iAlignement;
		}
		else
		{
			super.setValeur( valeur );
		}
	}

	/**
	 * Renvoie le nom du marqueur.
	 * 
	 * @return Le nom du marqueur.
	 */
	@Override
	public WDObjet getValeur()
	{
		return getProp( EWDPropriete.PROP_NOM );
	}

	/**
	 * Traite le clic sur l'action associée.
	 * 
	 * @param champCarte
	 *            le champ sur lequel on a cliqué
	 * @return true si le traitement a été lancé, false sinon
	 */
	public final boolean dispatchClick( UIContext champCarte )
	{
		// Returns true as soon as the task is posted through MainThread.post2, before the
		// procedure runs, so errors raised inside the procedure do not affect this result.
		boolean bTraitee = false;
		if( sAction != null && !sAction.equals( "" ) )
		{
			MainThread.post2( new MarqueurClickTask( this , champCarte ) );
			bTraitee = true;
		}
		return bTraitee;
	}

	@Override
	public void razVariable()
	{
		// Gives the marker a new generated name, empty strings and a reset position; the alignment
		// keeps its current value.
		sNom = StringUtils.generateId( 10 );
		sDescription = "";
		sUrl = "";
		sAction = "";
		if( wdGeoPos != null )
		{
			wdGeoPos.razVariable();
		}
	}

	private final void setDescription( String s )
	{
		sDescription = s;
	}

	public final String getDescription()
	{
		return sDescription;
	}

	private WDChaine getDescriptionChaine()
	{
		return new WDChaine( getDescription() );
	}

	private final void setPosition( WDObjet e )
	{
		// Only a WDGeoPosition is accepted, and its values are copied into the owned object. Any
		// other value raises an error that names the type of the value returned by its getValeur.
		WDGeoPosition prm = e.checkType( WDGeoPosition.class );
		if( prm != null )
		{
			wdGeoPos.setValeur( prm );
		}
		else
		{
			WDObjet val = e.getValeur();
			WDErreurManager.raiseError( MessageFormatter.getErrorMessage( sMessageInterne[ 1 ] , val.getNomType() , MessageFormatter.getText( sMessageInterne[ 0 ] ) ) );
		}
	}

	private final WDObjet getPosition()
	{
		return wdGeoPos;
	}

	@Override
	public WDObjet getClone()
	{
		// The position is cloned separately after the parent's clone, so moving the copy does not
		// move the original.
		WDMarqueur marqueur = (WDMarqueur) super.getClone();
		marqueur.wdGeoPos = (WDGeoPosition) wdGeoPos.getClone();
		return marqueur;
	}

	private WDChaine getActionChaine()
	{
		return new WDChaine( sAction );
	}

	private void setActionClic( String s )
	{
		sAction = s;
	}

	@Override
	public void setProp( EWDPropriete iCodePropriete , WDObjet e )
	{
		// Converts the value to the type each property needs: a string for name, action and
		// description, an int for alignment, and a position object for PROP_POSITION.
		switch( iCodePropriete )
		{
			case PROP_NOM :
				setName( e.getString() );
				break;
			case PROP_ACTIONCLIC :
				setActionClic( e.getString() );
				break;
			case PROP_DESCRIPTION :
				setDescription( e.getString() );
				break;
			case PROP_POSITION :

				setPosition( e );
				break;
			case PROP_ALIGNEMENT :
				setAlignment( e.getInt() );
				break;
			default :
				super.setProp( iCodePropriete , e );
		}
	}

	@Override
	public void setProp( EWDPropriete iCodePropriete , int i )
	{
		// Only alignment is handled here; other codes go to the parent's setPropInt.
		switch( iCodePropriete )
		{
			case PROP_ALIGNEMENT :
				setAlignment( i );
				break;
			default :
				super.setPropInt( iCodePropriete , i );
		}
	}

	/**
	 * Alignment codes 0 to 4, stored by setAlignment and read through PROP_ALIGNEMENT.
	 */
	public static final int															ALIGNEMENT_CENTRE				= 0;
	public static final int															ALIGNEMENT_GAUCHE				= 1;
	public static final int															ALIGNEMENT_BAS					= 2;
	public static final int															ALIGNEMENT_HAUT					= 3;
	public static final int															ALIGNEMENT_DROITE				= 4;
	/**
	 * Six supported properties, filled in by the static block below and returned by
	 * getSupportedProperties.
	 */
	public static final EWDPropriete[]													cpnt					= new EWDPropriete[ 6 ];
	static
	{
		cpnt[ 0 ] = EWDPropriete.PROP_NOM;
		cpnt[ 1 ] = EWDPropriete.PROP_POSITION;
		cpnt[ 2 ] = EWDPropriete.PROP_DESCRIPTION;
		cpnt[ 3 ] = EWDPropriete.PROP_IMAGE;
		cpnt[ 4 ] = EWDPropriete.PROP_ACTIONCLIC;
		cpnt[ 5 ] = EWDPropriete.PROP_ALIGNEMENT;
	}

	/**
	 * Creator used to build new markers through MarqueurFactory.
	 */
	public static final ObjectCreator<WDMarqueur>	CREATOR					= new MarqueurFactory();

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return cpnt;
	}

	@Override
	public WDChaine getImage()
	{
		// Wraps the current image URL in a new string value each time it is called.
		return new WDChaine( sUrl );
	}

	public final void setAlignment( int iCote )
	{
		iAlignement = iCote;
	}

	public final int getAlignment()
	{
		return iAlignement;
	}

	public final String getName()
	{
		return sNom;
	}

}
