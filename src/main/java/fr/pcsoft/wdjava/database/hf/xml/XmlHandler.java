package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.HFContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the description of an analysis into an HF context: each file ({@code <fichier nom abrege>})
 * and its items ({@code <rubrique nom type cle>}) are declared to the engine and the file becomes a
 * data source of the context.
 * <p>
 * Item types: texte, memo, entier, reel, dateheure, booleen. Keys (cle): unique, doublons, auto
 * (automatic identifier); none by default.
 */
public class XmlHandler extends DefaultHandler {
	private static final String FILE = "fichier";
	private static final String ITEM = "rubrique";

	private final HFContext context;
	private DataSource current = null;
	private DataSource last = null;

	public XmlHandler(HFContext context) {
		this.context = context;
	}

	private static int type(String type) {
		if (type == null) {
			return WDHF.TYPE_TEXT;
		}
		switch (type) {
			case "entier":
				return WDHF.TYPE_INTEGER;
			case "reel":
				return WDHF.TYPE_REAL;
			case "dateheure":
				return WDHF.TYPE_DATETIME;
			case "memo":
				return WDHF.TYPE_MEMO;
			case "booleen":
				return WDHF.TYPE_BOOLEAN;
			default:
				return WDHF.TYPE_TEXT;
		}
	}

	private static int key(String key) {
		if (key == null) {
			return WDHF.KEY_NONE;
		}
		switch (key) {
			case "unique":
				return WDHF.KEY_UNIQUE;
			case "doublons":
				return WDHF.KEY_DUPLICATES;
			case "auto":
				return WDHF.KEY_AUTO_ID;
			default:
				return WDHF.KEY_NONE;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String element = localName != null && !localName.isEmpty() ? localName : qName;
		if (FILE.equals(element)) {
			String name = attributes.getValue("nom");
			WDHF engine = this.context.getConnection();
			long handle = engine.declareFile(name, attributes.getValue("abrege"));
			this.current = new DataSource(name, attributes.getValue("abrege"), handle);
		} else if (ITEM.equals(element) && this.current != null) {
			String name = attributes.getValue("nom");
			int type = type(attributes.getValue("type"));
			int key = key(attributes.getValue("cle"));
			long handle = this.context.getConnection().declareItem(this.current.getHandle(), name, type, key);
			this.current.addField(new DataField(this.current, name, handle, type, key, this.current.getFields().size()));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String element = localName != null && !localName.isEmpty() ? localName : qName;
		if (FILE.equals(element) && this.current != null) {
			this.context.putResource(this.current);
			this.last = this.current;
			this.current = null;
		}
	}

	/**
	 * @return the file read last, null if none was read whole.
	 */
	public DataSource getLastSource() {
		return this.last;
	}

	/**
	 * Ends the reading: a file whose description was cut off is not kept.
	 */
	public void finish() {
		this.current = null;
	}
}
