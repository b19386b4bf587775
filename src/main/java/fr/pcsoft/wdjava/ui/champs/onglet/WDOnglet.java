/*
 * A tab field: a PagerTabBar (tabHost) shows one tab per pane kept in a VoletList, and an
 * OngletOwner (conteneurManager) manages the child fields of every pane. Lifecycle calls such as
 * init, finInit, postInit, raz, value saving and restoring, resizing and anchoring are passed to
 * the container manager as well as to Champ. The field's value is the one-based index of the
 * active pane. When the program changes the tab, it first raises modificationEnCours, so the tab
 * bar's selection callback posts no SelectionVoletTask; a user's selection does post one to the
 * main thread. Panes arrive through ajouterVolet, and the tabs are built in
 * terminerInitialisation.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.View;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.StyleAffichage;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;

import java.util.Iterator;

/**
 * Champ onglet WinDev Mobile.
 */
public class WDOnglet extends Champ implements VoletSelectionListener, ConteneurVolets {
  /**
   * The container manager and the pane list are created before initComposants, which hands the
   * list to the new tab bar.
   */
  public WDOnglet() {
    super();
    conteneurManager = new OngletOwner(this);

    volets = new VoletList();
    initComposants();
  }

  @Override
  public boolean setPositionChamp(int _iX, int _iY, int _iMode) {
    return super.setPositionChamp(_iX, _iY, _iMode);
  }

  @Override
  public void init() {
    // The container manager runs before Champ here, as it does in finInit and postInit; in
    // sauverValeur, raz, majPlan and the screen/source transfers, Champ runs first.
    conteneurManager.init();
    super.init();
  }

  @Override
  public boolean restaurerValeur() {
    // When Champ restored a value, the modification treatment runs before the children are
    // restored; only Champ's result is returned.
    boolean bResult = super.restaurerValeur();

    if (bResult)
      appelPCode(WDChampValue.PCODE_MODIFICATION);

    conteneurManager.restaurerValeur();

    return bResult;
  }

  @Override
  public void setValeur(int _iIndice) {
    // Converts the one-based WL index to zero-based, so 3 gives 2. Out-of-range indices and the
    // pane already active return before the flag is raised, so the flag is raised only when the
    // tab will actually change.
    int iIndice = ValueConverter.decrementPositive(_iIndice);
    if ((iIndice < 0) || (iIndice >= getNbVoletTotal()) || (iIndice == getIndiceVoletActif()))
      return;

    // Raised so that the onSelectionVolet call caused by this change clears the flag instead of
    // posting a task.
    modificationEnCours = true;
    tabHost.setCurrentTab(iIndice, false);
  }

  /**
   * During a layout change, only the font (property 4) of the current selected style is replaced,
   * and the field is repainted. Otherwise, a new style with a frame in the frame colour, the font,
   * and the text and frame colours becomes the selected style, and the image style sets the layout
   * mode.
   */
  protected void setStyleVoletActif(int _iCouleurEcriture, int _iCouleurCadre, StaticFont _oPolice, int _iStyleCadre, int _iStyleImage,
                                    int _iMargeVolet) {
    if (isChangementAgencementEnCours()) {
      StyleAffichage style = tabHost.getSelectedStyle();
      style.setProperty(4, _oPolice);
      repeindreChamp();
    } else {
      StyleAffichage _oStyle = new StyleAffichage(WDCadreFactory.createCadreWithColor(1, 0, 0, ColorHelper.toAndroidColor(_iCouleurCadre), 0, 0),
          _oPolice, ColorHelper.toColor(_iCouleurEcriture), ColorHelper.toColor(_iCouleurCadre), _iStyleCadre, 1);

      tabHost.setSelectedStyle(_oStyle);
      appliquerAlignement(_iStyleImage);
    }
  }

