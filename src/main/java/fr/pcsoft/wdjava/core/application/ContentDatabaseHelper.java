/*
 * SQLite open helper that names its database, builds the schema from pieces of a string table and
 * forms content URIs for tables under the application's content authority. The constructor passes
 * entry 1 as the database name and version 100. The framework then calls onCreate for a new
 * database, or onUpgrade when the stored version is lower, and onUpgrade ends by calling onCreate.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

final public class ContentDatabaseHelper extends SQLiteOpenHelper
{
   private static final String CONTENT_PATH = decode(decodeArray(""));

   private static final int DATABASE_VERSION = 100;

   @Override
   public void onCreate(SQLiteDatabase db)
   {
      // The pieces are joined in this fixed index order, not array order, so reordering the terms
      // changes the SQL that runs.
      String sql = sqlStatements[11] +
                   sqlStatements[13] +
                   "" +
                   sqlStatements[7] +
                   sqlStatements[6] +
                   sqlStatements[12] +
                   sqlStatements[5] +
                   sqlStatements[4] +
                   sqlStatements[9] +
                   sqlStatements[3] +
                   sqlStatements[10] +
                   sqlStatements[8];
      db.execSQL(sql);
   }

   public final Uri buildContentUri(String tableName)
   {
      // The URI is entry 2, then the authority reported by the application manager, then the
      // content path, then the table name, in that order.
      return Uri.parse(new StringBuilder(sqlStatements[2]).append(WDApplicationManager.getInstance().getContentAuthority())
            .append("")
            .append(CONTENT_PATH)
            .append("")
            .append(tableName)
            .toString());
   }

   /**
    * Entries 0, 1 and 2 serve onUpgrade, the constructor and buildContentUri, and entries 3 to 13
    * are combined in onCreate, so each entry has exactly one use.
    */
   private static final String[] sqlStatements = { decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")),
                                                   decode(decodeArray("")) };

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      // Each char is XORed with the key for its index modulo 5, and the result is interned so that
      // equal strings share one instance.
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= '6';
               break;
            case 2:
               c ^= '\001';
               break;
            case 3:
               c ^= '\f';
               break;
            case 0:
               c ^= '\004';
               break;
            default:
               c ^= '7';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      // A single-char input gets the same key as the default case here, and decode then applies
      // the index-0 key to it.
      if (result.length == 1)
         result[0] ^= 55;
      return result;
   }

   public ContentDatabaseHelper(Context context)
   {
      super(context, sqlStatements[1], null, DATABASE_VERSION);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
   {
      // Runs entry 0 before rebuilding and ignores oldVersion and newVersion, so every upgrade
      // takes the same path.
      db.execSQL(sqlStatements[0]);
      onCreate(db);
   }
}
