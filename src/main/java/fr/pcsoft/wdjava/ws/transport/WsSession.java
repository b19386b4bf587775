package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;

public interface WsSession {

   Object getValue();

   boolean accepts(Object p0);

   void setValue(WDObjet p0);

   /**
    * Copie la valeur du noeud transmis (de même type).
    */
   void setValue(WsSession p0);

   Class getValueClass();

   boolean isReady();

   boolean isNull();

   String getText();

   boolean isPartial();

   void setName(String p0);

   String getName();

   void reset();

   WsSession copy();

   WDObjet getObjet();

   void close();

   /**
    * Espace de noms de l'élément du noeud.
    */
   String getNamespace();

   void setNamespace(String p0);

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
   void parseSoap(Object p0);

   /**
    * Crée une nouvelle occurrence vide du même élément, que le noeud parent ajoute par addChildNode.
    */
   WsSession newItem();
}
