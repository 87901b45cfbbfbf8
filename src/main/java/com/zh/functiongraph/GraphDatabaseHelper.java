/*
 * Stores plotted functions in the SQLite table graph_data of database graph_db, version 1, and
 * seeds it with sample functions when the table is first created. Creation builds the table and
 * starts a background thread that reads the raw sample resource line by line, parses each line and
 * inserts it through insertGraph. insertGraph and graphExists flatten a Function the same way,
 * including the serialized region, so a function can be matched against a stored row. An upgrade
 * drops the table and recreates it, which also reloads the samples.
 */
package com.zh.functiongraph;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zh.fg.parser.StatementFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class GraphDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Maps each column name to a SELECT expression; it is built once in the static block and
     * returned as the same object by every call to getColumnMap.
     */
    private static final HashMap columnMap;
    
    /**
     * Assigned only in onCreate; the other methods here go through getWritableDatabase or
     * getReadableDatabase instead.
     */
    private SQLiteDatabase database;
    
    private final Context context;
    
    public GraphDatabaseHelper(final Context context) {
            super(context, "graph_db", null, 1);
            this.context = context;
    }
    
    /**
     * Returns the number of rows removed, 0 when no row has that id. The id is bound as text, so a
     * null id becomes "null" and matches nothing.
     */
    public final int deleteById(final Long id) {
            return getWritableDatabase().delete("graph_data",
                            "_id=?",
                            new String[] {
                                    String.valueOf(id)
                            });
        }

        /**
         * Removes every row of one type in a single statement and returns how many were deleted;
         * samples are stored with type 1, so deleteByType(1) removes them all.
         */
        public final int deleteByType(final int type) {
            return getWritableDatabase()
                            .delete("graph_data",
                            "type=?",
                            new String[] {
                                    String.valueOf(type)
                            });
        }
    
        @Override
        public final void onCreate(final SQLiteDatabase db) {
                database = db;
                db.execSQL("CREATE TABLE graph_data ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "color INTEGER," // primaryColor
                                + "midexp TEXT,"
                                + "postexp INTEGER,"
                                + "region TEXT,"
                                + "name TEXT," // graph name
                                + "type INTEGER,"
                                + "lineHeight INTEGER,"
                                + "showExp INTEGER,"
                                + "expTextColor INTEGER,"
                                +
                                "expTextSize INTEGER);");
    
                // The samples are loaded on a separate thread started from inside onCreate. Its
                // inserts reach the database through getWritableDatabase, not through the db
                // passed here.
                new Thread(new SampleLoadRunnable(this)).start();
        }
    
        /**
         * Reads the raw resource sample, one function per line. A line that fails to parse or
         * insert is logged and skipped, so one bad line does not stop the rest. Only a read error
         * ends the load, and its IOException goes to the caller.
         */
        protected final void loadSampleData() throws IOException {
                Log.d("DatabaseHelper", "Loading sampleGraph data");
    
                final InputStream is = context.getResources().openRawResource(
                                R.raw.sample);
                final BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is));
    
                try {
                    String line;
    
                    while ((line = reader.readLine()) != null) {
                        try {
    
                            final Function f = StatementFactory.createStatement(line);
    
                            f.title = context.getResources().getString(
                                            R.string.sample);
                            // Type 1 marks every sample row.
                            f.type = 1;
    
    
                            // The returned id is stored on the function even on failure, when
                            // insert returns -1, so a failed row leaves databaseId at -1.
                            if ((f.databaseId = insertGraph(f)) < 0) {
                                Log.e("DatabaseHelper", "unable to add sample: "
                                                + line);
                            }
    
    
                        } catch (Exception e) {
                            Log.e("DatabaseHelper", "unable to add sample: " + line);
                        }
                    }
    
                } finally {
                    // Closing the reader in finally also closes the resource stream, whether the
                    // read succeeded or failed.
                    reader.close();
                }
    
                Log.d("DatabaseHelper", "DONE Loading sampleGraph data.");
        }
    
        /**
         * Copies the function's expressions, serialized region, title, type and style into one new
         * row and returns its row id, or -1 if SQLite rejects the insert. _id is not supplied, so
         * SQLite assigns the next one.
         */
        public final long insertGraph(final Function f) {
                Log.v("DatabaseHelper", f.toString());
                final ContentValues values = new ContentValues();
                values.put("color", f.style.primaryColor);
                values.put("midexp", f.expression);
                values.put("postexp", f.parsedExpression);
                values.put("region", f.serialize());
                values.put("type", f.type);
                values.put("name", f.title);
                values.put("lineHeight", f.style.strokeWidth);
                values.put("showExp", f.style.visible);
                values.put("expTextColor", f.style.secondaryColor);
                values.put("expTextSize", f.style.textSize);
                return getWritableDatabase().insert("graph_data", null, values);
        }
    
        @Override
        public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                        final int newVersion) {
            Log.w("DatabaseHelper",
                            "Upgrading database from version " + oldVersion + " to "
                                            + newVersion
                                            +
                                            ", which will destroy all old data");
            // Old rows are discarded, not migrated. onCreate then rebuilds the table and starts
            // another sample load.
            db.execSQL("DROP TABLE IF EXISTS graph_data");
            onCreate(db);
        }

        public static HashMap getColumnMap() {
                return columnMap;
        }
    
        static {
                // Each entry aliases an expression back to its own column name. _id is taken from
                // rowid, which holds the same value because _id is declared INTEGER PRIMARY KEY.
                final HashMap map = new HashMap();
                
                map.put("_id", "rowid AS " + "_id");
                map.put("color", "color AS color");
                map.put("midexp", "midexp AS midexp");
                map.put("postexp", "postexp AS postexp");
                map.put("region", "region AS region");
                map.put("type", "type AS type");
                map.put("name", "name AS name");
                map.put("expTextColor", "expTextColor AS expTextColor");
                map.put("expTextSize", "expTextSize AS expTextSize");
                map.put("lineHeight", "lineHeight AS lineHeight");
                map.put("showExp", "showExp AS showExp");
                
                columnMap = map;
        }
    
        /**
         * Reports whether a row already has the same title, parsed expression and serialized
         * region; colour, type and the other style columns are not compared. SaveClickListener
         * uses it to skip storing duplicates.
         */
        public final boolean graphExists(final Function f) {
                boolean retval = true;

                StringBuilder sql = new StringBuilder();

                    // The query text is fixed; only the three compared values are bound as
                    // parameters.
                    sql.append("select  count(*)from  ").append(
                        "graph_data").append(
                        "  where ").append(
                                        "name").append("=?").append(" and ").append(
                                        "postexp").append("=? ").append(" and ").append(
                                        "region").append("=?");
                    

                final Cursor c = getReadableDatabase().rawQuery(sql.toString(),
                        new String[] {
                                f.title, f.parsedExpression, f.serialize()
                        });

                // A count query returns one row, so moveToFirst normally succeeds, and the else
                // branch treats a missing row as no match. Both branches close the cursor before
                // the result is returned.
                if (c.moveToFirst()) {
                    final int rows = c.getInt(0);
                    c.close();
                    if (rows == 0) {
                        retval = false;
                    }
                } else {
                    c.close();
                    retval = false;
                }
                return retval;
            }
    
    
}
