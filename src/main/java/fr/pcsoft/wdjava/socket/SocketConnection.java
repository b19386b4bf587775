package fr.pcsoft.wdjava.socket;

import java.io.IOException;

/**
 * Une connexion enregistrée auprès du {@link SocketManager} sous un nom. Les opérations qu'un type de connexion ne
 * permet pas échouent.
 */
public abstract class SocketConnection
{
	/** Option de la connexion (SocketChangeOption) et sa valeur. */
	protected int option = 0;
	protected String optionValue = "";

	public abstract void close() throws IOException;

	public abstract boolean isConnected() throws IOException;

	public void send(byte[] donnees) throws IOException
	{
		throw new IOException("Operation not supported by this connection.");
	}

	public void sendTo(byte[] donnees, String adresse, int port) throws IOException
	{
		throw new IOException("Operation not supported by this connection.");
	}

	/** Indique si au moins la taille donnée d'octets (1 si 0) peut être lue sans attendre. */
	public boolean hasData(int taille) throws IOException
	{
		return false;
	}

	/**
	 * Lit au plus la longueur donnée (tout ce qui est disponible si 0), en attendant au plus le délai donné
	 * (ms, 0 : sans limite) ; au-delà, SocketTimeoutException.
	 */
	public abstract byte[] receive(int delai, int longueur) throws IOException;

	public TcpClient accept() throws IOException
	{
		throw new IOException("Operation not supported by this connection.");
	}

	public void setOption(int option)
	{
		this.option = option;
	}

	public void setOptionValue(String valeur)
	{
		this.optionValue = valeur != null ? valeur : "";
	}

	/** Adresse distante ("" si inconnue). */
	public String getAddress()
	{
		return "";
	}

	/** Port distant (-1 si inconnu). */
	public int getPort()
	{
		return -1;
	}

	/** Ferme la connexion en ignorant les erreurs. */
	public void release()
	{
		try
		{
			close();
		}
		catch (IOException e)
		{
			// connexion déjà fermée
		}
	}
}
