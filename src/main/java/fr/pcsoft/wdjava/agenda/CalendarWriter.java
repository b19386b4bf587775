package fr.pcsoft.wdjava.agenda;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Écrit des composants au format iCalendar : BEGIN/END autour de chaque composant, une ligne par propriété
 * (nom, paramètres, valeur), lignes terminées par CRLF et repliées au-delà de 75 caractères.
 */
final class CalendarWriter implements Closeable, Flushable {

	private static final String BEGIN = "BEGIN";
	private static final String END = "END";
	private static final String CRLF = "\r\n";
	private static final int MAX_LINE = 75;

	private final Writer writer;
	private final TimeZoneSetting timeZone = new TimeZoneSetting();

	CalendarWriter(Writer writer) {
		this.writer = writer;
	}

	void writeComponent(CalendarComponent component) throws IOException {
		writeLine(BEGIN + ":" + component.getName());
		for(CalendarExtension property : component.extensions.getAll()) {
			if(property.isEmpty()) {
				continue;
			}
			final Parameters parameters = property.buildParameters(timeZone);
			writeLine(property.getPropertyName() + (parameters != null ? parameters.toText() : "") + ":" + property.toText());
		}
		for(CalendarComponent child : component.childComponents.getAll()) {
			writeComponent(child);
		}
		writeLine(END + ":" + component.getName());
	}

	private void writeLine(String line) throws IOException {
		int start = 0;
		while(line.length() - start > MAX_LINE) {
			writer.write(line,start,MAX_LINE);
			writer.write(CRLF + " ");
			start += MAX_LINE;
		}
		writer.write(line,start,line.length() - start);
		writer.write(CRLF);
	}

	@Override
	public void flush() throws IOException {
		writer.flush();
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}

	/**
	 * @return le texte écrit (pour un écrivain en mémoire)
	 */
	@Override
	public String toString() {
		return writer.toString();
	}
}
