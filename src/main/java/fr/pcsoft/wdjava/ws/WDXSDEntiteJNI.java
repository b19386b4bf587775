package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Entité XSD d'un Webservice : objet tenu par le module natif 4 (Webservices), désigné par son identifiant JNI.
 */
public class WDXSDEntiteJNI extends JniIdentified
{
   public WDXSDEntiteJNI()
   {
      super();
   }

   public WDXSDEntiteJNI(long identifiant)
   {
      super(identifiant);
   }

   @Override
   protected int getIdModule()
   {
      return 4;
   }

   @Override
   protected int getIndiceClasse()
   {
      return 15;
   }

   @Override
   protected int getIndicePropriete(EWDPropriete propriete)
   {
      switch (propriete)
      {
         case PROP_MEMBRES:
            return 0;
         case PROP_FRERE:
            return 1;
         default:
            // propriété inconnue de la classe native
            WDErreurManager.signalerErreur(propriete.getNom());
            return -1;
      }
   }
}
