package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.Constructor;

/**
 * Variable qui désigne une instance d'une classe (du WLangage ou du runtime).<br/>
 * <br/>
 * Toute opération est transmise à l'objet référencé ; la manière de le référencer (forte, faible) est laissée
 * aux classes filles.
 */
public abstract class WDInstanceAbstraite extends WDBaseProxy implements Allocable {

	/**
	 * Classe Java de l'objet référencé (utilisée pour l'allouer).
	 */
	@SuppressWarnings("rawtypes")
	protected Class classeJava;

	/**
	 * @param reference l'objet référencé (<code>null</code> : instance non allouée)
	 * @param classeJavaAInstancier la classe Java de l'objet
	 */
	@SuppressWarnings("rawtypes")
	protected WDInstanceAbstraite(TypeInfo reference, Class classeJavaAInstancier) {
		classeJava = classeJavaAInstancier;
		setReference(reference);
	}

	/**
	 * @return l'objet référencé, ou <code>null</code> si l'instance n'est pas allouée
	 */
	protected abstract TypeInfo getReference();

	/**
	 * Change l'objet référencé.
	 */
	protected abstract void setReference(TypeInfo reference);

	/**
	 * @return une instance du même type, non allouée
	 */
	public abstract WDInstanceAbstraite creerInstanceNonAllouee();

	/**
	 * @return <code>true</code> si l'instance est dynamique (l'affectation partage l'objet référencé)
	 */
	protected boolean isInstanceDynamique() {
		return false;
	}

	@Override
	public WDObjet getRefProxy() {
		final TypeInfo reference = getReference();
		if (reference == null) {
			return WDVarNonAllouee.ref.getRefProxy();
		}
		return (WDObjet) reference;
	}

	/**
	 * Le type de l'objet référencé est testé sans déclencher d'erreur si l'instance n'est pas allouée.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T checkType(Class<T> classe) {
		if (classe.isInstance(this)) {
			return (T) this;
		}
		final TypeInfo reference = getReference();
		return reference != null ? ((WDObjet) reference).checkType(classe) : null;
	}

	@Override
	public boolean isAllloue() {
		return getReference() != null;
	}

	@Override
	public void allouer() {
		try {
			final Constructor<?> constructeur = ClassNameResolver.getConstructeur(classeJava);
			if (constructeur != null) {
				setReference((TypeInfo) constructeur.newInstance());
			}
		} catch (Exception e) {
			WDErreurManager.handleException(e);
		}
	}

	/**
	 * Libère l'objet référencé : l'instance n'est plus allouée.
	 */
	public void liberer() {
		setReference(null);
	}

	/**
	 * Libérer la variable libère l'objet référencé.
	 */
	@Override
	public void release() {
		liberer();
	}

	@Override
	public String getNomType() {
		final TypeInfo reference = getReference();
		return reference != null ? reference.getNomType() : ClassNameResolver.getClassName(classeJava);
	}

	@Override
	public void razVariable() {
		final TypeInfo reference = getReference();
		if (reference != null) {
			((WDObjet) reference).razVariable();
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		if (isInstanceDynamique()) {
			opPriseReference(valeur);
		} else {
			super.setValeur(valeur);
		}
	}

	@Override
	public void opPriseReference(WDObjet source) {
		setReference(source == null ? null : source.checkType(TypeInfo.class));
	}

	@Override
	public WDObjet getClone() {
		final WDInstanceAbstraite copie = creerInstanceNonAllouee();
		final TypeInfo reference = getReference();
		if (reference != null) {
			copie.setReference((TypeInfo) ((WDObjet) reference).getClone());
		}
		return copie;
	}
}
