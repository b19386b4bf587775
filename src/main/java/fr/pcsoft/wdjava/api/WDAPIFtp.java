/*
 * Exposes FTP operations as static functions that turn FtpManager results into WD value objects
 * (WDEntier4, WDEntier8, WDChaine, WDBooleen). Each method that does the work opens a WDContexte
 * from ContextManager under a name taken from the decode table, calls FtpManager, and wraps what
 * comes back. When a WDException is caught, it is passed to WDErreurManager.handleError and a
 * fallback value is returned, and the context is released in a finally block. The many shorter
 * overloads only fill in default arguments and delegate to the fullest overload of the same
 * function, so behaviour changes belong in the full versions.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ftp.FtpManager;

public class WDAPIFtp
{

	/**
	 * Table of context names, built once when the class loads by running each literal through
	 * prepareChars and then decodeString; methods pick an entry by index, and the two ftpAttribut
	 * overloads, like the setter and getter of ftpRepEnCours, share an index.
	 */
	private final static String[] decode = new String[] {
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")) };

	/**
	 * Full form of the file listing: passes the callback, options and extra parameter through to
	 * FtpManager.listFiles and wraps its int result; on a WDException the caller gets 0.
	 */
	public static WDObjet ftpListeFichier(int pi_Descripteur, String ps_Chemin, WDMarker pCallback, int pi_Options,
										  WDObjet pWD_Parametre)
	{
		// The context is opened before the try so that the finally block only releases a context
		// that was actually obtained; if open itself throws, nothing is released.
		WDContexte ctx = ContextManager.open(decode[14]);
		try
		{
			return ((new WDEntier4(FtpManager.listFiles(pi_Descripteur,
					ps_Chemin,
					pCallback,
					pi_Options,
					pWD_Parametre))));
		}
		catch (WDException error)
		{
			// Only WDException is caught here; any other exception still propagates, but the
			// finally block releases the context first.
			WDErreurManager.handleError((Throwable) error);
			return ((new WDEntier4(0)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * File size is carried as a 64-bit WDEntier8, and the error fallback comes from the
	 * exception's own getDefaultLong rather than a fixed number.
	 */
	public static WDObjet ftpTaille(int pi_Descripteur, String ps_NomFichier)
	{
		WDContexte ctx = ContextManager.open(decode[18]);
		try
		{
			return ((new WDEntier8(FtpManager.getFileSize(pi_Descripteur,
					ps_NomFichier))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDEntier8(error.getDefaultLong())));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Setter overload: returns true only if setPath returns without throwing WDException, and
	 * false after the error has been reported.
	 */
	public static WDObjet ftpRepEnCours(int pi_Descripteur, String ps_Repertoire)
	{
		WDContexte ctx = ContextManager.open(decode[2]);
		try
		{
			FtpManager.setPath(pi_Descripteur,
					ps_Repertoire);
			return (new WDBooleen(true));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Declared to return WDBooleen rather than WDObjet, so callers can use the boolean type
	 * without a cast.
	 */
	public static WDBooleen ftpRenommeFichier(int pi_Descripteur, String ps_NomCourant, String ps_NouveauNom)
	{
		WDContexte ctx = ContextManager.open(decode[8]);
		try
		{
			FtpManager.renameFile(pi_Descripteur,
					ps_NomCourant,
					ps_NouveauNom);
			return (new WDBooleen(true));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Full command form, the target of the four- and five-argument overloads.
	 */
	public static WDObjet ftpCommande(int pi_Descripteur, String ps_Commande, WDObjet pWD_EnvoiAttendu,
									  WDObjet pWD_Resultat, int pi_TypeTransfert, WDObjet pWD_Donnees)
	{
		WDContexte ctx = ContextManager.open(decode[7]);
		try
		{
			FtpManager.sendCommand(pi_Descripteur,
					ps_Commande,
					pWD_EnvoiAttendu,
					pWD_Resultat,
					pi_TypeTransfert,
					pWD_Donnees != null ? pWD_Donnees.getDonneeBinaire() : null);
			return ((new WDBooleen(true)));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Takes no descriptor: it reads attributes from FtpManager.getCurrentAttributes, and the error
	 * fallback is the exception's default string.
	 */
	public static WDObjet ftpAttribut()
	{
		WDContexte ctx = ContextManager.open(decode[1]);
		try
		{
			return ((new WDChaine(FtpManager.getCurrentAttributes())));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDObjet ftpRepCree(int pi_Descripteur, String ps_Repertoire)
	{
		WDContexte ctx = ContextManager.open(decode[16]);
		try
		{
			FtpManager.makeDirectory(pi_Descripteur,
					ps_Repertoire);
			return (new WDBooleen(true));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Full upload form: the progression marker and transfer type go straight to uploadFile, and
	 * true means that call returned without a WDException.
	 */
	public static WDObjet ftpEnvoie(int pi_Descripteur, String ps_NomAbsoluFichier, String ps_NomFichierDistant,
									WDMarker pProgression, int pi_TypeTransfert)
	{
		WDContexte ctx = ContextManager.open(decode[10]);
		try
		{
			FtpManager.uploadFile(pi_Descripteur,
					ps_NomAbsoluFichier,
					ps_NomFichierDistant,
					pProgression,
					pi_TypeTransfert);
			return ((new WDBooleen(true)));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Uses the three-argument sendCommand overload, which gets no expected-send value, transfer
	 * type or data, but shares the context name with the six-argument form.
	 */
	public static WDObjet ftpCommande(int pi_Descripteur, String ps_Commande, WDObjet pWD_Resultat)
	{
		WDContexte ctx = ContextManager.open(decode[7]);
		try
		{
			FtpManager.sendCommand(pi_Descripteur,
					ps_Commande,
					pWD_Resultat);
			return ((new WDBooleen(true)));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Full download form. It calls downloadFileAsync, so true only reflects that the call returned
	 * without throwing, not that any later transfer step finished.
	 */
	public static WDObjet ftpRecupere(int pi_Descripteur, String ps_Fichier, String ps_NomFichier,
									  WDMarker pProgression, int pi_TypeTransfert)
	{
		WDContexte ctx = ContextManager.open(decode[9]);
		try
		{
			FtpManager.downloadFileAsync(pi_Descripteur,
					ps_Fichier,
					ps_NomFichier,
					pProgression,
					pi_TypeTransfert);
			return ((new WDBooleen(true)));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Full connection form; the int returned by FtpManager.connect is wrapped as the result, and
	 * -1 is returned once a WDException has been reported.
	 */
	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur, String ps_MotDePasse,
									  int pi_Port, int pi_Mode, WDObjet pWD_Timeout, String ps_Compte,
									  String ps_Proxy)
	{
		WDContexte ctx = ContextManager.open(decode[17]);
		try
		{
			return ((new WDEntier4(FtpManager.connect(ps_Adresse,
					ps_Utilisateur,
					ps_MotDePasse,
					pi_Port,
					pi_Mode,
					ValueConverter.getIntFromDuree(pWD_Timeout,
							DateUnit.SECOND),
					ps_Compte,
					ps_Proxy))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDEntier4(-1)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Address-only form: empty user and password, port -1, mode 1, timeout 20, and empty account
	 * and proxy.
	 */
	public static WDObjet ftpConnecte(String ps_Adresse)
	{
		return ftpConnecte(ps_Adresse,
				"",
				"",
				-1,
				1,
				new WDEntier4(20),
				"",
				"");
	}

	/**
	 * The int timeout is boxed into a WDEntier4 so that it still goes through the duration
	 * conversion in the full overload.
	 */
	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur, String ps_MotDePasse,
									  int pi_Port, int pi_Mode, int pi_Timeout)
	{
		return ftpConnecte(ps_Adresse,
				ps_Utilisateur,
				ps_MotDePasse,
				pi_Port,
				pi_Mode,
				new WDEntier4(pi_Timeout),
				"",
				"");
	}

	/**
	 * Unlike the other string getters, its error fallback is the first decode entry rather than
	 * the exception's getDefaultString.
	 */
	public static WDObjet ftpAttribut(int pi_Descripteur, String ps_Attribut)
	{
		WDContexte ctx = ContextManager.open(decode[1]);
		try
		{
			return ((new WDChaine(FtpManager.getAttributes(pi_Descripteur,
					ps_Attribut))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(decode[0])));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Existence check; on failure the result is the exception's getDefaultBoolean, not a
	 * hard-coded false.
	 */
	public static WDObjet ftpFichierExiste(int pi_Descripteur, String ps_NomCourant)
	{
		WDContexte ctx = ContextManager.open(decode[13]);
		try
		{
			return ((new WDBooleen(FtpManager.exists(pi_Descripteur,
					ps_NomCourant))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(error.getDefaultBoolean())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDBooleen ftpSupprimeFichier(int pi_Descripteur, String ps_Fichier)
	{
		WDContexte ctx = ContextManager.open(decode[6]);
		try
		{
			FtpManager.deleteFile(pi_Descripteur,
					ps_Fichier);
			return (new WDBooleen(true));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * No-argument size read from FtpManager.getLastFileSize, sharing the context name with
	 * ftpTaille(int, String).
	 */
	public static WDObjet ftpTaille()
	{
		WDContexte ctx = ContextManager.open(decode[18]);
		try
		{
			return ((new WDEntier8(FtpManager.getLastFileSize())));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDEntier8(error.getDefaultLong())));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Date-time of a named file, with the time type passed through; the two-argument overload
	 * fills that type with 0.
	 */
	public static WDObjet ftpDateHeure(int pi_Descripteur, String ps_NomFichier, int pi_TypeHeure)
	{
		WDContexte ctx = ContextManager.open(decode[5]);
		try
		{
			return ((new WDChaine(FtpManager.getDateTime(pi_Descripteur,
					ps_NomFichier,
					pi_TypeHeure))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Name read from FtpManager.getCurrentName, with no descriptor argument.
	 */
	public static WDObjet ftpNom()
	{
		WDContexte ctx = ContextManager.open(decode[3]);
		try
		{
			return ((new WDChaine(FtpManager.getCurrentName())));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDObjet ftpHeure(int pi_Descripteur, String ps_NomFichier, int pi_TypeHeure)
	{
		WDContexte ctx = ContextManager.open(decode[11]);
		try
		{
			return ((new WDChaine(FtpManager.getTime(pi_Descripteur,
					ps_NomFichier,
					pi_TypeHeure))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDObjet ftpDate(int pi_Descripteur, String ps_NomFichier, int pi_TypeHeure)
	{
		WDContexte ctx = ContextManager.open(decode[5]);
		try
		{
			return ((new WDChaine(FtpManager.getDate(pi_Descripteur,
					ps_NomFichier,
					pi_TypeHeure))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDObjet ftpRepEnCours(int pi_Descripteur)
	{
		WDContexte ctx = ContextManager.open(decode[2]);
		try
		{
			return ((new WDChaine(FtpManager.getCurrentDirectory(pi_Descripteur))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Defaults the time type to 0, the same default used by ftpDate and ftpDateHeure for a named
	 * file.
	 */
	public static WDObjet ftpHeure(int pi_Descripteur, String ps_NomFichier)
	{
		return ftpHeure(pi_Descripteur,
				ps_NomFichier,
				0);
	}

	public static WDObjet ftpDate(int pi_Descripteur)
	{
		WDContexte ctx = ContextManager.open(decode[5]);
		try
		{
			return ((new WDChaine(FtpManager.getCurrentDate(pi_Descripteur))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDBooleen ftpRepSupprime(int pi_Descripteur, String ps_Repertoire)
	{
		WDContexte ctx = ContextManager.open(decode[4]);
		try
		{
			FtpManager.removeDirectory(pi_Descripteur,
					ps_Repertoire);
			return (new WDBooleen(true));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Lets the fourth argument be either a progression marker or a transfer type. For example, an
	 * integer WD value 1 gives the full call a null progression and type 1, while any other marker
	 * is kept as the progression with type 0.
	 */
	public static WDObjet ftpRecupere(int pi_Descripteur, String ps_Fichier, String ps_NomFichier,
									  WDMarker pProgression)
	{
		// An integer value in place of the progression is the transfer type
		if (pProgression instanceof WDObjet)
		{
			WDObjet progression = (WDObjet) pProgression;
			// A non-null checkType result means the value is of an integer WD type, so getInt can
			// be read from it.
			if (progression.checkType(WDTypeEntier.class) != null)
			{
				return ftpRecupere(pi_Descripteur,
						ps_Fichier,
						ps_NomFichier,
						null,
						progression.getInt());
			}
		}
		return ftpRecupere(pi_Descripteur,
				ps_Fichier,
				ps_NomFichier,
				pProgression,
				0);
	}

	/**
	 * No progression and transfer type 0.
	 */
	public static WDObjet ftpRecupere(int pi_Descripteur, String ps_Fichier, String ps_NomFichier)
	{
		return ftpRecupere(pi_Descripteur,
				ps_Fichier,
				ps_NomFichier,
				null,
				0);
	}

	/**
	 * Defaults the transfer type to 0 and sends no data.
	 */
	public static WDObjet ftpCommande(int pi_Descripteur, String ps_Commande, WDObjet pWD_EnvoiAttendu,
									  WDObjet pWD_Resultat)
	{
		return ftpCommande(pi_Descripteur,
				ps_Commande,
				pWD_EnvoiAttendu,
				pWD_Resultat,
				0,
				null);
	}

	public static WDObjet ftpDateHeure(int pi_Descripteur, String ps_NomFichier)
	{
		return ftpDateHeure(pi_Descripteur,
				ps_NomFichier,
				0);
	}

	/**
	 * Both no-argument forms here and in ftpHeure and ftpDate delegate with descriptor 0 to the
	 * single-int overload.
	 */
	public static WDObjet ftpDateHeure()
	{
		return ftpDateHeure(0);
	}

	/**
	 * Reads FtpManager.getCurrentDateTime for the descriptor under its own context name, unlike
	 * the file-based date-time reader.
	 */
	public static WDObjet ftpDateHeure(int pi_Descripteur)
	{
		WDContexte ctx = ContextManager.open(decode[12]);
		try
		{
			return ((new WDChaine(FtpManager.getCurrentDateTime(pi_Descripteur))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Returns true only if disconnect returns without a WDException.
	 */
	public static WDObjet ftpDeconnecte(int pi_Descripteur)
	{
		WDContexte ctx = ContextManager.open(decode[15]);
		try
		{
			FtpManager.disconnect(pi_Descripteur);
			return (new WDBooleen(true));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDBooleen(false)));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Same integer-or-marker dispatch as the four-argument ftpRecupere, applied to uploads.
	 */
	public static WDObjet ftpEnvoie(int pi_Descripteur, String ps_NomAbsoluFichier, String ps_NomFichierDistant,
									WDMarker pProgression)
	{
		// An integer value in place of the progression is the transfer type
		if (pProgression instanceof WDObjet)
		{
			WDObjet progression = (WDObjet) pProgression;
			if (progression.checkType(WDTypeEntier.class) != null)
			{
				return ftpEnvoie(pi_Descripteur,
						ps_NomAbsoluFichier,
						ps_NomFichierDistant,
						null,
						progression.getInt());
			}
		}
		return ftpEnvoie(pi_Descripteur,
				ps_NomAbsoluFichier,
				ps_NomFichierDistant,
				pProgression,
				0);
	}

	public static WDObjet ftpHeure(int pi_Descripteur)
	{
		WDContexte ctx = ContextManager.open(decode[11]);
		try
		{
			return ((new WDChaine(FtpManager.getCurrentTime(pi_Descripteur))));
		}
		catch (WDException error)
		{
			WDErreurManager.handleError((Throwable) error);
			return ((new WDChaine(error.getDefaultString())));
		}
		finally
		{
			ctx.release();
		}
	}

	public static WDObjet ftpHeure()
	{
		return ftpHeure(0);
	}

	/**
	 * Defaults only the extra parameter, which reaches listFiles as null.
	 */
	public static WDObjet ftpListeFichier(int pi_Descripteur, String ps_Chemin, WDMarker pCallback, int pi_Options)
	{
		return ftpListeFichier(pi_Descripteur,
				ps_Chemin,
				pCallback,
				pi_Options,
				null);
	}

	/**
	 * Defaults mode 1, timeout 20, and empty account and proxy.
	 */
	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur, String ps_MotDePasse,
									  int pi_Port)
	{
		return ftpConnecte(ps_Adresse,
				ps_Utilisateur,
				ps_MotDePasse,
				pi_Port,
				1,
				new WDEntier4(20),
				"",
				"");
	}

	public static WDObjet ftpCommande(int pi_Descripteur, String ps_Commande, WDObjet pWD_EnvoiAttendu,
									  WDObjet pWD_Resultat, int pi_TypeTransfert)
	{
		return ftpCommande(pi_Descripteur,
				ps_Commande,
				pWD_EnvoiAttendu,
				pWD_Resultat,
				pi_TypeTransfert,
				null);
	}

	/**
	 * Without options, 3 is passed as the option value, along with a null extra parameter.
	 */
	public static WDObjet ftpListeFichier(int pi_Descripteur, String ps_Chemin, WDMarker pCallback)
	{
		return ftpListeFichier(pi_Descripteur,
				ps_Chemin,
				pCallback,
				3,
				null);
	}

	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur, String ps_MotDePasse,
									  int pi_Port, int pi_Mode)
	{
		return ftpConnecte(ps_Adresse,
				ps_Utilisateur,
				ps_MotDePasse,
				pi_Port,
				pi_Mode,
				new WDEntier4(20),
				"",
				"");
	}

	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur, String ps_MotDePasse)
	{
		return ftpConnecte(ps_Adresse,
				ps_Utilisateur,
				ps_MotDePasse,
				-1,
				1,
				new WDEntier4(20),
				"",
				"");
	}

	/**
	 * A fresh WDChaine receives the command result; since it is never returned, the caller only
	 * sees the success flag.
	 */
	public static WDObjet ftpCommande(int pi_Descripteur, String ps_Commande)
	{
		return ftpCommande(pi_Descripteur,
				ps_Commande,
				new WDChaine());
	}

	/**
	 * Upload with no progression marker and transfer type 0.
	 */
	public static WDObjet ftpEnvoie(int pi_Descripteur, String ps_NomAbsoluFichier, String ps_NomFichierDistant)
	{
		return ftpEnvoie(pi_Descripteur,
				ps_NomAbsoluFichier,
				ps_NomFichierDistant,
				null,
				0);
	}

	/**
	 * Adds the account but still sends an empty proxy.
	 */
	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur, String ps_MotDePasse,
									  int pi_Port, int pi_Mode, int pi_Timeout, String ps_Compte)
	{
		return ftpConnecte(ps_Adresse,
				ps_Utilisateur,
				ps_MotDePasse,
				pi_Port,
				pi_Mode,
				new WDEntier4(pi_Timeout),
				ps_Compte,
				"");
	}

	public static WDObjet ftpDate(int pi_Descripteur, String ps_NomFichier)
	{
		return ftpDate(pi_Descripteur,
				ps_NomFichier,
				0);
	}

	public static WDObjet ftpDate()
	{
		return ftpDate(0);
	}

	/**
	 * Defaults the password to empty and the rest as in the address-only form.
	 */
	public static WDObjet ftpConnecte(String ps_Adresse, String ps_Utilisateur)
	{
		return ftpConnecte(ps_Adresse,
				ps_Utilisateur,
				"",
				-1,
				1,
				new WDEntier4(20),
				"",
				"");
	}

	// Each character is XOR-ed with a key cycling over five values
	private static String decodeString(char[] pTab_car)
	{
		// The index serves both as the loop position and as the selector for the key below.
		int li_CareactereCourant = 0;
		int li_NbCar = pTab_car.length;
		for (; li_CareactereCourant < li_NbCar; li_CareactereCourant++)
		{
			char lc_Caractere = pTab_car[li_CareactereCourant];
			char lc_Cle;
			// The key repeats every five characters: positions 0 and 5 both use the first key, and
			// position 8 uses the fourth, since 8 % 5 is 3.
			switch (li_CareactereCourant % 5)
			{
			case 0:
			{
				lc_Cle = 'I';
				break;
			}
			case 1:
			{
				lc_Cle = 'o';
				break;
			}
			case 2:
			{
				lc_Cle = '@';
				break;
			}
			case 3:
			{
				lc_Cle = 127;
				break;
			}
			case 4:
			{
				lc_Cle = 21;
				break;
			}
			default:
			{
				lc_Cle = 65535;
				break;
			}
			}
			// XOR with the same key is its own inverse, so running the array through this loop
			// twice would give back the starting characters.
			pTab_car[li_CareactereCourant] = (char) (lc_Cle ^ lc_Caractere);
		}
		// intern returns the pooled instance, so equal results across the table share one String
		// object.
		return (new String(pTab_car).intern());
	}

	// Strings shorter than two characters get an extra XOR on their first character
	private static char[] prepareChars(String pc_Chaine)
	{
		// toCharArray gives a new array, which decodeString then overwrites in place without
		// touching the input string.
		char[] tab_cars = pc_Chaine.toCharArray();
		if (tab_cars.length == 0)
		{
			return (tab_cars);
		}
		char lc_Car0 = tab_cars[0];
		if (tab_cars.length == 1)
		{
			// For a one-character input, the character is XOR-ed with 21 here and then, at index 0
			// in decodeString, with the first key, so the net key is those two XOR-ed together.
			lc_Car0 ^= 21;
		}

		// For inputs of two or more characters this writes back the unchanged first character, so
		// the array reaches decodeString as it was.
		tab_cars[0] = lc_Car0;
		return (tab_cars);
	}

}
