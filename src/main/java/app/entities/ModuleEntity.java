package app.entities;

/**
 * A module of the module list; its id is the feed id of PrefStore's per-feed keys.
 */
public class ModuleEntity {

    public int id;
    public String title;

    public ModuleEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }

}
