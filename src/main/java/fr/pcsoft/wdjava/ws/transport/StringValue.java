package fr.pcsoft.wdjava.ws.transport;

/**
 * Type SOAP des valeurs simples écrites sous forme de texte : il sélectionne le marshal de chaîne dans l'enveloppe.
 */
public final class StringValue
{
}