  /**
   * Works like setStyleVoletActif, but on the unselected style, and without applying the image
   * alignment.
   */
  protected void setStyleVoletInactif(int _iCouleurEcriture, int _iCouleurCadre, StaticFont _oPolice, int _iStyleCadre, int _iStyleImage,
                                      int _iMargeVolet) {
    if (isChangementAgencementEnCours()) {
      StyleAffichage style = tabHost.getUnselectedStyle();
      style.setProperty(4, _oPolice);
      repeindreChamp();
    } else {
      StyleAffichage _oStyle = new StyleAffichage(WDCadreFactory.createCadreWithColor(1, 0, 0, ColorHelper.toAndroidColor(_iCouleurCadre), 0, 0),
          _oPolice, ColorHelper.toColor(_iCouleurEcriture), ColorHelper.toColor(_iCouleurCadre), _iStyleCadre, 1);

      tabHost.setUnselectedStyle(_oStyle);
    }
  }

  /**
   * After Champ's handling, each pane's panel is invalidated so it is redrawn.
   */
  @Override
  public void onNightModeChange() {
    super.onNightModeChange();
    int nbVolets = getNbVoletTotal();
    for (int i = 0; i < nbVolets; i++) {
      volets.get(i).getPanel().invalidate();
    }
  }

  /**
   * Each member is checked for null, released and cleared; the tab bar stops notifying this field
   * before the tab bar itself is released.
   */
  @Override
  public void release() {
    super.release();

    if (tabHost != null) {
      tabHost.removeListener(this);
      tabHost.release();
      tabHost = null;
    }
    label = null;
    if (volets != null) {
      volets.releaseAll();
      volets = null;
    }
    if (conteneurManager != null) {
      conteneurManager.release();
      conteneurManager = null;
    }
  }

  @Override
  public void sauverValeur() {
    super.sauverValeur();
    conteneurManager.sauverValeur();
  }

  public Cadre getCadreExterieur() {
    return this.cadreExterieur;
  }

  /**
   * Zero-based; getValeur adds one for WL.
   */
  int getIndiceVoletActif() {
    return tabHost.getCurrentTab();
  }

  /**
   * Image positions 1, 2 and 3 map to layout modes 32768, 4096 and 8192; any other value, 0
   * included, gives 16384.
   */
  private final void appliquerAlignement(int _iLocalisation0234) {
    switch (_iLocalisation0234) {
      case 1:
        tabHost.setLayoutMode(32768);
        break;
      case 2:
        tabHost.setLayoutMode(4096);
        break;
      case 3:
        tabHost.setLayoutMode(8192);
        break;
      default:
        tabHost.setLayoutMode(16384);
    }
  }

  /**
   * The pane is appended and given index count - 1, so the third pane added gets index 2. If that
   * count equals the one-based valeurInitiale and the pane starts visible, it becomes the current
   * tab. The flag is cleared in finally even if a step throws, so selection callbacks fired during
   * the add post no task.
   */
  public void ajouterVolet(WDVoletOnglet _oVolet) {
    modificationEnCours = true;
    try {
      volets.add(_oVolet);
      int iNbVolets = getNbVoletTotal();
      _oVolet.setIndice(iNbVolets - 1);
      if ((iNbVolets == valeurInitiale) && _oVolet.visibleInitial)
        tabHost.setCurrentTab(valeurInitiale - 1, false);
      // The state is applied before visibility because WDVoletOnglet.setVisible reads etat, and a
      // pane in state 4 is kept hidden.
      _oVolet.setEtat(_oVolet.getInitalState());
      if (!_oVolet.visibleInitial) {
        _oVolet.setVisible(false);
      }
    } finally {
      modificationEnCours = false;
    }
  }

  @Override
  public void raz(boolean _bGenerique) {
    super.raz(_bGenerique);
    conteneurManager.raz(_bGenerique);
  }

  /**
   * The tabs are built only here, once every pane has been added. With finger scrolling on, touch
   * handling moves from the tab bar to its ViewPager, with this field as listener; the cast relies
   * on tabHost being the PagerTabBar created in initComposants.
   */
  @Override
  public void terminerInitialisation() {
    super.terminerInitialisation();

    tabHost.buildTabs();
    if (tabHost.isSelectable()) {
      tabHost.setOnTouchListener(null);
      ((PagerTabBar) tabHost).getViewPager().setOnTouchListener(this);
    }

    volets.refreshVisibleCount();
  }

  @Override
  public WDChaine getLibelle() {
    return new WDChaine(label);
  }

  @Override
  public Iterator getLstFils() {
    return conteneurManager.getLstFils();
  }

