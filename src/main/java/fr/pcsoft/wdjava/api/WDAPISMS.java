package fr.pcsoft.wdjava.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Fonctions SMS et la structure SMS : le code remplit le numéro (Numero), le texte (Message) et le type
 * du numéro (TypeNumero), puis SMSLanceAppli ouvre l'application SMS de l'appareil avec ce numéro et ce
 * texte ; l'utilisateur valide l'envoi dans cette application.
 */
public class WDAPISMS
{
	/** SMS.Numéro : numéro du destinataire. */
	public static final WDObjet Numero = new WDChaine();
	/** SMS.Message : texte du SMS. */
	public static final WDObjet Message = new WDChaine();
	/** SMS.TypeNuméro : type du numéro du destinataire. */
	public static final WDObjet TypeNumero = new WDEntier4();

	/**
	 * Ouvre l'application SMS avec le numéro et le texte de la structure SMS.
	 * @return vrai si l'application est ouverte
	 */
	public static WDBooleen smsLanceAppli()
	{
		WDContexte contexte = ContextManager.open("SMSLanceAppli");
		try
		{
			final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(Numero.getString())));
			intent.putExtra("sms_body", Message.getString());
			ActivityManager2.startActivity(intent, null);
			return new WDBooleen(true);
		}
		catch (ActivityNotFoundException e)
		{
			WDErreurManager.reportError(contexte, "Aucune application ne peut envoyer de SMS.", e.getMessage());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.close();
		}
	}
}
