/*
 * Declares a custom permission name as a string constant for code to reference.
 */
package com.garmevan.fresh;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.garmevan.fresh.business.permission.MIPUSH_RECEIVE";
    }
}
