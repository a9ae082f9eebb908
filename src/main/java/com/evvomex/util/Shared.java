/*
 * Declares an empty class whose only member is a public no-argument constructor.
 */
package com.evvomex.util;

public class Shared {

    public Shared(){ }
}
