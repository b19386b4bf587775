package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.allocation.InstanceFactory;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDTypeAlias(name = "pdfPage")
@LinkedAPI(api = WDAPIPDF.class)
public class WDPDFPageWL extends JniIdentified {
    private static String decode(final char[] _chars)
    {
        final int charCount = _chars.length;

        for (int i=0;charCount>i;i++)
        {
            _chars[i] ^= "D,\u0007m]".charAt(i%5);
        }

        return new String(_chars).intern();
    }

    private static char[] prepareChars(final String _input)
    {
        char[] data = _input.toCharArray();
        if (data.length == 1)
        {
            data[0] ^= ']';
        }
        return data;
    }

    private final static String[] messages =
            {
                    decode(prepareChars(""))
                    ,decode(prepareChars(""))
                    ,decode(prepareChars(""))
                    ,decode(prepareChars(""))
            };


    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    protected int getIndiceClasse() {
        return 2;
    }

    @Override
    protected int getIdModule() {
        return 37;
    }
    @Override
    protected int getTypeCode() {
        return 2071;
    }


    public static final EWDPropriete[] properties =
            {
                    EWDPropriete.PROP_LARGEUR
                    ,EWDPropriete.PROP_HAUTEUR
                    ,EWDPropriete.PROP_ORIENTATION
                    ,EWDPropriete.PROP_ELEMENTTEXTE
            };

    /*
     * Retourne l'index de la propriété dans le tableau properties
     */
    @Override
    protected int getIndicePropriete(EWDPropriete _ID)
    {
        switch (_ID)
        {
            case PROP_HAUTEUR: return 1;
            case PROP_LARGEUR: return 0;
            case PROP_ORIENTATION: return 2;
            case PROP_ELEMENTTEXTE: return 0;
            default:
                WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
        }
        return 0;


    }

    public static final InstanceFactory<WDPDFPageWL> CREATOR = new WDPDFPageFactory();

    public WDPDFPageWL() {
    }

    public WDPDFPageWL(long handle) {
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
    public void setProp(EWDPropriete propriete, WDObjet valeur)
    {
                switch (propriete) {
                    case PROP_LARGEUR:
                    case PROP_HAUTEUR:
                        setPropDouble(propriete, valeur.getDouble());
                        break;
                    case PROP_ORIENTATION:
                        setPropString(propriete, valeur.getString());
                        break;
                    case PROP_ELEMENTTEXTE:
                        WDErreurManager.raiseError(MessageFormatter.format(messages[1],propriete.getNom()));
                        break;
                    default : WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
                }
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete)
    {
        try
        {
                switch (propriete) {
                    case PROP_LARGEUR:
                    case PROP_HAUTEUR:
                        return new WDReel(WDJNIHelper.getDouble(handle, getIndicePropriete(propriete)));
                    case PROP_ELEMENTTEXTE:
                        return getText();

                    case PROP_ORIENTATION:
                        return new WDChaine(WDJNIHelper.getString(handle, getIndicePropriete(propriete)));
                    default :
                    {
                        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
                        return null;
                    }
                }
        }
        catch(WDJNIException _exception)
        {
            WDErreurManager.raiseException(_exception);
            return null;
        }
    }
    @Override
    public WDObjet getValeur()
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[2],getNomType()));
        return null;
    }

    private JniCollection text=null;
    private WDObjet getText() {
        if (text==null) {
            text = new WDPDFElementTexteCollection(this);
        }
        return text;
    }
    @Override
    public void release() {
        super.release();
        if (text!=null)
        {
            text.release();
            text=null;
        }
    }
}
