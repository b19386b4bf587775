package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Requête d'un appel de Webservice : objet tenu par le module natif 4 (Webservices), désigné par son identifiant JNI.
 */
public class WDWSRequeteJNI extends JniIdentified
{
   public WDWSRequeteJNI()
   {
      super();
   }

   public WDWSRequeteJNI(long identifiant)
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
      return 13;
   }

   @Override
   protected int getIndicePropriete(EWDPropriete propriete)
   {
      switch (propriete)
      {
         case PROP_ENTETEHTTP:
            return 0;
         default:
            // propriété inconnue de la classe native
            WDErreurManager.signalerErreur(propriete.getNom());
            return -1;
      }
   }
}
