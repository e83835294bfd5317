/*
 * Base for collectors that add string-valued entries to a caller's map: subclasses must implement
 * collect and may override collectExtra, which does nothing by default. It holds the Context they
 * use and offers an address formatter and a permission check.
 */
package com.megvii.library;

import android.content.Context;
import android.content.pm.PackageManager;

import com.megvii.library.util.ExceptionLogger;

import java.util.Map;

public abstract class InfoCollector
{
  protected Context context;
  
  public InfoCollector(Context context)
  {
    this.context = context;
  }
  
  public abstract void collect(Map<String, String> fingers);
  
  public void collectExtra(Map<String, String> fingers) {}
  
  // Converts a little-endian int address to dotted notation
  public String intToIp(int ip)
  {
    // The low byte is printed first; for example 0x0100A8C0 gives 192.168.0.1.
    return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
  }
  
  public boolean hasPermission(String permission)
  {
    // Starts true, so an exception from the package manager leaves the answer as granted.
    boolean bool = true;
    try
    {
      int i = this.context.getPackageManager().checkPermission(permission, this.context.getPackageName());
      if (i != PackageManager.PERMISSION_GRANTED) {
        bool = false;
      }
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return bool;
  }
}
