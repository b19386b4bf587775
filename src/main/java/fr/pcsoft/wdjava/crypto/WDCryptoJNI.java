package fr.pcsoft.wdjava.crypto;

/**
 * Points d'entrée natifs des certificats (signature, vérification de signature, certificats de confiance).
 * Ils sont servis par la librairie native du framework (cf. jni.WDJNIHelper) ; tant qu'elle n'est pas
 * chargée, un appel lève UnsatisfiedLinkError, que CryptoHelper signale en WDJNIException.
 */
final class WDCryptoJNI
{
	private WDCryptoJNI()
	{
	}

	static native int jniCertificatVerifieSignatureBuffer(byte[] data, byte[] signature, String certificatePath, byte[] certificate, String option, String[] chainPaths, byte[][] chainContents, int flags);

	static native byte[] jniCertificatSigneBuffer(byte[] data, String certificatePath, byte[] certificate, String option, int flags);

	static native boolean jniCertificatDeConfianceAjouteBuffer(String path, byte[] content);
}
