package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringTable;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Cette classe permet d'interagir avec un tag NFC.
 * <ol>
 * <li>Utiliser la méthode {@link #enableForegroundDispatch(WDMarker)} pour dire au système que l'application souhaite recevoir les notifications de présence d'un tag NFC.</li>
 * <li>Le cas échéant, utiliser la méthode static {@link WDNFCManager#writeTag(TagNFC, boolean)} pour écrire dans le premier tag NFC disponible</li>
 * </ol>
 * </p>
 */
public class WDNFCManager
{
	static private final String []	messages = {
									decode(prepare("")),
									decode(prepare("")),
									decode(prepare("")),
									decode(prepare("")),
									decode(prepare(""))

	};

	public static final int			TIMEOUT	= 350;
	
	// Valeur de l'état du système NFC
	private static final int	NFC_STATE_UNAVAILABLE=-1;
	private static final int NFC_STATE_ENABLED=1;
	private static final int NFC_STATE_DISABLED=2;
	
	/**
	 * Méthode qui initialise le foreground dispatch.
	 */
	public static final void enableForegroundDispatch(WDMarker marker_debut) throws WDNFCException
	{
		checkAvailable();
		
		WDFenetre fenetreEnCours = (WDFenetre) WDAppelContexte.getContexte().getCurrentWindow();
		if(fenetreEnCours==null) WDErreurManager.signalError( MessageFormatter.formatMessage(messages[3]) );
		
		new NfcForegroundDispatcher(fenetreEnCours).attachToWindow(marker_debut);
	}

	static final NfcAdapter getAdapter() throws WDNFCException
	{
		final NfcAdapter adapter=NfcAdapter.getDefaultAdapter( ActivityManager2.getContext() );
		if(adapter!=null) return adapter;
		
		// KO
		throw new WDNFCException( MessageFormatter.formatMessage(messages[4]) );
	}
	/**
	 * <p>
	 * Permet d'attendre la lecture d'un tag NFC.
	 * </p>
	 * <h5>Exemple:</h5>
	 * 
	 * <pre>
	 * TagNFC tag_nfc = readTag()
	 * </pre>
	 * 
	 * @return l'objet TagNFC correspondant
	 * @throws WDNFCException
	 *             lecture impossible
	 */
	public static final TagNFC readTag() throws WDNFCException
	{
		checkAvailable();

		Activity activiteContexte = ActivityManager2.getCurrentActivity();
		
		BackgroundTask<TagNFC> processingTask = new NfcReadActivityTask(activiteContexte);
		
		try
		{
			processingTask.execute2();
			return processingTask.getResult();
		}
		catch(Exception e)
		{
			throw new WDNFCException( MessageFormatter.formatMessage(messages[0]),e.getMessage());
		}
	}

	protected static final void checkAvailable() throws WDNFCException
	{
		if (WDApplicationManager.getInstance().isNfcUnsupported()) throw new WDNFCException(
				MessageFormatter.formatMessage(messages[1]), -8);

		if (!getAdapter().isEnabled()) throw new WDNFCException(
				MessageFormatter.formatMessage(messages[2]), -9);
	}

	/**
	 * <p>
	 * Permet d'écrire dans un tag NFC le contenu de l'objet TagNFC.
	 * </p>
	 * <h5>Exemple:</h5>
	 * <p>
	 * Ecrit dans le tag NFC détecté le contenu de la variable de type TagNFC et le vérouille:
	 * </p>
	 * 
	 * <pre>
	 * WDNFCManager.writeTag(tag_nfc, vrai)
	 * </pre>
	 * 
	 * @param tagNFC
	 *            l'objet correspondant au tag
	 * @param readOnly
	 *            indique si le tag doit être vérouillé après écriture
	 * @throws WDNFCException
	 *             écriture impossible
	 */
	public static final void writeTag(final TagNFC tagNFC, final boolean readOnly)
			throws WDNFCException
	{
		checkAvailable();

		Activity activiteContexte = ActivityManager2.getCurrentActivity();
		
		BackgroundTask<Void> processingTask = new NfcWriteActivityTask(activiteContexte, readOnly,tagNFC);
		
		try
		{
			processingTask.execute2();
		}
		catch(Exception e)
		{
			if(e instanceof WDNFCException) throw (WDNFCException)e;
			throw new WDNFCException(MessageFormatter.formatMessage(messages[0]),e.getMessage());
		}
	}
	
	/**
	 * Retourne l'état du système NFC.
	 * Cette méthode indique si l'API est disponible <b>et</b> que le système est activé.
	 * @return NFC_STATE_ENABLED, NFC_STATE_DISABLED ou NFC_STATE_UNAVAILABLE
	 */
	public static final int getState()
	{
		try
		{
			return (getAdapter().isEnabled()) ? NFC_STATE_ENABLED:NFC_STATE_DISABLED;
		}
		catch (WDNFCException e)
		{
			// Erreur système
			return NFC_STATE_UNAVAILABLE;
		}
	}

	// Déchiffrement des chaînes constantes
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int position = i % 5;
			chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 21 : 25 : 51 : 127 : 105));
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x15;
		}
		return chars;
	}
	
	public static class TagNFC implements Parcelable
{
	// Définition des chaines descriptives
	private static final String []	messages	= 
												{ decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")), 
											decode(prepare("")), 
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")),
											decode(prepare("")) };

