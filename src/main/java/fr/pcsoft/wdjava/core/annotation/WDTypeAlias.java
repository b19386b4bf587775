package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nom WLangage d'un type du framework (attribut value, name ou nom).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDTypeAlias {

	String value() default "";

	String name() default "";

	String nom() default "";
}
