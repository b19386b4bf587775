/*
 * Gathers a timestamp and exception through chained setters, then build passes them with the infos
 * map to ErrorReport, which copies that map.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import java.util.EnumMap;
import java.util.Map;

/**
 * Construction d'un {@link ErrorReport}.
 */
public class ErrorReportBuilder {

	/**
	 * Defaults to the builder's creation time, not the call to build, unless setTimestamp replaces
	 * it.
	 */
	private long							timestamp	= System.currentTimeMillis();
	/**
	 * If left null, the built report gives an empty message and code 0.
	 */
	private Throwable						exception	= null;
	private final Map<ErrorReportKey,String>	infos		= new EnumMap<ErrorReportKey,String>(ErrorReportKey.class);

	public ErrorReportBuilder setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public ErrorReportBuilder setException(Throwable exception) {
		this.exception = exception;
		return this;
	}

	public ErrorReport build() {
		return new ErrorReport(timestamp,exception,infos);
	}
}
