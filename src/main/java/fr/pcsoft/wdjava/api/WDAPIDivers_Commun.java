package fr.pcsoft.wdjava.api;

import android.view.View;

import fr.pcsoft.wdjava.action.WDActionPredefinie;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.executor.AutomatismeExecutor;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ToastManager;
import fr.pcsoft.wdjava.ui.FocusableUI;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampListCache;
import fr.pcsoft.wdjava.ui.champs.ElementEnumerator;
import fr.pcsoft.wdjava.ui.champs.MenuListCache;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.ui.menu.MenuConteneur;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ScreenRefresher;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Contient les fonctions diverses communes de l'API.
 */
public class WDAPIDivers_Commun {
  private final static String[] tabNomFonction = {
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString("")),
    decodeString(decodeString(""))
  };

  public static void desactiveFaa(int nIndiceMessage) {
    faaDesactive(nIndiceMessage);
  }


  public static WDEntier4 sourisPosX(int iTypePosition) {
    fr.pcsoft.wdjava.core.context.WDContexte context = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[16], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      WDEntier4 xMouse = new WDEntier4(-1);
      UIContext contexteGraphique = context.getContexteGraphique();
      Champ champ = null;
      if (contexteGraphique != null) {
        champ = contexteGraphique.checkType(Champ.class);
      }
      if (champ != null) {
        int x = champ.getSourisPosX();
        if (contexteGraphique != null) {
          int[] xy = ViewUtils.convertPosition(x, 0, champ, iTypePosition);
          x = xy[0];
        }
        xMouse = new WDEntier4(x);
      }
      return xMouse;
    } finally {
      context.close();
    }
  }

  public static void faaDesactive(int nIndiceMessage) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[18], 13);
    try {
      Champ.desactiveFAATousChamps(nIndiceMessage);
    } finally {
      contexte.close();
    }
  }

  /**
   * Fonction de suppression du contenu d'un groupe de fenêtres<BR> La fonction est utilisée de la façon suivante
   * : Raz(NomGroupe)
   */
  public static synchronized void raz(WDObjet pNomGroupe, boolean pbAvecSaisieAuto) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[24]);
    try {

      if (pNomGroupe == null) {
        FenetreChamp fenetreMere = (FenetreChamp) contexte.getFenetre();
        if (fenetreMere != null) {
          fenetreMere.raz(!pbAvecSaisieAuto); // Dans Raz, il s'agit de la saisie
          // auto non souhaitée d'où
          // l'inversion)
        }
      } else {
        UIContext uiObj = findTypedObjet(pNomGroupe, 1, UIContext.class);

        WDGroupe groupe = uiObj.checkType(WDGroupe.class);
        if (groupe != null) {
          groupe.raz(!pbAvecSaisieAuto);
          return;
        }
        if (uiObj != null && ((uiObj.isChampFenetreInterne()
            || uiObj.isSuperChamp() || uiObj instanceof WDFenetreInterne))) {
          ((Champ) uiObj).raz(!pbAvecSaisieAuto);
        }
      }
    } finally {
      contexte.close();
    }
  }

  /**
   * Vérifie l'existence d'un champ/contrôle à partir de son nom
   *
   * @param nomChamp
   *          nom du champ à tester (indirection autorisée)
   * @return true si le champ nommé existe
   */
  public static WDBooleen champExiste(String nomChamp) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[29]);
    try {
      WDObjet champ = WDIndirection.get2(nomChamp, 4);
      if (champ == null) {
        return new WDBooleen(false);
      }
      return new WDBooleen(true);
    } finally {
      contexte.close();
    }
  }

  public static final void finAutomatismeProcedure(WDMarker wdMarker) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[23]);
    try {
      AutomatismeExecutor.terminerAutomatisme(wdMarker);
    } finally {
      contexte.close();
    }
  }

  public static final void champSupprime(WDObjet pNomChamp) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[8], 13);
    try {
      UIContext contexteGraphique = findTypedObjet(pNomChamp, 1,
          UIContext.class);
      UIContext obj = contexteGraphique.getPere();
      Champ champASupprimer = contexteGraphique.checkType(Champ.class);

      if (champASupprimer == null) {
        // On regarde s'il s'agit d'une colonne.
        if (DeviceUtils.getPlatform() == PlatformType.ANDROID
            || !(contexteGraphique instanceof TableColumn)) {
          return;
        }
        contexteGraphique.destroy();
      } else {
        boolean bChampVivantATout = ((champASupprimer.getFlags() & 4) != 0);

        if (!bChampVivantATout) {
          WDErreurManager
              .declencherErreur(MessageFormatter.format(tabNomFonction[9],champASupprimer.getName()));
        }

        champASupprimer.destroy();
      }

      if (obj != null) {
        obj.removeObjAPCode(contexteGraphique);
      }
    } finally {
      contexte.close();
    }
  }

  public static WDChaine enumereChamp(WDObjet filtre, int nIndice) {
    return enumereChamp(filtre, nIndice, 0);
  }

  public static WDChaine enumereChamp(WDObjet filtre, int nIndice,
      int filtreType) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[26]);
    try {
      UIContext obj = findTypedObjet(filtre, 1, UIContext.class);
      ChampListCache gestionnaire = ChampListCache.getInstance(obj,
          filtreType, (nIndice == 1));

      int nNbElement = gestionnaire.count();
      if (nIndice == nNbElement + 1) {
        return new WDChaine(""); // Retourne '' si on atteint la fin de la liste.
      }
      try {
        String name = gestionnaire.getName(ValueConverter.decrementPositive(nIndice));
        if (!StringUtils.isEmpty(name)) {
          return new WDChaine(name);
        }
      } catch (IndexOutOfBoundsException e) {
        WDErreurManager.declencherErreur(MessageFormatter.format(tabNomFonction[25],"", "" + nIndice)
            + "\n" + MessageFormatter.format(tabNomFonction[27],"", String.valueOf(nNbElement)));
      }
      return new WDChaine("");
    } finally {
      contexte.close();
    }
  }

  public static WDChaine enumereElement(int nModeCoordonnees) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[2]);
    try {
      return new WDChaine(ElementEnumerator.enumerer(nModeCoordonnees));
    } finally {
      contexte.close();
    }
  }

  public static WDEntier4 texteHauteur(WDObjet pContexteGraphique,
      String chaineATester, final int modeAppelFonction) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[4], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      UIContext contexteGraphique = findTypedObjet(pContexteGraphique,
          1, UIContext.class);

      Champ champ;
      if (contexteGraphique instanceof TableColumn) {
        champ = ((TableColumn) contexteGraphique).getChamp();
      } else {
        if (!(contexteGraphique instanceof Champ)) {
          return new WDEntier4(0);
        }
        champ = (Champ) contexteGraphique;
      }
      View compChamp = champ.getCompPrincipal();

      int hauteur = BitmapHelper.measureText(
          compChamp, chaineATester,
          ((modeAppelFonction & 1) > 0 ? 4 : 0) + 2)
          .getHeight();
      return new WDEntier4(DisplayUtils.convertUnit(hauteur, 1, champ.getDisplayUnit()));
    } finally {
      contexte.close();
    }
  }

  /**
   * Retourne le nom de l'onglet dans lequel le champ est contenu.<br>
   * La fonction est utilisée de la façon suivante : <i> NomChamp =
   * OngletDuChamp ( [NomChamp] )</i>.
   *
   * @param pContexteGraphique Permet de préciser l'objet qui recevra l'évènement.
   * @return Nom de l'onglet dans lequel le champ est contenu, chaîne vide s'il n'est pas contenu dans un onglet.
   */
  public static WDChaine ongletDuChamp(WDObjet pContexteGraphique) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[10]);
    try {
      UIContext champ = findTypedObjet(pContexteGraphique, 1,
          UIContext.class);

      UIContext obj = champ.getPere();

      while (obj != null) {
        if (obj instanceof WDOnglet) {
          WDChaine nomOnglet = new WDChaine(((WDOnglet) obj).getName());
          return nomOnglet;
        }
        obj = obj.getPere();
      }
      return new WDChaine();
    } finally {
      contexte.close();
    }
  }

  /**
   * Adaptateur d'appel à l'animation sur propriété de champ
   *
   * @param contexteGraphique
   *          Contexte graphique
   * @param pChampAssocie
   *          Champ associé
   * @param pNumAnimation
   *          Numero d'amination
   * @param pNumProprieteJouee
   *          Numéro de la propriété jouée
   * @param pDureeImageMS
   *          Durée d'une image
   */
  public static void animationJoueSurProprieteChamp(
      WDObjet contexteGraphique, String pChampAssocie, int pNumAnimation,
      int pNumProprieteJouee, WDObjet pDureeImageMS) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[15], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      Champ champAnimable = findTypedObjet(contexteGraphique, 1,
          Champ.class);
      champAnimable.jouerAnimation(pChampAssocie, pNumAnimation,
          pNumProprieteJouee, ValueConverter.getIntFromDuree(
              pDureeImageMS, DateUnit.CENTISECOND) * 10);
    } finally {
      contexte.close();
    }
  }

  public static void animationJoueSurProprieteChamp(
      WDObjet contexteGraphique, String pChampAssocie, int pNumAnimation,
      int pNumProprieteJouee) {
    animationJoueSurProprieteChamp(contexteGraphique, pChampAssocie,
        pNumAnimation, pNumProprieteJouee, new WDEntier4(25));
  }

  /***
   * Définit la zone utile du champ
   *
   * @param pcontexteGraphique
   *          Contrôle contenu dans le Champ graphique.
   * @param nLargeur
   *          Nouvelle taille utile du champ en largeur
   * @param nHauteur
   *          Nouvelle taille utile du champ en hauteur
   */
  public static synchronized void fenTailleUtile(WDObjet pcontexteGraphique,
      int nLargeur, int nHauteur) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[11], 12);
    try {
      Champ champFenetre = findTypedObjet(pcontexteGraphique, 1,
          Champ.class);
      champFenetre.setTailleUtile(nLargeur, nHauteur);
    } finally {
      contexte.close();
    }
  }

  /**
   * Fonction retournant l'identifiant fourni par l'application.
   *
   * @return Entier sur 4 bytes contenant l'identifiant
   */
  public static WDEntier4 donneIdentifiant() {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[0]);
    try {
      WDApplicationManager wdApp = WDApplicationManager.getInstance();
      return new WDEntier4(wdApp.nextId());
    } finally {
      contexte.close();
    }
  }

  public static void raz() {
    raz(null, false);
  }

  /**
   * Reprend la saisie sur le champ indiqué (ou sur le champ en cours).
   */
  public static void repriseSaisie(WDObjet pNomChamp) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[32], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      if (pNomChamp == null) {
        pNomChamp = contexte.getContexteGraphique();
      }

      // On regarde si le champ est une colonne ou un champ simple
      UIContext pc = findTypedObjet(pNomChamp, 1, UIContext.class);

      if (!pc.isChamp() && !pc.isColonne()) {
        WDErreurManager.declencherErreur(MessageFormatter.format(tabNomFonction[6]) + "\n"
            + MessageFormatter.format(tabNomFonction[31],pc.getName(),pc.getNomType()));
      }
      throw new RepriseSaisieException(pc);

    } finally {
      contexte.close();
    }
  }

  /**
   * Cette fonction permet de connaître l'indice en cours d'une occurrence. La fonction est utilisée de la façon
   * suivante: <i>Occurrence(NomGroupe)</i>.
   *
   * @param pNomGroupe Nom du groupe dont il faut optenir l'occurrence (ce paramètre peut être une indirection).
   */
  public static WDObjet occurrence(WDObjet pNomGroupe) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[17]);
    try {
      String nomGroupe = pNomGroupe.getString();
      if (nomGroupe.equals("")) {
        WDObjet curQI = contexte.getContexteGraphique();
        if (curQI != null) {
          nomGroupe = curQI.getString();
        }
      }
      WDObjet object = WDIndirection.get(nomGroupe, 4);

      if (object != null) {
        WDGroupe grp = object.checkType(WDGroupe.class);

        if (grp != null) {
          object = grp
              .getProp(EWDPropriete.PROP_OCCURRENCE);
        } else {
          object = new WDEntier4(1);
        }
      } else {
        object = new WDEntier4(0);
      }

      return object;
    } finally {
      contexte.close();
    }
  }

  public static final void champVersSource(WDObjet sChamp) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[5], 13);
    try {
      Champ champ = findTypedObjet(sChamp, 1, Champ.class);

      champ.screenToSource(null);
    } finally {
      contexte.close();
    }
  }

  public static WDChaine enumereMenu(WDObjet filtre, int nIndex) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[28], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      UIContext obj = findTypedObjet(filtre, 1, UIContext.class);
      MenuConteneur menu = null;
      if (obj.isFenetre()) {
        menu = ((WDFenetre) obj).getMenuPrincipal();
      } else if (obj instanceof MenuConteneur) {
        menu = ((MenuConteneur) obj);
      }

      if (menu != null) {
        MenuListCache gestionnaire = MenuListCache
            .getInstance(menu);
        int nNbElement = gestionnaire.count();
        if (nIndex == nNbElement + 1) {
          return new WDChaine("");
        }
        try {
          WDOptionMenu itemMenu = gestionnaire.getOption(nIndex);
          if (itemMenu != null) {
            return new WDChaine(itemMenu.getName());
          }
        } catch (IndexOutOfBoundsException e) {
          WDErreurManager.declencherErreur(MessageFormatter.format(tabNomFonction[25],"", "" + nIndex)
              + "\n"
              + MessageFormatter.format(tabNomFonction[27], "",String.valueOf(nNbElement)));
        }
      }
      return new WDChaine("");
    } finally {
      contexte.close();
    }
  }

  public static WDEntier4 texteLargeur(WDObjet contexteGraphique,
      String chaineATester, final int modeAppelFonction) {

    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[1], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      UIContext uiObj = findTypedObjet(contexteGraphique, 1,
          UIContext.class);

      Champ champ;

      if (uiObj instanceof TableColumn) {
        champ = ((TableColumn) uiObj).getChamp();
      } else {
        if (!(uiObj instanceof Champ)) {
          return new WDEntier4(0);
        }
        champ = (Champ) uiObj;
      }

      View compChamp = champ.getCompPrincipal();

      int flag = ((modeAppelFonction & 1) > 0 ? 4 : 0) + 1;

      return new WDEntier4(DisplayUtils.convertUnit(BitmapHelper.measureText(
          compChamp, chaineATester, flag
      ).getWidth(), 1, champ.getDisplayUnit()));
    } finally {
      contexte.close();
    }
  }

  public static void sablier() {
    sablier(1);
  }

  /**
   * Initialisation la valeur du champ
   * associé à partir du champ graphique.
   *
   */
  public static final void champVersSource() {
    champVersSource(null);
  }

  /**
   * Marque le champ comme modifié et exécute son traitement de modification.
   *
   * @param pNomChamp Nom du champ à mettre à jour (ce paramètre peut être une indirection).
   */
  public static final void champExecuteModification(WDObjet pNomChamp) {
    fr.pcsoft.wdjava.core.context.WDContexte context = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[22], 13);
    try {
      Champ contexteGraphique = findTypedObjet(pNomChamp, 1,
          Champ.class);
      contexteGraphique.setModifie(true);
      contexteGraphique.appelPCode(17);
    } finally {
      context.close();
    }
  }

  public static WDChaine enumereElement() {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava
        .core.context.ContextManager.open(tabNomFonction[2]);
    try {
      return new WDChaine(ElementEnumerator.enumerer());
    } finally {
      contexte.close();
    }
  }

  /**
   * Cette fonction permet d'activer la FAA pour un message donné. La fonction est utilisée de la façon suivante :
   * <i>FaaActive</i>.
   *
   * @param pNomChamp   Nom du champ sur lequel la FAA doit être activée (ce paramètre peut être une indirection).
   * @param nIndiceMess Indice du message pour lequel la FAA associée est activée.
   */
  public static void faaActive(WDObjet pNomChamp, int nIndiceMess) {
    fr.pcsoft.wdjava.core.context.WDContexte contenu = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[14], 13);
    try {
      Champ contexteGraphique = findTypedObjet(pNomChamp, 1,
          Champ.class);
      contexteGraphique.activeFAA(nIndiceMess);
    } finally {
      contenu.close();
    }
  }

  /**
   * Donne le focus au champ spécifié.
   *
   * @param pWDObjet Contrôle à focaliser
   */
  public static void donneFocus(WDObjet pWDObjet) {
    fr.pcsoft.wdjava.core.context.WDContexte context = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[20], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      if (pWDObjet == null) {
        pWDObjet = context.getContexteGraphique();
      }
      FocusableUI focus = findTypedObjet(pWDObjet, 1, FocusableUI.class);
      try {
        focus.prendreFocus();
        ScreenRefresher.refresh();
      } catch (WDException e) {
        WDErreurManager.declencherErreur(MessageFormatter.format(tabNomFonction[6]) + "\n" + e.getMessage());
      }
    } finally {
      context.close();
    }
  }

  public static void faaDesactive(WDObjet pNomChamp, int nIndiceMessage) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[18], 13);
    try {
      Champ contexteGraphique = findTypedObjet(pNomChamp, 1,
          Champ.class);
      contexteGraphique.desactiveFAA(nIndiceMessage);
    } finally {
      contexte.close();
    }
  }

  /**
   * Retourne le nom du champ en cours, préfixé du nom de sa fenêtre mère
   * si celle-ci n'est pas la fenêtre en cours.
   *
   * @return Nom du champ en cours, chaîne vide s'il n'y en a pas
   */
  public static WDChaine champEnCours() {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[30]);
    try {
      FocusableUI comp = FocusManager.getInstance().getChampEnFocus();

      if (comp != null && !comp.isReleased()) {
        FenetreChamp fenCourante = (FenetreChamp) contexte.getFenetre();

        if (fenCourante != null && !comp.isFenetre()
            && !fenCourante.equals(comp.getFenetreMere())) {
          // On compose le nom du champ demandé
          return new WDChaine(comp.getFenetreMere().getNomFenetre() + ""
              + comp.getName());
        }
        return new WDChaine(comp.getName());
      }
      return new WDChaine("");
    } finally {
      contexte.close();
    }
  }

  /**
   * Cette fonction permet d'activer la FAA pour un message donné. La fonction est utilisée de la façon suivante :
   * <i>FaaActive</i>.
   *
   * @param nIndiceMess Indice du message pour lequel la FAA associée est activée.
   */
  public static void faaActive(int nIndiceMess) {
    fr.pcsoft.wdjava.core.context.WDContexte contenu = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[14], 13);
    try {
      Champ.activeFAATousChamps(nIndiceMess);
    } finally {
      contenu.close();
    }
  }

  /**
   * Cette fonction permet de récupérer la partie UI d'un objet WLangage.
   */
  protected static final <T> T findTypedObjet(
    WDObjet pContexteGraphique, int nIndiceParam, Class<T> cls) {
    try {
      return ComponentLookup.lookup(pContexteGraphique, cls);
    } catch (TypeMismatchException e) {
      WDErreurManager.declencherErreur(new String[]{
          MessageFormatter.format(tabNomFonction[12], String.valueOf(nIndiceParam)),
          e.getMessage()});
    } catch (ErrorMessageException e) {
      WDErreurManager.declencherErreur(new String[]{
          MessageFormatter.format(tabNomFonction[12], String.valueOf(nIndiceParam)),
          e.getMessageErreur(1000)});
    }
    return null;
  }

  public static WDChaine parentObjet(WDObjet pContexteGraphique) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[13]);
    try {
      WDObjet uiObj = findTypedObjet(pContexteGraphique, 1,
          UIContext.class);

      if (uiObj.isColonne()) {
        UIContext colonne = ((UIContext) uiObj)
            .getPere();
        WDChaine nomTable = new WDChaine(colonne.getName());
        return nomTable;
      } else if (uiObj.isChamp()) {
        FenetreChamp fenetre = (FenetreChamp) ((Champ) uiObj)
            .getFenetreMere();
        if (fenetre != null) {
          return new WDChaine(fenetre.getName());
        }
      }
      return new WDChaine("");
    } finally {
      contexte.close();
    }
  }

  /**
   * Exécution d'une action pré-définie.
   *
   * @param nTypeAction
   *          Type de l'action pré-définie
   * @param pNomComposant
   *          Référence ou nom du composant sur lequel l'action sera exécuté.
   */
  public static void executeActionPredefinie(int nTypeAction, WDObjet[] pNomComposant) {
    fr.pcsoft.wdjava.core.context.WDContexte context = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[21], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      WDActionPredefinie.executeActionPredefinie(nTypeAction, pNomComposant);
    } finally {
      context.close();
    }
  }

  /**
   * Cette fonction permet de déplacer le curseur sur le composant indiqué.
   *
   * @param pNomComposant Nom du composant qui prendra le focus à la fin de la fonction.
   */
  public static void ecranPremier(WDObjet pNomComposant) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[7], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {

      FocusableUI c = findTypedObjet(pNomComposant, 1, FocusableUI.class);

      // Le champ peut ne pas être valide.
      try {
        c.prendreFocus();
      } catch (WDException e) {
        WDErreurManager.declencherErreur(MessageFormatter.format(tabNomFonction[6]) + "\n" + e.getMessage());
      }
    } finally {
      contexte.close();
    }
  }

  /**
   * Cette fonction permet de désactiver la FAA pour un message donné. La fonction est utilisée de la façon suivante :
   * <i>DésactiveFAA</i>.
   *
   * @param pNomChamp   Nom du champ sur lequel la FAA doit être désactivée (ce paramètre peut être une indirection).
   * @param nIndiceMess Indice du message pour lequel la FAA associée est désactivée.
   */
  public static void desactiveFaa(WDObjet pNomChamp, int nIndiceMess) {
    faaDesactive(pNomChamp, nIndiceMess);
  }

  public static WDEntier4 texteHauteur(WDObjet pNomChamp, String sTexte) {
    return texteHauteur(pNomChamp, sTexte, 0);
  }

  /**
   * Affiche un sablier si nMode est différent de zéro et de 65535.
   * nMode=0  \t= Masquer le sablier.
   * nMode=65535  \t= Détruire le sablier
   *
   * @param nMode Mode du sablier
   */
  public static void sablier(int nMode) {
    fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[19], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {

      switch (nMode) {
        case 65535:
          ToastManager.getToastView().destroy();
          break;
        case 0:
          ToastManager.getToastView().hide();
          break;
        default:
          ToastManager.getToastView().show(null);
      }

    } finally {
      contexte.close();
    }
  }

  /**
   * Retourne la position en Y du pointeur de la souris.
   *
   * @param iTypePosition type d'origine des valeurs retournées
   * @return Coordonnée y de la souris.
   */
  public static WDEntier4 sourisPosY(int iTypePosition) {
    fr.pcsoft.wdjava.core.context.WDContexte context = fr.pcsoft.wdjava.core.context.ContextManager.open(tabNomFonction[3], fr.pcsoft.wdjava.core.context.ContextManager.FLAG_NO_JNI_CHECK);
    try {
      WDEntier4 retourne = new WDEntier4(-1);
      Champ gc = null;
      UIContext contexteGraphique = context.getContexteGraphique();
      if (contexteGraphique != null) {
        gc = contexteGraphique.checkType(Champ.class);
      }
      if (gc != null) {
        int y = gc.getSourisPosY();
        if (contexteGraphique != null) {
          int[] xy = ViewUtils.convertPosition(0, y, gc, iTypePosition);
          y = xy[1];
        }
        retourne = new WDEntier4(y);
      }
      return retourne;
    } finally {
      context.close();
    }
  }

  public static WDEntier4 texteLargeur(WDObjet pNomChamp, String sTexte) {
    return texteLargeur(pNomChamp, sTexte, 0);
  }

  public static WDEntier4 sourisPosX() {
    return sourisPosX(2);
  }

  public static WDEntier4 sourisPosY() {
    return sourisPosY(2);
  }

  /**
   * Retourne la couleur Java correspondant à la couleur WLangage par défaut.
   *
   * @return Entier représentant la couleur en Java
   */
  public static final WDEntier4 donneCouleur() {
    return donneCouleur(0, 0);
  }

  /**
   * Retourne la couleur Java correspondant à la couleur WLangage en paramètre.
   *
   * @param p_nCouleur Code couleur (valeur de la constante ou entier).
   * @return Entier représentant la couleur en Java
   */
  public static final WDEntier4 donneCouleur(int p_nCouleur) {
    return donneCouleur(p_nCouleur, 0);
  }


  /**
   * Retourne la couleur Java correspondant à la couleur WLangage en paramètre.
   *
   * @param p_nCouleur      Code couleur (valeur de la constante ou entier).
   * @param p_CouleurValide Couleur valide ou non valide
   * @return Entier représentant la couleur en Java
   */
  public static final WDEntier4 donneCouleur(int p_nCouleur, int p_CouleurValide)
  {
    return new WDEntier4(ColorHelper.toJavaColor(ColorHelper.getCouleur(
        p_nCouleur, p_CouleurValide)));
  }

  public static void raz(WDObjet pNomGroupeOuSaisieAuto) {
    WDBooleen bSaisieAuto = pNomGroupeOuSaisieAuto.checkType(WDBooleen.class);
    if (bSaisieAuto != null) {
      raz(null, pNomGroupeOuSaisieAuto.getBoolean());
    } else {
      raz(pNomGroupeOuSaisieAuto, false);
    }
  }

  public static void repriseSaisie() {
    repriseSaisie(null);
  }

  public static void executeActionPredefinie(int nTypeAction) {
    executeActionPredefinie(nTypeAction, null);
  }

  public static final void finAutomatismeProcedure() {
    finAutomatismeProcedure(null);
  }

  public static void donneFocus() {
    donneFocus(null);
  }

  private static String decodeString(char[] tabCode) {
    char c;
    int nSize = tabCode.length;
    int nVal;
    for (int nIndex = 0; nSize > nIndex; nIndex++) {
      c = tabCode[nIndex];
      switch (nIndex % 5) {
        case 1:
          nVal = 117;
          break;
        case 2:
          nVal = 64;
          break;
        case 3:
          nVal = 97;
          break;
        case 4:
          nVal = 71;
          break;
        default:
          nVal = 64;
          break;
      }
      tabCode[nIndex] = (char) (c ^ nVal);
    }
    return new String(tabCode).intern();
  }

  private static char[] decodeString(String sCode) {
    char[] caRetour = sCode.toCharArray();
    if (caRetour.length == 1) {
      caRetour[0] = (char)(caRetour[0] ^ 71);
    }
    return caRetour;
  }
}
