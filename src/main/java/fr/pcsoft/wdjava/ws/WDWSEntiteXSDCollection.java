package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.schema.XsdElement;

/**
 * Entité XSD manipulée sous forme de collection.
 */
abstract class WDWSEntiteXSDCollection extends WDWSEntiteXSD implements IWDCollection {
    WDWSEntiteXSDCollection(final WsdlDocument _itemDefinition3, final XsdElement _definition) {
        super(_itemDefinition3, _definition);
    }

    public abstract void fillFrom(IWDCollection _col);

}