	public static final Parcelable.Creator<TagNFC> CREATOR = new TagNFCCreator();

	private byte[] id = null;
	private String techType = "";
	private int maxSize = 0;
	private boolean readOnly = false;

	List<TagRecord> records;

	public TagNFC()
	{

	}

	/**
	 * Constructeur de copie
	 * @param tnfc
	 */
	public TagNFC(TagNFC tnfc)
	{
		if (tnfc == null) return;

		id = tnfc.id;
		techType = tnfc.techType;
		maxSize = tnfc.maxSize;
		readOnly = tnfc.readOnly;

		if (tnfc.records != null)
		{
			records = new LinkedList<TagRecord>();
			for (TagRecord rec : tnfc.records)
			{
				records.add(rec.copy());
			}
		}
	}

	/**
	 * <p>
	 * Lance l'écriture des données dans le tag NFC. Le contenu de l'objet TagNFC est copié dans le tag.
	 * Un tag non formaté NDEF est formaté lors de l'écriture.
	 * </p>
	 * 
	 * @param tag
	 *            le tag dans lequel écrire
	 * @throws WDNFCException
	 *             écriture impossible
	 */
	public final void writeToTag(Tag tag) throws WDNFCException
	{

		NdefMessage msg = toNdefMessage();

		int size = msg.toByteArray().length;

		Ndef ndef = null;
		NdefFormatable ndefFormat = null;
		try
		{
			// ********************
			// Opération sur tag déjà formaté NDEF
			ndef = Ndef.get(tag);
			if (ndef != null)
			{
				ndef.connect();

				// Vérification si l'écriture est possible
				if (!ndef.isWritable()) throw new WDNFCException(MessageFormatter
						.formatMessage(messages[6]), -2);
				int maxSize = ndef.getMaxSize();

				if (size > maxSize) throw new WDNFCException(MessageFormatter.formatMessage(messages[8],
						String.valueOf(size), String.valueOf(maxSize)), -3);

				// Si l'utilisateur a demandé à rendre le tag en lecture seule
				if (readOnly)
				{
					// Vérification si l'écriture en lecture seule est possible
					if (!ndef.canMakeReadOnly()) throw new WDNFCException(MessageFormatter
							.formatMessage(messages[12]), -6);
				}

				// ************
				// Tout est ok

				ndef.writeNdefMessage(msg);
				if (readOnly) ndef.makeReadOnly();
			}
			else
			{

				// ********************
				// Formatage et écriture pour un tag vierge
				ndefFormat = NdefFormatable.get(tag);
				if (ndefFormat == null) throw new WDNFCException(MessageFormatter.formatMessage(messages[10]),
						-7);
				// Connexion au TAG pour pouvoir faire l'écriture
				ndefFormat.connect();

				if (readOnly)
					ndefFormat.formatReadOnly(msg);
				else
					ndefFormat.format(msg);

				ndefFormat.close();
			}
		}
		catch (TagLostException e)
		{
			throw new WDNFCException(MessageFormatter.formatMessage(messages[11]), e.getMessage(),
					-5);
		}
		catch (IOException e)
		{
			throw new WDNFCException(MessageFormatter.formatMessage(messages[9]), e.getMessage(),
					-1);
		}
		catch (FormatException e)
		{
			throw new WDNFCException(MessageFormatter.formatMessage(messages[7]), e.getMessage(),
					-4);
		}
		finally
		{
			if (ndef != null)
			{
				try
				{
					ndef.close();
				}
				catch (IOException e)
				{
				}
			}
			if (ndefFormat != null)
			{
				try
				{
					ndefFormat.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	/**
	 * Permet de créer un message NDEF à partir des enregistrements du Tag
	 * @return Une instance contenant un message NDEF
	 */
	public final NdefMessage toNdefMessage()
	{
		NdefRecord []list;
		if(records==null || records.isEmpty())
		{
			// Aucun enregistrement dans le Tag ! 
			// Il faut lui créer un NdefMessage vide
			list=new NdefRecord[1];
			list[0]=TagRecordVide.INSTANCE.toNdefRecord();
		}
		else
		{
			// Préparation du message
			list=new NdefRecord[records.size()];
			NdefRecord ndefRecord;
			int i=0;
			for(TagRecord tagRecord:records)
			{
				ndefRecord=tagRecord.toNdefRecord();
				// Certains type de TagRecord ne permettent pas de convertir les données du record en Ndef Record, il vaut mieux les ignorer
				if(ndefRecord==null) continue;
				list[i++]=ndefRecord;
			}
			// On supprime les enregistrements vides
			if(i<list.length)
			{
				NdefRecord []listFinale=new NdefRecord[i];
				System.arraycopy(list, 0, listFinale, 0, i);
				list=listFinale;
			}
		}// Fin records!=null
		return new NdefMessage(list);
		
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(messages[3]).append(techType).append(messages[4])
				.append(maxSize);
		sb.append(messages[0]).append(readOnly ? messages[2] : messages[1]).append("");
		if (records != null)
		{
			for (TagRecord rec : records)
			{
				sb.append(messages[5]).append(rec.toString());
			}
		}

		return sb.toString();
	}

	TagNFC(Parcel in)
	{
		id = in.createByteArray();
		techType = in.readString();
		maxSize = in.readInt();
		readOnly = in.readInt() == 1;
		records = new LinkedList<TagRecord>();
		in.readList(records, TagNFC.class.getClassLoader());
	}

	/**
	 * Construit un objet TagNFC à partir des informations du tag détecté.
	 * @param tag le tag détecté
	 * @return l'objet TagNFC correspondant
	 * @throws WDNFCException
	 *             lecture impossible
	 */
	public static final TagNFC fromTag(Tag tag) throws WDNFCException
	{
		TagNFC tagNFC = new TagNFC();
		Ndef ndef = null;
		try
		{
			tagNFC.id = tag.getId();
			ndef = Ndef.get(tag);
			if (ndef != null)
			{
				tagNFC.techType = ndef.getType();
				tagNFC.maxSize = ndef.getMaxSize();
				tagNFC.readOnly = !ndef.isWritable();

				NdefMessage cachedMessage;
				try
				{
					ndef.connect();
					cachedMessage = ndef.getCachedNdefMessage();
				}
				catch (NullPointerException e)
				{
					cachedMessage = ndef.getCachedNdefMessage();
				}
				if (cachedMessage != null)
				{
					for (NdefRecord record : cachedMessage.getRecords())
					{
						tagNFC.addRecord(record);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new WDNFCException(e.getMessage());
		}
		finally
		{
			if (ndef != null && ndef.isConnected())
			{
				try
				{
					ndef.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return tagNFC;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByteArray(id);
		dest.writeString(techType);
		dest.writeInt(maxSize);
		dest.writeInt(readOnly ? 1 : 0);
		dest.writeList(records);

	}

	/**
	 * <p>
	 * true si le tag doit être vérouillé après écriture. Lorsqu'il est vérouillé l'utilisateur du tag pourra seulement le lire.
	 * </p>
	 * 
	 * @param readOnly
	 */
	public final void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/**
	 * <p>
	 * Supprime les informations de l'objet TagNFC.
	 * </p>
	 */
	public final void clear()
	{
		id = null;
		techType = "";
		maxSize = 0;
		readOnly = false;

		if (records != null)
		{
			for (TagRecord rec : records)
			{
				rec.release();
			}
			records.clear();
		}
	}

	/**
	 * Libère les ressources une fois le Tag utilisé
	 */
	public final void reset()
	{
		id = null;
		techType = null;
		if (records != null)
		{
			for (TagRecord rec : records)
			{
				rec.release();
			}
			records.clear();
			records = null;
		}
	}
	
	private final void addRecord(NdefRecord record)
	{
		if(records==null) records=new LinkedList<TagRecord>();
		records.add(toTagRecord(record));
	}
	
	public final TagRecord toTagRecord(NdefRecord env)
	{
		short tnf = (env.getTnf());

		if (tnf == NdefRecord.TNF_WELL_KNOWN)
		{
			if (Arrays.equals(env.getType(), NdefRecord.RTD_URI))
			{
				return new TagRecordUri(env.getPayload(), false);
			}
			else if (Arrays.equals(env.getType(), NdefRecord.RTD_TEXT))
			{
				return new TagRecordText(env.getPayload());
			}
			else if (Arrays.equals(env.getType(), NdefRecord.RTD_SMART_POSTER))
			{
				// Les smart posters ne sont pas gérés
			}
			else if (Arrays.equals(env.getType(), NdefRecord.RTD_ALTERNATIVE_CARRIER))
			{
				// Les alternative carriers ne sont pas gérés
			}
		}
		else if (tnf == NdefRecord.TNF_ABSOLUTE_URI)
		{
			return new TagRecordUri(env.getPayload(),true);
		}
		else if (tnf == NdefRecord.TNF_MIME_MEDIA)
		{
			return new TagRecordMedia(env.getType(), env.getPayload());
		}
		else if (tnf == NdefRecord.TNF_EXTERNAL_TYPE)
		{
		}
		else if (tnf == NdefRecord.TNF_EMPTY)
		{
			return TagRecordVide.INSTANCE;
		}
		
		// Ne nous connaissons pas le format
		return TagRecordInconnu.INSTANCE;
	}

	public final String getTechType()
	{
		return techType;
	}

	final public byte[] getId()
	{
		return id;
	}

	public final int getMaxSize()
	{
		return maxSize;
	}

	public final boolean isReadOnly()
	{
		return readOnly;
	}

	public List<TagRecord> getRecords()
	{
		return records;
	}

	// Déchiffrement des chaînes constantes
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int position = i % 5;
			chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 123 : 58 : 113 : 121 : 65));
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x7b;
		}
		return chars;
	}

}

	public static class TagRecordUri extends TagRecord
	{
		private static final String []	messages	= 
													{ decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare("")),
												decode(prepare(""))
												};
		
		public static final Parcelable.Creator<TagRecordUri> CREATOR = new TagRecordUriCreator();

		/**
		 * Uri contenu dans le Tag
		 */
		private Uri uri;
		
		// Identifiant du préfixe NDEF correspondant au début de l'Uri, 0 si aucun
		private final byte identifyPrefix(String uriField) {
			String prefix = uriField.length() > 26 ? uriField.substring(0, 26) : uriField;
			prefix = prefix.toLowerCase();
			if (prefix.startsWith(messages[7])) {
				return 0x01;
			} else if (prefix.startsWith(messages[32])) {
				return 0x02;
			} else if (prefix.startsWith(messages[26])) {
				return 0x03;
			} else if (prefix.startsWith(messages[16])) {
				return 0x04;
			} else if (prefix.startsWith(messages[11])) {
				return 0x05;
			} else if (prefix.startsWith(messages[14])) {
				return 0x06;
			} else if (prefix.startsWith(messages[30])) {
				return 0x07;
			} else if (prefix.startsWith(messages[29])) {
				return 0x08;
			} else if (prefix.startsWith(messages[9])) {
				return 0x09;
			} else if (prefix.startsWith(messages[33])) {
				return 0x0A;
			} else if (prefix.startsWith(messages[23])) {
				return 0x0B;
			} else if (prefix.startsWith(messages[18])) {
				return 0x0C;
			} else if (prefix.startsWith(messages[17])) {
				return 0x0D;
			} else if (prefix.startsWith(messages[8])) {
				return 0x0E;
			} else if (prefix.startsWith(messages[6])) {
				return 0x0F;
			} else if (prefix.startsWith(messages[12])) {
				return 0x10;
			} else if (prefix.startsWith(messages[3])) {
				return 0x11;
			} else if (prefix.startsWith(messages[13])) {
				return 0x12;
			} else if (prefix.startsWith(messages[31])) {
				return 0x13;
			} else if (prefix.startsWith(messages[2])) {
				return 0x14;
			} else if (prefix.startsWith(messages[35])) {
				return 0x15;
			} else if (prefix.startsWith(messages[5])) {
				return 0x16;
			} else if (prefix.startsWith(messages[25])) {
				return 0x17;
			} else if (prefix.startsWith(messages[28])) {
				return 0x18;
			} else if (prefix.startsWith(messages[10])) {
				return 0x19;
			} else if (prefix.startsWith(messages[15])) {
				return 0x1A;
			} else if (prefix.startsWith(messages[22])) {
				return 0x1B;
			} else if (prefix.startsWith(messages[21])) {
				return 0x1C;
			} else if (prefix.startsWith(messages[34])) {
				return 0x1D;
			} else if (prefix.startsWith(messages[27])) {
				return 0x1E;
			} else if (prefix.startsWith(messages[20])) {
				return 0x1F;
			} else if (prefix.startsWith(messages[1])) {
				return 0x20;
			} else if (prefix.startsWith(messages[24])) {
				return 0x21;
			} else if (prefix.startsWith(messages[19])) {
				return 0x22;
			} else if (prefix.startsWith(messages[4])) {
				return 0x23;
			} else {
				return 0x0;
			}
		}
		
		
		public TagRecordUri(TagRecordUri res)
		{
			uri=res.uri;
		}
		
		protected TagRecordUri() {
			uri = null;
		}
		
		TagRecordUri(Parcel in)
		{
			uri = (Uri) in.readParcelable(TagRecordUri.class.getClassLoader() );
		}

		/**
		 * 
		 * @param payload
		 * @param ABSOLUTE
		 *            true si le contenu est une Uri absolue, sinon le premier octet indique le préfixe à appliquer
		 */
		public TagRecordUri(byte[] payload,boolean ABSOLUTE)
		{
			if(!ABSOLUTE)
			{
				byte[] Prefix = ValueConverter.encodeString(prefixFor(payload[0]), messages[0]);
				
				byte[] Uri = new byte[payload.length - 1 + Prefix.length];
				System.arraycopy(Prefix, 0, Uri, 0, Prefix.length);
				System.arraycopy(payload, 1, Uri, Prefix.length, payload.length - 1);
				
				payload = Uri;
			}
			// Le contenu est traité comme tel sans modification
			uri=Uri.parse(ValueConverter.decodeString(payload,messages[0]));
		}
		
		@Override
		public String toString()
		{
			return new StringBuilder().append(messages[36])
					.append(messages[37]).append(uri.toString()).append("")
					.toString();
		}

		@Override
		protected TagRecord copy()
		{
			return new TagRecordUri(this);
		}

		private final String prefixFor(final byte id) {
			switch (id) {
			case 0x01:
				return messages[7];
			case 0x02:
				return messages[32];
			case 0x03:
				return messages[26];
			case 0x04:
				return messages[16];
			case 0x05:
				return messages[11];
			case 0x06:
				return messages[14];
			case 0x07:
				return messages[30];
			case 0x08:
				return messages[29];
			case 0x09:
				return messages[9];
			case 0x0A:
				return messages[33];
			case 0x0B:
				return messages[23];
			case 0x0C:
				return messages[18];
			case 0x0D:
				return messages[17];
			case 0x0E:
				return messages[8];
			case 0x0F:
				return messages[6];
			case 0x10:
				return messages[12];
			case 0x11:
				return messages[3];
			case 0x12:
				return messages[13];
			case 0x13:
				return messages[31];
			case 0x14:
				return messages[2];
			case 0x15:
				return messages[35];
			case 0x16:
				return messages[5];
			case 0x17:
				return messages[25];
			case 0x18:
				return messages[28];
			case 0x19:
				return messages[10];
			case 0x1A:
				return messages[15];
			case 0x1B:
				return messages[22];
			case 0x1C:
				return messages[21];
			case 0x1D:
				return messages[34];
			case 0x1E:
				return messages[27];
			case 0x1F:
				return messages[20];
			case 0x20:
				return messages[1];
			case 0x21:
				return messages[24];
			case 0x22:
				return messages[19];
			case 0x23:
				return messages[4];
			}
			return "";
		}

		@Override
		public NdefRecord toNdefRecord()
		{
			byte[] bytes=null;
			String rawUri = uri!=null ? uri.toString() : "";
			byte prefixByte = identifyPrefix(rawUri);
		    if (prefixByte == 0x0) {
		        bytes = ValueConverter.encodeString(rawUri, messages[0]);

		        return new NdefRecord(NdefRecord.TNF_ABSOLUTE_URI,
		                NdefRecord.RTD_URI, new byte[] {},
		                bytes);
		    } else {
		    	String prefix = prefixFor(prefixByte);
		        String suffix = (rawUri.length() > prefix.length()
		                ? rawUri.substring(prefix.length()) : rawUri);

		        byte[] payload = null;
		        byte[] suffixBytes=null;
		        suffixBytes = ValueConverter.encodeString(suffix, messages[0]);
		        payload = new byte[suffixBytes.length + 1];
		        payload[0] = prefixByte;
		        System.arraycopy(suffixBytes, 0, payload, 1, suffixBytes.length);

		        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI,
		                new byte[] {}, payload);
		    }
		}

		public final Uri getUri()
		{
			return uri;
		}

		public final void setUri(Uri uri)
		{
			this.uri = uri;
		}

		@Override
		protected void clearContents()
		{
			uri = null;
		}

		@Override
		public void release()
		{
			uri = null;
		}

		@Override
		public RecordType getType()
		{
			return RecordType.URI;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeParcelable(uri, flags);

		}

		// Déchiffrement des chaînes constantes
		private static String decode(char[] chars)
		{
			int length = chars.length;
			for (int i = 0; length > i; i++)
			{
				char c = chars[i];
				int position = i % 5;
				chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 114 : 73 : 69 : 119 : 85));
			}
			return new String(chars).intern();
		}

		private static char[] prepare(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length == 1)
			{
				chars[0] ^= 0x72;
			}
			return chars;
		}

	}

