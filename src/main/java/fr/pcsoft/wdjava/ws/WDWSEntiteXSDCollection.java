package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;

/**
 * Entité XSD manipulée sous forme de collection.
 */
abstract class WDWSEntiteXSDCollection extends WDWSEntiteXSD implements IWDCollection {
    WDWSEntiteXSDCollection(final WsdlDefinition _itemDefinition3, final SchemaElement _definition) {
        super(_itemDefinition3, _definition);
    }

    public abstract void fillFrom(IWDCollection _col);

    /**
     * Crée un nouvel élément vide de la collection.
     */
    public abstract WDObjet createElement();

}
