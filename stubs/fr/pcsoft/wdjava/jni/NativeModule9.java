/*
 * STAND-IN for the native library's module 9 (native printing, which cannot be had). Printing is done by the Java
 * print manager (fr.pcsoft.wdjava.print.PrintManager, which is not native): the native print job has no warnings to
 * give at the end of a print (function 52). Other functions are not available.
 */
package fr.pcsoft.wdjava.jni;

/**
 * Module 9 of the native library: the warnings at the end of a print.
 */
public class NativeModule9 implements WDJNIHelper.Module {

	private static final int MODULE = 9;
	private static final int AVERTISSEMENTS = 52;

	@Override
	public Object call(int fonction, Object[] parametres) throws WDJNIException {
		if (fonction == AVERTISSEMENTS) {
			return "";
		}
		throw WDJNIHelper.indisponible(MODULE, fonction);
	}

	@Override
	public long creerElement(int classe) throws WDJNIException {
		throw WDJNIHelper.indisponible(MODULE + "/class " + classe);
	}

	@Override
	public Object getProp(long identifiant, int propriete) throws WDJNIException {
		throw WDJNIHelper.indisponible(MODULE + "/getProp");
	}

	@Override
	public void setProp(long identifiant, int propriete, Object valeur) throws WDJNIException {
		throw WDJNIHelper.indisponible(MODULE + "/setProp");
	}
}
