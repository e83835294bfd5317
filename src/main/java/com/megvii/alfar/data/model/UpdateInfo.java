/*
 * Public-field holder of package and message strings; forceUpdate defaults to 0.
 */
package com.megvii.alfar.data.model;

public class UpdateInfo {
  public String id;
  public String channel;
  public String opStatus;
  public String pkgUrl;
  public String pkgVersion;
  public int forceUpdate = 0;
  public String message;
  public String title;
}