  /**
   * Stores the one-based index and tries to select it. Before any pane exists, setValeur's range
   * check makes this do nothing, and ajouterVolet selects that pane when it is added.
   */
  @Override
  public void setValeurInitiale(int _iVal) {
    valeurInitiale = _iVal;
    setValeur(valeurInitiale);
  }

  /**
   * Children receive the size change as a delta. If mode bit 2 is set, the delta is taken from the
   * initial size, otherwise from the current size; a new width of 300 with a current width of 250
   * gives +50. The deltas are computed and sent to the children before Champ resizes the field.
   */
  @Override
  public boolean setTailleChamp(int _iNewLargeur, int _iNewHauteur, int _iMode) {
    // Variation de taille transmise aux champs fils
    int iModeInitial = _iMode & 2;
    int iDeltaLargeur = _iNewLargeur - (iModeInitial > 0 ? largeurInitiale : _getLargeur());
    int iDeltaHauteur = _iNewHauteur - (iModeInitial > 0 ? hauteurInitiale : _getHauteur());
    conteneurManager.setTailleChamp(iDeltaLargeur, iDeltaHauteur, _iMode);

    return super.setTailleChamp(_iNewLargeur, _iNewHauteur, _iMode);
  }

  @Override
  public void finInit() {
    conteneurManager.finInit();
    super.finInit();
  }

  @Override
  public WDEntier4 getImageEtat() {
    return new WDEntier4(getEtatImage());
  }

  @Override
  public void majPlan(int _iNewPlan) {
    super.majPlan(_iNewPlan);
    conteneurManager.majPlan(_iNewPlan);
  }

  protected void setImage(String _sNomImage, boolean _bForcerChangementEtat) {
    tabHost.setLabel(_sNomImage);
  }

  @Override
  public WDObjet getValeurInitiale() {
    return new WDEntier4(valeurInitiale);
  }

  /**
   * Takes a one-based index: with 3 panes, get(3) returns list position 2. An index of 0 or less,
   * or above the count, raises an error giving the index, name and count, and returns null.
   */
  @Override
  public WDObjet get(int _iIndice) {
    if ((_iIndice <= 0) || (_iIndice > getNbVoletTotal())) {
      WDErreurManager.declencherErreur(MessageFormatter.formatMessage(messages[1], _iIndice + "", getName(), "", getNbVoletTotal() + ""));
      return null;
    }
    // Attention l'indice en WL commence à 1
    return volets.get(_iIndice - 1);
  }

  @Override
  public boolean isOnglet() {
    return true;
  }

  @Override
  public boolean isConteneur() {
    return true;
  }

  public int getNbVoletTotal() {
    return volets.count();
  }

  public final VoletList getModele() {
    return volets;
  }

  @Override
  protected void setPersistant(boolean _bValeur) {
    persistant = _bValeur;
  }

  @Override
  public View getScrollableView() {
    return ((PagerTabBar) tabHost).getViewPager();
  }

  @Override
  protected void appliquerTransparent() {
    // Ne rien faire pour l'instant
  }

  /**
   * Only the outer frame, when there is one, takes the colour.
   */
  @Override
  protected void appliquerCouleur(int _iCouleur) {
    if (cadreExterieur != null) {
      cadreExterieur.setCouleur(_iCouleur);
    }
  }

  /**
   * When Champ refuses, a mostly horizontal move (|dx| > |dy|) is left to the ViewPager: dx -20
   * with dy 5 asks whether it can scroll in that direction. Vertical or equal moves keep Champ's
   * answer.
   */
  @Override
  protected boolean canScroll(int _iDX, int _iDY) {
    boolean canScroll = super.canScroll(_iDX, _iDY);
    // On s'assure que le scroll est possible dans le viewPager
    if(!canScroll) {
      int iDXAbs = Math.abs(_iDX);
      int iDYAbs = Math.abs(_iDY);
      // Si l'on scroll horizontalement, le viewPager décide
      if(iDXAbs > iDYAbs)
        canScroll = ((PagerTabBar) tabHost).getViewPager().canScrollHorizontally(_iDX);
    }

    return canScroll;
  }

