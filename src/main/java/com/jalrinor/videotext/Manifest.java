/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.jalrinor.videotext;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.videotext.permission.C2D_MESSAGE" ;
    }
}
