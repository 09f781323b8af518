/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.dorleto.photocrop;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.dorleto.photocrop.permission.C2D_MESSAGE";
  }
}
