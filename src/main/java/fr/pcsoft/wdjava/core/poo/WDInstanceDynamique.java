package fr.pcsoft.wdjava.core.poo;

/**
 * Instance d'une classe dynamique du WLangage.<br>
 * <br>
 * La remise à zéro libère l'instance.<br>
 * 
 */
public class WDInstanceDynamique extends WDInstance {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isInstanceDynamique() {
        return true;
    }

    @SuppressWarnings("rawtypes")
    public WDInstanceDynamique(Class classeJavaAInstancier) {
        super( null, classeJavaAInstancier);
    }

    public WDInstanceDynamique() {
        this( ClassMembers.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDInstanceAbstraite creerInstanceNonAllouee() {
        return new WDInstanceDynamique( classeJava);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void razVariable() {
        liberer();
    }

}
