package com.evvomex.data;

/**
 * The signed-in user as the API returns it; saved as JSON by PreferenceKeeper.
 */
public class User extends Base {

    /**
     * Renaming a field changes the JSON key it is saved and read under.
     */
    private int id;
    private String email;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
