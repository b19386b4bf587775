/*
 * Wraps the print engine as static commands: nearly every method opens a WDContexte with its own
 * entry of the strings table, calls the object returned by PrintManager.getInstance(), wraps the
 * answer in a WD value type and closes the context in a finally block. The overloads fill in
 * default arguments and delegate to the fullest signature, so each command has one real body.
 * Errors go one of two ways. PrintException handlers call WDErreurManager.handleError with the
 * context, message and code, then return a fixed false or empty value. WDException handlers call
 * handleException and return the result the exception carries. The strings table is built once at
 * class load through toChars and then decrypt, before any command can run.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.PrintHelper;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;

public class WDAPIPrint
{
	/**
	 * Table of values handed to ContextManager.open; each command reads a fixed index, and
	 * overloads of one command share an index (both iConfigure bodies use 30, both iParametre
	 * bodies use 19, both iImprimeImage bodies use 28). Each entry comes from toChars, whose fresh
	 * array decrypt then rewrites in place, so no entry depends on another.
	 */
	private static final String[] strings={
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars("")),
		decrypt(toChars("")),decrypt(toChars(""))};
	
	
	/**
	 * The result is computed inside try before finally closes the context. On PrintException the
	 * error is reported against the still-open context, and control falls through to the false
	 * return only after the close.
	 */
	public static WDBooleen iConfigure()
	{
		WDContexte contexte=ContextManager.open(strings[30]);
	
		try
		{
			return new WDBooleen(PrintManager.getInstance().configure());
		}
		catch(PrintException e)
		{
			WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorCode());
		}
		finally
		{
			contexte.close();
		}
		return new WDBooleen(false);
	}
	
	/**
	 * Delegates straight to the one-argument overload, so the printer name follows the same path
	 * and error handling as iConfigure(String).
	 */
	public static WDBooleen iConfigure(String nomImprimante,boolean fixer)
	{
		return iConfigure(nomImprimante);
	}
	
	/**
	 * Same shape as the no-argument iConfigure, but calls configurePrinter with the given name; a
	 * PrintException yields false after handleError.
	 */
	public static WDBooleen iConfigure(String nomImprimante)
	{
		WDContexte contexte=ContextManager.open(strings[30]);
	
		try
		{
			return new WDBooleen(PrintManager.getInstance().configurePrinter(nomImprimante));
		}
		catch(PrintException e)
		{
			WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorCode());
		}
		finally
		{
			contexte.close();
		}
		return new WDBooleen(false);
	}
	
	
	/**
	 * Defaults numeroColonneComplet to true before delegating.
	 */
	public static WDChaine iPolice(int indexChaine)
	{
		return iPolice(indexChaine,true);
	}
	
	/**
	 * Returns whatever getFont gives for the index; on PrintException the error goes to
	 * handleError and an empty WDChaine is returned after the context closes.
	 */
	public static WDChaine iPolice(int indexChaine,boolean numeroColonneComplet)
	{
		WDContexte contexte=ContextManager.open(strings[32]);
		
		try
    	{
			return new WDChaine(PrintManager.getInstance().getFont(indexChaine,numeroColonneComplet));
    	}
    	catch(PrintException e)
    	{
    		WDErreurManager.handleError(contexte, e.getMessage(), e.getErrorCode());
    	}
    	finally
    	{
    		contexte.close();
    	}
    	return new WDChaine("");
	}
	
	
	/**
	 * Catches WDException rather than PrintException, so the returned boolean on failure is the
	 * one stored in the exception, not a fixed false.
	 */
	public static WDObjet iImpressionAbandonnee()
	{
		WDContexte contexte=ContextManager.open(strings[5]);
		try
    	{
    		return new WDBooleen(PrintManager.getInstance().isPrintCancelled());
    	}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getBooleanResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
    
	
	/**
	 * On WDException the width returned is the exception's double result, after handleException
	 * has been called.
	 */
	public static WDReel iLargeurImage(String _sCheminComplet)
	{
		WDContexte contexte=ContextManager.open(strings[29]);
		
		try
    	{
			return new WDReel(PrintManager.getInstance().getImageWidth(_sCheminComplet));
    	}
    	catch(WDException e)
    	{
    		WDErreurManager.handleException(e);
    		return new WDReel(e.getDoubleResult());
    	}
    	finally
    	{
    		contexte.close();
    	}
	}
	
	
	/**
	 * The file argument defaults to the empty string.
	 */
	public static WDObjet iDestination(int _iTypeDestination)
	{
		return iDestination(_iTypeDestination,"");
	}
	
	/**
	 * Success always reports the integer 1, because setDestination's own return (if any) is not
	 * used; a PrintException is passed to handleException and its result code becomes the return
	 * value.
	 */
	public static WDObjet iDestination(int _iTypeDestination,String _sFichier)
	{
		WDContexte contexte=ContextManager.open(strings[14]);
		
		try
    	{
            PrintManager.getInstance().setDestination(_iTypeDestination,_sFichier);
            return new WDEntier4(1);
    	}
    	catch(PrintException e)
    	{
    		WDErreurManager.handleException(e);
    		return new WDEntier4(e.getResultCode());
    	}
    	finally
    	{
    		contexte.close();
    	}
	}
	
	
	/**
	 * Delegates with 0 as the file type.
	 */
	public static WDChaine iDernierFichier()
	{
		return iDernierFichier(0);
	}
	
	/**
	 * No catch clause: any exception from getLastFile propagates to the caller, but the finally
	 * block still closes the context first. The file-type argument is not forwarded.
	 */
	public static WDChaine iDernierFichier(int _iTypeFichier)
	{
		WDContexte contexte=ContextManager.open(strings[10]);
		
		try
		{
			return new WDChaine(PrintManager.getInstance().getLastFile());
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	/**
	 * Underline and rotation both default to 0 through the two shorter overloads.
	 */
	public static void iCreePolice(int _iTaillePolice,int _iEpaisseur,int _iItalique,String _sFonte)
	{
		iCreePolice(_iTaillePolice,_iEpaisseur,_iItalique,_sFonte,0);
	}
	
	public static void iCreePolice(int _iTaillePolice,int _iEpaisseur,int _iItalique,String _sFonte,int _iSouligne)
	{
		iCreePolice(_iTaillePolice,_iEpaisseur,_iItalique,_sFonte,_iSouligne,0);
	}
	
	/**
	 * createFont takes its arguments in a different order from this method: size, font name,
	 * weight, italic, rotation, underline. For example iCreePolice(12,700,1,"Arial") reaches
	 * createFont(12,"Arial",700,1,0,0). Keep this mapping in step if either signature changes.
	 */
	public static void iCreePolice(int _iTaillePolice,int _iEpaisseur,int _iItalique,String _sFonte,int _iSouligne,int _iRotation)
	{
		WDContexte contexte=ContextManager.open(strings[13]);
	
		try
		{
			PrintManager.getInstance().createFont(_iTaillePolice,_sFonte,_iEpaisseur,_iItalique,_iRotation,_iSouligne);
		}
		catch(PrintException e)
		{
			WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorCode());
		}
		finally
		{
			contexte.close();
		}	
	}

	/**
	 * Passes -1 in the width position where iHauteurZone passes the caller's width, a null and 0
	 * in the next two slots, and -1 for both character bounds, matching the defaults of
	 * iHauteurZone's short overloads.
	 */
	public static WDReel iHauteurTexte(String _sChaine)
	{
		WDContexte contexte=ContextManager.open(strings[16]);

		try
		{
			return new WDReel(PrintManager.getInstance().getTextHeight(_sChaine,-1,null,0,-1,-1));
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
			return new WDReel(e.getDoubleResult());
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	/**
	 * Defaults for the horizontal line overloads: length 1.0, colour 0, style -1.
	 */
	public static WDObjet iTraitH(double _dPositionV,double _dPositionH)
	{
		return iTraitH(_dPositionV,_dPositionH,1.0,0,-1);
	}
	
	public static WDObjet iTraitH(double _dPositionV,double _dPositionH,double _dLongueur)
	{
		return iTraitH(_dPositionV,_dPositionH,_dLongueur,0,-1);
	}
	
	public static WDObjet iTraitH(double _dPositionV,double _dPositionH,double _dLongueur,int _iCouleur)
	{
		return iTraitH(_dPositionV,_dPositionH,_dLongueur,_iCouleur,-1);
	}
	
	/**
	 * The boolean from drawHorizontalLine is the result; on WDException the exception's boolean
	 * result is returned instead.
	 */
	public static WDObjet iTraitH(double _dPositionV,double _dPositionH,double _dLongueur,int _iCouleur,int _iStyle)
	{
		WDContexte contexte=ContextManager.open(strings[21]);

		try
		{
			return new WDBooleen(PrintManager.getInstance().drawHorizontalLine(_dPositionV,_dPositionH,_dLongueur,_iCouleur,_iStyle));
		}
    	catch(WDException e)
    	{
    	    WDErreurManager.handleException(e);
    	    return new WDBooleen(e.getBooleanResult());
    	}
    	finally
    	{
    		contexte.close();
    	}
	}
	
	
	/**
	 * Mirror of iTraitH with the two position arguments in the opposite order (horizontal first);
	 * defaults are the same: length 1.0, colour 0, style -1.
	 */
	public static WDObjet iTraitV(double _dPositionH,double _dPositionV)
	{
		return iTraitV(_dPositionH,_dPositionV,1.0,0,-1);
	}
	
	public static WDObjet iTraitV(double _dPositionH,double _dPositionV,double _dLongueur)
	{
		return iTraitV(_dPositionH,_dPositionV,_dLongueur,0,-1);
	}
	
	public static WDObjet iTraitV(double _dPositionH,double _dPositionV,double _dLongueur,int _iCouleur)
	{
		return iTraitV(_dPositionH,_dPositionV,_dLongueur,_iCouleur,-1);
	}
	
	public static WDObjet iTraitV(double _dPositionH,double _dPositionV,double _dLongueur,int _iCouleur,int _iStyle)
	{
		WDContexte contexte=ContextManager.open(strings[3]);

		try
		{
			return new WDBooleen(PrintManager.getInstance().drawVerticalLine(_dPositionH,_dPositionV,_dLongueur,_iCouleur,_iStyle));
		}
    	catch(WDException e)
    	{
    	    WDErreurManager.handleException(e);
    	    return new WDBooleen(e.getBooleanResult());
    	}
    	finally
    	{
    		contexte.close();
    	}
	}
	
	
	/**
	 * Calling with no argument turns the setting on (true).
	 */
	public static void iMagentaTransparent()
	{
		iMagentaTransparent(true);
	}
	
	public static void iMagentaTransparent(boolean _bTransparent)
	{
		WDContexte contexte=ContextManager.open(strings[2]);

		try
		{
			PrintManager.getInstance().setMagentaTransparent(_bTransparent);
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			contexte.close();
		}
	}
	
	/**
	 * Defaults filled by the chain of overloads: border thickness 1.0, border colour 0, border
	 * style 0, fill colour -1, fill style 0.
	 */
	public static void iEllipse(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur)
	{
		iEllipse(_dPosH,_dPosV,_dLargeur,_dHauteur,1.0,0,0,-1);
	}
	
	public static void iEllipse(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord)
	{
		iEllipse(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,0,0,-1);
	}
	
	public static void iEllipse(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord)
	{
		iEllipse(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,0,-1);
	}
	
	public static void iEllipse(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord)
	{
		iEllipse(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,-1);
	}
	
	public static void iEllipse(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond)
	{
		iEllipse(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,0);
	}
	
	public static void iEllipse(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond,int _iStyleFond)
	{
		WDContexte contexte=ContextManager.open(strings[27]);

		try
		{
			PrintManager.getInstance().drawEllipse(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,_iStyleFond);
		}
    	catch(WDException e)
    	{
    	    WDErreurManager.handleException(e);
    	}
    	finally
    	{
    		contexte.close();
    	}
	}
	
	
	/**
	 * Title and button label default to null and are passed on as null.
	 */
	public static void iFenetreAbandon(boolean _bAfficherFenetre)
	{
		iFenetreAbandon(_bAfficherFenetre,null,null);
	}
	
	public static void iFenetreAbandon(boolean _bAfficherFenetre,String _sTitre)
	{
		iFenetreAbandon(_bAfficherFenetre,_sTitre,null);
	}
	
	/**
	 * Like iDernierFichier, there is no catch: exceptions from showCancelWindow reach the caller
	 * after the context is closed.
	 */
	public static void iFenetreAbandon(boolean _bAfficherFenetre,String _sTitre,String _sLibelleButton)
	{
		WDContexte contexte=ContextManager.open(strings[24]);

		try
		{
			PrintManager.getInstance().showCancelWindow(_bAfficherFenetre,_sTitre,_sLibelleButton);
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	public static void iRaz()
	{
		WDContexte contexte=ContextManager.open(strings[25]);
	
		try
        {
            PrintManager.getInstance().reset();
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * Defaults to the default printer (true) and info type 0.
	 */
	public static WDChaine iInfoImprimante()
	{
		return iInfoImprimante(true);
	}
	
	public static WDChaine iInfoImprimante(boolean _bImprimanteParDefaut)
	{
		return iInfoImprimante(_bImprimanteParDefaut, 0);
	}
	
	/**
	 * The flag is negated before the call, so the default true reaches getPrinterInfo as false.
	 * The info-type argument is not forwarded. On PrintException an empty WDChaine is returned.
	 */
	public static WDChaine iInfoImprimante(boolean _bImprimanteParDefaut,int _iTypeInfoImprimante)
	{
		WDContexte contexte=ContextManager.open(strings[26]);
		
		try
		{
			return new WDChaine( PrintManager.getInstance().getPrinterInfo( !_bImprimanteParDefaut ) );
		}
		catch (PrintException e)
		{
			WDErreurManager.handleError(contexte, e.getMessage(), e.getErrorCode());
		}
		finally
		{
			contexte.close();
		}
		return new WDChaine();
	}
	
	
	/**
	 * Setter form: returns setParameter's boolean, or on WDException the exception's boolean
	 * result.
	 */
	public static WDBooleen iParametre(int _iParametre,WDObjet _pValeur)
	{
		WDContexte contexte=ContextManager.open(strings[19]);
		
		try
		{
			return new WDBooleen(PrintManager.getInstance().setParameter(_iParametre,_pValeur));
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
	}
	
	/**
	 * Getter form: returns the object from getParameter unwrapped, so its WD type depends on the
	 * parameter; on WDException a WDChaine built from the exception's string result is returned
	 * instead.
	 */
	public static WDObjet iParametre(int _iParametre)
	{
		WDContexte contexte=ContextManager.open(strings[19]);
		
		try
		{
			return PrintManager.getInstance().getParameter(_iParametre);
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
			return new WDChaine(e.getStringResult());
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	public static WDReel iLargeurPage()
	{
		WDContexte contexte=ContextManager.open(strings[18]);
	
		try
        {
            return new WDReel(PrintManager.getInstance().getPageWidth());
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	        return new WDReel(e.getDoubleResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * Defaults right alignment to true.
	 */
	public static WDBooleen iImprimeMot(String _sTexte)
	{
		return iImprimeMot(_sTexte,true);
	}
	
	/**
	 * The mode passed to printText is 1 plus 2 when not right-aligned: true gives 1, false gives
	 * 3. The false second argument sets this path apart from iImprime, which passes true with
	 * modes 5 and 7.
	 */
	public static WDBooleen iImprimeMot(String _sTexte,boolean _bAlignerDroite)
	{
		WDContexte contexte=ContextManager.open(strings[37]);
        
        try
        {
            return new WDBooleen(PrintManager.getInstance().printText(_sTexte,false,1+(_bAlignerDroite?0:2)));
        }
        catch(WDException e)
        {
            WDErreurManager.handleException(e);
            return new WDBooleen(e.getBooleanResult());
        }
        finally
        {
            contexte.close();
        }
	}
	
	
	/**
	 * Width and height default to 0.0 and the resize mode to -1.
	 */
	public static void iImprimeImage(WDObjet _pImageDivers,double _dPosH,double _dPosV)
	{
		iImprimeImage(_pImageDivers,_dPosH,_dPosV,0.0,0.0,-1);
	}
	
	public static void iImprimeImage(WDObjet _pImageDivers,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur)
	{
		iImprimeImage(_pImageDivers,_dPosH,_dPosV,_dLargeur,_dHauteur,-1);
	}
	
	/**
	 * Chosen by Java overload resolution when the fourth argument is an int.
	 * iImprimeImage(img,10.0,20.0,3) lands here, not in the width/height overload, and sends 0.0
	 * for both sizes.
	 */
	public static void iImprimeImage(WDObjet _pImageDivers,double _dPosH,double _dPosV,int _iModeRedimensionnement)
	{
		iImprimeImage(_pImageDivers,_dPosH,_dPosV,0.0,0.0,_iModeRedimensionnement);
	}
	
	/**
	 * Passes null as the last printImage argument, meaning no source rectangle; the nine- and
	 * ten-argument overloads pass one instead.
	 */
	public static void iImprimeImage(WDObjet _pImageDivers,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,int _iModeRedimensionnement)
	{
		WDContexte contexte=ContextManager.open(strings[28]);
	
		try
		{
			PrintManager.getInstance().printImage(_pImageDivers,_dPosH,_dPosV,_dLargeur,_dHauteur,_iModeRedimensionnement,null);
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static void iImprimeImage(WDObjet _pImageDivers,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dPosHImage,double _dPosVImage,double _dLargeurImage,double _dHauteurImage)
	{
		iImprimeImage(_pImageDivers,_dPosH,_dPosV,_dLargeur,_dHauteur,_dPosHImage,_dPosVImage,_dLargeurImage,_dHauteurImage,-1);
	}
	
	/**
	 * The four source values are packed, in the order posH, posV, width, height, into a new array
	 * given as printImage's last argument.
	 */
	public static void iImprimeImage(WDObjet _pImageDivers,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dPosHImage,double _dPosVImage,double _dLargeurImage,double _dHauteurImage,int _iModeRedimensionnement)
	{
		WDContexte contexte=ContextManager.open(strings[28]);
	
		try
		{
			PrintManager.getInstance().printImage(_pImageDivers,_dPosH,_dPosV,_dLargeur,_dHauteur,_iModeRedimensionnement,new double[] {_dPosHImage,_dPosVImage,_dLargeurImage,_dHauteurImage});
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			contexte.close();
		}
	}
	
	/**
	 * Prints the empty string with right alignment by default.
	 */
	public static WDObjet iImprime()
	{
		return iImprime("",true);
	}
    
	public static WDObjet iImprime(String _sNomFichier)
	{		
		return iImprime(_sNomFichier,true);
	}
	
	/**
	 * Mode is 5 plus 2 when not right-aligned: 5 for true, 7 for false. The true second argument
	 * to printText distinguishes this from iImprimeMot.
	 */
	public static WDObjet iImprime(String _sNomFichier,boolean _bAlignerDroite)
	{
		WDContexte contexte=ContextManager.open(strings[6]);
		
		try
        {
		    return new WDBooleen(PrintManager.getInstance().printText(_sNomFichier,true,5+(_bAlignerDroite?0:2)));
        }
		catch(WDException e)
		{
		    WDErreurManager.handleException(e);
		    return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	public static WDReel iHauteurImage(String _sFichier)
	{
		WDContexte contexte=ContextManager.open(strings[4]);

		try
        {
            return new WDReel(PrintManager.getInstance().getImageHeight(_sFichier));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
            return new WDReel(e.getDoubleResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	

	
	/**
	 * Goes through PrintHelper.printPath instead of PrintManager and opens its context with
	 * FLAG_NEW_CONTEXT. Success returns true after finally; a PrintException is reported via
	 * handleError and returns false.
	 */
	public static final WDBooleen gglImprimeDocument(String _sNomFichier)
	{
		WDContexte contexte=ContextManager.open( strings[8] , ContextManager.FLAG_NEW_CONTEXT );

		try
		{
			PrintHelper.printPath(_sNomFichier);
		}
		catch(PrintException e)
		{
			WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorCode());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.close();
		}
		return new WDBooleen(true);
	}
	
	
	/**
	 * Opens the context with FLAG_CHECK_THREAD and hands the object to PrintHelper.printObject.
	 * Returns true on success, or on WDException the exception's boolean result.
	 */
	public static final WDBooleen iImprimePDF(WDObjet _pNomFichierOuContenuErreur)
	{
		WDContexte contexte=ContextManager.open( strings[23] , ContextManager.FLAG_CHECK_THREAD );
		
		try
		{
			PrintHelper.printObject(_pNomFichierOuContenuErreur);
		}
		catch(WDException e)
		{
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
		return new WDBooleen(true);
	}
	
	
	/**
	 * getPosition(false) reads the horizontal position; iPosY passes true for the vertical one.
	 */
	public static WDObjet iPosX()
	{
		WDContexte contexte=ContextManager.open(strings[11]);

		try
		{
            return new WDReel(PrintManager.getInstance().getPosition(false));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
			return new WDReel(e.getDoubleResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	/**
	 * The position is constant by default (true).
	 */
	public static WDObjet iPosX(double _dPositionH)
	{
		return iPosX(_dPositionH,true);
	}
	
	/**
	 * Setting returns a WDChaine built from setPosition's result, with false selecting the
	 * horizontal axis, unlike the getter overload, which returns a WDReel.
	 */
	public static WDObjet iPosX(double _dPositionH,boolean _bPositionConstante)
	{
		WDContexte contexte=ContextManager.open(strings[11]);

		try
		{
            return new WDChaine(PrintManager.getInstance().setPosition(_dPositionH,false,_bPositionConstante));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
            return new WDChaine(e.getStringResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * iPosH overloads are aliases that forward unchanged to the matching iPosX overload.
	 */
	public static WDObjet iPosH()
	{
		return iPosX();
	}
	
	public static WDObjet iPosH(double _dPositionH)
	{
		return iPosX(_dPositionH);
	}
	
	public static WDObjet iPosH(double _dPositionH,boolean _bPositionConstante)
	{
		return iPosX(_dPositionH,_bPositionConstante);
	}
	
	
	/**
	 * Reads the vertical position through getPosition(true). Its WDException handler builds a
	 * WDChaine from the exception's string result, unlike iPosX, which returns a WDReel from the
	 * double result.
	 */
	public static WDObjet iPosY()
	{
		WDContexte contexte=ContextManager.open(strings[7]);

		try
		{
            return new WDReel(PrintManager.getInstance().getPosition(true));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
			return new WDChaine(e.getStringResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	public static WDObjet iPosY(double _dPositionV)
	{
		return iPosY(_dPositionV,true);
	}
	
	/**
	 * Same as the horizontal setter, with true selecting the vertical axis in setPosition.
	 */
	public static WDObjet iPosY(double _dPositionV,boolean _bPositionConstante)
	{
		WDContexte contexte=ContextManager.open(strings[7]);

		try
		{
            return new WDChaine(PrintManager.getInstance().setPosition(_dPositionV,true,_bPositionConstante));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
            return new WDChaine(e.getStringResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * iPosV overloads are aliases that forward unchanged to the matching iPosY overload.
	 */
	public static WDObjet iPosV()
	{
		return iPosY();
	}
	
	public static WDObjet iPosV(double _dPositionV)
	{
		return iPosY(_dPositionV);
	}
	
	public static WDObjet iPosV(double _dPositionV,boolean _bPositionConstante)
	{
		return iPosY(_dPositionV,_bPositionConstante);
	}
	
	
	/**
	 * Skips one line by default.
	 */
	public static void iSauteLigne()
	{
		iSauteLigne(1);
	}

	public static void iSauteLigne(int _iNombreSauts)
	{
		WDContexte contexte=ContextManager.open(strings[31]);
	
		try
        {
            PrintManager.getInstance().skipLines(_iNombreSauts);
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}

	
	public static void iSautePage()
	{
		WDContexte contexte=ContextManager.open(strings[12]);
	
		try
		{
            PrintManager.getInstance().newPage();
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	

	/**
	 * Returns the page height as a WDReel; the int overload instead returns a WDEntier4 from
	 * getPageHeightForMode.
	 */
	public static WDReel iHauteurPage()
	{
		WDContexte contexte=ContextManager.open(strings[1]);
	
		try
        {
            return new WDReel(PrintManager.getInstance().getPageHeight());
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	        return new WDReel(e.getDoubleResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	public static WDObjet iHauteurPage(int _iTypePage)
	{
		WDContexte contexte=ContextManager.open(strings[1]);
	
		try
        {
            return new WDEntier4(PrintManager.getInstance().getPageHeightForMode(_iTypePage));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	        return new WDEntier4(e.getIntResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}

	
	/**
	 * Defaults: alignment 4, and -1 for both character bounds, which the full overload turns into
	 * the whole text.
	 */
	public static WDObjet iImprimeZone(String _sTexte,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur)
	{
		return iImprimeZone(_sTexte,_dPosH,_dPosV,_dLargeur,_dHauteur,4,-1,-1);
	}
	
	public static WDObjet iImprimeZone(String _sTexte,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,int _iAlignement)
	{
		return iImprimeZone(_sTexte,_dPosH,_dPosV,_dLargeur,_dHauteur,_iAlignement,-1,-1);
	}
	
	public static WDObjet iImprimeZone(String _sTexte,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,int _iAlignement,int _iPremierCaract)
	{
		return iImprimeZone(_sTexte,_dPosH,_dPosV,_dLargeur,_dHauteur,_iAlignement,_iPremierCaract,-1);
	}
	
	/**
	 * Negative bounds are replaced before the call: a first index below 0 becomes 1, and a last
	 * index below 0 becomes the text length. For "Bonjour" with defaults, printZone gets 1 and 7.
	 * The fixed 6 is passed in the slot after alignment. With a negative last index, a null text
	 * throws NullPointerException at length(), which the WDException handler does not catch.
	 */
	public static WDObjet iImprimeZone(String _sTexte,double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,int _iAlignement,int _iPremierCaract,int _iDernierCaract)
	{
		WDContexte contexte=ContextManager.open(strings[20]);
	
		try
        {
			return new WDEntier4(PrintManager.getInstance().printZone(_sTexte,_dPosH,_dPosV,_dLargeur,_dHauteur,_iAlignement,6,_iPremierCaract<0?1:_iPremierCaract,_iDernierCaract<0?_sTexte.length():_iDernierCaract));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
			return new WDEntier4(e.getIntResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * Default alignment here is 0, not the 4 that iImprimeZone uses; both character bounds default
	 * to -1 and, unlike iImprimeZone, are passed to getTextHeight as they are.
	 */
	public static WDReel iHauteurZone(String _sTexte,double _dLargeur)
	{
		return iHauteurZone(_sTexte,_dLargeur,0,-1,-1);
	}
	
	public static WDReel iHauteurZone(String _sTexte,double _dLargeur,int _iAlignement)
	{
		return iHauteurZone(_sTexte,_dLargeur,_iAlignement,-1,-1);
	}
	
	public static WDReel iHauteurZone(String _sTexte,double _dLargeur,int _iAlignement,int _iPremierCaract)
	{
		return iHauteurZone(_sTexte,_dLargeur,_iAlignement,_iPremierCaract,-1);
	}
	
	/**
	 * Calls the same getTextHeight as iHauteurTexte, but with the caller's width and character
	 * bounds in place of the -1 values.
	 */
	public static WDReel iHauteurZone(String _sTexte,double _dLargeur,int _iAlignement,int _iPremierCaract,int _iDernierCaract)
	{
		WDContexte contexte=ContextManager.open(strings[15]);
	
		try
        {
			return new WDReel(PrintManager.getInstance().getTextHeight(_sTexte,_dLargeur,null,0, _iPremierCaract, _iDernierCaract));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
			return new WDReel(e.getDoubleResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	public static WDReel iLargeurTexte(String _sTexte)
	{
		WDContexte contexte=ContextManager.open(strings[9]);

		try
        {
            return new WDReel(PrintManager.getInstance().getTextWidth(_sTexte));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	        return new WDReel(e.getDoubleResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	public static WDEntier4 iNumPage()
	{
		WDContexte contexte=ContextManager.open(strings[17]);

		try
        {
            return new WDEntier4(PrintManager.getInstance().getPageNumber());
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	        return new WDEntier4(e.getIntResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * Opens no context and has no error handling; the string from PrintHelper.getDefaultJobName is
	 * wrapped through ObjectAllocator.createString.
	 */
	public static WDChaine iListeImprimante()
	{
		return ObjectAllocator.createString(PrintHelper.getDefaultJobName());
	}

	
	/**
	 * Defaults through the overload chain: border thickness 1.0, colour 0, style 0, fill colour
	 * -1, fill style 0 and border configuration 15.
	 */
	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur)
	{
		iCadre(_dPosH,_dPosV,_dLargeur,_dHauteur,1.0,0,0,-1,0,15);
	}
	
	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord)
	{
		iCadre(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,0,0,-1,0,15);
	}
	
	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord)
	{
		iCadre(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,0,-1,0,15);
	}
	
	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord)
	{
		iCadre(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,-1,0,15);
	}
	
	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond)
	{
		iCadre(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,0,15);
	}	

	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond,int _iStyleFond)
	{
		iCadre(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,_iStyleFond,15);
	}	

	/**
	 * Shares drawFrame with iCadreArrondi; -1.0 for both curvatures is what separates a square
	 * frame from a rounded one.
	 */
	public static void iCadre(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond,int _iStyleFond,int _iConfigBord)
	{
		WDContexte contexte=ContextManager.open(strings[35]);

		try
        {
            PrintManager.getInstance().drawFrame(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,_iStyleFond,_iConfigBord,-1.0,-1.0);
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}	
		

	/**
	 * Same defaults as iCadre, except that drawFrame gets border configuration 0 rather than 15.
	 */
	public static void iCadreArrondi(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dCourbureH,double _dCourbureV)
	{
		iCadreArrondi(_dPosH,_dPosV,_dLargeur,_dHauteur,_dCourbureH,_dCourbureV,1.0,0,0,-1);
	}
	
	public static void iCadreArrondi(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dCourbureH,double _dCourbureV,double _dEpaisseurBord)
	{
		iCadreArrondi(_dPosH,_dPosV,_dLargeur,_dHauteur,_dCourbureH,_dCourbureV,_dEpaisseurBord,0,0,-1);
	}
	
	public static void iCadreArrondi(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dCourbureH,double _dCourbureV,double _dEpaisseurBord,int _iCouleurBord)
	{
		iCadreArrondi(_dPosH,_dPosV,_dLargeur,_dHauteur,_dCourbureH,_dCourbureV,_dEpaisseurBord,_iCouleurBord,0,-1);
	}

	public static void iCadreArrondi(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dCourbureH,double _dCourbureV,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord)
	{
		iCadreArrondi(_dPosH,_dPosV,_dLargeur,_dHauteur,_dCourbureH,_dCourbureV,_dEpaisseurBord,_iCouleurBord,_iStyleBord,-1);
	}

	public static void iCadreArrondi(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dCourbureH,double _dCourbureV,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond)
	{
		iCadreArrondi(_dPosH,_dPosV,_dLargeur,_dHauteur,_dCourbureH,_dCourbureV,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,0);
	}

	/**
	 * Passes border configuration 0 and the two curvatures in the last three drawFrame slots,
	 * where iCadre passes its configuration and -1.0, -1.0.
	 */
	public static void iCadreArrondi(double _dPosH,double _dPosV,double _dLargeur,double _dHauteur,double _dCourbureH,double _dCourbureV,double _dEpaisseurBord,int _iCouleurBord,int _iStyleBord,int _iCouleurFond,int _iStyleFond)
	{
		WDContexte contexte=ContextManager.open(strings[22]);

		try
        {
            PrintManager.getInstance().drawFrame(_dPosH,_dPosV,_dLargeur,_dHauteur,_dEpaisseurBord,_iCouleurBord,_iStyleBord,_iCouleurFond,_iStyleFond,0,_dCourbureH,_dCourbureV);
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}	
	

	
	/**
	 * setMargins gets the margins in the order bottom, top, right, left, not this method's top,
	 * left, bottom, right. iMarge(1,2,3,4) calls setMargins(3,1,4,2).
	 */
	public static void iMarge(double _dHaut,double _dGauche,double _dBas,double _dDroite)
	{
		WDContexte contexte=ContextManager.open(strings[33]);
	
		try
        {
            PrintManager.getInstance().setMargins(_dBas,_dHaut,_dDroite,_dGauche);
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	
	/**
	 * Defaults: colour -1, thickness 1, style 0. The parameter order is colour then thickness, the
	 * reverse of iTrait.
	 */
	public static WDObjet iLigne(double _dX1,double _dY1,double _dX2,double _dY2)
	{
		return iLigne(_dX1,_dY1,_dX2,_dY2,-1,1,0);
	}
	
	public static WDObjet iLigne(double _dX1,double _dY1,double _dX2,double _dY2,int _iCouleur)
	{
		return iLigne(_dX1,_dY1,_dX2,_dY2,_iCouleur,1,0);
	}
	
	public static WDObjet iLigne(double _dX1,double _dY1,double _dX2,double _dY2,int _iCouleur,double _dEpaisseur)
	{
		return iLigne(_dX1,_dY1,_dX2,_dY2,_iCouleur,_dEpaisseur,0);	
	}

	/**
	 * drawLine takes both x values first, then both y values, so (x1,y1,x2,y2) is passed as
	 * (x1,x2,y1,y2); LineCap.ROUNDED is what sets this apart from iTrait.
	 */
	public static WDObjet iLigne(double _dX1,double _dY1,double _dX2,double _dY2,int _iCouleur,double _dEpaisseur,int _iStyle)
	{
		WDContexte contexte=ContextManager.open(strings[0]);

		try
        {
            return new WDBooleen(PrintManager.getInstance().drawLine(_dX1,_dX2,_dY1,_dY2,_dEpaisseur,_iCouleur,_iStyle,LineCap.ROUNDED));
        }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	        return new WDBooleen(e.getBooleanResult());
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}

	/**
	 * Defaults: thickness 1, colour 0, style -1, which differ from iLigne's defaults for colour
	 * and style.
	 */
	public static WDObjet iTrait(double _dX1,double _dY1,double _dX2,double _dY2)
	{
		return iTrait(_dX1,_dY1,_dX2,_dY2,1,0,-1);
	}
	
	public static WDObjet iTrait(double _dX1,double _dY1,double _dX2,double _dY2,double _dEpaisseur)
	{
		return iTrait(_dX1,_dY1,_dX2,_dY2,_dEpaisseur,0,-1);
	}
	
	public static WDObjet iTrait(double _dX1,double _dY1,double _dX2,double _dY2,double _dEpaisseur,int _iCouleur)
	{
		return iTrait(_dX1,_dY1,_dX2,_dY2,_dEpaisseur,_iCouleur,-1);
	}
	
	/**
	 * Same drawLine call and x/y reordering as iLigne, but with LineCap.BUTT ends and thickness
	 * taken before colour.
	 */
	public static WDObjet iTrait(double _dX1,double _dY1,double _dX2,double _dY2,double _dEpaisseur,int _iCouleur,int _iStyle)
	{
		WDContexte contexte=ContextManager.open(strings[36]);

		try
        {
			return new WDBooleen(PrintManager.getInstance().drawLine(_dX1,_dX2,_dY1,_dY2,_dEpaisseur,_iCouleur,_iStyle,LineCap.BUTT));
        }
		catch(WDException e)
		{
            WDErreurManager.handleException(e);
            return new WDBooleen(e.getBooleanResult());
        }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	

	/**
	 * Hands endPrint to the print manager; on WDException only handleException runs, and the
	 * context is still closed.
	 */
	public static void iFinImprime()
	{
		WDContexte contexte=ContextManager.open(strings[34]);

		try
	    {
	    	PrintManager.getInstance().endPrint();
	    }
		catch(WDException e)
		{
	        WDErreurManager.handleException(e);
	    }
	   	finally
	    {
	   		contexte.close();
	   	}
	}
	
	// Decodes an entry of the string table: each char is XORed with a key cycling over 5 values
	private static String decrypt(char[] chars)
	{
		int length=chars.length;
		for(int i=0;length>i;i++)
		{
			char c=chars[i];
			int key;
			// The key depends only on the position modulo 5, so position 7 uses the key for case
			// 2, 125, and position 10 wraps back to 104.
			switch(i%5)
			{
				case 0:
					key=104;
					break;
				case 1:
					key=75;
					break;
				case 2:
					key=125;
					break;
				case 3:
					key=13;
					break;
				default:
					key=121;
					break;
			}
			// XOR is its own inverse, so applying the same position keys twice returns the input.
			chars[i]=(char)(c^key);
		}
		// intern() makes equal decoded values share one String instance.
		return new String(chars).intern();
	}
	
	/**
	 * Builds the array that decrypt will change; toCharArray returns a new array, so the literal
	 * is never altered.
	 */
	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		// Only single-character inputs get this extra XOR with 0x79, applied before decrypt's
		// position-0 key of 104; longer or empty inputs pass through unchanged.
		if(chars.length == 1)
		{
			chars[0]^=0x79;
		}
		return chars;
	}
	
}
