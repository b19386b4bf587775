/*
 * Represents one email attachment held in a native object and exposes its name, identifier,
 * content type, description and binary content as language properties. The static indexes table
 * turns property ordinals into case numbers, and getIndicePropriete maps those case numbers
 * one-to-one onto native slots 0 to 4, following the order of the properties array. getProp builds
 * a new wrapper on every read and setProp writes through the inherited helpers, handling the
 * content as a byte array instead of a string.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * l'emailAttache contient les données (contenu, nom, content type...) d'une pièce jointe d'un email.
 */
@WDTypeAlias( nom = "emailAttache" )
@LinkedAPI( api = WDAPIEmail.class )
public class WDEmailAttache extends JniIdentified
{
	/**
	 * Entry 0 gives the type name returned by getNomType and entry 1 the unknown-property error.
	 */
	private static final String	MESSAGES[]	= new String[] {
		decrypt( toChars( "" ) ),
		decrypt( toChars( "" ) )
	};


	public static final ObjectCreator<WDEmailAttache>	CREATOR			= new EmailAttacheCreator();

	@Override
	public String getNomType()
	{
		return MessageFormatter.format( MESSAGES[0], new String[0] );
	}


	public static final EWDPropriete	properties[]					= new EWDPropriete[]{ 
																								  EWDPropriete.PROP_NOM,				// 0
																								  EWDPropriete.PROP_IDENTIFIANT,		// 1
																								  EWDPropriete.PROP_CONTENTTYPE,		// 2
																								  EWDPropriete.PROP_CONTENTDESCRIPTION, // 3
																								  EWDPropriete.PROP_CONTENU				// 4 			// Données binaires
	};

	// Cas traité par les switch pour chaque ordinal de propriété (0 : propriété non gérée).
	private static final int[]					indexes							= new int[EWDPropriete.values().length];
	/**
	 * Case numbers run from 1 to 5 in the order of properties, one above each property's position.
	 */
	static
	{
		indexes[ ( EWDPropriete.PROP_NOM ).ordinal()]                 = 1;
		indexes[ ( EWDPropriete.PROP_IDENTIFIANT ).ordinal()]         = 2;
		indexes[ ( EWDPropriete.PROP_CONTENTTYPE ).ordinal()]         = 3;
		indexes[ ( EWDPropriete.PROP_CONTENTDESCRIPTION ).ordinal()]  = 4;
		indexes[ ( EWDPropriete.PROP_CONTENU ).ordinal()]             = 5;		// Données binaires
	}

	/**
	 * Case n maps to native slot n minus one; PROP_CONTENTTYPE (case 3) reads slot 2.
	 */
	@Override
	protected int getIndicePropriete(EWDPropriete ePropriete)
	{
		switch( indexes[ePropriete.ordinal()] )
		{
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
		}

		// Unsupported properties signal an error and still return 0 because the method must
		// produce an int.
		WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
		return 0;
	}


	public WDEmailAttache()
	{
		super();
	}

	public WDEmailAttache(long _iHandleResultat)
	{
		super( _iHandleResultat );
	}

	@Override
	protected int getIdModule()
	{
		return 10;
	}

	@Override
	protected int getIndiceClasse()
	{
		// Class index 1 within module 10, beside WDEmail at 0 and WDEmailSessionPOP3 at 2.
		return 1;
	}

	@Override
	protected int getIdType()
	{
		return 2040;
	}

	/**
	 * Name and description come back as WDChaine, identifier and content type as WDChaineA, and
	 * the content as a WDBuffer built from the native byte array. Unknown properties and native
	 * failures are reported, and the method then returns null.
	 */
	@Override
	public WDObjet getProp( EWDPropriete _ePropriete )
	{
		try
		{
			switch( indexes[_ePropriete.ordinal()] )
			{
				case 1:
				case 4:
					return new WDChaine( WDJNIHelper.getPropString( handle, getIndicePropriete( _ePropriete ) ) );

				case 2:
				case 3:
					return new WDChaineA( WDJNIHelper.getPropString( handle, getIndicePropriete( _ePropriete ) ) );

				case 5:
					return new WDBuffer( WDJNIHelper.getPropByteArray( handle, getIndicePropriete( _ePropriete ) ) );

				default:
					WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
					return null;
			}
		}
		catch( WDJNIException e )
		{
			WDErreurManager.signalerException( e );
			return null;
		}
	}


	@Override
	public void release()
	{
		// No cached child objects exist in this class, so only the parent release runs.
		super.release();
	}

	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return properties;
	}

	/**
	 * The four text properties go through getString, while the content goes through
	 * getDonneeBinaire so that binary data is written as bytes; a null _parametre throws before
	 * anything is written.
	 */
	@Override
	public void setProp( EWDPropriete _ePropriete, WDObjet _parametre )
	{
		switch( indexes[_ePropriete.ordinal()] )
		{
			case 1:
			case 2:
			case 3:
			case 4:
				setPropString( _ePropriete, _parametre.getString() );
				break;

			case 5:
				setPropByteArray( _ePropriete, _parametre.getDonneeBinaire() );
				break;

			default:
				WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
				break;
		}
	}
	
	/**
	 * Uses the same position-modulo-5 XOR scheme as in the other email types, with this class's
	 * own constants; position 1, for instance, uses offset ^ 19. The array is modified in place.
	 */
	private static String process(char[] charArray, int offset) {
		int length = charArray.length;
		for (int index = 0; length > index; index++) {
			char current = charArray[index];
			char bitmask;
			
			switch (index % 5) {
			case 0:
				bitmask = (char) (offset ^ 68);
				break;

			case 1:
				bitmask = (char) (offset ^ 19);
				break;

			case 2:
				bitmask = (char) (offset ^ 19);
				break;

			case 3:
				bitmask = (char) (offset ^ 69);
				break;

			default:
				bitmask = (char) (offset ^ 74);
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
	 * A one-character input is XORed with 74 first; any other length is copied unchanged.
	 */
	private static char[] toChars(String input) {
		char[] buffer = input.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= 74;
		return buffer;
	}
	
}
