package fr.pcsoft.wdjava.ws.transport;

/**
 * Type SOAP des valeurs XSD de type date : il sélectionne le marshal de date dans l'enveloppe.
 */
public final class DateValue
{
}
