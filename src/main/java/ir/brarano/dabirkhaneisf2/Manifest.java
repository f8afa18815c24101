/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package ir.brarano.dabirkhaneisf2;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ir.brarano.dabirkhaneisf2.permission.C2D_MESSAGE";
    }
}
