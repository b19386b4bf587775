package fr.pcsoft.wdjava.net.http;

/**
 * Proxy des requêtes HTTP (HTTPParamètre / Proxy) : hôte, port et identifiants.
 */
final class ProxySettings
{
	String host;
	int port;
	String user;
	String password;
}
