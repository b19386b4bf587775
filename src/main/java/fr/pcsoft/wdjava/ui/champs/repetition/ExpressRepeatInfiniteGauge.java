/*
 * Defines an infinite gauge control owned by a GWDFIFI_AjoutElemSuppl_WM_EXPRESS object. Its
 * static table of strings is built when the class loads, by passing each literal through
 * toXorChars and then decrypt. initialiserObjet then configures the gauge between the base class
 * initialisation and terminerInitialisation. It sets the strings from the table, a fixed position
 * and size, anchoring, a hidden label with its font, and an outer frame.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJaugeInfinie;

class ExpressRepeatInfiniteGauge extends WDJaugeInfinie {
     /**
      * Built once at class load; entry 2 becomes the checksum, entry 0 the name and entry 1 the
      * label font name.
      */
     private static final String[] stringTable={decrypt(toXorChars("")),
                                                decrypt(toXorChars("")),
                                                decrypt(toXorChars(""))
                                               };

    /**
     * XORs each character in place with one of five keys picked by its index modulo 5, so indexes
     * 0, 5 and 10 share the first key; the result is interned, so equal strings give one shared
     * instance.
     */
    private static String decrypt(char[] string) {
        char c;
        int mod;
        for(int i=0,size=string.length;size>i;i++) {
            c=string[i];
            mod=i%5;
            switch(mod) {
                case 0:
                    mod=38;
                    break;
                case 1:
                    mod=21;
                    break;
                case 2:
                    mod=117;
                    break;
                case 3:
                    mod=56;
                    break;
                default:
                    mod=99;
            }
            string[i]=(char)(c^mod);
        }
        return new String(string).intern();
    }

    /**
     * Only a one-character input gets an extra XOR with 99 before decrypt runs; longer or empty
     * inputs pass through unchanged.
     */
    private static char[] toXorChars(String input) {
          char[] output=input.toCharArray();
          if(output.length == 1) {
              output[0]^=99;
          }
          return output;
    }

    @Override
    protected int getTypeJauge() {
        return 1;
    }

    @Override
    public void activerEcoute(){}

      @Override
      public void initialiserObjet() {
          super.initialiserObjet();
          // Reads owner, so this relies on the constructor having assigned it before
          // initialisation is called.
          super.setFenetreInterne(owner.getWDFenetreInterneThis());
          super.setQuid(2668867505007045991l);
          super.setChecksum(stringTable[2]);
          super.setNom(stringTable[0]);
          super.setType(113);
          super.setLibelle("");
          super.setNote("");
          super.setEtatInitial(0);
          super.setPositionInitiale(11,142);
          super.setTailleInitiale(48,48);
          super.setPlan(0);
          super.setTailleMin(0,0);
          // Integer.MAX_VALUE on both axes leaves the size unbounded above.
          super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
          super.setVisibleInitial(true);
          super.setAltitude(1);
          super.setAncrageInitial(5,1000,1000,500,500,0);
          super.setPresenceLibelle(false);
          super.setStyleLibelle(0,creerPolice_GEN(stringTable[1],-11d,0),-1,0,0);
          super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-251658240,-218103808,-1,4d,4d));
          activerEcoute();
          // Called last so the base class finishes setup only after every property above has been
          // set.
          super.terminerInitialisation();
      }

    final GWDFIFI_AjoutElemSuppl_WM_EXPRESS owner;
    ExpressRepeatInfiniteGauge(GWDFIFI_AjoutElemSuppl_WM_EXPRESS comp) {
        super();
        owner = comp;
    }
}
