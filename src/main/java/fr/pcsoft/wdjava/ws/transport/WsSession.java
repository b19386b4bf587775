package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;

public interface WsSession {

   Object getValue();

   boolean accepts(Object value);

   void setValue(WDObjet value);

   /**
    * Copie la valeur du noeud transmis (de même type).
    */
   void setValue(WsSession node);

   Class getValueClass();

   boolean isReady();

   boolean isNull();

   String getText();

   boolean isPartial();

   void setName(String name);

   String getName();

   void reset();

   WsSession copy();

   WDObjet getObjet();

   void close();

   /**
    * Espace de noms de l'élément du noeud.
    */
   String getNamespace();

   void setNamespace(String namespace);

   /**
    * Type SOAP de la valeur envoyée (classe qui sélectionne son marshal).
    */
   Object getSoapType();

   /**
    * Valeur envoyée dans la requête SOAP.
    */
   Object getSoapValue();

   /**
    * Lit la valeur reçue dans la réponse SOAP.
    */
   void parseSoap(Object value);

   /**
    * Crée une nouvelle occurrence vide du même élément, que le noeud parent ajoute par addChildNode.
    */
   WsSession newItem();
}
