package fr.pcsoft.wdjava.core.context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Accès aux contextes de la thread courante : le contexte d'appel WLangage ({@link WDContexte}) et les
 * contextes chaînables (chaîne, HTTP, math, VM, HF) que {@link ContextManager#current()} tient.
 */
public final class WDAppelContexte {

	private WDAppelContexte() {
	}

	/**
	 * @return le contexte d'appel WLangage de la thread courante.
	 */
	public static WDContexte getContexte() {
		return getContext(WDContexte.class);
	}

	/**
	 * @return le contexte <code>classe</code> de la thread courante, créé par la fabrique de la classe
	 * (son champ public statique de type {@link ContextFactory}) s'il n'existe pas encore.
	 */
	public static <T extends ChainableContext> T getContext(Class<T> classe) {
		final ContextManager manager = ContextManager.current();
		T contexte = manager.peek(classe);
		if(contexte == null) {
			final ContextFactory<?> factory = findFactory(classe);
			if(factory == null)
				return manager.getOrCreate(classe);
			contexte = classe.cast(factory.create());
			manager.register(contexte);
		}
		return contexte;
	}

	private static ContextFactory<?> findFactory(Class<?> classe) {
		for(Field field : classe.getFields()) {
			if(Modifier.isStatic(field.getModifiers()) && ContextFactory.class.isAssignableFrom(field.getType())) {
				try {
					return (ContextFactory<?>)field.get(null);
				}
				catch(IllegalAccessException e) {
					return null;
				}
			}
		}
		return null;
	}
}
