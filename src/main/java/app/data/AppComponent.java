/*
 * Wraps the database and reads its module and category tables, each list returned in ascending id
 * order by EntityDao.getAll.
 */
package app.data;

import org.jumborss.drcongo.db.AppDatabase;

import java.util.List;

import app.entities.CategoryEntity;
import app.entities.ModuleEntity;

/**
 * Holds the app's database and reads what it stores.
 */
public class AppComponent {

    /**
     * Public so callers can insert or delete through its DAOs directly.
     */
    public final AppDatabase database;

    public AppComponent(AppDatabase database) {
        this.database = database;
    }

    public List<ModuleEntity> getModules() {
        return database.moduleDao().getAll();
    }

    public List<CategoryEntity> getCategories() {
        return database.categoryDao().getAll();
    }

}
