package fr.pcsoft.wdjava.core.poo;

import java.lang.ref.WeakReference;

/**
 * Représente l'instance d'une classe du WLangage.<br/>
 * <ul>
 * <li>Cette classe ne contient pas de référence forte.</li>
 * </ul>
 */
public class WDInstanceFD extends WDInstanceAbstraite {
    /**
     * Référence faible de l'objet référencé
     */
    protected WeakReference<TypeInfo> referenceFaible;

    /**
     * {@inheritDoc}
     */
    @Override
    public WDInstanceAbstraite creerInstanceNonAllouee() {
        return new WDInstanceFD(null, classeJava);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TypeInfo getReference() {
        return referenceFaible!=null?referenceFaible.get():null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setReference( TypeInfo reference) {
        referenceFaible = reference!=null?new WeakReference<TypeInfo>(reference):null;
    }

    /** Référence faiblement un objet de WinDev
     *
     * @param reference
     * 				(<i>TypeInfo</i>) : Objet à référencer
     */
    public WDInstanceFD(TypeInfo reference) {
        this( reference, reference.getClass());
    }
    
    /** Référence faiblement un objet de WinDev en précisant la classe java
     *
     * @param reference
     * 				(<i>TypeInfo</i>) : Objet à référencer
     * @param classeJavaAInstancier 
     *              (<i>class</i>) : Classe de l'objet à instancier. 
     */
    protected WDInstanceFD( TypeInfo reference, Class<?> classeJavaAInstancier) {
        super( reference, classeJavaAInstancier);
    }
}
