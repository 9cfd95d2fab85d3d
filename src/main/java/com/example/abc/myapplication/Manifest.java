/*
 * Holds the C2D_MESSAGE permission name as a single string constant.
 */
package com.example.abc.myapplication;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "blckduck.teenagefashionstyle.permission.C2D_MESSAGE";
    }
}
