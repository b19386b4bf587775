/*
 * Models a POP3 mail session held in a native object, with string name, password and server
 * address, an integer port and option, and two email collections. The static indexes table turns
 * property ordinals into case numbers, and getIndicePropriete turns those into native slots;
 * scalar reads use WDJNIHelper and writes use the inherited setProp* helpers. The email collection
 * and the by-index collection are created on first use and cached, and neither can be assigned
 * through setProp. checkType answers requests for IWDParcoursSource with the email collection, so
 * traversal of the session is served by that collection. release clears the by-index collection
 * after the parent release.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.poo.WDCollectionNonSupportee;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Session POP3 de messagerie.
 */
@WDTypeAlias( nom = "emailSessionPOP3" )
@LinkedAPI( api = WDAPIEmail.class )
public class WDEmailSessionPOP3 extends JniIdentified
{
	/**
	 * Entry 0 is the unknown-property error, entry 1 the error raised when a collection is
	 * assigned, and entry 2 the type name returned by getNomType.
	 */
	private static final String	MESSAGES[]							= {
																		decrypt( toChars( "" ) ),
																		decrypt( toChars( "" ) ),
																		decrypt( toChars( "" ) )
																	};

	/** Collection des emails de la session. */
	private WDCollectionNonSupportee	emailSession				= null;
	/** Collection des emails par indice. */
	private JniCollection	emailByIndex					= null;



	// Liste des propriétés de la classe WDEmailSessionPOP3.
	/** Liste des propriétés propres à la classe WDEmailSessionPOP3. */
	public static final EWDPropriete[]	properties  					= new EWDPropriete[]{ EWDPropriete.PROP_NOM,					// 0
																										  EWDPropriete.PROP_MOTDEPASSE,			// 1
																										  EWDPropriete.PROP_PORT,				// 2
																										  EWDPropriete.PROP_OPTION,				// 3
																										  EWDPropriete.PROP_ADRESSESERVEUR,		// 4
																										  EWDPropriete.PROP_EMAIL,				// 5
																										  EWDPropriete.PROP_EMAILPARINDICE		// 6
	};

	public static final ObjectCreator<WDEmailSessionPOP3>	CREATOR				= new EmailSessionPop3Creator();

	
	// Cas traité par les switch pour chaque ordinal de propriété (0 : propriété non gérée).
	private static final int					indexes[]							= new int[EWDPropriete.values().length];

	static {
		// Cases 1 to 7 follow the order of properties; cases 6 and 7 are the two collections.
		indexes[ ( EWDPropriete.PROP_NOM ).ordinal()] = 1;
		indexes[ ( EWDPropriete.PROP_MOTDEPASSE ).ordinal()] = 2;
		indexes[ ( EWDPropriete.PROP_PORT ).ordinal()] = 3;
		indexes[ ( EWDPropriete.PROP_OPTION ).ordinal()] = 4;
		indexes[ ( EWDPropriete.PROP_ADRESSESERVEUR ).ordinal()] = 5;
		indexes[ ( EWDPropriete.PROP_EMAIL ).ordinal()] = 6; 					// Collection
		indexes[ ( EWDPropriete.PROP_EMAILPARINDICE ).ordinal()] = 7;	 		// Collection
	}

	// ********************************************************************************************************************************************************	
	@Override
	protected int getIndicePropriete(EWDPropriete ePropriete) {
		// Scalar cases 1 to 5 map to native slots 0 to 4, so PROP_PORT (case 3) gives slot 2. The
		// collection cases 6 and 7 start again at 0 and 1, but getProp does not use them because
		// it returns the cached collections.
		switch (indexes[ePropriete.ordinal()]) {
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			case 4:
				return 3;
			case 5:
				return 4;
			case 6:
				return 0;
			case 7:
				return 1;
		}

		// Unsupported properties signal an error; 0 is returned because the method must produce an
		// int.
		WDErreurManager.signalerErreur(MessageFormatter.formatError(MESSAGES[0], new String[0]));
		return 0;
	}
	// ********************************************************************************************************************************************************
	
	
	
	public WDEmailSessionPOP3()
	{
		super();
	}

	/**
	 * Constructeur spécifiant l'identifiant JNI de l'objet.
	 * @param _iIdentifiantJNI
	 *            L'identifiant de l'objet.
	 */
	public WDEmailSessionPOP3( long _iIdentifiantJNI )
	{
		super( _iIdentifiantJNI );
	}


