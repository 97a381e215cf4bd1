// Stand-in for LitePal (org.litepal): a small ORM that stores model classes in SQLite, one table per class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.Mapper;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@link #initialize(Context)} once (the Application does it), then queries over the database named in
 * assets/litepal.xml ({@code <dbname value="..."/>}, file "name.db"; "litepal" when absent). Tables of the
 * {@code <mapping class="..."/>} classes are made when the database opens, others on first use.
 * Conditions are a clause with ? placeholders followed by its arguments, e.g. where("address = ?", x).
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    /** Keeps the application context; a new context (a new app) drops the open database. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && database != null) {
            database.close();
            database = null;
            Mapper.reset();
        }
        context = app;
    }

    /** Opens (or creates) the database and the tables of the mapped classes. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database != null && database.isOpen()) return database;
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        String dbName = "litepal";
        List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only dbname and mapping are read here. LitePal also reads version, to upgrade the
            // tables when it rises, and storage, to choose where the file lives.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) dbName = parser.getAttributeValue(null, "value");
                if ("mapping".equals(parser.getName())) mappings.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception ignored) {
            // no or unreadable litepal.xml: default name, tables made on first use
        }
        if (dbName.endsWith(".db")) dbName = dbName.substring(0, dbName.length() - 3);
        database = context.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE, null);
        for (String name : mappings) {
            try {
                Mapper.ensureTable(database, Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class: " + name, e);
            }
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** Deletes the rows matching the conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        Mapper.ensureTable(db, modelClass);
        return db.delete(Mapper.tableName(modelClass), Mapper.clause(conditions), Mapper.args(conditions));
    }
}
