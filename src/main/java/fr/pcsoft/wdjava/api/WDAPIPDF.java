/*
 * Static PDF operations, each delegated to PdfNative: merging files with or without passwords,
 * opening, saving and closing a document, rendering one page to an image, counting pages,
 * extracting text and testing protection. Each method opens its own named context from the string
 * table with FLAG_CHECK_DEBUG and closes it in finally. Native failures arrive as WDJNIException,
 * or as PrintException for page rendering. They are reported, and the method then returns the
 * value the exception carries (getBooleanResult, getIntResult, getStringResult) or an empty image
 * or document. Shorter overloads fill omitted arguments with empty strings, null or zeros.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.pdf.WDPDFDocumentWL;
import fr.pcsoft.wdjava.pdf.PdfNative;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public class WDAPIPDF
{
	/**
	 * Nine slots decoded once; each is used as the context name of one public method and no slot
	 * is shared.
	 */
	private static final String[] encodedStrings;

	/**
	 * Same position-based XOR as the other API classes, with this class's five constants.
	 */
	private static String decodeString(char[] chars) {
	    int nMax = chars.length;
	    for(int i = 0; i < nMax; i++) {
	      char c = chars[i];
	      switch (i %5) {
	        case 0:
	          chars[i] = (char) ((c ^0x0e));
	          break;
	        case 1:
	          chars[i] = (char) ((c ^0x1d));
	          break;
	        case 2:
	          chars[i] = (char) ((c ^0x2a));
	          break;
	        case 3:
	          chars[i] = (char) ((c ^0x7a));
	          break;
	        case 4:
	          chars[i] = (char) ((c ^0x1a));
	          break;
	      }
	    }
	    return new String(chars).intern();
	  }
	
	private static char[] stringToChars(String szString) {
	    char[] cRet = szString.toCharArray();
	    // A one-char input gets the fifth constant here before decodeString runs.
	    if(cRet.length == 1) {
	      cRet[0] = (char)(cRet[0] ^ (char)0x1a);
	    }
	    return cRet;
	  }
	
	static {
	    encodedStrings = new String[]{
	      "", 
	      "", 
	      "", 
	      "", 
	      "", 
	      "", 
	      "", 
	      "", 
	      ""
	    };
	    

	    encodedStrings[0] = decodeString(stringToChars(encodedStrings[0]));
	    
	    encodedStrings[1] = decodeString(stringToChars(encodedStrings[1]));
	    
	    encodedStrings[2] = decodeString(stringToChars(encodedStrings[2]));
	    
	    encodedStrings[3] = decodeString(stringToChars(encodedStrings[3]));
	    
	    encodedStrings[4] = decodeString(stringToChars(encodedStrings[4]));
	    
	    encodedStrings[5] = decodeString(stringToChars(encodedStrings[5]));
	    
	    encodedStrings[6] = decodeString(stringToChars(encodedStrings[6]));
	    
	    encodedStrings[7] = decodeString(stringToChars(encodedStrings[7]));
	    
	    encodedStrings[8] = decodeString(stringToChars(encodedStrings[8]));
	    
	}
	
	
	public static WDObjet pdfFusionne(String nFichierPDFFusionne, WDObjet... nListeFichiers)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[1],ContextManager.FLAG_CHECK_DEBUG);
		
		try
		{
			WDObjet[] coll = null;
			// Un seul parametre : il peut s'agir d'une collection de noms de fichiers
	        if(nListeFichiers!=null && nListeFichiers.length==1)
	        {
	        	IWDCollection oCollFileNames = nListeFichiers[0].checkType(IWDCollection.class);
	        	if(oCollFileNames!=null)
	        	{
	        		coll = CollectionUtils.toWDObjetArray(oCollFileNames);
	        	}
	        	else
	        	{
	        		coll = nListeFichiers;
	        	}
	        }
	        else
	        {
	        	coll = nListeFichiers;
	        }
			return new WDBooleen(PdfNative.merge(nFichierPDFFusionne,coll));
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			// The exception supplies the boolean to return, so the caller gets a result instead of
			// an exception.
			return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
	}

	public static void pdfFerme(WDObjet nDocumentPDF)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[4],ContextManager.FLAG_CHECK_DEBUG);
		
		try
		{
			WDPDFDocumentWL pdfDoc = nDocumentPDF.checkType(WDPDFDocumentWL.class);
			// An argument that is not a PDF document is ignored, and no error is reported.
			if(pdfDoc!=null)
			{
				PdfNative.closeDocument(pdfDoc);
			}
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
		}
		finally
		{
			contexte.close();
		}
	}
	

	public static WDObjet pdfOuvre(WDObjet source, String motDePasse)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[7],ContextManager.FLAG_CHECK_DEBUG);
		
		try
		{
			return PdfNative.openDocument(source, motDePasse);
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			// An empty document object is returned on failure so the caller still receives a
			// WDPDFDocumentWL.
			return new WDPDFDocumentWL();
		}
		finally
		{
			contexte.close();
		}
	}

	public static WDObjet pdfOuvre(WDObjet source)
	{
		return pdfOuvre(source,"");
	}

	public static WDObjet pdfFusionneAvecMotDePasse(String nFichierPDFFusionne, WDObjet... listeFichiersPdf)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[0],ContextManager.FLAG_CHECK_DEBUG);
		
		try
		{
			// Unlike pdfFusionne, the argument list goes to PdfNative without unwrapping a single
			// collection.
			return new WDBooleen(PdfNative.mergeWithPasswords(nFichierPDFFusionne,listeFichiersPdf));
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
	}
	public static WDObjet pdfExtraitPage(String nFichierPDF, int nPageNumber, int nWidth, int nHeight, String nOption)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[2],ContextManager.FLAG_CHECK_DEBUG);
		
		WDObjet nRet = null;
		
		try
		{
			// The page number goes through ValueConverter.decrementPositive before rendering; only
			// PrintException is caught here, and a failure yields an empty image.
			nRet = new WDImage(PdfNative.renderPage(nFichierPDF,ValueConverter.decrementPositive(nPageNumber),nWidth,nHeight,nOption));
		}
		catch(PrintException e)
		{
			WDErreurManager.signalerException(e);
			nRet = new WDImage();
		}
		finally
		{
			contexte.close();
		}
		
		return nRet;
	}
	public static WDObjet pdfExtraitPage(String nFichierPDF, int nPageNumber, int nWidth, int nHeight)
	{
		return pdfExtraitPage(nFichierPDF, nPageNumber, nWidth, nHeight, null);
	}
	public static WDObjet pdfExtraitPage(String nFichierPDF, int nPageNumber, int nWidth)
	{
		// A zero is passed for each omitted dimension, and null for the omitted option.
		return pdfExtraitPage(nFichierPDF, nPageNumber, nWidth, 0, null);
	}
	public static WDObjet pdfExtraitPage(String nFichierPDF, int nPageNumber)
	{
		return pdfExtraitPage(nFichierPDF, nPageNumber, 0, 0, null);
	}
	

	public static WDObjet pdfNombreDePages(String fichierPDF, String motDePasse)
	{
		WDObjet nRes = null;
		
		WDContexte contexte = ContextManager.open(encodedStrings[8],ContextManager.FLAG_CHECK_DEBUG);
		try
		{
			nRes = new WDEntier4(PdfNative.getPageCount(fichierPDF,motDePasse));
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			// The page count to return after a failure is taken from the exception.
			nRes = new WDEntier4(e.getIntResult());
		}
		finally
		{
			contexte.close();
		}
		return nRes;
	}

	public static WDObjet pdfNombreDePages(String fichierPDF)
	{
		return pdfNombreDePages(fichierPDF, "");
	}

	public static WDObjet pdfVersTexte(String fichierPdf, String sMotDePasse, String sFin)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[6],ContextManager.FLAG_CHECK_DEBUG);
		
		try
		{
			// The password and end text go to toText as given; the shorter overloads pass empty
			// strings for them.
			return new WDChaine(
					PdfNative.toText(fichierPdf
							,sMotDePasse
							,sFin));
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			// The text to return after a failure comes from the exception.
			return new WDChaine(e.getStringResult());
		}
		finally
		{
			contexte.close();
		}
	}

	public static WDObjet pdfVersTexte(String fichierPdf, String sMotDePasse)
	{
		return pdfVersTexte(fichierPdf,sMotDePasse,"");
	}
	public static WDObjet pdfVersTexte(String fichierPdf)
	{
		return pdfVersTexte(fichierPdf,"","");
	}

	public static WDObjet pdfEstProtege(String nFichierPDF)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[5],ContextManager.FLAG_CHECK_DEBUG);
		
		try
		{
			return new WDBooleen(PdfNative.isProtected(nFichierPDF));
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
	}

	public static WDObjet pdfSauve(WDObjet nDocumentPDF, String nFichierPDF)
	{
		WDObjet nRet = null;
		
		WDContexte contexte = ContextManager.open(encodedStrings[3],ContextManager.FLAG_CHECK_DEBUG);
		try
		{
			// A value that is not a document yields false with no error reported, unlike a native
			// failure, which is reported first.
			WDPDFDocumentWL pdfWl = nDocumentPDF.checkType(WDPDFDocumentWL.class); 
			if(pdfWl!=null)
			{
				nRet = new WDBooleen(PdfNative.saveAs(pdfWl,nFichierPDF));
			}
			else
			{
				nRet = new WDBooleen(false);
			}
		}
		catch(WDJNIException e)
		{
			WDErreurManager.signalerException(e);
			nRet = new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			contexte.close();
		}
		
		return nRet;
	}

	public WDAPIPDF() {
		super();
	}
}
