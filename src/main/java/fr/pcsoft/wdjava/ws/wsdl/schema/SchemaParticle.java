package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Particule d'un type complexe : l'élément qu'elle porte et son nombre maximal d'occurrences (-1 : illimité).
 */
public interface SchemaParticle
{
  SchemaElement getParticleElement();

  int getMaxOccurs();
}