  @Override
  protected boolean isInterceptTouchEventForScroll() {
    // Touch events are also intercepted while the field is active and finger scrolling is on.
    return super.isInterceptTouchEventForScroll() || (_getEtat()==ETAT_ACTIF && tabHost.isSelectable());
  }

  @Override
  public WDObjet getValeur() {
    // Attention l'indice en WL commence à 1
    return new WDEntier4(ValueConverter.incrementPositive(getIndiceVoletActif()));
  }

  @Override
  public WDEntier4 getOccurrence() {
    return new WDEntier4(getNbVoletTotal());
  }

  @Override
  public void setValeur(WDObjet _oVal) {
    setValeur(_oVal.getInt());
  }

  @Override
  public void setValeurInitiale(WDObjet _oVal) {
    setValeurInitiale(_oVal.getInt());
  }

  @Override
  public String getNomType() {
    return MessageFormatter.formatLabel(messages[2], new String[0]);
  }

  @Override
  public boolean isChampFocusable() {
    return true;
  }

  @Override
  public View getCompConteneur() {
    return tabHost;
  }

  @Override
  public View getCompPrincipal() {
    return tabHost;
  }

  final int getEtatImage() {
    return imageEtat;
  }

  /**
   * Finger scrolling is the tab bar's selectable flag, which terminerInitialisation and
   * isInterceptTouchEventForScroll also read.
   */
  @Override
  public final void setScrollAuDoigt(boolean _bActif) {
    tabHost.setSelectable(_bActif);
  }

  @Override
  public WDObjet getScrollAuDoigt() {
    return new WDBooleen(tabHost.isSelectable());
  }

  @Override
  public void setLibelle(String _sLibelle) {
    label = _sLibelle;
  }

  /**
   * Negative ids are clamped to 0.
   */
  @Override
  public void setImageEtat(int _iIdEtat) {
    imageEtat = Math.max(0, _iIdEtat);
  }

  @Override
  public void activerEcouteurModification() {
    // Registers this field for tab selection callbacks; release removes it again.
    tabHost.addListener(this, -1);
  }

  @Override
  public ConteneurManager getConteneurManager() {
    return conteneurManager;
  }

  @Override
  public UIContext getFils(String _sNomFils) {
    return conteneurManager.chercherFilsParNom(_sNomFils, true);
  }

  @Override
  public UIContext getFils(long _identifiantDonnee) {
    return conteneurManager.chercherFilsParId(_identifiantDonnee, true );
  }

  @Override
  public UIContext getFilsDirect(String _sNomFilsDirect) {
    return conteneurManager.chercherFilsParNom(_sNomFilsDirect,false);
  }

  @Override
  public void ajouter(String _sNomFils, UIContext _oFils) {
    conteneurManager.ajouter(_sNomFils, _oFils);
  }

  @Override
  public void removeObjAPCode(UIContext _oObjet) {
    conteneurManager.removeObjAPCode(_oObjet);
  }

  @Override
  public void parcourirObjetAPCode(ChampVisitor _oProcessing, boolean _bControlesModif) {
    conteneurManager.parcourirObjetAPCode(_oProcessing, _bControlesModif);
  }

  @Override
  public void parcourirChamp(ChampVisitor _oProcessing, boolean _bControlesModif) {
    conteneurManager.parcourirChamp(_oProcessing, _bControlesModif);
  }

  @Override
  public void screenToSource(String _sNomEtat) {
    super.screenToSource(_sNomEtat);
    conteneurManager.screenToSource(_sNomEtat);
  }

  @Override
  public void sourceToScreen(String _sNomEtat) {
    super.sourceToScreen(_sNomEtat);
    conteneurManager.sourceToScreen(_sNomEtat);
  }

  @Override
  protected void postInit() {
    conteneurManager.postInit();
    super.postInit();
  }

  @Override
  public WDVoletOnglet getVoletFromChamp(ChampBase _champ) {
    return volets.findVoletFor(_champ);
  }

  @Override
  public void majOrdreNavigation(WindowControl _oLstChampsNavigation) {
    conteneurManager.majOrdreNavigation(_oLstChampsNavigation);
  }

  public WDOnglet getWDOngletThis() {
    return this;
  }

