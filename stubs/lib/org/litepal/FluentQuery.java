// Stand-in for LitePal (org.litepal): a query built from where/order and run by find.
package org.litepal;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Mapper;

import java.util.List;

/** A query over one model table: optional where conditions and order clause. */
public class FluentQuery {
    private String[] conditions;
    private String orderBy;

    /**
     * LitePal's FluentQuery also has select, limit, offset, findFirst and count, which are missing
     * here.
     */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL order clause such as "isLocation desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /** The matching rows as new model objects (rows in id order unless ordered otherwise). */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        Mapper.ensureTable(db, modelClass);
        return Mapper.query(db, modelClass, Mapper.clause(conditions), Mapper.args(conditions), orderBy);
    }
}
