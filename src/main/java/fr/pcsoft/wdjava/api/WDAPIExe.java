package fr.pcsoft.wdjava.api;

import android.os.Build;

import java.lang.reflect.Method;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.environment.EnvironmentInfo;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

/**
 * Regroupe l'ensemble des API relatives &agrave; l'objet syst&egrave;me 'Exe' incluant les fonctions relatives &agrave; l'environnement d'ex&eacute;cution, &agrave; l'application en cours, etc.
 */
public class WDAPIExe
{

	/**
	 * Tableau contenant l'ensemble des chaines utilis&eacute;es dans la classe. Les chaines sont chiffr&eacute;es et sont d&eacute;chiffr&eacute;es au chargement de la classe.
	 */
	private final static String[]	chaines	= {
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
			decodeChaine(toCharTable("")),//$NON-NLS-1$		
	};

	public static WDChaine exeInfo(String _sKey)
	{
		WDContexte lContexte = ContextManager.open(chaines[1]);
		try
		{
			WDProjet lWDProjet = WDApplicationManager.getInstance().getProjet();

			if (_sKey.equalsIgnoreCase(chaines[9]))
			{
				return new WDChaine(lWDProjet.getNomAPK()+ chaines[15]);
			}
			else if (_sKey.equalsIgnoreCase(chaines[0]))
			{
				return new WDChaine(lWDProjet.getVersionApplication());
			}
			else if (_sKey.equalsIgnoreCase(chaines[7]))
			{
				return new WDChaine(EnvironmentInfo.getInfo());
			} else if (_sKey.equalsIgnoreCase(chaines[3]))	{
				return new WDChaine(Build.VERSION.RELEASE);
			}
			else if (_sKey.equalsIgnoreCase(chaines[12]))
			{
				return new WDChaine(lWDProjet.getNomSociete());
			}
			else if (_sKey.equalsIgnoreCase(chaines[10]))
			{
				int lTypeAffichage = WDApplicationManager.getInstance().getTypeAffichage();
				if (lTypeAffichage != 0)
				{
					if (lTypeAffichage == 1)
						return new WDChaine(chaines[11]);
					else if (lTypeAffichage == 2)
						return new WDChaine(chaines[6]);
					else if (lTypeAffichage == 4 || lTypeAffichage == 6 || lTypeAffichage == 8)
						return new WDChaine(chaines[8]);
					// Type d'affichage non reconnu
					AssertionReporter.fail(chaines[13]);
				}
				return new WDChaine();
			} else if (_sKey.equalsIgnoreCase(chaines[5])) {
                try {
                    Class<?> classBuild = Class.forName(chaines[4]);
                    Method methodToInvoke = classBuild.getMethod(chaines[14]);
                    return new WDChaine(methodToInvoke.invoke(null).toString());
                } catch (Exception e) {
                    AssertionReporter.logWithCause(chaines[2], e);
                    return new WDChaine();
                }
			}
			return new WDChaine(""); // Code de demande non reconnu
		}
		finally
		{
			lContexte.release();
		}
	}

	public static final WDObjet exeDonnePID(int _nMode)
	{
		WDContexte lContext = ContextManager.open(chaines[16]);
		try
		{
			if (_nMode != 3)
			{
				WDErreurManager.reportError(MessageFormatter.format(chaines[17], new String[0]));
			}
			return new WDEntier4(DeviceUtils.getPid());
		}
		finally
		{
			lContext.release();
		}
	}

	public static final WDObjet exeDonnePID()
	{
		return exeDonnePID(3);
	}

	/**
	 * D&eacute;code une chaine apr&egrave;s son chargement par la classe. <br>
	 * <br>
	 * le d&eacute;codage est effectu&eacute; par un DeXor cyclique sur chaque caract&egrave;re du tableau de caract&egrave;res charg&eacute; depuis la classe.
	 * <p>
	 * @param _chaine
	 *          Tableau contenant les caract&egrave;res cod&eacute;s.
	 * @return La chaine d&eacute;cod&eacute;e.
	 */
	private static String decodeChaine(char[] _chaine)
	{
		int lLimite = _chaine.length;
		for (int i = 0; lLimite > i; i++)
		{
			switch (i % 5)
			{
			case 0:
			{
				_chaine[i] ^= (char) 80;
			}
				break;
			case 1:
			{
				_chaine[i] ^= (char) 50;
			}
				break;
			case 2:
			{
				_chaine[i] ^= (char) 86;
			}
				break;
			case 3:
			{
				_chaine[i] ^= (char) 113;
			}
				break;
			default:
			{
				_chaine[i] ^= (char) 56;
			}
				break;
			}
		}
		return new String(_chaine).intern();
	}

	private static char[] toCharTable(String _sValue)
	{
		char[] listValue = _sValue.toCharArray();
		if (listValue.length == 1)
			listValue[0] ^= 56;
		return listValue;
	}
}
