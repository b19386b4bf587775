/*
 * Base for single-valued date-time properties that hold a DateValue, which defaults to the current
 * instant. readFrom takes a date-time from a WDObjet. writeTo stores it in the target converted to
 * the zone named by the TIME_ZONE_PARAM parameter, or to the default zone when that parameter is
 * absent or empty. buildParameters writes the zone ID of a TimeZoneSetting into that same
 * parameter.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Date;
import java.util.TimeZone;

abstract class DateTimeProperty
    extends
    AbstractSingleValue<DateValue> {
    /**
     * The same parameter name is read in writeTo and written in buildParameters, so a zone set
     * while building is the one used when writing.
     */
    private static final String TIME_ZONE_PARAM =
        decode(encode(""));

    @Override
    public boolean isMultiValued() {
        return false;
    }

    @Override
    protected void writeTo(final WDObjet variable) {
        // Nothing is written when the property maps to no EWDPropriete.
        final EWDPropriete property = this.getProperty();
        if (property != null) {
            // Stays empty without parameters, which selects TimeZone.getDefault() below.
            String tzid = "";
            if(this.parameters!=null) {
                tzid = this.parameters.get(TIME_ZONE_PARAM);
            }
            final DateValue value = this.getValue();
            variable.setProp(
              property,
              value.inTimeZone(
                  !StringUtils.isNullOrEmpty(tzid)
                      ? DateTimeFormatUtils
                      .getTimeZone(tzid) : TimeZone.getDefault()));
        }
    }

    protected DateTimeProperty(String content, Parameters params) {
        super(content, params);
    }

    protected DateTimeProperty() {}

    @Override
    protected DateValue createDefault() {
        return new DateValue(new Date());
    }

    @Override
    public Parameters buildParameters(TimeZoneSetting settings) {
        String tzid = settings.getTimeZone().getID();
        // Set on this property before delegating to the superclass.
        this.setParameter(TIME_ZONE_PARAM, tzid);
        return super.buildParameters(settings);
    }

    @Override
    public void readFrom(final WDObjet variable) {
        this.setValue(
            new DateValue(
                ValueConverter.asDateTime(
                    variable,
                    true,
                    false)));
    }

    @Override
    protected PropertyType<DateValue> getValueType() {
        return WDICalendar.dateValueConverter;
    }

    /**
     * XORs each character with a mask chosen by its index modulo 5, then interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= '7';
                    break;
                case 1:
                    c ^= 'r';
                    break;
                case 2:
                    c ^= ' ';
                    break;
                case 3:
                    c ^= '[';
                    break;
                default:
                    c ^= '4';
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] encode(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= '7';
        }
        return chars;
    }
}
