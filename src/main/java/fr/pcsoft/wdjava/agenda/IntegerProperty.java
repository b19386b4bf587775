/*
 * Base for single-valued integer properties. The value defaults to 0, converts through
 * WDICalendar.integerConverter, and is written to a WDObjet as an int under the property's
 * EWDPropriete, only when one is mapped.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

abstract class IntegerProperty extends
    AbstractSingleValue<Integer> {

    @Override
    protected Integer createDefault() {
        return Integer.valueOf(0);
    }

    @Override
    protected void writeTo(WDObjet variable) {
        EWDPropriete property = this.getProperty();
        if(property!=null) {
            Integer value = this.getValue();
            variable.setProp(
                property,
                value.intValue());
        }
    }

    @Override
    protected PropertyType<Integer> getValueType() {
        return WDICalendar.integerConverter;
    }

    protected IntegerProperty(String content,Parameters params) {
        super(content,params);
    }

    @Override
    public boolean isMultiValued() {
        return false;
    }

    public IntegerProperty() {

    }
}
