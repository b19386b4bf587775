/*
 * Base for report elements whose properties live in a native report engine reached through JNI.
 * getProp and setProp dispatch each property by kind (integer, real, string, boolean, object or
 * image) to the matching typed WDJNIHelper call, keyed by the element's native handle and the
 * property's report number, while the name is left to the parent class. The native handle is
 * looked up from the element name on first use and kept until release frees it. The owning WDEtat
 * is set from outside and is used by getMaSource to resolve the report's named data source, with a
 * fallback to a query nested in the report's own query.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ui.UIContext;

public abstract class EtatElementBase extends UIContext implements IElementEtat
{
	/**
	 * Four texts built once by decodeChars: index 0 is the log text when freeing the native
	 * element fails, 1 the error raised for an unsupported property, and 2 and 3 are suffixes
	 * appended to the parent report's name in getMaSource.
	 */
	static private final String[] messages = 
	{
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
	};

	/**
	 * Value stored by setQuid and returned unchanged by getQUID.
	 */
	private long quid = 0L;
	private WDEtat etatParent = null;
	/**
	 * Native handle of this element; 0 means not yet resolved or already released, and
	 * getIdentifiantJNI resolves it lazily.
	 */
	private long identifiantJNI = 0;

	@Override
	protected void setQuid(long prmQUID)
	{
		quid = prmQUID;
	}
	
	/**
	 * The value goes through the property dispatch, so it is read from and written to the native
	 * element.
	 */
	@Override
	public WDObjet getValeur()
	{
		return getProp(EWDPropriete.PROP_VALEUR);
	}

	@Override
	public void setValeur(WDObjet prmValeur)
	{
		setProp(EWDPropriete.PROP_VALEUR, prmValeur);
	}

	/**
	 * Accepts every procedure index at this level.
	 */
	protected boolean checkAppelPCode_EXPRESS(int prmIdxProc)
	{
		return true;
	}

	protected void checkLimitation_EXPRESS()
	{
	}
	
	@Override
	public long getQUID()
	{
		return quid;
	}
	
	/**
	 * Treats no procedure as empty at this level.
	 */
	protected boolean isTraitementVide(int prmIdxProc)
	{
		return false;
	}

	/**
	 * Routes a write by property kind: value-like properties pass the WDObjet as is, others are
	 * converted with getInt, getDouble, getString or getBoolean before the typed setter, and any
	 * property not listed raises the unsupported-property error.
	 */
	@Override
	public void setProp(EWDPropriete prmProp, WDObjet prmValeur)
	{
		switch(prmProp)
		{
			case PROP_NOM :
				super.setProp(prmProp, prmValeur);
				break;
			case PROP_VALEUR :
			case PROP_VALEURNUMERIQUEBRUTE :
			case PROP_VALEURDATEBRUTE :
			case PROP_VALEURDATETIMEBRUTE :
			case PROP_VALEURHEUREBRUTE :
				try
				{
					// A JNI failure is reported through the error manager, not thrown to the
					// caller.
					WDJNIHelper.setPropObjet(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmValeur);
				} catch (WDJNIException e) {
					WDErreurManager.handleException(e);
				}
				break;
			case PROP_LARGEUR :
			case PROP_HAUTEUR :
			case PROP_GAUCHE :
			case PROP_HAUT :
			case PROP_COULEURTEXTE :
			case PROP_COULEURTEXTE2 :
			case PROP_COULEURTEXTEBORDURE :
			case PROP_COULEURTEXTERUBRIQUE :
			case PROP_ROWSTART :
			case PROP_ROWEND :
			case PROP_ROWSPAN :
			case PROP_COLSPAN :
			case PROP_DIMPOLICE :
			case PROP_EPAISSEURTRAIT :
			case PROP_EPAISSEURGAUCHE :
			case PROP_EPAISSEURHAUT :
			case PROP_EPAISSEURDROITE :
			case PROP_EPAISSEURBAS :
			case PROP_ALIGNEMENTHORIZONTALCHAINE :
			case PROP_ALIGNEMENTVERTICALCHAINE :
			case PROP_ALIGNEMENTHORIZONTALVALEUR :
			case PROP_ALIGNEMENTCHAINE :
			case PROP_ARRONDI_PASX :
			case PROP_ARRONDI_PASY :
			case PROP_NIVEAU_DETAIL :
			case PROP_HJUSTIFICATIONIMAGE :
			case PROP_VJUSTIFICATIONIMAGE :
			case PROP_ECHELLEIMAGE :
			case PROP_VALEURLONGBRUTE :
				// Narrowed to int with getInt before the native write.
				setPropInt(prmProp, prmValeur.getInt());
				break;
			case PROP_GAUCHERELATIVE_AVECHAUTEUR :
			case PROP_HAUTRELATIVE_AVECHAUTEUR :
			case PROP_GAUCHERELATIVE_AVECLARGEUR :
			case PROP_HAUTRELATIVE_AVECLARGEUR :
			case PROP_H1 :
			case PROP_V1 :
			case PROP_H2 :
			case PROP_V2 :
			case PROP_LARGEURCELLULE :
			case PROP_HAUTEURCELLULE :
			case PROP_LARGEURCONTENU :
			case PROP_HAUTEURCONTENU :
			case PROP_LARGEURCOMPLET :
			case PROP_HAUTEURCOMPLET :
			case PROP_SFHDEBUT :
			case PROP_SFVDEBUT :
			case PROP_SFHFIN :
			case PROP_SFVFIN :
			case PROP_LMINILIGNE :
				// These coordinates and sizes keep fractional values and go through the double
				// setter.
				setPropDouble(prmProp, prmValeur.getDouble());
				break;
			case PROP_IMPRESSIONALGOSTATS :
			case PROP_IMAGEALPHA :
			case PROP_CHEMINFICHIER :
			case PROP_DOCUMENTHOST :
			case PROP_TEXTEDEFAUT :
				{
					// une image est transmise sous forme binaire, toute autre valeur en chaîne
					WDImage image = prmValeur.checkType(WDImage.class);
					// A null from checkType sends the value down the string path.
					if (image!=null)
						setPropByteArray(prmProp, image.getDonneeBinaire());
					else
						setPropString(prmProp, prmValeur.getString());
				}
				break;
			case PROP_CHAINE :
			case PROP_FORMULEBRUTE :
			case PROP_STYLE :
			case PROP_STYLE2 :
			case PROP_FORMAT :
			case PROP_MASQUE :
			case PROP_DONNEESOURCE :
			case PROP_LANGUE :
			case PROP_VALEURCHAINEBRUTE :
			case PROP_BALISE :
			case PROP_COLONNEDATA :
			case PROP_COLONNESOURCE :
			case PROP_XMLNAME :
			case PROP_XMLATTNAME :
			case PROP_XMLNSURI :
				setPropString(prmProp, prmValeur.getString());
				break;
			case PROP_NOTALLROUNDVISIBLE :
			case PROP_HARRONDI :
			case PROP_RETAILLERDEBORDEMENTTEXTE :
			case PROP_RETAILLERRETAILLERIMAGE :
			case PROP_VALEURCALCULEE :
			case PROP_MPVRSVT :
			case PROP_INDIRECTION :
			case PROP_MPAIRE :
			case PROP_AUTOFITIMAGE :
			case PROP_DYNAMIQUE :
			case PROP_ETIREOPTIMISE :
			case PROP_RETAILLEROPTIMISE :
			case PROP_HOPTIMISATIONIMPRESSION :
			case PROP_VOPTIMISATIONIMPRESSION :
			case PROP_COLONNEALEATOIRE :
			case PROP_VISIBLEEXTERNE :
			case PROP_IMAGELIEE :
			case PROP_ENCADREEXTERNE :
			case PROP_IMAGESIMPLEMENTLIEES :
			case PROP_POUVOIRQUITTER :
			case PROP_FILIGRANEENPAGEPAIRE :
			case PROP_FILIGRANEENPAGEIMPAIRE :
			case PROP_TOUJOURSAFFICHERCHAMP :
				setPropBooleen(prmProp, prmValeur.getBoolean());
				break;
			default:
				// Properties not handled above, including ones the parent class might serve, raise
				// an error instead of falling back to super.
				WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[1], new String[0]));
		}
	}
	
	
	/**
	 * Reads through the typed native getter and wraps the result as WDEntier4, WDReel, WDChaine or
	 * WDBooleen; image-capable properties read back as strings even though images are written as
	 * bytes.
	 */
	@Override
	public WDObjet getProp(EWDPropriete prmProp)
	{
		try
		{
			switch(prmProp)
			{
				case PROP_NOM :
					return super.getProp(prmProp);

				case PROP_VALEUR :
				case PROP_VALEURNUMERIQUEBRUTE :
				case PROP_VALEURDATEBRUTE :
				case PROP_VALEURDATETIMEBRUTE :
				case PROP_VALEURHEUREBRUTE :
					return WDJNIHelper.getPropObjet(getIdentifiantJNI(), prmProp.getNumPropEtat());

				case PROP_LARGEUR :
				case PROP_HAUTEUR :
				case PROP_GAUCHE :
				case PROP_HAUT :
				case PROP_COULEURTEXTE :
				case PROP_COULEURTEXTE2 :
				case PROP_COULEURTEXTEBORDURE :
				case PROP_COULEURTEXTERUBRIQUE :
				case PROP_ROWSTART :
				case PROP_ROWEND :
				case PROP_ROWSPAN :
				case PROP_COLSPAN :
				case PROP_DIMPOLICE :
				case PROP_EPAISSEURTRAIT :
				case PROP_EPAISSEURGAUCHE :
				case PROP_EPAISSEURHAUT :
				case PROP_EPAISSEURDROITE :
				case PROP_EPAISSEURBAS :
				case PROP_ALIGNEMENTHORIZONTALCHAINE :
				case PROP_ALIGNEMENTVERTICALCHAINE :
				case PROP_ALIGNEMENTHORIZONTALVALEUR :
				case PROP_ALIGNEMENTCHAINE :
				case PROP_ARRONDI_PASX :
				case PROP_ARRONDI_PASY :
				case PROP_NIVEAU_DETAIL :
				case PROP_HJUSTIFICATIONIMAGE :
				case PROP_VJUSTIFICATIONIMAGE :
				case PROP_ECHELLEIMAGE :
				case PROP_VALEURLONGBRUTE :
					return new WDEntier4(WDJNIHelper.getPropInt(getIdentifiantJNI(), prmProp.getNumPropEtat()));

				case PROP_GAUCHERELATIVE_AVECHAUTEUR :
				case PROP_HAUTRELATIVE_AVECHAUTEUR :
				case PROP_GAUCHERELATIVE_AVECLARGEUR :
				case PROP_HAUTRELATIVE_AVECLARGEUR :
				case PROP_H1 :
				case PROP_V1 :
				case PROP_H2 :
				case PROP_V2 :
				case PROP_LARGEURCELLULE :
				case PROP_HAUTEURCELLULE :
				case PROP_LARGEURCONTENU :
				case PROP_HAUTEURCONTENU :
				case PROP_LARGEURCOMPLET :
				case PROP_HAUTEURCOMPLET :
				case PROP_SFHDEBUT :
				case PROP_SFVDEBUT :
				case PROP_SFHFIN :
				case PROP_SFVFIN :
				case PROP_LMINILIGNE :
					return new WDReel(WDJNIHelper.getPropDouble(getIdentifiantJNI(), prmProp.getNumPropEtat()));

				case PROP_IMPRESSIONALGOSTATS :
				case PROP_IMAGEALPHA :
				case PROP_CHEMINFICHIER :
				case PROP_DOCUMENTHOST :
				case PROP_TEXTEDEFAUT :
				case PROP_CHAINE :
				case PROP_FORMULEBRUTE :
				case PROP_STYLE :
				case PROP_STYLE2 :
				case PROP_FORMAT :
				case PROP_MASQUE :
				case PROP_DONNEESOURCE :
				case PROP_LANGUE :
				case PROP_VALEURCHAINEBRUTE :
				case PROP_BALISE :
				case PROP_COLONNEDATA :
				case PROP_COLONNESOURCE :
				case PROP_XMLNAME :
				case PROP_XMLATTNAME :
				case PROP_XMLNSURI :
					return new WDChaine(WDJNIHelper.getPropString(getIdentifiantJNI(), prmProp.getNumPropEtat()));

				case PROP_NOTALLROUNDVISIBLE :
				case PROP_HARRONDI :
				case PROP_RETAILLERDEBORDEMENTTEXTE :
				case PROP_RETAILLERRETAILLERIMAGE :
				case PROP_VALEURCALCULEE :
				case PROP_MPVRSVT :
				case PROP_INDIRECTION :
				case PROP_MPAIRE :
				case PROP_AUTOFITIMAGE :
				case PROP_DYNAMIQUE :
				case PROP_ETIREOPTIMISE :
				case PROP_RETAILLEROPTIMISE :
				case PROP_HOPTIMISATIONIMPRESSION :
				case PROP_VOPTIMISATIONIMPRESSION :
				case PROP_COLONNEALEATOIRE :
				case PROP_VISIBLEEXTERNE :
				case PROP_IMAGELIEE :
				case PROP_ENCADREEXTERNE :
				case PROP_IMAGESIMPLEMENTLIEES :
				case PROP_POUVOIRQUITTER :
				case PROP_FILIGRANEENPAGEPAIRE :
				case PROP_FILIGRANEENPAGEIMPAIRE :
				case PROP_TOUJOURSAFFICHERCHAMP :
					return new WDBooleen(WDJNIHelper.getPropBooleen(getIdentifiantJNI(), prmProp.getNumPropEtat()));

				default:
					// After raising the unsupported-property error, control falls through to
					// return null.
					WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[1], new String[0]));
					break;
			}
			return null;
		} catch(WDJNIException e) {
			// A native failure is handed to the error manager and the caller gets null.
			WDErreurManager.handleException(e);
			return null;
		}
	}
	
	/**
	 * Runs the inherited release, drops the report link, then frees the native element once; the
	 * handle is zeroed in finally, so a failed free is not retried and a second release does
	 * nothing native.
	 */
	@Override
	public void release()
	{
		super.release();
		etatParent = null;
		
		if (identifiantJNI != 0L)
		{
			try
			{
				WDJNIHelper.releaseElement(identifiantJNI);
			} catch (WDJNIException e) {
				// The failure is only logged, so release never propagates a JNI error.
				AssertionReporter.logWithCause(messages[0], e);
			} finally {
				identifiantJNI = 0L;
			}
		}
	}
	
	
	/**
	 * Set by the owning report through setEtatParent; getMaSource dereferences it.
	 */
	public WDEtat getEtatParent()
	{
		return etatParent;
	}

	public final void setEtatParent(WDEtat prmParent)
	{
		etatParent = prmParent;
	}
	
	/**
	 * For the two source types checked, looks up the object named by the report's source name; if
	 * none exists and the name starts with the report name plus a suffix, it takes the
	 * report-level query, extracts the named sub-query and initialises it. Anything that is not a
	 * SourceDonnees falls back to the inherited source.
	 */
	@Override
	public fr.pcsoft.wdjava.core.types.database.SourceDonnees getMaSource()
	{
		WDEtat parent = getEtatParent();
		int iSource = parent.getTypeSourceDonnees();
		if (iSource==5 || iSource==1)
		{
			// On récupère le nom de la source de données
			String sSource = parent.getProp(EWDPropriete.PROP_NOMSOURCE).getString();
			// A null or empty source name skips the lookup and uses the inherited source.
			if (!StringUtils.isNullOrEmpty(sSource))
			{
				// On récupère l'objet
				WDObjet oSource = WDIndirection.get2(sSource, 3);
				
				if (oSource==null)
				{
					if(sSource.startsWith(parent.getName()+messages[2]))
					{
						// repli sur la requête de l'état, dont on extrait la requête nommée par la source
						oSource = WDIndirection.get2(parent.getName()+messages[3], 3);
						if(oSource instanceof HfQuery)
						{
							HfQuery requete = ((HfQuery)oSource).getRequete(sSource);
							oSource = requete;
							requete.initialiser();
						}
					}
				}
				
				if (oSource instanceof fr.pcsoft.wdjava.core.types.database.SourceDonnees)
					return (fr.pcsoft.wdjava.core.types.database.SourceDonnees)oSource;				
			}
		}
		return super.getMaSource();
	}
	
	/**
	 * Resolves the handle from the element name on the first call and caches it; on a JNI failure
	 * the error is reported and 0 returned, the field stays 0, and the next call tries again.
	 */
	@Override
	public final long getIdentifiantJNI()
	{
		if (identifiantJNI==0L)
		{
			try
			{
				identifiantJNI = WDJNIHelper.getIdentifiantElement(getName());
			} catch (WDJNIException e) {
				WDErreurManager.handleException(e);
				return 0;
			}
		}
		return identifiantJNI;
	}

	/**
	 * XORs each char in place with the key char at index i modulo 5, then interns the result; e.g.
	 * the seventh char (i=6) uses key position 1.
	 */
	private static String decodeChars(char[] value)
	{
		int iLen = value.length;
		for (int i=0;iLen>i;i++)
			value[i] = (char)(value[i]^("-]~G0".charAt(i%5)));
		return new String(value).intern();
	}
	
	/**
	 * Copies the string to a char array; a single-char array is first XORed with 0x30 before
	 * decodeChars sees it.
	 */
	private static char[] stringToChars(String value)
	{
		char[] result = value.toCharArray();
		if (result.length == 1) result[0]^=0x30;
		return result;
	}


  /**
   * Each typed setter below writes to the native element by property report number and hands JNI
   * failures to the error manager instead of throwing.
   */
  @Override
  protected void setPropBooleen(EWDPropriete prmProp, boolean prmBooleen)
  {
  	try
    {
      WDJNIHelper.setPropBooleen(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmBooleen);
    } catch (WDJNIException e) {
      WDErreurManager.handleException(e);
    }
  }

  @Override
  protected void setPropDouble(EWDPropriete prmProp, double prmValeur)
  {
  	try
    {
      WDJNIHelper.setPropDouble(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmValeur);
    } catch (WDJNIException e) {
      WDErreurManager.handleException(e);
    }
  }

  @Override
  protected void setPropByteArray(EWDPropriete prmProp, byte[] prmValeur)
  {
  	try
    {
      WDJNIHelper.setPropByteArray(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmValeur);
    } catch (WDJNIException e) {
      WDErreurManager.handleException(e);
    }
  }

  @Override
  protected void setPropInt(EWDPropriete prmProp, int prmValeur)
  {
  	try
    {
      WDJNIHelper.setPropInt(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmValeur);
    } catch (WDJNIException e) {
      WDErreurManager.handleException(e);
    }
  }

  @Override
  protected void setPropLong(EWDPropriete prmProp, long prmValeur)
  {
  	try
    {
      WDJNIHelper.setPropLong(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmValeur);
    } catch (WDJNIException e) {
      WDErreurManager.handleException(e);
    }
  }

  @Override
  protected void setPropString(EWDPropriete prmProp, String prmValeur)
  {
  	try
    {
      WDJNIHelper.setPropString(getIdentifiantJNI(), prmProp.getNumPropEtat(), prmValeur);
    } catch (WDJNIException e) {
      WDErreurManager.handleException(e);
    }
  }
	
}
