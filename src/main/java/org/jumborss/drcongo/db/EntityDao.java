/*
 * Maps one table's (id, title) rows to entities of type T through functions that AppDatabase
 * supplies. factory builds an entity from a row, and idOf and titleOf take an entity apart for
 * writing. Each call reaches the database through the helper.
 */
package org.jumborss.drcongo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Reads and writes one table of id and title rows as entities. A row inserted with an id that is
 * already stored replaces the old one.
 */
public class EntityDao<T> {

    private final SQLiteOpenHelper helper;
    private final String table;
    private final BiFunction<Integer, String, T> factory;
    private final ToIntFunction<T> idOf;
    private final Function<T, String> titleOf;

    /**
     * Package-private, so a DAO is obtained only through AppDatabase's moduleDao or categoryDao.
     */
    EntityDao(SQLiteOpenHelper helper, String table, BiFunction<Integer, String, T> factory,
              ToIntFunction<T> idOf, Function<T, String> titleOf) {
        this.helper = helper;
        this.table = table;
        this.factory = factory;
        this.idOf = idOf;
        this.titleOf = titleOf;
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public void deleteAll() {
        helper.getWritableDatabase().delete(table, null, null);
    }

    /**
     * Rows are written one by one with no enclosing transaction; an empty list writes nothing.
     */
    public void insert(List<T> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (T entity : entities) {
            ContentValues values = new ContentValues();
            values.put("id", idOf.applyAsInt(entity));
            values.put("title", titleOf.apply(entity));
            // CONFLICT_REPLACE drops the stored row with the same id, so inserting (7, "New") over
            // (7, "Old") leaves one row titled New.
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<T> getAll() {
        List<T> entities = new ArrayList<>();
        // Columns are requested as id then title, matching indexes 0 and 1 below; ordering by id
        // returns stored ids 3, 1, 2 as 1, 2, 3.
        try (Cursor cursor = helper.getReadableDatabase()
                .query(table, new String[]{"id", "title"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                entities.add(factory.apply(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return entities;
    }

}
