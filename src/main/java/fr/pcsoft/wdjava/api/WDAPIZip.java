/*
 * Exposes archive operations as static entry points. Most of them open a context named by an entry
 * of s_t, convert WDObjet arguments, delegate to ZipManager, wrap the result in a WDEntier4,
 * WDEntier8, WDChaine or WDBooleen, and release the context in a finally block. Most short
 * overloads supply defaults and then call a fuller overload. Where a ZipOperationException is
 * caught, it is reported against the still-open context and its error code becomes the return
 * value, so the caller receives a number instead of an exception. Parameters that accept either a
 * number or text choose between an index and a name, or between a flag and a path.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WdCoreConstants;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.zip.ZipManager;
import fr.pcsoft.wdjava.zip.ZipOperationException;

import java.io.File;

public class WDAPIZip implements WdCoreConstants
{
	/**
	 * Holds 21 context names, each built once at class initialisation by passing its literal
	 * through prepareChars and then decode. Each method picks one index for ContextManager.open,
	 * and some indices are shared: 0 is used by zipTailleFichier and zipTaille, and 2 by
	 * zipAjouteRepertoire and zipAjouteFichier.
	 */
	private static final String[] s_t = { decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")) };

	public static WDEntier8 zipTailleFichier(String _fichierZip, WDObjet _fichier)
	{
		// By default the lookup is case-sensitive, because false is passed as the ignore-case
		// flag.
		return zipTailleFichier(_fichierZip, _fichier, false);
	}

	public static WDEntier4 zipExtraitFichier(String _fichierZip, WDObjet _fichier)
	{
		// The default destination is the current directory wrapped as a WDChaine, so the fuller
		// overload takes its text branch: it uses that path and leaves the structure flag at true.
		return zipExtraitFichier(_fichierZip, _fichier, new WDChaine(WDApplicationManager.getInstance().getCurrentDirectory().getPath()));
	}

	public static WDEntier8 zipTaille(String _fichierZip)
	{
		return zipTaille(_fichierZip, false);
	}

	public static WDEntier4 zipChercheFichier(String _fichierZip, String _fichier)
	{
		// By default the search ignores case and uses search mode 1.
		return zipChercheFichier(_fichierZip, _fichier, true, 1);
	}

	public static WDEntier4 zipChercheFichier(String _fichierZip, String _fichier, boolean _bIgnoreCasse)
	{
		return zipChercheFichier(_fichierZip, _fichier, _bIgnoreCasse, 1);
	}

	public static WDEntier4 zipExtraitListeFichier(String _fichierZip, String _listefichier)
	{
		return zipExtraitListeFichier(_fichierZip, _listefichier, new WDChaine(WDApplicationManager.getInstance().getCurrentDirectory().getPath()));
	}

	public static WDChaine zipExtraitChemin(String _fichierZip, int _position)
	{
		return zipExtraitChemin(_fichierZip, _position, 0);
	}

	public static WDEntier4 zipExtraitTout(String _fichierZip)
	{
		// Same default as zipExtraitFichier: the current directory is passed as text, so the
		// structure flag stays true.
		return zipExtraitTout(_fichierZip, new WDChaine(WDApplicationManager.getInstance().getCurrentDirectory().getPath()));
	}

	public static WDEntier4 zipOuvre(String _fichierZip, String _ModeZip)
	{
		// By default path mode 3 is passed to the three-argument overload.
		return zipOuvre(_fichierZip, _ModeZip, 3);
	}

	public static WDEntier4 zipAjouteRepertoire(String _fichierZip, String _chemin)
	{
		// The default limit WDEntier4(2) is numeric but is not 16, so the fuller overload sends an
		// empty limit to ZipManager.
		return zipAjouteRepertoire(_fichierZip, _chemin, true,
				new WDEntier4(2));
	}

	public static WDEntier4 zipAjouteRepertoire(String _fichierZip, String _chemin, boolean _bAvecSousDossiers)
	{
		return zipAjouteRepertoire(_fichierZip, _chemin, _bAvecSousDossiers,
				new WDEntier4(2));
	}

	public static WDEntier4 zipAjouteFichier(String _fichierZip, String _chemin)
	{
		// The default WDEntier4(2) is numeric and non-zero, so the file is added with compression
		// on and an empty password.
		return zipAjouteFichier(_fichierZip, _chemin, new WDEntier4(2));
	}

	public static WDEntier4 zipCree(String _fichierZip, String _commentaire)
	{
		return zipCree(_fichierZip, _commentaire, 0);
	}

	public static WDEntier8 zipTailleFichier(String _fichierZip, WDObjet _fichier, boolean _bIgnoreCasse)
	{
		// This method has no catch block, so anything ZipManager throws propagates to the caller
		// once the finally block has released the context.
		WDContexte ctx = ContextManager.open(s_t[0]);
		try
		{
			// A numeric argument selects the entry by index and passes an empty name. Text passes
			// index -1 together with the name, so only one of the two selectors ever carries the
			// caller's value.
			if (_fichier.isNumerique())
				return new WDEntier8(ZipManager.fileSize(_fichierZip, _fichier.getInt(), "", _bIgnoreCasse));
			return new WDEntier8(ZipManager.fileSize(_fichierZip, -1, _fichier.getString(), _bIgnoreCasse));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipExtraitFichier(String _fichierZip, WDObjet _fichier, WDObjet _chemindest)
	{
		WDContexte ctx = ContextManager.open(s_t[7]);
		try
		{
			// The inner try lets the catch report the error while ctx is still open; the outer
			// finally releases ctx after either the return or the report.
			try
			{

				int nIndex = -1;
				String szNomFichier = "";

				if (_fichier.isNumerique())
					nIndex = _fichier.getInt();
				else
					szNomFichier = _fichier.getString();

				boolean bConserverArborescence = true;
				String szDestination;
				// A numeric destination is read as the structure flag and the current directory
				// becomes the target. For example, 0 gives false and 5 gives true. A text
				// destination is used as the path and keeps the flag at true.
				if (_chemindest.isNumerique())
				{
					int d = _chemindest.getInt();
					bConserverArborescence = !(d == 0);
					szDestination = WDApplicationManager.getInstance().getCurrentDirectory().getPath();
				}
				else
					szDestination = _chemindest.getString();

				return new WDEntier4(ZipManager.extractFile(_fichierZip, nIndex, szNomFichier, bConserverArborescence,
						szDestination));
			}
			catch (ZipOperationException _e)
			{
				WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
				// The exception's error code is returned as an ordinary result, so callers must
				// check the value to detect a failure.
				return new WDEntier4(_e.getErrorCode());
			}
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier8 zipTaille(String _fichierZip, boolean _bIgnoreCasse)
	{
		WDContexte ctx = ContextManager.open(s_t[0]);
		try
		{
			return new WDEntier8(ZipManager.size(_fichierZip, _bIgnoreCasse));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipChercheFichier(String _fichierZip, String _fichier, boolean _bIgnoreCasse, int _nModeRecherche)
	{
		WDContexte ctx = ContextManager.open(s_t[5]);
		try
		{
			// No catch block here, so a failure in findFile propagates after the context is
			// released.
			return new WDEntier4(ZipManager.findFile(_fichierZip, _fichier, _bIgnoreCasse, _nModeRecherche));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipExtraitListeFichier(String _fichierZip, String _listefichier, WDObjet _chemindest)
	{
		WDContexte ctx = ContextManager.open(s_t[10]);
		try
		{
			boolean bConserverArbo;
			String szDestination;

			// Same number-or-path rule as zipExtraitFichier: a number sets the structure flag and
			// targets the current directory, while text supplies the path and keeps the flag true.
			if (_chemindest.isNumerique())
			{
				int d = _chemindest.getInt();
				bConserverArbo = !(d == 0);
				szDestination = WDApplicationManager.getInstance().getCurrentDirectory().getPath();
			}
			else
			{
				bConserverArbo = true;
				szDestination = _chemindest.getString();
			}

			return new WDEntier4(ZipManager.extractFileList(_fichierZip, _listefichier, szDestination, bConserverArbo));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDChaine zipExtraitChemin(String _fichierZip, int _nIndex, int _nInfo)
	{
		WDContexte ctx = ContextManager.open(s_t[8]);
		try
		{
			return new WDChaine(ZipManager.extractPath(_fichierZip, _nIndex, _nInfo));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			// On failure an empty WDChaine is returned instead of an error code, because the
			// return type is text.
			return new WDChaine();
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipExtraitTout(String _fichierZip, WDObjet _chemindest, int _option)
	{
		// Delegates to the two-argument overload, which handles both the number and the path form
		// of the destination.
		return zipExtraitTout(_fichierZip, _chemindest);
	}

	public static WDEntier4 zipExtraitTout(String _fichierZip, WDObjet _chemindest)
	{
		WDContexte ctx = ContextManager.open(s_t[9]);
		try
		{
			boolean bConserverArbo;
			String szDestination;

			if (_chemindest.isNumerique())
			{
				int d = _chemindest.getInt();
				bConserverArbo = !(d == 0);
				szDestination = WDApplicationManager.getInstance().getCurrentDirectory().getPath();
			}
			else
			{
				bConserverArbo = true;
				szDestination = _chemindest.getString();
			}

			return new WDEntier4(ZipManager.extractAll(_fichierZip, bConserverArbo, szDestination));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDChaine zipFichierEnCours(String _fichierZip)
	{
		WDContexte ctx = ContextManager.open(s_t[4]);
		try
		{
			return new WDChaine(ZipManager.currentFile(_fichierZip));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipOuvre(String _fichierZip, String _ModeZip, int _nModeChemin)
	{
		WDContexte ctx = ContextManager.open(s_t[6]);
		try
		{
			// The final argument passed to ZipManager.open is always false from this entry point.
			return new WDEntier4(ZipManager.open(_fichierZip, _ModeZip, _nModeChemin, false));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipAjouteRepertoire(String _fichierZip, String _chemin, boolean _bAvecSousDossiers, WDObjet _limite)
	{
		WDContexte ctx = ContextManager.open(s_t[2]);
		try
		{
			String szLimite = "";

			if (_limite.isNumerique())
			{
				// Only the value 16 is recognised; any other number, including the default 2,
				// leaves the limit empty.
				switch (_limite.getInt())
				{
				case 16:
				{
					// The file resolved here comes from _chemin, the directory being added, not
					// from _limite. If that directory does not exist, the limit stays empty.
					File f = PathResolver.getFile(_chemin);
					if (f.exists())
						szLimite = f.getAbsolutePath();
					break;
				}
				}
			}
			else
				szLimite = _limite.getString();

			return new WDEntier4(ZipManager.addDirectory(_fichierZip, _chemin, _bAvecSousDossiers, szLimite));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipAjouteFichier(String _fichierZip, String _chemin, WDObjet _tabChaine)
	{
		WDContexte ctx = ContextManager.open(s_t[2]);
		try
		{
			boolean bCompress;
			String szPassword = "";

			// A number sets only the compression flag, so 0 gives false and any other value gives
			// true, with no password. Text is used as the password and forces compression on.
			if (_tabChaine.isNumerique())
			{
				int d = _tabChaine.getInt();
				bCompress = !(d == 0);
			}
			else
			{
				bCompress = true;
				szPassword = _tabChaine.getString();
			}

			return new WDEntier4(ZipManager.addFile(_fichierZip, _chemin, szPassword, bCompress));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipAjouteListeFichier(String _fichierZip, String _listefichier)
	{
		WDContexte ctx = ContextManager.open(s_t[3]);
		try
		{
			return new WDEntier4(ZipManager.addFileList(_fichierZip, _listefichier));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDChaine zipListeFichier(String _fichierZip)
	{
		WDContexte ctx = ContextManager.open(s_t[18]);
		try
		{
			return new WDChaine(ZipManager.listFiles(_fichierZip));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipNbFichier(String _fichierZip)
	{
		WDContexte ctx = ContextManager.open(s_t[11]);
		try
		{
			return new WDEntier4(ZipManager.fileCount(_fichierZip));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipSupprimeTout(String _fichierZip)
	{
		WDContexte ctx = ContextManager.open(s_t[19]);
		try
		{
			return new WDEntier4(ZipManager.deleteAll(_fichierZip));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipSupprimeFichier(String _fichierZip, WDObjet _tabChaine)
	{
		WDContexte ctx = ContextManager.open(s_t[12]);
		try
		{
			// Same index-or-name selection as zipTailleFichier, with -1 or an empty name marking
			// the selector that the caller did not provide.
			if (_tabChaine.isNumerique())
				return new WDEntier4(ZipManager.deleteFile(_fichierZip, _tabChaine.getInt(), ""));
			return new WDEntier4(ZipManager.deleteFile(_fichierZip, -1, _tabChaine.getString()));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipSupprimeListeFichier(String _fichierZip, String _listefichier)
	{
		WDContexte ctx = ContextManager.open(s_t[1]);
		try
		{
			return new WDEntier4(ZipManager.deleteFileList(_fichierZip, _listefichier));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDChaine zipInfoFichier(String _fichierZip, WDObjet _tabChaine)
	{
		WDContexte ctx = ContextManager.open(s_t[20]);
		try
		{
			// No catch block here; selection follows the index-or-name rule, and failures
			// propagate after the context is released.
			if (_tabChaine.isNumerique())
				return new WDChaine(ZipManager.getFileInfo(_fichierZip, _tabChaine.getInt(), ""));
			return new WDChaine(ZipManager.getFileInfo(_fichierZip, -1, _tabChaine.getString()));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipChangeChemin(String _fichierZip, WDObjet _fichier, String _cheminNouveau)
	{
		WDContexte ctx = ContextManager.open(s_t[16]);
		try
		{
			// A numeric _fichier picks the entry by index, while text picks it by name with index
			// -1. The new path is passed through in both cases.
			if (_fichier.isNumerique())
				return new WDEntier4(ZipManager.changePath(_fichierZip, _fichier.getInt(), "", _cheminNouveau));
			return new WDEntier4(ZipManager.changePath(_fichierZip, -1, _fichier.getString(), _cheminNouveau));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipNiveauCompression(String _fichierZip, int _nLevel)
	{
		WDContexte ctx = ContextManager.open(s_t[14]);
		try
		{
			return new WDEntier4(ZipManager.setCompressionLevel(_fichierZip, _nLevel));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipCree(String _fichierZip, String _commentaire, int _option)
	{
		WDContexte ctx = ContextManager.open(s_t[13]);
		try
		{
			return new WDEntier4(ZipManager.create(_fichierZip, _commentaire, _option));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDEntier4 zipFerme(String _fichierZip)
	{
		WDContexte ctx = ContextManager.open(s_t[15]);
		try
		{
			return new WDEntier4(ZipManager.close(_fichierZip));
		}
		catch (ZipOperationException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetailText());
			return new WDEntier4(_e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDBooleen zipExiste(String _fichierZip)
	{
		WDContexte ctx = ContextManager.open(s_t[17]);
		try
		{
			return new WDBooleen(ZipManager.exists(_fichierZip));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDChaine zipMsgErreur(int _nCode)
	{
		// This is the only entry point that opens no context; it looks up the message for the
		// given code directly.
		return new WDChaine(ZipManager.getErrorMessage(_nCode));
	}

	private static char[] prepareChars(String _str)
	{
		// A one-character literal is XORed with 88 here, and then decode XORs its single character
		// again with the position-0 key.
		char[] chars = _str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= (char) 88;
		return chars;
	}

	// Déchiffre une chaîne par XOR selon la position du caractère
	private static String decode(char[] src)
	{
		int leng = src.length;
		for (int i = 0; leng > i; i++)
		{
			// The default 88 remains in force only when i % 5 equals 4, because cases 0 to 3
			// overwrite it.
			char xork = 88;
			switch (i % 5)
			{
			case 0:
				xork = (char) 33;
				break;
			case 1:
				xork = (char) 56;
				break;
			case 2:
				xork = (char) 2;
				break;
			case 3:
				xork = (char) 54;
				break;
			}
			// Each character is replaced in place, so the array returned by prepareChars is
			// consumed. The resulting string is interned before it is stored in s_t.
			src[i] = (char) (src[i] ^ xork);
		}
		return new String(src).intern();
	}
}
