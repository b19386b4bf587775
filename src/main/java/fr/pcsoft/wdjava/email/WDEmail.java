/*
 * Exposes a language-level email whose fields live in a native object reached through the
 * inherited handle, reading values with WDJNIHelper and writing them with the inherited setProp*
 * helpers. Every property access first turns the enum ordinal into a case number through the
 * static indexes table, and getIndicePropriete turns that case number into a native slot index.
 * Scalar properties are read again on each call and wrapped in the matching runtime type. The five
 * recipient, attachment and header collections are created on first use, cached on the instance
 * and cannot be assigned through setProp. release calls the parent first, then releases and clears
 * every cached collection.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Type Email du langage.
 */
@WDTypeAlias( nom = "Email" )
@LinkedAPI( api = WDAPIEmail.class )
public class WDEmail
		extends JniIdentified
{
	/**
	 * Computed once at class load; entry 0 feeds getNomType, entry 1 the unknown-property error
	 * and entry 2 the error raised when a collection property is assigned.
	 */
	private static final String[]	MESSAGES							= {
			decrypt( toChars( "" ) ),
			decrypt( toChars( "" ) ),
			decrypt( toChars( "" ) )	};

	/** Collection des destinataires en copie (Cc). */
	private JniCollection			cc									= null;
	/** Collection des destinataires en copie cachée (Cci). */
	private JniCollection			cci									= null;
	/** Collection des destinataires. */
	private JniCollection			recipients							= null;
	/** Collection des pièces jointes. */
	private JniCollection			attachments							= null;
	/** Collection des entêtes. */
	private JniCollection			headers								= null;

	// Liste des propriétés de la classe WDEmail.
	/** Liste des propriétés propres à la classe WDEmail. */
	public static final EWDPropriete[] properties			= new EWDPropriete[]{	EWDPropriete.PROP_ACCUSERECEPTION,				// 0
																					EWDPropriete.PROP_ADRESSEEXPEDITEUR,			// 1
																					EWDPropriete.PROP_CATEGORIE,					// 2
																					EWDPropriete.PROP_CONFIDENTIALITE,				// 3
																					EWDPropriete.PROP_CONFIRMATIONLECTURE,			// 4
																					EWDPropriete.PROP_DATERECEPTION,				// 5
																					EWDPropriete.PROP_EXPEDITEUR,					// 6
																					EWDPropriete.PROP_PRIORITE,						// 7
																					EWDPropriete.PROP_MESSAGEID,					// 8
																					EWDPropriete.PROP_ID,							// 9
																					EWDPropriete.PROP_REFERENCE,					// 10
																					EWDPropriete.PROP_MESSAGE,						// 11
																					EWDPropriete.PROP_HTML,							// 12
																					EWDPropriete.PROP_TEXTEBRUT,					// 13
																					EWDPropriete.PROP_SOURCE,						// 14
																					EWDPropriete.PROP_SUJET,						// 15
																					EWDPropriete.PROP_CC,							// Collection									// 16
																					EWDPropriete.PROP_CCI,							// Collection									// 17
																					EWDPropriete.PROP_DESTINATAIRE,					// Collection									// 18
																					EWDPropriete.PROP_ENDEHORS,						// 19
																					EWDPropriete.PROP_ATTACHE,						// Collection									// 20
																					EWDPropriete.PROP_ENTETE						// Collection				 					// 21
																					};


	public static final ObjectCreator<WDEmail>		CREATOR									= new EmailCreator();

	// Cas traité par les switch pour chaque ordinal de propriété (0 : propriété non gérée).
	private static final int[]					indexes					= new int[EWDPropriete.values().length];
	/**
	 * Case numbers follow the order of the properties array, one above each position, so case n
	 * matches properties[n-1]; for example PROP_SUJET at position 15 gets case 16.
	 */
	static
	{
		indexes[EWDPropriete.PROP_ACCUSERECEPTION.ordinal()] 			 = 1;
		indexes[EWDPropriete.PROP_ADRESSEEXPEDITEUR.ordinal()] 		 = 2;
		indexes[EWDPropriete.PROP_CATEGORIE.ordinal()] 				 = 3;
		indexes[EWDPropriete.PROP_CONFIDENTIALITE.ordinal()] 			 = 4;
		indexes[EWDPropriete.PROP_CONFIRMATIONLECTURE.ordinal()] 		 = 5;
		indexes[EWDPropriete.PROP_DATERECEPTION.ordinal()] 			 = 6;
		indexes[EWDPropriete.PROP_EXPEDITEUR.ordinal()] 				 = 7;
		indexes[EWDPropriete.PROP_PRIORITE.ordinal()] 				 = 8;
		indexes[EWDPropriete.PROP_MESSAGEID.ordinal()] 				 = 9;
		indexes[EWDPropriete.PROP_ID.ordinal()] 						 = 10;
		indexes[EWDPropriete.PROP_REFERENCE.ordinal()] 				 = 11;
		indexes[EWDPropriete.PROP_MESSAGE.ordinal()] 					 = 12;
		indexes[EWDPropriete.PROP_HTML.ordinal()] 					 = 13;
		indexes[EWDPropriete.PROP_TEXTEBRUT.ordinal()] 				 = 14;
		indexes[EWDPropriete.PROP_SOURCE.ordinal()] 					 = 15;
		indexes[EWDPropriete.PROP_SUJET.ordinal()] 					 = 16;
		indexes[EWDPropriete.PROP_CC.ordinal()] 		 				 = 17;
		indexes[EWDPropriete.PROP_CCI.ordinal()] 		 				 = 18;
		indexes[EWDPropriete.PROP_DESTINATAIRE.ordinal()]  		 	 = 19;
		indexes[EWDPropriete.PROP_ENDEHORS.ordinal()] 	 			 = 20;
		indexes[EWDPropriete.PROP_ATTACHE.ordinal()] 				 	 = 21;
		indexes[EWDPropriete.PROP_ENTETE.ordinal()] 				 	 = 22;
	}

	/**
	 * Cases 1 to 20 give the case minus one, so PROP_PRIORITE (case 8) gives slot 7, while the
	 * collection cases 21 and 22 start again at 0 and 1. getProp never passes a collection case to
	 * WDJNIHelper because it returns the cached collection objects for those.
	 */
	@Override
	protected int getIndicePropriete(EWDPropriete ePropriete)
	{
		switch( indexes[ePropriete.ordinal()] )
		{
			case 1:  return 0;
			case 2:  return 1;
			case 3:  return 2;
			case 4:  return 3;
			case 5:  return 4;
			case 6:  return 5;
			case 7:  return 6;
			case 8:  return 7;
			case 9:  return 8;
			case 10: return 9;
			case 11: return 10;
			case 12: return 11;
			case 13: return 12;
			case 14: return 13;
			case 15: return 14;
			case 16: return 15;
			case 17: return 16;
			case 18: return 17;
			case 19: return 18;
			case 20: return 19;
			case 21: return 0;
			case 22: return 1;
		}

		// Erreur inconnue
		WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
		// Reached only for ordinals left at 0 in indexes; 0 is returned after the error because
		// the method must produce an int.
		return 0;
	}


	/**
	 * Constructeur par défaut.
	 */
	public WDEmail()
	{
		super();
	}

	/**
	 * Constructeur spécifiant l'identifiant JNI de l'objet.
	 * @param _iIdentifiantJNI
	 *            L'identifiant de l'objet.
	 */
	public WDEmail( long _iIdentifiantJNI )
	{
		// Hands the native identifier to JniIdentified; property accessors then reach the native
		// object through the inherited handle.
		super( _iIdentifiantJNI );
	}

	/**
	 * Wrappers are chosen by case: WDBooleen for receipt, read confirmation and PROP_ENDEHORS,
	 * WDEntier4 for confidentiality and priority, WDChaineA for message id, reference, HTML and
	 * source, and WDChaine for the remaining strings. Scalar wrappers are new on every call, while
	 * collection cases return the same cached object each time.
	 */
	@Override
	public WDObjet getProp( EWDPropriete _ePropriete )
	{
		try
		{
			switch( indexes[_ePropriete.ordinal()] )
			{
				case 1:
				case 5:
				case 20:
					return new WDBooleen( WDJNIHelper.getPropBooleen( handle, getIndicePropriete( _ePropriete ) ) );

				case 2:
				case 3:
				case 7:
				case 10:
				case 12:
				case 14:
				case 16:
					return new WDChaine( WDJNIHelper.getPropString( handle, getIndicePropriete( _ePropriete ) ) );

				case 4:
				case 8:
					return new WDEntier4( WDJNIHelper.getPropInt( handle, getIndicePropriete( _ePropriete ) ) );

				// The reception date crosses JNI as a string and is handed to the WDDateHeure
				// constructor; setProp writes it back as a plain string.
				case 6:
					return new WDDateHeure( WDJNIHelper.getPropString( handle, getIndicePropriete( _ePropriete ) ) );

				case 9:
				case 11:
				case 13:
				case 15:
					return new WDChaineA( WDJNIHelper.getPropString( handle, getIndicePropriete( _ePropriete ) ) );

				case 17:
					return getCc();

				case 18:
					return getCci();

				case 19:
					return getRecipients();

				case 21:
					return getAttachments();

				case 22:
					return getHeaders();

				// Signals the error, then leaves the switch and reaches the final return null.
				default:
					// Erreur inconnue
					WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );

			}
		}
		catch( WDJNIException e )
		{
			// A native failure is reported instead of being thrown, so the caller receives null.
			WDErreurManager.signalerException( e );
		}
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getIdModule()
	 */
	@Override
	protected int getIdModule()
	{
		// All three email types in this module return 10; getIndiceClasse tells them apart with 0,
		// 1 and 2.
		return 10;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getIndiceClasse()
	 */
	@Override
	protected int getIndiceClasse()
	{
		return 0;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#getIdType()
	 */
	@Override
	protected int getIdType()
	{
		return 2039;
	}


	@Override
	public EWDPropriete[] getListeProprietes()
	{
		// Returns the shared static array itself, so writing into it changes the list for every
		// instance.
		return properties;
	}

	/**
	 * Created on first read of PROP_CC and cached until release clears it, so repeated reads
	 * return the same object.
	 */
	private WDObjet getCc()
	{
		if( cc == null )
			cc = new CcRecipients( this );

		return cc;
	}

	/**
	 * Same caching rule, applied to PROP_DESTINATAIRE.
	 */
	private WDObjet getRecipients()
	{
		if( recipients == null )
			recipients = new RecipientList( this );

		return recipients;
	}

	/**
	 * Same caching rule, applied to PROP_CCI.
	 */
	private WDObjet getCci()
	{
		if( cci == null )
			cci = new CciRecipients( this );

		return cci;
	}

	/**
	 * Same caching rule, applied to PROP_ATTACHE.
	 */
	private WDObjet getAttachments()
	{
		if( this.attachments == null )
			attachments = new EmailAttachments( this );

		return attachments;
	}

	/**
	 * Same caching rule, applied to PROP_ENTETE.
	 */
	private WDObjet getHeaders()
	{
		if( this.headers == null )
			headers = new EmailHeaders( this );

		return headers;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.format( MESSAGES[0], new String[0] );
	}

	/**
	 * Each collection is released and then set to null, so a later property read builds a new one
	 * instead of returning a released object.
	 */
	@Override
	public void release()
	{
		super.release();

		if( cc != null )
		{
			cc.release();
			cc = null;
		}
		if( cci != null )
		{
			cci.release();
			cci = null;
		}
		if( recipients != null )
		{
			recipients.release();
			recipients = null;
		}
		if( attachments != null )
		{
			attachments.release();
			attachments = null;
		}
		if( headers != null )
		{
			headers.release();
			headers = null;
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.JniIdentified#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp( EWDPropriete _ePropriete, WDObjet _parametre )
	{
		// Each scalar is converted with the matching getter of _parametre before it is written; a
		// null _parametre on a supported case throws NullPointerException before anything reaches
		// native code. The reception date and the WDChaineA properties are all written through
		// getString.
		switch( indexes[_ePropriete.ordinal()] )
		{
			case 1:
			case 5:
			case 20:
				setPropBooleen( _ePropriete, _parametre.getBoolean() );
				break;
			case 2:
			case 3:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				setPropString( _ePropriete, _parametre.getString() );
				break;
			case 4:
			case 8:
				setPropInt( _ePropriete, _parametre.getInt() );
				break;
			// The five collection properties cannot be assigned: the error is signalled and the
			// cached collection is left unchanged.
			case 17:
			case 18:
			case 19:
			case 21:
			case 22:
				WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[2], new String[0] ) );
				break;
			default:
				// Erreur inconnue
				WDErreurManager.signalerErreur( MessageFormatter.formatError( MESSAGES[1], new String[0] ) );
				break;
		}
	}

	/**
	 * XORs each character in place with a mask chosen by its position modulo 5, where each mask is
	 * offset XOR a fixed constant; position 7, for instance, uses offset ^ 86. The array ends up
	 * holding the result, and the returned string is interned.
	 */
	private static String process(char[] charArray, int offset) {
		int length = charArray.length;
		for (int index = 0; length > index; index++) {
			char current = charArray[index];
			char bitmask;

			switch (index % 5) {
			case 0:
				bitmask = (char) (offset ^ 56);
				break;

			case 1:
				bitmask = (char) (offset ^ 44);
				break;

			case 2:
				bitmask = (char) (offset ^ 86);
				break;

			case 3:
				bitmask = (char) (offset ^ 59);
				break;

			default:
				bitmask = (char) (offset ^ 39);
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
	 * Copies the string into a new char array; a one-character input is XORed with 39 first, and
	 * an empty or longer string passes through unchanged.
	 */
	private static char[] toChars(String input) {
		char[] buffer = input.toCharArray();
		if (buffer.length == 1)
			buffer[0] ^= 39;
		return buffer;
	}

}
