package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFContext;

/**
 * Classe interne <code>WDComposantInterne</code> définissant les méthodes et propriétés communes des composants internes.
 */
public abstract class WDComposantInterne
	implements
		ProjectContext,
		IWDEnsembleElement {
	/**
	 * Le context HF du composant interne.
	 */
	private HFContext	hfContext	= null;

	/**
	 * Initialise le contexte HF du composant, ou délègue au projet
	 * lorsque le composant utilise le contexte HF du projet.
	 */
	@Override
	public void onCreateHFContext(final HFContext context) {
		AssertionReporter.assertNull(hfContext, debugLabel);

		// 1 : le composant partage le contexte HF du projet
		if (getModeContexteHF() != 1) {
			hfContext = context;
			final String nomAnalyse = getNomAnalyse();
			if (!StringUtils.isEmpty(nomAnalyse)) {
				hfContext.open(nomAnalyse, getMotDePasseAnalyse());
			}
		} else {
			getProjet().onCreateHFContext(context);
		}
	}

	/**
	 * Indique le mot de passe d'accès à l'analyse HF
	 * @return Le mot de passe d'accès à l'analyse.
	 *         Cette valeur est utilisée lors de l'initialisation
	 *         du contexte HF.
	 */
	public abstract String getMotDePasseAnalyse();

	/**
	 * Indique le nom de l'analyse HF associée au composant
	 * @return Le nom de l'analyse HF associée au composant
	 *         Cette valeur est utilisée lors de l'initialisation
	 *         du contexte HF.
	 */
	public abstract String getNomAnalyse();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HFContext getHFContext() {
		if (getModeContexteHF() != 1) {
			return hfContext;
		}
		return getProjet().getHFContext();
	}

	/**
	 * Libère le contexte du composant
	 */
	public void release() {
		if (hfContext != null) {
			hfContext.close();
			hfContext = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return getNomComposant();
	}

	/**
	 * Indique le nom du composant
	 * @return Le nom du composant
	 */
	public abstract String getNomComposant();

	/**
	 * Décode une chaîne obfusquée par un XOR sur une clé de 5 valeurs.
	 */
	private static String decode(final char[] a) {
		final int nLen = a.length;
		for (int i = 0; nLen > i; i++) {
			a[i] ^= ((i % 5) == 0 ? 50 : (i % 5) == 1 ? 83 : (i % 5) == 2 ? 123 : (i % 5) == 3 ? 88 : 111);
		}
		return new String(a).intern();
	}

	/**
	 * Prépare les caractères d'une chaîne obfusquée avant décodage.
	 */
	private static char[] prepareChars(final String s) {
		final char[] a = s.toCharArray();
		if (a.length == 1) {
			a[0] ^= 0x6f;
		}
		return a;
	}

	private final static String	debugLabel	= decode(prepareChars(""));
}
