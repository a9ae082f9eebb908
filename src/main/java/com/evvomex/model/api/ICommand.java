/*
 * Contract for a request that takes its inputs through the setters, then reports to a Callback
 * from execute.
 */
package com.evvomex.model.api;

import java.util.HashMap;

public interface ICommand {

    /**
     * Executes a command
     */
    void execute(Callback callback);
    void setParameter(Object parameter);
    void setParameter(String parameter);
    void setParameter(int parameter);
    void setParameters(HashMap<String, String> parameter);

}
