/*
 * Exposes a PDF document held behind a native handle as a scripting type with a fixed property
 * list. Each property is mapped by getIndicePropriete to a slot number, which is passed to
 * PdfiumLibrary to read metadata strings, dates or the raw document bytes. Only the value property
 * can be written. The page and attachment collections are built lazily on first read, then reused,
 * and are released together with the document.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.allocation.InstanceFactory;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDTypeAlias(name = "pdfDocument")
@LinkedAPI(api = WDAPIPDF.class)
public class WDPDFDocumentWL extends JniIdentified {
    /**
     * XORs each char in place with a five-character key repeated by position, then interns the
     * result so equal strings share one instance.
     */
    private static String decode(final char[] _chars)
    {
        final int charCount = _chars.length;

        for (int i=0;charCount>i;i++)
        {
            _chars[i] ^= "wh&yO".charAt(i%5);
        }

        return new String(_chars).intern();
    }

    /**
     * Only a one-char input gets an extra XOR with the key's last character; longer inputs are
     * returned unchanged.
     */
    private static char[] prepareChars(final String _input)
    {
        char[] data = _input.toCharArray();
        if (data.length == 1)
        {
            data[0] ^= 'O';
        }
        return data;
    }

    /**
     * Read by position: 0 for writing a read-only property (formatted with its name), 1 for an
     * unsupported property in getIndicePropriete and setProp, 2 for writing a collection property,
     * 3 for the type name, 4 for an unsupported property in getProp.
     */
    private final static String[] messages=
            {
                    decode(prepareChars(""))
                    ,decode(prepareChars(""))

                    ,decode(prepareChars(""))
                    ,decode(prepareChars(""))
                    ,decode(prepareChars(""))

            };
    @Override
    public boolean isEvaluable() {
        return true;
    }

    @Override
    protected int getIndiceClasse() {
        return 3;
    }

    @Override
    protected int getIdModule() {
        return 37;
    }

    @Override
    protected int getTypeCode() {
        return 2070;
    }





    /**
     * Keep the first eight positions in step with getIndicePropriete, which returns these same
     * numbers for them.
     */
    public static final EWDPropriete[] properties=
    {
            EWDPropriete.PROP_VERSIONPDF
            ,EWDPropriete.PROP_TITRE
            ,EWDPropriete.PROP_AUTEUR
            ,EWDPropriete.PROP_MOTCLE
            ,EWDPropriete.PROP_GENERATEUR
            ,EWDPropriete.PROP_DATECREATION
            ,EWDPropriete.PROP_DATEMODIFICATION
            ,EWDPropriete.PROP_VALEUR
            ,EWDPropriete.PROP_PAGE
            ,EWDPropriete.PROP_PIECEJOINTE
    };

    /*
     * Retourne l'index de la propriété dans le tableau properties
     */
    @Override
    protected int getIndicePropriete(EWDPropriete _ID)
    {
        // The returned number is the slot handed to PdfiumLibrary; for example, PROP_DATECREATION
        // gives 5, so getProp reads string slot 5 and turns it into a date-time. An unlisted
        // property raises the messages[1] error, and 0 is returned if raiseError comes back.
        switch(_ID)
        {
            case PROP_VALEUR: return 7;
            case PROP_TITRE: return 1;
            case PROP_DATECREATION: return 5;
            case PROP_VERSIONPDF: return 0;
            case PROP_DATEMODIFICATION: return 6;
            case PROP_AUTEUR: return 2;
            case PROP_MOTCLE: return 3;
            case PROP_GENERATEUR: return 4;
            case PROP_PAGE: return 0;
            case PROP_PIECEJOINTE: return 1;
            default:WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
        }
        return 0;

    }

    public static final InstanceFactory<WDPDFDocumentWL> CREATOR = new WDPDFDocumentFactory();

    public WDPDFDocumentWL()
    {
    }

    /**
     * Wraps an existing native handle through the JniIdentified constructor.
     */
    public WDPDFDocumentWL(long handle) {
        super(handle);
    }

    @Override
    public EWDPropriete[] getProprietes() {
        return properties;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.build(messages[3]);
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet valeur) {
        // Only PROP_VALEUR is writable. The seven metadata properties report a read-only error
        // naming the property, and the two collections report their own error.
        switch (propriete) 				{
            case PROP_VALEUR:
                setValeur(valeur);
                break;
            // Propriete en lecture seule
            case PROP_VERSIONPDF:
            case PROP_TITRE:
            case PROP_AUTEUR:
            case PROP_MOTCLE:
            case PROP_GENERATEUR:
            case PROP_DATECREATION:
            case PROP_DATEMODIFICATION:
                WDErreurManager.raiseError(MessageFormatter.format(messages[0],propriete.getNom()));
                break;
            case PROP_PAGE:
            case PROP_PIECEJOINTE:
                WDErreurManager.raiseError(MessageFormatter.format(messages[2]));
                break;
            default:
                WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
        }
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        try {
            switch (propriete) {
                case PROP_VERSIONPDF:
                case PROP_TITRE:
                case PROP_AUTEUR:
                case PROP_MOTCLE:
                case PROP_GENERATEUR:
                    // The five text properties come from native string slots 0 to 4.
                    return new WDChaine(PdfiumLibrary.getString(handle, getIndicePropriete(propriete)));
                case PROP_DATECREATION:
                case PROP_DATEMODIFICATION:
                    // The two dates are read as strings from slots 5 and 6 and parsed by
                    // WDDateHeure's String constructor.
                    return new WDDateHeure(PdfiumLibrary.getString(handle, getIndicePropriete(propriete)));
                case PROP_PAGE:
                    return getPages();

                case PROP_PIECEJOINTE:
                    return getAttachments();

                case PROP_VALEUR:
                    return getValeur();
                default: {
                    WDErreurManager.raiseError(MessageFormatter.format(messages[4]));
                    return null;
                }
            }
        }
        catch(WDJNIException _exception)
        {
            // Any JNI failure while reading a property becomes a script exception and null;
            // getValeur instead logs the failure and returns an empty buffer.
            WDErreurManager.raiseException(_exception);
            return null;
        }
    }
    @Override
    public WDObjet getValeur()
    {
        try
        {
            // Reads the whole document as bytes from slot 7; on failure the caller gets an empty
            // WDBuffer, not an error.
            byte[] data=PdfiumLibrary.getBytes(handle,getIndicePropriete(EWDPropriete.PROP_VALEUR));
            return new WDBuffer(data);
        }
        catch(WDJNIException _exception)
        {
            AssertionReporter.logThrowable(_exception);
            return new WDBuffer();
        }
    }
    @Override
    public void setValeur(WDObjet valeur)
    {
        // A non-null checkType result means the value is another document, copied through
        // JniIdentified.setValeur. Otherwise it is written to slot 7 as raw bytes for a binary
        // memo, or as its string.
        WDPDFDocumentWL source = valeur.checkType(WDPDFDocumentWL.class);
        try
        {
            if (source!=null){
                super.setValeur(source);
            }
            else
            {
                if(valeur.isMemoBinaire())
                {
                    PdfiumLibrary.setBytes(handle,getIndicePropriete(EWDPropriete.PROP_VALEUR),valeur.getDonneeBinaire());
                }else{
                    PdfiumLibrary.setString(handle,getIndicePropriete(EWDPropriete.PROP_VALEUR),valeur.getString());
                }
            }

        }
        catch(WDJNIException exception)
        {
            // Write failures are only logged, so the caller sees no error.
            AssertionReporter.logThrowable(exception);
        }
    }

    /**
     * Created on the first PROP_PAGE read and reused afterwards; release resets it so a later read
     * builds a new one.
     */
    private JniCollection pages=null;
    private WDObjet getPages() {
        if (pages==null) {
            pages = new WDPDFPageCollection(this);
        }
        return pages;
    }

    private JniCollection attachments=null;
    private WDObjet getAttachments() {
        if (attachments==null) {
            attachments = new WDPDFPieceJointeCollection(this);
        }
        return attachments;
    }
    @Override
    public void release() {
        // The native handle is released first, then both collections; nulling the fields lets
        // later reads recreate them.
        super.release();
        if (pages!=null)
        {
            pages.release();
            pages=null;
        }
        if (attachments!=null)
        {
            attachments.release();
            attachments=null;
        }
    }
}
