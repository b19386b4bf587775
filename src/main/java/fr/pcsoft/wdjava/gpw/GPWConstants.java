/*
 * Groups shared literal values as interface fields, which Java makes implicitly public, static and
 * final. Several names carry the same value: UN, UN_BIS, UN_TER and UN_QUATER all equal 1, and
 * ZERO and ZERO_BIS both equal 0. So distinct names do not mean distinct values.
 */
package fr.pcsoft.wdjava.gpw;

/**
 * Primitive and String fields initialized with literals are compile-time constants, which Java
 * copies into the classes that use them; after changing a value, recompile those classes too.
 */
public interface GPWConstants
{
  /**
   * "" const.
   */
  public final static String CHAINE_VIDE = "";

  /**
   * 5 const.
   */
  public final static int CINQ = 5;

  /**
   * un const.
   */
  public final static int UN = 1;

  /**
   * trois const.
   */
  public final static int TROIS = 3;

  /**
   * deux const.
   */
  public final static int DEUX = 2;

  /**
   * "FEN_GPU_WM_Login" const.
   */
  public final static String FENETRE_LOGIN = "FEN_GPU_WM_Login";

  /**
   * 3 const.
   */
  public final static int TROIS_BIS = 3;

  /**
   * 1 const.
   */
  public final static int UN_BIS = 1;

  /**
   * 0 const.
   */
  public final static int ZERO = 0;

  /**
   * 4 const.
   */
  public final static int QUATRE = 4;

  /**
   * 4 const.
   */
  public final static int QUATRE_BIS = 4;

  /**
   * 1 const.
   */
  public final static int UN_TER = 1;

  /**
   * 2 const.
   */
  public final static int DEUX_BIS = 2;

  /**
   * 2 const.
   */
  public final static int DEUX_TER = 2;

  /**
   * 0 const.
   */
  public final static int ZERO_BIS = 0;

  /**
   * 4 const.
   */
  public final static int QUATRE_TER = 4;

  /**
   * "COL_BAAS" const.
   */
  public final static String COLLECTION_BAAS = "COL_BAAS";

  /**
   * "" const.
   */
  public final static String CHAINE_VIDE_BIS = "";

  /**
   * 1 const.
   */
  public final static int UN_QUATER = 1;

}
