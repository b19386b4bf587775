package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

public class WDAssert {

	private static final String[] labels = {
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars(""))};

    private static boolean enabled = false;

	private static WDCallback failureCallback = null;

	/**
	 * Assertion vérifiant que la condition en paramètre est VRAIE.
	 *
	 * @param objetCondition le résultat de la condition à tester.
	 * @param message le message à afficher quand la condition n'est pas remplie.
	 * @param valeurs les valeurs à injecter dans le message.
	 */
	public final static void checkTrue(WDObjet objetCondition, String message, String... valeurs) {
		if(enabled &&  !objetCondition.getBoolean()) {
			onAssertFailed(MessageFormatter.getMessage(labels[4]) + "\n"+ message, valeurs);
		}
	}

    /**
     * Assertion vérifiant que la condition en paramètre est FAUX.
     *
     * @param objetCondition le résultat de la condition à tester.
     * @param message le message à afficher quand la condition n'est pas remplie.
     * @param valeurs les valeurs à injecter dans le message.
     */
    public final static void checkFalse(WDObjet objetCondition, String message, String... valeurs) {
    	if(enabled && objetCondition.getBoolean()) {
			onAssertFailed(MessageFormatter.getMessage(labels[2]) + "\n"+ message, valeurs);
    	}
    }

	/**
	 * Assertion comparant l'égalité entre deux objets.
	 *
	 * @param objet1	le premier objet à comparer.
	 * @param objet2	le second objet à comparer.
	 * @param message	le message à afficher si l'assertion n'est pas vérifiée.
	 * @param valeurs   les valeurs à injecter dans le message.
	 */
	public final static void checkEgality(WDObjet objet1, WDObjet objet2, String message, String... valeurs) {
		if(enabled && !objet1.opEgal(objet2)) {
			onAssertFailed(MessageFormatter.getMessage(labels[1],objet1.getString(), objet2.getString()) + "\n"+ message, valeurs);
		}
	}

	/**
	 * Assertion comparant l'inégalité entre deux objets.
	 *
	 * @param objet1	le premier objet à comparer.
	 * @param objet2	le second objet à comparer.
	 * @param message	le message à afficher si l'assertion n'est pas vérifiée.
	 * @param valeurs   les valeurs à injecter dans le message.
	 */
    public final static void checkDifference(WDObjet objet1, WDObjet objet2, String message, String... valeurs) {
    	if(enabled && objet1.opEgal(objet2)) {
    		onAssertFailed(MessageFormatter.getMessage(labels[3],objet1.getString()) + "\n"+ message, valeurs);
    	}
    }

	/**
	 * Assertion vérifiant que l'objet source passé en paramètre est non nul.
	 *
	 * @param objetTest l'objet à tester
	 * @param message le message retourné si l'objet est nul
	 * @param valeurs les valeurs complémentaires à injecter dans le message
	 */
	public final static void checkNotNull(final WDObjet objetTest, String message, String... valeurs) {
		if(enabled && objetTest.isNull()) {
			onAssertFailed(MessageFormatter.getMessage(labels[0]) + "\n"+ message, valeurs);
		}
	}

	/**
	 * Assertion vérifiant que l'objet source passé en paramètre est nul.
	 *
	 * @param objetTest l'objet à vérifier
	 * @param message le message retourné si l'objet n'est pas nul
	 * @param valeurs les valeurs complémentaires à injecter dans le message
	 */
	public final static void checkNull(final WDObjet objetTest, String message, String... valeurs) {
		if(enabled && !objetTest.isNull()) {
			onAssertFailed(MessageFormatter.getMessage(labels[5]) + "\n"+ message, valeurs);
		}
	}

	public final static void checkCondition(boolean condition, String message, String... valeurs) {
		if(enabled && !condition) {
			onAssertFailed(MessageFormatter.getMessage(labels[2]) + "\n"+ message, valeurs);
		}
	}

	public final static boolean isAssertionActive() {
		return enabled;
	}

	public final static void setAssertionActive(boolean active) {
		WDAssert.enabled = active;
	}

	public static final void onAssertFailed(final String message, final String... valeurs) {
		final String messageFinal = StringUtils.formatMessage(message, valeurs);

		DeviceUtils.logAssert(messageFinal);
		
		final WDCallback failureCallback = WDAssert.failureCallback;
		if (failureCallback != null) {
			failureCallback.execute(new WDObjet[]{new WDChaine(messageFinal)});
		} else {
			final WDContexte ctx = WDAppelContexte.getContexte();
			MessageBoxManager.getInstance().showTripleText(ctx.getDescription(0, true), messageFinal, ctx.getDetails());
		}
	}
	
	public static final void setAssertionFailedCallback(final WDMarker callback) {
		if (failureCallback != null) {
			failureCallback.clear();
			failureCallback = null;
		}
		
		if (!StringUtils.isEmpty(callback.toString())) {
			failureCallback = WDCallback.resolveCallbackBool(callback, -1, true);
		}
	}

	private static String decrypt(char[] enc){
		int len=enc.length;
		for(int i=0;len>i;i++){
			int k=i%5;
			enc[i]^=(k==0?14:k==1?44:k==2?106:k==3?45:123);
		}return new String(enc).intern();
	}
	private static char[] prepareChars(String str){
		char[] ar=str.toCharArray();
		if(ar.length==1){
			ar[0]^=123;
		}
		return ar;
	}
	
	
}
