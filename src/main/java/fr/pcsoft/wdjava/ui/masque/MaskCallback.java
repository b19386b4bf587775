/*
 * Declares what a mask exposes: two apply overloads that take an edit range and another mask, a
 * value getter and setter, a type code, a maximum length, and release.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.EditableField;

public interface MaskCallback {
   String apply(EditableField field, String text, int start, int end, MaskCallback mask);

   String apply(EditableField field, String text, int start, int end, boolean firstOption, boolean secondOption, MaskCallback mask);

   void setValue(String value);

   String getValue();

   int getType();

   int getMaxLength();

   void release();
}