  @Override
  public void installerChamp(ChampBase _oNouveauChamp) {
  }

  /**
   * Adds the clone to the pane that holds the original field. When no pane is found, the assertion
   * reports it and the method returns without adding anything.
   */
  @Override
  public void onCloneChamp(ChampBase _oUIThis, ChampBase _oUIComposantCloné) {
    VoletContainer _oVolet = getVoletFromChamp(_oUIThis);
    AssertionReporter.assertNotNull(_oVolet, messages[0]);
    if (_oVolet == null) {
      return;
    }
    _oVolet.ajouterFils(_oUIComposantCloné.getName(), (Champ) _oUIComposantCloné);
  }

  @Override
  public boolean isSauverValeurEnFinEditionZR() {
    return true;
  }

  @Override
  protected void applyState(int _sEtat) {
    // The tab bar is disabled in states 1 and 4 and enabled in every other state.
    tabHost.setEnabled(_sEtat != 1 && _sEtat != 4);
  }

  /**
   * Permet de convertir une taille selon l'unité et d'affecter les attributs à la tabsBar concernant l'apparence des onglets.
   */
  protected final void setParamTabs(int _iWidth, int _iDisplayMode, int _iAlignment) {
    // The width's absolute value is converted to pixels in the field's display unit, so -120 and
    // 120 give the same width.
    tabHost.setFixedWidth(DisplayUtils.toPx(Math.abs(_iWidth), getDisplayUnit()));
    tabHost.setDisplayMode(_iDisplayMode);
    tabHost.setAlignment(_iAlignment);
  }

  @Override
  public void appliquerAncrage(int _x, int _y, int _l, int _h, int _mask) {
    conteneurManager.appliquerAncrage(_x, _y, _l, _h, _mask);
  }

  private final void initComposants() {
    tabHost = new PagerTabBar(ActivityManager2.getActivite());
    tabHost.setTabs(volets);
  }

  /**
   * A selection while the flag is raised comes from the program and only clears the flag. Any
   * other selection posts a SelectionVoletTask to the main thread instead of running it inside the
   * tab bar callback.
   */
  @Override
  public void onSelectionVolet(int _indice) {
    if (!modificationEnCours) {
      MainThread.post2(new SelectionVoletTask(this));
    } else
      modificationEnCours = false;
  }

  /**
   * Created in initComposants as a PagerTabBar; several methods cast it back to that type.
   */
  private TabBarBase tabHost;
  private String label="";
  /**
   * One-based index of the pane to select first; 0 selects none, because after an add the pane
   * count is never 0.
   */
  private int valeurInitiale = 0;
  private int imageEtat = 1;
  /**
   * True while the program changes the selection, so the next onSelectionVolet treats that change
   * as its own.
   */
  private boolean modificationEnCours = false;
  protected ConteneurManager conteneurManager;

  private VoletList volets;

  /**
   * Index 0 is the clone assertion text, 1 the get range error, 2 the type name.
   */
  private static final String[] messages;

  static {
    messages = new String[]{decryptChars(prepareKey("")), decryptChars(prepareKey("")),
        decryptChars(prepareKey(""))};
  }

  /**
   * Each char is XORed in place with one of five key values, chosen by its position modulo 5, and
   * the interned result is returned.
   */
  private static String decryptChars(char[] rawBuffer) {
    int bufferLength = rawBuffer.length;

    for (int i = 0; i < bufferLength; i++) {
      char currentChar;
      switch (i % 5) {
        case 0:
          currentChar = (char) 117;
          break;
        case 1:
          currentChar = (char) 16;
          break;
        case 2:
          currentChar = (char) 29;
          break;
        case 3:
          currentChar = (char) 13;
          break;
        default:
          currentChar = (char) 110;
      }

      rawBuffer[i] = (char) (rawBuffer[i] ^ currentChar);
    }

    return new String(rawBuffer).intern();
  }

  /**
   * Only a one-char string is changed, by XOR with 110; other lengths come back unchanged.
   */
  private static char[] prepareKey(String key) {
    char[] keyChars = key.toCharArray();
    if (keyChars.length == 1) {
      keyChars[0] = (char) (keyChars[0] ^ 110);
    }
    return keyChars;
  }
}
