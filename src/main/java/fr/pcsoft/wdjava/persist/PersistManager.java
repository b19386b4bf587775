package fr.pcsoft.wdjava.persist;

import android.content.SharedPreferences;
import android.util.Base64;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paramètres persistants de l'application (ChargeParamètre, SauveParamètre, SupprimeParamètre) : des
 * couples identifiant / valeur conservés d'une exécution à l'autre dans les préférences privées de
 * l'application. Avec un mode de chiffrement (InitParamètre), les valeurs sont chiffrées en AES par une
 * clé tirée du mot-clé.
 */
public final class PersistManager
{
	/** Nom du fichier de préférences qui garde les paramètres. */
	private static final String NOM_PREFERENCES = "WDPersist";

	private static PersistManager instance = null;

	/** Clé de chiffrement des valeurs, null : valeurs en clair. */
	private final SecretKeySpec cle;

	private PersistManager(SecretKeySpec cle)
	{
		this.cle = cle;
	}

	public static synchronized PersistManager getInstance()
	{
		if (instance == null)
		{
			instance = new PersistManager(null);
		}
		return instance;
	}

	/**
	 * Choisit le mode de chiffrement des paramètres lus et écrits ensuite.
	 * @param modeChiffrement 0 : aucun chiffrement ; sinon les valeurs sont chiffrées par le mot-clé
	 * @param motCle mot-clé du chiffrement
	 */
	public static synchronized void init(int modeChiffrement, WDObjet motCle)
	{
		SecretKeySpec cle = null;
		if (modeChiffrement != 0)
		{
			try
			{
				final byte[] octets = motCle != null ? motCle.getDonneeBinaire() : new byte[0];
				final byte[] hache = MessageDigest.getInstance("SHA-256").digest(octets);
				cle = new SecretKeySpec(hache, 0, 16, "AES");
			}
			catch (Exception e)
			{
				WDErreurManager.handleException(e);
			}
		}
		instance = new PersistManager(cle);
	}

	private SharedPreferences getPreferences()
	{
		return WDApplicationManager.getInstance().getPreferences(NOM_PREFERENCES);
	}

	/**
	 * @return la valeur du paramètre, null s'il n'a pas été sauvé (ou ne peut être déchiffré)
	 */
	public String load(String identifiant)
	{
		final String valeur = getPreferences().getString(identifiant, null);
		if (valeur == null || cle == null)
		{
			return valeur;
		}
		try
		{
			final byte[] donnees = Base64.decode(valeur, Base64.NO_WRAP);
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, cle, new IvParameterSpec(donnees, 0, 16));
			return new String(cipher.doFinal(donnees, 16, donnees.length - 16), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Sauve la valeur du paramètre (elle remplace la précédente).
	 */
	public void save(String identifiant, String valeur)
	{
		String stockee = valeur;
		if (cle != null)
		{
			try
			{
				final byte[] iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, cle, new IvParameterSpec(iv));
				final byte[] chiffre = cipher.doFinal(valeur.getBytes(StandardCharsets.UTF_8));
				final byte[] donnees = new byte[iv.length + chiffre.length];
				System.arraycopy(iv, 0, donnees, 0, iv.length);
				System.arraycopy(chiffre, 0, donnees, iv.length, chiffre.length);
				stockee = Base64.encodeToString(donnees, Base64.NO_WRAP);
			}
			catch (Exception e)
			{
				WDErreurManager.handleException(e);
				return;
			}
		}
		getPreferences().edit().putString(identifiant, stockee).commit();
	}

	/**
	 * @return la valeur persistante d'un élément d'interface (un champ), rangée sous son nom complet suivi de
	 * <code>cle</code> ; null si elle n'a pas été sauvée
	 */
	public String load(fr.pcsoft.wdjava.ui.UIContext element, String cle)
	{
		return load(element.getFullName(".") + cle);
	}

	/**
	 * Sauve la valeur persistante d'un élément d'interface (un champ), sous son nom complet suivi de <code>cle</code>.
	 */
	public void save(fr.pcsoft.wdjava.ui.UIContext element, String cle, String valeur)
	{
		save(element.getFullName(".") + cle, valeur);
	}

	/**
	 * Sauve la configuration d'un champ (position de la caméra d'une carte...) : c'est sa valeur persistante.
	 */
	public void sauverConfiguration(fr.pcsoft.wdjava.ui.UIContext element, String configuration)
	{
		save(element, "", configuration);
	}

	/**
	 * @return la configuration sauvée du champ, null s'il n'y en a pas
	 */
	public String chargerConfiguration(fr.pcsoft.wdjava.ui.UIContext element)
	{
		return load(element, "");
	}

	/**
	 * Supprime le paramètre.
	 * @return vrai si le paramètre existait
	 */
	public boolean delete(String identifiant)
	{
		final SharedPreferences preferences = getPreferences();
		if (!preferences.contains(identifiant))
		{
			return false;
		}
		return preferences.edit().remove(identifiant).commit();
	}

	/**
	 * Supprime tous les paramètres.
	 * @return vrai si la suppression est faite
	 */
	public boolean deleteAll()
	{
		return getPreferences().edit().clear().commit();
	}
}
