package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;

public interface WsSession {

   Object getValue();

   boolean accepts(Object p0);

   void setValue(WDObjet p0);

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
}
