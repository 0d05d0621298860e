/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.ralrevex.westfield;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="com.ralrevex.westfield.permission.MAPS_RECEIVE";
  }
}
