/*
 * Base for a project description. It resolves the first window's name from application settings
 * and forwards associated-file and custom-font registrations to ResourceRegistry. It also supplies
 * defaults of zero, false, empty or null for the build number, theme, ad and map keys, icon,
 * platform info and splash screen, which subclasses may override. Each subclass must give the APK
 * name, application name id and root package.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.resources.ResourceRegistry;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public abstract class WDProjet extends ProjectBase
{
   /**
    * Cached name; null or empty means not yet resolved, so an empty lookup is retried on each
    * call.
    */
   private String nomPremiereFenetre = null;

   // Looks the first window's name up once, the lookup order depending on the device
   @Override
   public final String getNomPremiereFenetre()
   {
      if (StringUtils.isEmpty(nomPremiereFenetre))
      {
         WDApplicationManager wdApp = WDApplicationManager.getInstance();
         // On Nougat or later the main setting is read first and the fallback second, while older
         // versions reverse the order, so the result differs by device only when both settings
         // hold a value.
         if (DeviceUtils.isAndroidNougatOrLater())
         {
            nomPremiereFenetre = wdApp.getSetting(mainWindowName);
            if (StringUtils.isEmpty(nomPremiereFenetre))
               nomPremiereFenetre = wdApp.getSetting(fallbackWindowName);
         }
         else
         {
            nomPremiereFenetre = wdApp.getSetting(fallbackWindowName);
            if (StringUtils.isEmpty(nomPremiereFenetre))
               nomPremiereFenetre = wdApp.getSetting(mainWindowName);
         }
         // If both settings are empty, the assertion reports it and the cache stays empty for the
         // next call.
         AssertionReporter.assertNotEmpty(nomPremiereFenetre, logTag);
      }
      return nomPremiereFenetre;
   }

   public void ajouterFichierAssocie(String extension, int type, String lib)
   {
      ResourceRegistry.registerAssociatedFile(extension, type, lib);
   }

   public void ajouterPolicePerso(String policePerso, String chemin, int style)
   {
      ResourceRegistry.registerCustomFont(policePerso, chemin, style);
   }

   public void ajouterFichierAssocie(String extension, int type)
   {
      // The two-argument form passes a null library to the three-argument form.
      ajouterFichierAssocie(extension, type, null);
   }

   private static final String logTag = decode(decodeArray(""));
   private static final String mainWindowName = decode(decodeArray(""));
   private static final String fallbackWindowName = decode(decodeArray(""));

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= 17;
               break;
            case 2:
               c ^= '|';
               break;
            case 3:
               c ^= 'y';
               break;
            case 0:
               c ^= 'A';
               break;
            default:
               c ^= 18;
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      if (result.length == 1)
         result[0] ^= 18;
      return result;
   }

   public int getBuildNumber()
   {
      return 0;
   }

   public boolean isActiveThemeMaterialDesign()
   {
      return false;
   }

   public String getIdentifiantAdMob()
   {
      return "";
   }

   public String getCleGoogleMapsApi()
   {
      return "";
   }

   public abstract String getNomAPK();

   public int getIdIconeApplication()
   {
      return 0;
   }

   public abstract int getIdNomApplication();

   public abstract String getPackageRacine();

   public int getInfoPlateforme(EWDInfoPlateforme pCste)
   {
      return 0;
   }

   public IWDSplashScreen getSplashScreenApplication()
   {
      return null;
   }
}
