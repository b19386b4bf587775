/*
 * Base for named byte transformations: subclasses implement transform, and getName returns the
 * constructor's name.
 */
package fr.pcsoft.wdjava.crypto;

abstract class Transformer {
   protected String name = "";

   public Transformer(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public abstract byte[] transform(byte[] data);
}
