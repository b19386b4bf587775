/*
 * Holds the title, long text and summary of an expanded notification as three strings. It is
 * filled through the properties, from JSON or from a Parcel. getStyle turns these values into a
 * BigTextStyle, but only when the long text is not empty. Writing to and reading from a Parcel use
 * the same field order: title, content, summary.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Format étendu d'une notification (Notification..Format) : le texte long affiché quand la notification est
 * dépliée, avec son titre et son résumé.
 */
public class WDNotificationFormat extends WDObjetProprietes implements Parcelable
{
	/**
	 * Used both as the type id and, through ValueConverter, to produce the type label.
	 */
	private static final int TYPE_FORMAT = 2031;

	/**
	 * This order also sets the order in which fromJson looks up its keys.
	 */
	public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_TITRE, EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_MESSAGESECONDAIRE };

	/**
	 * Fields start as empty strings, so getStyle never sees null on a new instance.
	 */
	private String titre = "";
	private String contenu = "";
	private String resume = "";

	public WDNotificationFormat()
	{
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. Changing one order without the
	 * other mixes up the fields.
	 */
	private WDNotificationFormat(Parcel source)
	{
		titre = source.readString();
		contenu = source.readString();
		resume = source.readString();
	}

	@Override
	protected int getTypeId()
	{
		return TYPE_FORMAT;
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return proprietes;
	}

	@Override
	public String getNomType()
	{
		return ValueConverter.getTypeLabel(TYPE_FORMAT);
	}

	@Override
	public boolean isEvaluable()
	{
		// The object cannot be evaluated as a single value.
		return false;
	}

	@Override
	public WDObjet getProp(final EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_TITRE:
				return new WDChaine(titre);
			case PROP_CONTENU:
				return new WDChaine(contenu);
			case PROP_MESSAGESECONDAIRE:
				return new WDChaine(resume);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(final EWDPropriete propriete, final WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_TITRE:
			case PROP_CONTENU:
			case PROP_MESSAGESECONDAIRE:
				// All three string properties go through setPropString, the same path that
				// fromJson uses.
				setPropString(propriete, valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	protected void setPropString(final EWDPropriete propriete, final String valeur)
	{
		switch (propriete)
		{
			case PROP_TITRE:
				titre = valeur;
				break;
			case PROP_CONTENU:
				contenu = valeur;
				break;
			case PROP_MESSAGESECONDAIRE:
				resume = valeur;
				break;
			default:
				super.setPropString(propriete, valeur);
		}
	}

	@Override
	public void setValeur(final WDObjet valeur)
	{
		// checkType gives null when the value is not a format, and that case falls back to the
		// base assignment.
		final WDNotificationFormat f = valeur.checkType(WDNotificationFormat.class);
		if (f != null)
		{
			titre = f.titre;
			contenu = f.contenu;
			resume = f.resume;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDNotificationFormat getClone()
	{
		return (WDNotificationFormat) super.getClone();
	}

	@Override
	public void razVariable()
	{
		// Resetting to empty strings rather than null keeps the state of a new instance.
		titre = "";
		contenu = "";
		resume = "";
	}

	/**
	 * @return le style de la notification dépliée, ou null s'il n'y a pas de texte long
	 */
	final NotificationCompat.Style getStyle()
	{
		// Only the long text decides whether there is a style. With an empty content and a title
		// of "X", the result is null.
		if (StringUtils.isEmpty(contenu))
		{
			return null;
		}
		final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(contenu);
		if (!StringUtils.isEmpty(titre))
		{
			style.setBigContentTitle(titre);
		}
		if (!StringUtils.isEmpty(resume))
		{
			style.setSummaryText(resume);
		}
		return style;
	}

	/**
	 * Format décrit en JSON, sous les mêmes clés que les extras d'une notification.
	 */
	static WDNotificationFormat fromJson(final String json) throws JSONException
	{
		final JSONObject objet = new JSONObject(json);
		final WDNotificationFormat format = new WDNotificationFormat();
		for (EWDPropriete propriete : proprietes)
		{
			// The key is EXTRA_PREFIX followed by the enum name, such as the prefix plus
			// PROP_TITRE. A missing key leaves the field at an empty string.
			final String cle = WDNotification.EXTRA_PREFIX + propriete.name();
			if (objet.has(cle))
			{
				format.setPropString(propriete, objet.getString(cle));
			}
		}
		return format;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Same order as the Parcel constructor reads.
		dest.writeString(titre);
		dest.writeString(contenu);
		dest.writeString(resume);
	}

	/**
	 * Android needs this public static field to rebuild the format from a Parcel.
	 */
	public static final Parcelable.Creator<WDNotificationFormat> CREATOR = new Parcelable.Creator<WDNotificationFormat>()
	{
		@Override
		public WDNotificationFormat createFromParcel(Parcel source)
		{
			return new WDNotificationFormat(source);
		}

		@Override
		public WDNotificationFormat[] newArray(int size)
		{
			return new WDNotificationFormat[size];
		}
	};
}
