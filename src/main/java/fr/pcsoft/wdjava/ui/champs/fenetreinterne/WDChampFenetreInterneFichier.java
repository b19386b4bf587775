/*
 * Shows internal windows that page through file records, keeping the data model's record manager
 * aligned with the page on screen. The model is created by creerModeleDonnees, and every other
 * method reaches the manager through a cast of that model. postInit initialises the model and can
 * jump to the manager's current record. Automatic browsing, page selection and repositioning then
 * reset, load or reposition records through the same manager.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;

public class WDChampFenetreInterneFichier extends WDChampFenetreInterneExt {
   private static final String[] CLES_MESSAGES = {decode(toChars("")), decode(toChars(""))};
   /**
    * Read only by postInit, so it must be set before postInit runs.
    */
   private boolean positionneParcoursInitialSurEnregCourant;
   /**
    * Records the last name passed to setFenetreInterne.
    */
   String nomFenetreInterne;

   public WDChampFenetreInterneFichier() {
      super();
      this.nomFenetreInterne = "";
      this.positionneParcoursInitialSurEnregCourant = false;
   }

   @Override
   protected void onPageAffichee(Page page, boolean affichee) {
      // When a record page becomes visible, the manager is moved to that page's record before the
      // parent class handles the display.
      try {
         if (affichee && page instanceof PageEnregistrement) {
            ((FichierDataModel)this.dataModel).getGestionnaire().positionneSur((PageEnregistrement)page);
         }
      } catch (WDException e) {
         throw e;
      }

      super.onPageAffichee(page, affichee);
   }

   @Override
   public void majParcoursAuto(String parcours) {
      try {
         if (parcours.equals("")) {
            this.setPositionFenetreInterne(0, true, false);
         } else if (parcours.equals("")) {
            // Positions the manager on the current page's record and uses that record's position.
            // A null page gives 0, and Math.max turns a negative position such as -1 into 0.
            FichierDataModel modele = (FichierDataModel)this.dataModel;
            Page page = modele.getPageCourante();
            int position;
            if (page != null) {
               modele.getGestionnaire().positionneSur((PageEnregistrement)page);
               position = modele.getGestionnaire().getPositionEnregistrement(true);
            } else {
               position = 0;
            }

            this.setPositionFenetreInterne(Math.max(position, 0), true, false);
         }
      } catch (WDException e) {
         throw e;
      }

      try {
         // The PCode call with 33 runs only when at least one internal window exists.
         if (this.getNbFenetreInterne() > 0) {
            this.appelPCode(33);
         }

      } catch (WDException e) {
         throw e;
      }
   }

   protected boolean isAccesDirect() {
      return false;
   }

   @Override
   protected boolean isAvecParcoursAuto() {
      return true;
   }

   @Override
   public void onPageSelected(int position) {
      try {
         super.onPageSelected(position);
         // Reaching the first page loads earlier records, and reaching the last loads later ones.
         // With 5 pages, selecting 4 calls chargeSuivant; with 1 page, selecting 0 calls both.
         if (position == 0) {
            this.dataModel.chargePrecedent();
         }
      } catch (WDException e) {
         throw e;
      }

      try {
         if (position == this.dataModel.getNbPages() - 1) {
            this.dataModel.chargeSuivant();
         }

      } catch (WDException e) {
         throw e;
      }
   }

   @Override
   public void setPositionFenetreInterne(int position, boolean reinitialiser, boolean option) {
      // A reset clears the manager first and then clears the model only if it holds pages, all
      // before the parent class applies the position.
      if (reinitialiser) {
         try {
            ((FichierDataModel)this.dataModel).getGestionnaire().reinitialise();
            if (this.dataModel.getNbPages() > 0) {
               this.dataModel.reinitialise();
            }
         } catch (WDException e) {
            throw e;
         }
      }

      super.setPositionFenetreInterne(position, reinitialiser, option);
   }

   protected void setSourceRemplissage(String source, String parametre, boolean option) {
      // A failure here is not rethrown but reported as an error built from message key 1, the
      // control name and the exception message.
      try {
         ((FichierDataModel)this.dataModel).initSource(source, parametre, option);
      } catch (WDException e) {
         WDErreurManager.declencherErreur(MessageFormatter.format(CLES_MESSAGES[1], this.getName(), e.getMessage()));
      }

   }

   protected final void setPositionneParcoursInitialSurEnregCourant(boolean positionne) {
      this.positionneParcoursInitialSurEnregCourant = positionne;
   }

   @Override
   public void setFenetreInterne(String nomFenetre, WDObjet[] parametres) {
      try {
         // An error built from message key 0 is raised when the window has already been created.
         if (this.isFenetreCree()) {
            WDErreurManager.declencherErreur(MessageFormatter.format(CLES_MESSAGES[0], new String[0]));
         }
      } catch (WDException e) {
         throw e;
      }

      this.nomFenetreInterne = nomFenetre;
      super.setFenetreInterne(nomFenetre, parametres);
   }

   @Override
   protected void postInit() {
      FichierDataModel modele = (FichierDataModel)this.dataModel;

      int position;
      try {
         modele.initialise();
         // Jumps to the manager's record only when the flag is set and the manager is positioned,
         // skips negative positions, and does not reset.
         if (this.positionneParcoursInitialSurEnregCourant && modele.getGestionnaire().isPositionne()) {
            position = modele.getGestionnaire().getPositionEnregistrement(true);
            if (position >= 0) {
               this.setPositionFenetreInterne(position, false, false);
            }
         }
      } catch (WDException e) {
         throw e;
      }

      try {
         if (this.getNbFenetreInterne() > 0) {
            this.appelPCode(33);
         }

      } catch (WDException e) {
         throw e;
      }

      super.postInit();
   }

   @Override
   public void setNbFenetreAvantRecyclage(int nbFenetres) {
      // The requested count is ignored; 3 is always passed.
      super.setNbFenetreAvantRecyclage(3);
   }

   @Override
   protected final DataModel creerModeleDonnees() {
      // Every cast to FichierDataModel in this class relies on this being the model that is
      // created.
      return new FichierDataModel(this, null);
   }

   // Decodes a string of the table with a rotating XOR key.
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 3;
            break;
         case 1:
            key = 61;
            break;
         case 2:
            key = 20;
            break;
         case 3:
            key = 116;
            break;
         default:
            key = 30;
         }

         chars[i] = (char)(c ^ key);
      }

      // Interning makes equal decoded strings share one instance.
      return (new String(chars)).intern();
   }

   private static char[] toChars(String s) {
      // A one-character array is XORed with 0x1e before decoding, while longer or empty arrays are
      // returned unchanged.
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x1e;
      }

      return chars;
   }
}
