/*
 * Container manager bound to one WDSuperChamp, which getConteneur returns as its container.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;


class ConteneurManager extends fr.pcsoft.wdjava.ui.ConteneurManager
{
	final WDSuperChamp owner;
	ConteneurManager(WDSuperChamp p_superChamp) {
		super();
		owner = p_superChamp;
	}

    @Override
    public WDSuperChamp getConteneur() {
        return owner;
    }
}
