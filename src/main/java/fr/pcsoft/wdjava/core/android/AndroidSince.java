package fr.pcsoft.wdjava.core.android;

import fr.pcsoft.wdjava.core.version.AndroidVersion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Version d'Android minimale d'une fonction ou d'une classe du framework (attribut value ou version).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AndroidSince {

	AndroidVersion value() default AndroidVersion.DONUT;

	AndroidVersion version() default AndroidVersion.DONUT;
}
