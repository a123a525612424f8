package app.entities;

/**
 * A category of a module; its id is the category id of PrefStore's per-category keys.
 */
public class CategoryEntity {

    public int id;
    public String title;

    public CategoryEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }

}
