package fr.pcsoft.wdjava.core.erreur.report;

import fr.pcsoft.wdjava.core.erreur.WDException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Rapport d'une erreur fatale : l'exception, sa date et des informations jointes (capture d'écran). Il est
 * affiché par le gestionnaire de messages, envoyé par mail ou transmis sous forme JSON.
 */
public class ErrorReport {

	private final long							timestamp;
	private final Throwable						exception;
	private final Map<ErrorReportKey,String>	infos	= new EnumMap<ErrorReportKey,String>(ErrorReportKey.class);

	ErrorReport(long timestamp,Throwable exception,Map<ErrorReportKey,String> infos) {
		this.timestamp = timestamp;
		this.exception = exception;
		this.infos.putAll(infos);
	}

	/**
	 * Le message de l'erreur.
	 */
	public String getMessage() {
		if(exception == null)
			return "";
		return exception.getMessage() != null ? exception.getMessage() : exception.toString();
	}

	/**
	 * Les détails de l'erreur ("" s'il n'y en a pas).
	 */
	private String getDetails() {
		return exception instanceof WDException ? ((WDException)exception).getDetails() : "";
	}

	private int getCode() {
		return exception instanceof WDException ? ((WDException)exception).getErrorCode() : 0;
	}

	/**
	 * Une information jointe (null si absente).
	 */
	public String getValue(ErrorReportKey cle) {
		return infos.get(cle);
	}

	public String getInfo(ErrorReportKey cle) {
		return getValue(cle);
	}

	/**
	 * Le texte complet du rapport.
	 */
	public String getContent() {
		return toString();
	}

	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("timestamp",timestamp);
		json.put("message",getMessage());
		json.put("details",getDetails());
		json.put("code",getCode());
		for(Map.Entry<ErrorReportKey,String> info : infos.entrySet())
			json.put(info.getKey().name().toLowerCase(),info.getValue());
		return json.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getMessage());
		String details = getDetails();
		if(details.length() > 0)
			sb.append('\n').append(details);
		if(getCode() != 0)
			sb.append('\n').append(getCode());
		sb.append('\n').append(new java.util.Date(timestamp));
		return sb.toString();
	}
}
