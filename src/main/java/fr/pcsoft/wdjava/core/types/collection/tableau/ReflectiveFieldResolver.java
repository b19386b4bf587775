/*
 * Reads a key value by reflection in two stages. A parent resolver, built by the owning TableauRow
 * from parentFieldNames, yields an intermediate object, and lastFieldName is then read from that
 * object as a Java field. The Field is looked up once and cached. The lookup tries the runtime
 * class of the intermediate value first, then classe twice with other identifier forms, and raises
 * an error naming the field and class when all three fail. Any exception is logged, and the method
 * then returns null instead of a value.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.poo.TypeInfo;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.lang.reflect.Field;

class ReflectiveFieldResolver implements KeyResolver {
    private KeyResolver parentResolver;
    private Field cachedField;
    private static final String[] encodedStrings = {decryptChars(toDecodeArray("")),decryptChars(toDecodeArray("")),decryptChars(toDecodeArray("")),decryptChars(toDecodeArray("")),decryptChars(toDecodeArray(""))};
    public WDObjet getProperty(WDObjet o) {
        try {
            if(parentResolver==null) {
                // Created on the first call and reused for every later object.
                parentResolver = owner.createKeyResolver(classe,parentFieldNames);
            }

            // The parent value is checked against TypeInfo before its field is read.
            WDObjet value = (WDObjet) parentResolver.getProperty(o).checkType(TypeInfo.class);
            if(cachedField==null) {

                // The three lookups differ only in the class searched and the second argument to
                // toIdentifier; the first one that finds a field wins.
                cachedField = ClassNameResolver.findField(value.getClass(), ValueConverter.toIdentifier(lastFieldName,encodedStrings[1]));

                if(cachedField==null) {
                    cachedField = ClassNameResolver.findField(classe, ValueConverter.toIdentifier(lastFieldName,encodedStrings[0]));
                }

                if(cachedField==null) {
                    cachedField = ClassNameResolver.findField(classe, ValueConverter.toIdentifier(lastFieldName,encodedStrings[4]));
                }

                if(cachedField==null) {
                    WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[3],lastFieldName,ClassNameResolver.getClassName(classe)));
                }
            }
            // The field is read from the intermediate object, not from o itself, and the cached
            // Field is used for every later object.
            return (WDObjet) cachedField.get(value);
        } catch (Exception e) {
            // Failures in resolution or field access are logged with their cause, and the caller
            // gets null as the key value.
            AssertionReporter.logWithCause(encodedStrings[2],e);
            return null;
        }
    }

    final TableauRow owner;
    final Class classe;
    /**
     * Passed unchanged to createKeyResolver to reach the object that holds lastFieldName.
     */
    final String parentFieldNames;
    final String lastFieldName;

    ReflectiveFieldResolver(TableauRow tN,Class classe,String champParents,String champFinal) {
        this.owner=tN;
        this.classe=classe;
        parentFieldNames=champParents;
        lastFieldName=champFinal;
    }

    private static String decryptChars(char[] chars) {
        int size = chars.length;
        for (int index = 0; size > index; index++) {
            chars[index]= (char) (chars[index] ^
                    switch (index%5) {
                        case 0 -> 76;
                        case 1 -> 62;
                        case 2 -> 46;
                        case 3 -> 10;
                        default -> 33;
                    });
        }
        return new String(chars).intern();
    }

    private static char[] toDecodeArray(String data) {
        char[] tmp = data.toCharArray();
        if(tmp.length == 1) {
            tmp[0] ^= 33;
        }
        return tmp;
    }
}
