/*
 * Lets each data class serialize itself to JSON through Gson.
 */
package com.evvomex.data;

import com.google.gson.Gson;

import java.io.Serializable;

public class Base implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }

}
