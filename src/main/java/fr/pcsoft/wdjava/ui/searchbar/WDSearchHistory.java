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
   private static final String sortOrder;
   private static final String[] strings;
   private UriMatcher uriMatcher;

   static final void deleteHistory(ContentResolver contentResolver, Uri uri, int n2, String string) {
      try {
         String string2;
         if (n2 > 0 || string != null) {
            StringBuilder stringBuilder = new StringBuilder(strings[1]);
            stringBuilder.append(strings[7]);
            stringBuilder.append(strings[1]);
            stringBuilder.append(strings[9]);
            stringBuilder.append(strings[5]);
            try {
               if (!StringUtils.isNullOrEmpty(string)) {
                  stringBuilder.append(strings[3]);
                  stringBuilder.append(strings[6]);
                  stringBuilder.append(strings[2]);
                  stringBuilder.append(string);
                  stringBuilder.append("");
               }
            } catch (RuntimeException runtimeException) {
               throw runtimeException;
            }
            if (n2 > 0) {
               try {
                  stringBuilder.append(strings[4]);
                  stringBuilder.append(sortOrder);
                  stringBuilder.append(strings[0]);
                  stringBuilder.append(String.valueOf(n2));
               } catch (RuntimeException runtimeException) {
                  throw runtimeException;
               }
            }
            stringBuilder.append("");
            string2 = stringBuilder.toString();
         } else {
            string2 = null;
         }
         contentResolver.delete(uri, string2, null);
         return;
      } catch (RuntimeException runtimeException) {
         AssertionReporter.logWithCause(strings[8], runtimeException);
         return;
      }
   }

   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public int update(Uri uri, ContentValues contentValues, String string, String[] stringArray) {
      throw new UnsupportedOperationException(strings[10]);
   }

   @Override
   public int delete(Uri uri, String string, String[] stringArray) {
      String string2;
      if (uri != null) try {
         string2 = uri.getPath();
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      else string2 = null;
      try {
         if (uri == null || !string2.equals(strings[15])) {
            throw new IllegalArgumentException(strings[13]);
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      int n2 = WDApplicationManager.getInstance().getDatabaseHelper().getWritableDatabase().delete(strings[5], string, stringArray);
      this.getContext().getContentResolver().notifyChange(uri, null);
      return n2;
   }

   @Override
   public Cursor query(Uri uri, String[] stringArray, String string, String[] stringArray2, String string2) {
      if (this.getUriMatcher().match(uri) != 1) throw new IllegalArgumentException(strings[13]);
      SQLiteDatabase sQLiteDatabase = WDApplicationManager.getInstance().getDatabaseHelper().getReadableDatabase();
      String string3 = strings[21];
      String[] stringArray3 = null;
      try {
         if (stringArray2 != null && stringArray2.length != 0 && !StringUtils.isNullOrEmpty(stringArray2[0])) {
            string3 = string3 + strings[18];
            stringArray3 = new String[]{this.currentWindowName(), stringArray2[0] + ""};
         } else {
            stringArray3 = new String[]{this.currentWindowName()};
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      String[] stringArray4 = new String[4];
      stringArray4[0] = strings[20];
      stringArray4[1] = strings[17];
      stringArray4[2] = strings[19];
      String string4 = strings[1];
      stringArray4[3] = string4;
      Cursor cursor = sQLiteDatabase.query(strings[5], stringArray4, string3, stringArray3, null, null, sortOrder, String.valueOf(10));
      cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
      return cursor;
   }

   @Override
   public Uri insert(Uri uri, ContentValues contentValues) {
      String string;
      if (uri != null) try {
         string = uri.getPath();
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      else string = null;
      try {
         if (uri == null || !string.equals(strings[15])) {
            throw new IllegalArgumentException(strings[13]);
         }
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
      ContentDatabaseHelper contentDatabaseHelper = WDApplicationManager.getInstance().getDatabaseHelper();
      long l2 = contentDatabaseHelper.getWritableDatabase().insert(strings[5], strings[16], contentValues);
      if (l2 <= 0L) throw new IllegalArgumentException(strings[14]);
      uri = Uri.withAppendedPath(contentDatabaseHelper.buildContentUri(strings[5]), String.valueOf(l2));
      this.getContext().getContentResolver().notifyChange(uri, null);
      return uri;
   }

   public static final void recordSearch(String string, String string2) {
      try {
         if (StringUtils.isNullOrEmpty(string2)) {
            return;
         }
         new SearchHistoryWriter(string2, string).start();
         return;
      } catch (IllegalArgumentException illegalArgumentException) {
         throw illegalArgumentException;
      }
   }

   public static final void clearWindowHistory(String string) {
      WDApplicationManager wDApplicationManager = WDApplicationManager.getInstance();
      WDSearchHistory.deleteHistory(wDApplicationManager.getContentResolver(), wDApplicationManager.getDatabaseHelper().buildContentUri(strings[5]), 0, string);
   }

   private final String currentWindowName() {
      WDFenetre wDFenetre;
      Activity activity = ActivityManager2.getCurrentActivity();
      String string = null;
      if (activity instanceof WDActivite && (wDFenetre = ((WDActivite)activity).getListenerManager()) != null) {
         try {
            string = wDFenetre.getName();
         } catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
         }
      }
      return string;
   }

   private final UriMatcher getUriMatcher() {
      try {
         if (this.uriMatcher == null) {
            this.uriMatcher = new UriMatcher(-1);
            UriMatcher uriMatcher = this.uriMatcher;
            Context context = WDApplicationManager.getInstance().getAppContext();
            String string = context.getPackageName();
            String string2 = strings[11];
            uriMatcher.addURI(string, string2, 1);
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
      sortOrder = decodeChars(WDSearchHistory.toChars(string));
   }

   // XOR-decodes a string of the table with a repeating five-value key
   private static String decodeChars(char[] cArray) {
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
      if (cArray.length == 1) {
         char c2 = cArray[0];
         cArray[0] = (char)(124 ^ c2);
         return cArray;
      }
      return cArray;
   }

   public WDSearchHistory() {
      this.uriMatcher = null;
   }
}
