package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Analyseurs DOM des documents XML (sensibles aux espaces de noms) : création, lecture d'un texte, d'un
 * fichier ou du contenu d'une variable.
 */
public final class DocumentBuilders
{
	/** Analyseur de chaque thread. */
	private static final DocumentBuilderThreadLocal builders = new DocumentBuilderThreadLocal();

	private DocumentBuilders()
	{
	}

	/**
	 * @return un nouvel analyseur DOM sensible aux espaces de noms
	 */
	public static DocumentBuilder createDocumentBuilder()
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
			setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
			setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder();
		}
		catch(ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void setFeature(DocumentBuilderFactory factory, String name, boolean value)
	{
		try
		{
			factory.setFeature(name, value);
		}
		catch(ParserConfigurationException e)
		{
			// fonctionnalité non prise en charge par cette implémentation
		}
	}

	/**
	 * @return l'analyseur de la thread courante
	 */
	public static DocumentBuilder getBuilder()
	{
		DocumentBuilder builder = builders.get();
		builder.reset();
		return builder;
	}

	/**
	 * @return un document vide
	 */
	public static Document createDocument()
	{
		return getBuilder().newDocument();
	}

	public static Document parseString(DocumentBuilder builder, String xml) throws XmlException
	{
		return parse(builder, new InputSource(new StringReader(xml != null ? xml : "")));
	}

	/**
	 * Lit un fichier (un chemin relatif l'est dans le répertoire courant).
	 *
	 * @throws FileException si le fichier n'existe pas
	 */
	public static Document parseFile(DocumentBuilder builder, String path) throws XmlException, FileException
	{
		File file = PathResolver.resolveFile(path);
		if(!file.isFile())
			throw new FileException(path);
		InputSource source = new InputSource(file.toURI().toString());
		return parse(builder, source);
	}

	/**
	 * Lit le document contenu dans une variable : le texte d'une chaîne, les octets d'un buffer.
	 *
	 * @param encoding encodage des octets (null : celui que déclare le document)
	 */
	public static Document parseObject(DocumentBuilder builder, WDObjet source, String encoding) throws XmlException
	{
		WDObjet valeur = source.getValeur();
		if(valeur.isChaine())
			return parseString(builder, valeur.getString());
		InputSource input = new InputSource(new ByteArrayInputStream(valeur.getDonneeBinaire()));
		if(encoding != null)
			input.setEncoding(encoding);
		return parse(builder, input);
	}

	private static Document parse(DocumentBuilder builder, InputSource source) throws XmlException
	{
		try
		{
			return builder.parse(source);
		}
		catch(SAXException e)
		{
			throw new XmlException(e.getMessage(), e.getMessage());
		}
		catch(IOException e)
		{
			throw new XmlException(e.getMessage(), e.getMessage());
		}
	}
}
