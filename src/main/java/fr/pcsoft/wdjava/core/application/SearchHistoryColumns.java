package fr.pcsoft.wdjava.core.application;

import android.provider.BaseColumns;

public interface SearchHistoryColumns extends BaseColumns {

  /**
   * Nom de la fenêtre
   * <P>
   * Type: TEXT
   */
  public static final String windowName = "window_name";

  /**
   * Contenu de la requête saisie
   * <P>
   * Type: TEXT
   */
  public static final String query = "query";

  public static final String searchHistoryTable = "search_history";

  public static final String searchHistoryPath = "/wm_fmk_internal/" + searchHistoryTable;
  public static final String date = "date";

}
