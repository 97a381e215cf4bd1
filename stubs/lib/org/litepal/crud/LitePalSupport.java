// Stand-in for LitePal (org.litepal): the base class of stored models, with save and saveOrUpdate.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/** A model stored as one row of its class's table; baseObjId is the row id once saved. */
public class LitePalSupport {
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or rewrites its row when it was saved or loaded before; false when the write fails. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = "\"" + Mapper.tableName(getClass()) + "\"";
            Mapper.ensureTable(db, getClass());
            ContentValues values = Mapper.values(this, false);
            if (isSaved() && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) return true;
            long id = db.insertOrThrow(table, null, values);
            baseObjId = id;
            return true;
        } catch (SQLException e) {
            // Only SQLException gives false here, and any other exception propagates. LitePal's
            // save returns false for every exception.
            return false;
        }
    }

    /**
     * Without conditions, save(). With conditions (a clause with ? and its arguments): when rows match, writes
     * this object's changed fields (those differing from a new object's) into every matching row; else inserts it.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = "\"" + Mapper.tableName(getClass()) + "\"";
            Mapper.ensureTable(db, getClass());
            List<Long> ids = new ArrayList<>();
            try (Cursor c = db.query(table, new String[]{"id"}, Mapper.clause(conditions), Mapper.args(conditions), null, null, "id")) {
                while (c.moveToNext()) ids.add(c.getLong(0));
            }
            if (ids.isEmpty()) return save();
            ContentValues values = Mapper.values(this, true);
            for (long id : ids) {
                if (values.size() > 0) db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
                baseObjId = id;
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
