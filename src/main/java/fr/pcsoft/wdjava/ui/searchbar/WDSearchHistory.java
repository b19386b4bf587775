/*
 * Exposes the search-history table as a ContentProvider and offers static helpers that write and
 * prune it. recordSearch hands each non-empty query to a SearchHistoryWriter thread, which inserts
 * through this provider and then calls deleteHistory to trim; clearWindowHistory reuses
 * deleteHistory with a window name and no count. insert and delete accept a URI only when its path
 * equals a fixed table entry, while query and getType go through a lazily built UriMatcher keyed
 * on the package name. query restricts rows to the current activity's window, returns at most 10
 * ordered by sortOrder, and update is refused outright.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.ContentDatabaseHelper;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class WDSearchHistory extends ContentProvider {
   /**
    * Used both as the ORDER BY of query and inside deleteHistory's count clause, so the rows kept
    * by trimming follow the same ordering that query returns.
    */
   private static final String sortOrder;
   /**
    * Holds the table and column names, SQL fragments, MIME type and exception messages; indices
    * are fixed, so inserting or reordering entries shifts every lookup here and in the static
    * block.
    */
   private static final String[] strings;
   /**
    * Built on first use by getUriMatcher and reset to null by the constructor.
    */
   private UriMatcher uriMatcher;

   /**
    * Builds a WHERE clause from fixed fragments plus an optional window clause and an optional
    * count clause, then deletes through the resolver and thus through this provider's delete. With
    * maxEntries <= 0 and a null window the selection stays null, and a null selection deletes
    * every row. The writer passes 1000 and null, so only the count clause is added;
    * clearWindowHistory passes 0 and a name, so only the window clause is added. An empty window
    * name still builds the base clause but skips the window part.
    */
   static final void deleteHistory(ContentResolver contentResolver, Uri uri, int maxEntries, String windowName) {
      try {
         String where;
         if (maxEntries > 0 || windowName != null) {
            StringBuilder stringBuilder = new StringBuilder(strings[1]);
            stringBuilder.append(strings[7]);
            stringBuilder.append(strings[1]);
            stringBuilder.append(strings[9]);
            stringBuilder.append(strings[5]);
            try {
               if (!StringUtils.isNullOrEmpty(windowName)) {
                  stringBuilder.append(strings[3]);
                  stringBuilder.append(strings[6]);
                  stringBuilder.append(strings[2]);
                  // The window name is spliced into the SQL text itself, not bound as an argument.
                  stringBuilder.append(windowName);
                  stringBuilder.append("");
               }
            } catch (RuntimeException runtimeException) {
               throw runtimeException;
            }
            if (maxEntries > 0) {
               try {
                  stringBuilder.append(strings[4]);
                  stringBuilder.append(sortOrder);
                  stringBuilder.append(strings[0]);
                  // The count is written as its decimal text, e.g. 1000 becomes "1000".
                  stringBuilder.append(String.valueOf(maxEntries));
               } catch (RuntimeException runtimeException) {
                  throw runtimeException;
               }
            }
            stringBuilder.append("");
            where = stringBuilder.toString();
         } else {
            where = null;
         }
         contentResolver.delete(uri, where, null);
         return;
      } catch (RuntimeException runtimeException) {
         // Any RuntimeException from building the clause or from the delete ends here; it is
         // logged and not rethrown, so callers never see a failure.
         AssertionReporter.logWithCause(strings[8], runtimeException);
         return;
      }
   }

   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      // Rows are only ever inserted or deleted; any update request throws.
      throw new UnsupportedOperationException(strings[10]);
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      String path;
      if (uri != null) try {
         path = uri.getPath();
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      else path = null;
      try {
         // The path must match the table entry exactly; a null URI, or the path null that a null
         // URI leaves behind, is rejected before any database access.
         if (uri == null || !path.equals(strings[15])) {
            throw new IllegalArgumentException(strings[13]);
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      // The caller's selection and arguments go straight to SQLiteDatabase.delete, so
      // deleteHistory's clause decides which rows are removed.
      int deletedCount = WDApplicationManager.getInstance().getDatabaseHelper().getWritableDatabase().delete(strings[5], selection, selectionArgs);
      // Notifies observers of the request URI, which is the URI query registers its cursors on.
      this.getContext().getContentResolver().notifyChange(uri, null);
      return deletedCount;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String requestedSortOrder) {
      // Only the URI registered in getUriMatcher under code 1 is served; anything else throws.
      if (this.getUriMatcher().match(uri) != 1) throw new IllegalArgumentException(strings[13]);
      SQLiteDatabase sQLiteDatabase = WDApplicationManager.getInstance().getDatabaseHelper().getReadableDatabase();
      String where = strings[21];
      String[] whereArgs = null;
      try {
         // A non-empty first selection argument adds a second condition and a second bound value;
         // otherwise only the window condition and its single argument are used, so the argument
         // count matches the placeholders in each case.
         if (selectionArgs != null && selectionArgs.length != 0 && !StringUtils.isNullOrEmpty(selectionArgs[0])) {
            where = where + strings[18];
            // The window name comes first because the window condition precedes the appended
            // fragment; it may be null when no matching activity is current.
            whereArgs = new String[]{this.currentWindowName(), selectionArgs[0] + ""};
         } else {
            whereArgs = new String[]{this.currentWindowName()};
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      String[] columns = new String[4];
      columns[0] = strings[20];
      columns[1] = strings[17];
      columns[2] = strings[19];
      columns[3] = strings[1];
      // Caps the result at 10 rows, ordered by sortOrder.
      Cursor cursor = sQLiteDatabase.query(strings[5], columns, where, whereArgs, null, null, sortOrder, String.valueOf(10));
      // Registers the cursor for change notifications on the request URI.
      cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
      return cursor;
   }

   @Override
   public Uri insert(Uri uri, ContentValues contentValues) {
      String path;
      if (uri != null) try {
         path = uri.getPath();
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      else path = null;
      try {
         if (uri == null || !path.equals(strings[15])) {
            throw new IllegalArgumentException(strings[13]);
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      ContentDatabaseHelper contentDatabaseHelper = WDApplicationManager.getInstance().getDatabaseHelper();
      // SQLiteDatabase.insert returns -1 on failure, so the check below turns a failed insert into
      // an exception that SearchHistoryWriter catches and logs.
      long rowId = contentDatabaseHelper.getWritableDatabase().insert(strings[5], strings[16], contentValues);
      if (rowId <= 0L) throw new IllegalArgumentException(strings[14]);
      // The returned URI is the table content URI with the new row id appended, e.g. row 42 yields
      // .../42.
      uri = Uri.withAppendedPath(contentDatabaseHelper.buildContentUri(strings[5]), String.valueOf(rowId));
      this.getContext().getContentResolver().notifyChange(uri, null);
      return uri;
   }

   public static final void recordSearch(String windowName, String query) {
      try {
         // Null or empty queries are dropped here, so no thread starts and no trimming happens.
         if (StringUtils.isNullOrEmpty(query)) {
            return;
         }
         // A new thread per call keeps the database write off the caller's thread; calls return
         // before the row is stored.
         new SearchHistoryWriter(query, windowName).start();
         return;
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
   }

   public static final void clearWindowHistory(String windowName) {
      WDApplicationManager appManager = WDApplicationManager.getInstance();
      // A count of 0 disables the count clause, so only the given window's rows are targeted.
      WDSearchHistory.deleteHistory(appManager.getContentResolver(), appManager.getDatabaseHelper().buildContentUri(strings[5]), 0, windowName);
   }

   /**
    * Returns the name of the window behind the current activity, or null when that activity is not
    * a WDActivite or has no WDFenetre.
    */
   private final String currentWindowName() {
      WDFenetre fenetre;
      Activity activity = ActivityManager2.getCurrentActivity();
      String windowName = null;
      if (activity instanceof WDActivite && (fenetre = ((WDActivite)activity).getListenerManager()) != null) {
         try {
            windowName = fenetre.getName();
         } catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
         }
      }
      return windowName;
   }

   /**
    * Creates the matcher on first call and reuses it afterwards; the authority is the
    * application's package name, so the provider must be declared under that authority for matches
    * to succeed.
    */
   private final UriMatcher getUriMatcher() {
      try {
         if (this.uriMatcher == null) {
            this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            UriMatcher uriMatcher = this.uriMatcher;
            Context context = WDApplicationManager.getInstance().getAppContext();
            uriMatcher.addURI(context.getPackageName(), strings[11], 1);
         }
         return this.uriMatcher;
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
   }

   @Override
   public String getType(Uri uri) {
      UriMatcher uriMatcher = this.getUriMatcher();
      try {
         if (uriMatcher.match(uri) == 1) {
            // Only code 1 has a type; every other URI throws below.
            return strings[12];
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      throw new IllegalArgumentException(strings[13]);
   }

   static {
      String[] stringArray = new String[22];
      int n2 = 0;
      String string = "";
      stringArray[n2] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[1] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[2] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[3] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[4] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[5] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[6] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[7] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[8] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[9] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[10] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[11] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[12] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[13] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[14] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[15] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[16] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[17] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[18] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[19] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[20] = decodeChars(WDSearchHistory.toChars(string));
      stringArray[21] = decodeChars(WDSearchHistory.toChars(string));
      strings = stringArray;
      // The same table-entry decoding is applied to the ORDER BY value, after the array is
      // published.
      sortOrder = decodeChars(WDSearchHistory.toChars(string));
   }

   // XOR-decodes a string of the table with a repeating five-value key
   private static String decodeChars(char[] cArray) {
      // Same scheme as in SearchHistoryWriter but with this class's own five keys, e.g. index 6
      // gives 6 % 5 = 1 and so the key 55; the array is overwritten in place and the result
      // interned.
      int n2 = 0;
      int n3 = cArray.length;
      while (n2 < n3) {
         int n4 = cArray[n2];
         int mod5 = n2 % 5;
         int n5 = 110;
         if (mod5 == 0) {
            n5 = 110;
         } else if (mod5 == 1) {
            n5 = 55;
         } else if (mod5 == 2) {
            n5 = 78;
         } else if (mod5 == 3) {
            n5 = 87;
         } else {
            n5 = 124;
         }
         cArray[n2] = (char)(n4 ^ n5);
         n2 = (int)(n2 + 1);
      }
      String string = new String(cArray);
      return string.intern();
   }

   private static char[] toChars(String string) {
      char[] cArray = string.toCharArray();
      // A one-char input is pre-XORed with 124 and then XORed with 110 at index 0, so c becomes c
      // ^ 124 ^ 110.
      if (cArray.length == 1) {
         char c2 = cArray[0];
         cArray[0] = (char)(124 ^ c2);
         return cArray;
      }
      return cArray;
   }

   public WDSearchHistory() {
      // Leaves the matcher unset so the first getUriMatcher call builds it.
      this.uriMatcher = null;
   }
}
