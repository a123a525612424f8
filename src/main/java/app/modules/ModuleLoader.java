package app.modules;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jumborss.drcongo.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.entities.CategoryEntity;
import app.entities.ModuleEntity;

/**
 * Parses the module list, a JSON array of {"id", "title", "categories": [{"id", "title"}]}.
 */
public class ModuleLoader {

    /**
     * Stores the categories that the modules name and returns the modules; the caller stores
     * those. Malformed JSON yields no modules and stores no categories.
     */
    public static List<ModuleEntity> loadModules(Context context, AppDatabase appDatabase,
                                                 String moduleJson) {

        List<ModuleEntity> modules = new ArrayList<>();
        List<CategoryEntity> categories = new ArrayList<>();

        try {
            JSONArray moduleArray = new JSONArray(moduleJson);

            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject module = moduleArray.getJSONObject(i);
                modules.add(new ModuleEntity(module.getInt("id"), module.getString("title")));

                JSONArray categoryArray = module.optJSONArray("categories");
                for (int j = 0; categoryArray != null && j < categoryArray.length(); j++) {
                    JSONObject category = categoryArray.getJSONObject(j);
                    categories.add(new CategoryEntity(category.getInt("id"),
                            category.getString("title")));
                }
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }

        appDatabase.categoryDao().insert(categories);

        return modules;
    }

}
