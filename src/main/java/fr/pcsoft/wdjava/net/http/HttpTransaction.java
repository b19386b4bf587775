package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Réponse d'une requête HTTP envoyée : code, type et taille du contenu, en-têtes, flux du contenu (ou du
 * contenu d'erreur) ; {@link #close()} libère la connexion.
 */
interface HttpTransaction
{
	int getStatusCode();

	String getContentType();

	int getContentLength();

	/**
	 * @return les en-têtes de la réponse, un par ligne ("Nom: valeur"), la ligne d'état en premier
	 */
	String getHeaders();

	InputStream getInputStream() throws IOException;

	InputStream getErrorStream() throws IOException;

	void close();
}
