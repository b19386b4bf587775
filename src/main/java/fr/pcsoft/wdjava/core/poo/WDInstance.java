package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;

import java.lang.reflect.Constructor;

/**
 * Instance d'une classe du WLangage.<br/>
 * <br/>
 * Lors de la remise à zéro, une classe instanciable est recréée par son constructeur sans paramètre.
 *
 */
public class WDInstance extends WDInstanceAbstraite {
    ////////////////////////////////////////////////////////////
    // Constante
    ////////////////////////////////////////////////////////////
    /**
     * Tag utilisé lors de l'affichage des log de debug
     */
    private static final String tagLog = decrypt(toKeyChars(""));

    ////////////////////////////////////////////////////////////
    // Attributs
    ////////////////////////////////////////////////////////////

    /**
     * Instance référencée par cette classe
     */
    protected TypeInfo reference;

    ////////////////////////////////////////////////////////////
    // Méthodes de classe
    ////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public WDInstanceAbstraite creerInstanceNonAllouee() {
        return new WDInstance(null, classeJava);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void razVariable() {
        if (classeJava == null || !ClassMembers.class.isAssignableFrom( classeJava)) {
            super.razVariable();
        } else {
            reference = null;
            try {
                Constructor<?> constructeur = ClassNameResolver.getConstructeur( classeJava);
                if (constructeur != null) {
                    try {
                        reference = (TypeInfo) constructeur.newInstance();
                    } catch (WDException e) {
                        throw e;
                    }
                }
            } catch (WDException e) {
                WDErreurManager.traiterException( e);
            } catch (Exception e) {
                AssertionReporter.logWithCause(tagLog, e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TypeInfo getReference() {
        return reference;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setReference( TypeInfo reference) {
        this.reference = reference;
    }

    /** Instancie une classe de WinDev
     *
     * @param reference
     * 				(<i>TypeInfo</i>) : Objet à référencer
     */
    public WDInstance(TypeInfo reference) {
        this( reference, reference.getClass());
    }

    /** Instancie une classe Java
     *
     * @param classeJavaAInstancier
     * 				(<i>Class</i>) : Classe Java qu'on doit instancier
     */
    @SuppressWarnings("rawtypes")
    public WDInstance( Class classeJavaAInstancier) {
        super( null, classeJavaAInstancier);
    }

    /** Instancie une classe de WinDev en précisant la classe java qu'on doit instancier
     *
     * @param reference
     * 				(<i>TypeInfo</i>) : Objet à référencer
     * @param classeJavaAInstancier
     * 				(<i>Class</i>) : Classe Java qu'on doit instancier
     */
    @SuppressWarnings("rawtypes")
    protected WDInstance( TypeInfo reference, Class classeJavaAInstancier) {
        super( reference, classeJavaAInstancier);
    }

    /**
     * Décrypte les donnée mise en paramètre.
     *
     * @param charsACrypter
     * 			(<i>char[]</i>) : Donnée à décrypter.
     *
     * @return
     * 			(<i>String</i>) : Donnée décryptée
     */
    private static String decrypt(char[] charsACrypter) {
        for(int i = 0, count = charsACrypter.length; count>i; i++) {
            charsACrypter[i]= (char) (charsACrypter[i]^switch(i%5)
            {
                case 0 -> 105;
                case 1 -> 31;
                case 2 -> 55;
                case 3 -> 126;
                default -> 82;
            });
        }
        return new String(charsACrypter).intern();
    }

    /**
     * Retourne le tableau de caractères de la chaîne passée en paramètre.<br/>
     * <br/>
     * Si la chaîne fait moins de 2 caractères, son premier caractère est combiné par XOR avec la clé.
     * 
     * @param strToKey
     *            (<i>String</i>) : Chaîne à transformer.
     * @return (<i>char[]</i>) : tableau de caractères résultant.
     */
    private static char[] toKeyChars(String strToKey) {
        char[] result = strToKey.toCharArray();
        if(result.length == 1)
        {
            result[0]^=82;
        }
        return result;
    }
}
