package com.megvii.library;

import android.content.Context;

import com.megvii.library.util.ExceptionLogger;

import java.util.Map;

public abstract class InfoCollector
{
  protected Context context;
  
  public InfoCollector(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public abstract void collect(Map<String, String> paramMap);
  
  public void collectExtra(Map<String, String> paramMap) {}
  
  // Converts a little-endian int address to dotted notation
  public String intToIp(int paramInt)
  {
    return (paramInt & 0xFF) + "." + (paramInt >> 8 & 0xFF) + "." + (paramInt >> 16 & 0xFF) + "." + (paramInt >> 24 & 0xFF);
  }
  
  public boolean hasPermission(String paramString)
  {
    boolean bool = true;
    try
    {
      int i = this.context.getPackageManager().checkPermission(paramString, this.context.getPackageName());
      if (i != 0) {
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