	/**
	 * Name, password and server address are read as WDChaine, and port and option as WDEntier4,
	 * with a new wrapper on each call. The two collection cases return their cached objects.
	 * Unknown properties and native failures are reported, and the method then returns null.
	 */
	@Override
	public WDObjet getProp( EWDPropriete _ePropriete )
	{
		try
		{
			switch( indexes[_ePropriete.ordinal()] )
			{
				case 1:
				case 2:
				case 5:
					return new WDChaine( WDJNIHelper.getPropString( handle, getIndicePropriete( _ePropriete ) ) );

				case 3:
				case 4:
					return new WDEntier4( WDJNIHelper.getPropInt( handle, getIndicePropriete( _ePropriete ) ) );

				case 6:
					return getEmailSession();

				case 7:
					return getEmailByIndex();

				default:
					WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[0], new String[0] ) );
					break;
			}
		}
		catch( WDJNIException e )
		{
			WDErreurManager.signalerException( e );
		}
		return null;
	}


	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getListeProprietes()
	 */
	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return properties;
	}



	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#checkType(java.lang.Class)
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	public <T> T checkType( Class<T> type )
	{
		// Any type assignable to IWDParcoursSource, including the interface itself, is answered
		// with the cached email collection instead of the session object; every other type falls
		// back to the parent check.
		if( IWDParcoursSource.class.isAssignableFrom( type ) )
			return (T)getEmailSession();

		return super.checkType( type );
	}

	/**
	 * Built on first use; PROP_EMAIL and checkType share this single instance.
	 */
	private WDObjet getEmailSession()
	{
		if( emailSession == null )
			emailSession = new EmailSessionPop3Items( this );

		return emailSession;
	}

	/**
	 * Built on first read of PROP_EMAILPARINDICE and cached until release clears it.
	 */
	private WDObjet getEmailByIndex()
	{
		if( emailByIndex == null )
			emailByIndex = new EmailByIndexCollection( this );

		return emailByIndex;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.format( MESSAGES[2], new String[0] );
	}


	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp( EWDPropriete _ePropriete, WDObjet _parametre )
	{
		// Name, password and address are written as strings, and port and option as ints;
		// assigning either collection only signals the read-only error.
		switch( indexes[_ePropriete.ordinal()] )
		{
			case 1:
			case 2:
			case 5:
				setPropString( _ePropriete, _parametre.getString() );
				break;

			case 3:
			case 4:
				setPropInt( _ePropriete, _parametre.getInt() );
				break;

			case 6:
				WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
				break;

			case 7:
				WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
				break;

			default:
				WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[0], new String[0] ) );
				break;
		}
	}

	@Override
	public void release()
	{
		// After the parent release, the by-index collection is released and cleared, so a later
		// read of PROP_EMAILPARINDICE builds a new one.
		super.release();

		if( emailByIndex != null )
		{
			emailByIndex.release();
			emailByIndex = null;
		}
	}


	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getIdModule()
	 */
	@Override
	protected int getIdModule()
	{
		return 10;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getIndiceClasse()
	 */
	@Override
	protected int getIndiceClasse()
	{
		// Class index 2 within module 10.
		return 2;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getIdType()
	 */
	@Override
	protected int getIdType()
	{
		return 2043;
	}
	
	/**
	 * Uses the same position-modulo-5 XOR scheme as in the other email types, with this class's
	 * constants; position 4, for instance, falls to the default branch and uses offset ^ 116.
	 */
	private static String process(char[] charArray, int offset) {
		int length = charArray.length;
		for (int index = 0; length > index; index++) {
			char current = charArray[index];
			char bitmask;
			
			switch (index % 5) {
			case 0:
				bitmask = (char) (offset ^ 38);
				break;

			case 1:
				bitmask = (char) (offset ^ 58);
				break;

			case 2:
				bitmask = (char) (offset ^ 108);
				break;

			case 3:
				bitmask = (char) (offset ^ 29);
				break;

			default:
				bitmask = (char) (offset ^ 116);
				break;
			}

			charArray[index] = (char) (current ^ bitmask);
		}
		return new String(charArray).intern();
	}

	/**
	 * Calls process with offset 0, so each mask equals its constant.
	 */
	private static String decrypt(char[] charArray) {
		return process(charArray, 0);
	}

	/**
	 * A one-character input is XORed with 116 first; any other length is copied unchanged.
	 */
	private static char[] toChars(String input) {
		char[] buffer = input.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= 116;
		return buffer;
	}
	
}
