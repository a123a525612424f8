/*
 * Creates the SQLite file app.db at version 1 with two id-and-title tables. It hands out one DAO
 * per table, which maps rows to ModuleEntity or CategoryEntity. Each DAO call builds a new
 * EntityDao over this same helper, so every DAO shares the helper's one open database.
 */
package org.jumborss.drcongo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.entities.CategoryEntity;
import app.entities.ModuleEntity;

/**
 * The app's database: one table of modules and one of categories, each row an id and a title.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file is first created; id is the primary key, which the DAO's
     * replace-on-conflict insert keys on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE modules (id INTEGER PRIMARY KEY, title TEXT)");
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, title TEXT)");
    }

    /**
     * With DATABASE_VERSION at 1, no upgrade can occur yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public EntityDao<ModuleEntity> moduleDao() {
        return new EntityDao<>(this, "modules", ModuleEntity::new,
                module -> module.id, module -> module.title);
    }

    public EntityDao<CategoryEntity> categoryDao() {
        return new EntityDao<>(this, "categories", CategoryEntity::new,
                category -> category.id, category -> category.title);
    }

}
