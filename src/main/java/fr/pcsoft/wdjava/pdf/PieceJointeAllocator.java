/*
 * ObjectCreator that builds WDPDFPieceJointeWL instances, either around an existing native handle
 * or empty.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class PieceJointeAllocator implements ObjectCreator<WDPDFPieceJointeWL> {
    @Override
    public WDPDFPieceJointeWL createFromHandle(long ptr) {
        return new WDPDFPieceJointeWL(ptr);
    }

    @Override
    public WDPDFPieceJointeWL create() {
        return new WDPDFPieceJointeWL();
    }
}
