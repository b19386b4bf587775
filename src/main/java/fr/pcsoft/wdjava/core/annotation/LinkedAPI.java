package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Classe(s) WDAPI des fonctions WLangage liées à un type du framework (attribut api, classe, classes ou
 * value), ou nom de la bibliothèque qui les porte (library).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LinkedAPI {

	Class<?>[] api() default {};

	Class<?>[] classe() default {};

	Class<?>[] classes() default {};

	Class<?>[] value() default {};

	String library() default "";
}
