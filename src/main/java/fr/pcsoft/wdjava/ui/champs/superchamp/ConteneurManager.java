package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.AbstractConteneurManager;

class ConteneurManager extends AbstractConteneurManager
{
	final WDSuperChamp owner;
	ConteneurManager(WDSuperChamp p_superChamp) {
		super();
		owner = p_superChamp;
	}

    @Override
    public WDSuperChamp getChamp() {
        return owner;
    }
}