	/**
	 * <p>
	 * Cette classe représente un enregistrement dans un tag du type Texte. Cet objet contient la valeur du texte et la langue utilisé, pour définir comment doit-être interprété le texte.
	 * </p>
	 */
	public static class TagRecordText extends TagRecord
	{

		private static final String []	messages	= 
													{ decode(prepare("")),
												   decode(prepare("")),
												   decode(prepare("")),
												   decode(prepare("")),
												   decode(prepare("")),
												   decode(prepare("")) };
		
		public static final Parcelable.Creator<TagRecordText> CREATOR = new TagRecordTextCreator();


		// Le texte du Tag
		private String text;

		// Locale 
		private Locale locale;

		// Encodage
		private boolean utf16 = false;

		protected TagRecordText()
		{
			locale=StringTable.localeFromId(StringTable.mapLanguageVariant( WDApplicationManager.getInstance().getCurrentLanguageCode(),-1),-1);
		}

		public TagRecordText(TagRecordText res)
		{
			text = res.text;
			locale = res.locale;
		}

		TagRecordText(Parcel in)
		{
			text = in.readString();
			locale = (Locale) in.readSerializable();
		}

		public TagRecordText(byte[] payload)
		{
			// Le bit 7 du premier octet indique l'encodage
			String encoding=(payload[0] & 0x80) == 0 ? messages[5] : messages[4];
			utf16 = encoding.equals(messages[4]);
			final int languageCodeLength = payload[0] & 0x3f;

			if(languageCodeLength > payload.length - 1){
				byte[] buf = new byte[payload.length - 1];
				System.arraycopy(payload, 1, buf, 0, buf.length);
				text=ValueConverter.decodeString(buf, encoding);
			}else{
				// 1- On identifie le locale
				byte[] buf = new byte[languageCodeLength];
				System.arraycopy(payload, 1, buf, 0, buf.length);
				locale=new Locale(ValueConverter.decodeString(buf, messages[3]));

				// 2- On décode le texte
				buf = new byte[payload.length - languageCodeLength - 1];
				System.arraycopy(payload, languageCodeLength + 1, buf, 0, buf.length);
				text=ValueConverter.decodeString(buf, encoding);
			}
		}

		@Override
		public NdefRecord toNdefRecord()
		{
			// 1- On identifie le locale
			byte[] localeBuf = ValueConverter.encodeString(locale.getLanguage(), messages[3]);
	        int textOffset = 1 + localeBuf.length;
	        String encoding = utf16 ? messages[4] : messages[5];
	        int status = 0;

	        // L'encodage se trouve sur le bit 7
	        if (utf16)
	            status = 128;

			// Suivi de la longueur du code de langue
			status +=  localeBuf.length;

			// Puis on enregistre le texte
			byte[] textBytes =  ValueConverter.encodeString(text, encoding);

			byte[] record = new byte[1/*status*/ + localeBuf.length + textBytes.length];
			record[0] = (byte) status;
			System.arraycopy(localeBuf, 0, record, 1, localeBuf.length);
			System.arraycopy(textBytes, 0, record, textOffset, textBytes.length);

				return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT,
					new byte[]{}, record);
		}
		
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder().append(messages[0]).append(messages[1]).append(text).append(messages[2]);

			sb.append(locale.getLanguage()).append("");
			return sb.toString();
		}

		@Override
		protected TagRecord copy()
		{
			return new TagRecordText(this);
		}

		public final String getText()
		{
			return text;
		}

		public Locale getLocale()
		{
			return locale;
		}

		public final void setText(String text, boolean encode_UTF16)
		{
			this.text = text;
			this.utf16 = encode_UTF16;
		}

		public final void setLocale(Locale locale)
		{
			this.locale = locale;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(text);
			dest.writeSerializable(locale);
		}

		public final boolean isUtf16()
		{
			return utf16;
		}

		@Override
		protected void clearContents()
		{
			text = "";
			locale=StringTable.localeFromId(StringTable.mapLanguageVariant( WDApplicationManager.getInstance().getCurrentLanguageCode(),-1),-1);
			utf16 = false;

		}

		@Override
		public RecordType getType()
		{
			return RecordType.TEXTE;
		}

		@Override
		public void release()
		{
			text = null;
			locale = null;
		}

		// Déchiffrement des chaînes constantes
		private static String decode(char[] chars)
		{
			int length = chars.length;
			for (int i = 0; length > i; i++)
			{
				char c = chars[i];
				int position = i % 5;
				chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 29 : 124 : 85 : 103 : 64));
			}
			return new String(chars).intern();
		}

		private static char[] prepare(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length == 1)
			{
				chars[0] ^= 0x1d;
			}
			return chars;
		}

	}

	public static class TagRecordMedia extends TagRecord
	{
		private static final String []	messages	= 
													{ decode(prepare("")), 
													  decode(prepare("")),
													  decode(prepare("")),
													  decode(prepare(""))  };
		public static final Parcelable.Creator<TagRecordMedia> CREATOR = new TagRecordMediaCreator();

		private String mimeType = "";

		// Les données à écrire ou qui ont été lues
		private byte[] data = null;

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder().append(messages[2]).append(messages[3]).append(mimeType).append(messages[1]);

			sb.append(data.length).append("");
			return sb.toString();
		}

		public final String getMimeType()
		{
			return mimeType;
		}

		public final void setMimeType(String mimeType)
		{
			this.mimeType = mimeType;
		}

		public TagRecordMedia(TagRecordMedia res)
		{
			mimeType = res.mimeType;
			if (res.data != null)
			{
				data = new byte[res.data.length];
				System.arraycopy(res.data, 0, data, 0, data.length);
			}
		}

		TagRecordMedia(Parcel in)
		{
			mimeType = in.readString();
			data = in.createByteArray();
		}

		public TagRecordMedia(byte[] mimeType, byte[] payload)
		{
		    this.mimeType = ValueConverter.decodeString(mimeType, messages[0]);
			data= payload;
		}

		@Override
		public NdefRecord toNdefRecord()
		{
			byte[] bTypeMimeType=ValueConverter.encodeString(mimeType, messages[0]);
			byte []bData=(data==null ? new byte[]{} : data);
			return new NdefRecord(NdefRecord.TNF_MIME_MEDIA,bTypeMimeType,new byte[]{}, bData);
		}

		public final void setData(byte[] data)
		{
			this.data = data;
		}

		public byte[] getData()
		{
			return data;
		}

		@Override
		protected TagRecord copy()
		{
			return new TagRecordMedia(this);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(mimeType);
			dest.writeByteArray(data);

		}

		protected TagRecordMedia()
		{
		}

		@Override
		protected void clearContents()
		{
			mimeType = "";
			data = null;
		}

		@Override
		public void release()
		{
			mimeType = null;
			data = null;
		}

		@Override
		public RecordType getType()
		{
			return RecordType.MEDIA;
		}

		// Déchiffrement des chaînes constantes
		private static String decode(char[] chars)
		{
			int length = chars.length;
			for (int i = 0; length > i; i++)
			{
				char c = chars[i];
				int position = i % 5;
				chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 122 : 101 : 14 : 30 : 59));
			}
			return new String(chars).intern();
		}

		private static char[] prepare(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length == 1)
			{
				chars[0] ^= 0x7a;
			}
			return chars;
		}
	}

	/**
	 * Indique un enregistrement vide. Ce type d'enregistrement ne contient aucun contenu<br/>
	 * On peut utiliser cet enregistrement pour vider la partie des Données du TAG.
	 */
	public static class TagRecordVide extends TagRecord
	{
		/**
		 * Instance unique, réutilisée dans la classe TagNFC
		 */
		public static final TagRecordVide INSTANCE=new TagRecordVide();
		
		public static final Parcelable.Creator<TagRecordVide> CREATOR = new TagRecordVideCreator();


		private static final String label = decode(prepare(""));

		private TagRecordVide()
		{
		}
		
		@Override
		public String toString()
		{
			return label;
		}

		@Override
		protected TagRecord copy()
		{
			return INSTANCE;
		}

		@Override
		protected void clearContents()
		{

		}

		@Override
		public void release()
		{

		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{

		}

		@Override
		public RecordType getType()
		{
			return RecordType.VIDE;
		}

		@Override
		public NdefRecord toNdefRecord()
		{
			byte []bVide=new byte[]{};
			return new NdefRecord(NdefRecord.TNF_EMPTY, bVide, bVide, bVide);
		}

		// Déchiffrement des chaînes constantes
		private static String decode(char[] chars)
		{
			int length = chars.length;
			for (int i = 0; length > i; i++)
			{
				char c = chars[i];
				int position = i % 5;
				chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 80 : 40 : 67 : 95 : 48));
			}
			return new String(chars).intern();
		}

		private static char[] prepare(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length == 1)
			{
				chars[0] ^= 0x50;
			}
			return chars;
		}

	}

	/**
	 * Indique un enregistrement inconnu. Android ne connaît pas le contenu de cet enregistrement et par conséquent ne peut pas le traiter.
	 */
	public static class TagRecordInconnu extends TagRecord
	{
		public static final Parcelable.Creator<TagRecordInconnu> CREATOR = new TagRecordInconnuCreator();
		
		public static final TagRecordInconnu INSTANCE=new TagRecordInconnu();

		private static final String label = decode(prepare(""));

		private TagRecordInconnu()
		{

		}

		@Override
		public String toString()
		{
			return label;
		}

		@Override
		protected TagRecord copy()
		{
			return INSTANCE;
		}

		@Override
		protected void clearContents()
		{

		}

		@Override
		public void release()
		{

		}

		@Override
		public RecordType getType()
		{
			return RecordType.INCONNU;
		}

		@Override
		public NdefRecord toNdefRecord()
		{
			// Le contenu ne peut pas être converti
			return null;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{

		}

		// Déchiffrement des chaînes constantes
		private static String decode(char[] chars)
		{
			int length = chars.length;
			for (int i = 0; length > i; i++)
			{
				char c = chars[i];
				int position = i % 5;
				chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 53 : 103 : 23 : 53 : 68));
			}
			return new String(chars).intern();
		}

		private static char[] prepare(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length == 1)
			{
				chars[0] ^= 0x35;
			}
			return chars;
		}

	}
}
