/*
 * Reads telephony and Wi-Fi details from Android system services and stores them as strings under
 * fixed numeric keys in the caller's map. Each getter first checks, through hasPermission, the one
 * permission its service needs and returns "" when it is not granted, so a missing permission
 * gives an empty entry instead of a call to the service. collect fills twenty entries.
 * collectExtra rewrites three of them, the Wi-Fi address, signal strength and DHCP gateway, under
 * the same keys. Addresses reported as ints are turned into dotted text with intToIp.
 */
package com.megvii.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Map;

public class NetworkInfoCollector
  extends InfoCollector
{
  public NetworkInfoCollector(Context context)
  {
    super(context);
  }
  
  private String getDhcpGateway()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(intToIp(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getDhcpInfo().gateway));
  }
  
  /**
   * The lease duration is returned as the raw number from the DHCP info, without formatting.
   */
  private String getDhcpLeaseDuration()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getDhcpInfo().leaseDuration);
  }
  
  private String getDhcpNetmask()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(intToIp(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getDhcpInfo().netmask));
  }
  
  private String getNetworkCountryIso()
  {
    String str = "";
    // Every telephony getter needs READ_PHONE_STATE; without it, it returns "" and never touches
    // the service.
    if (!hasPermission("android.permission.READ_PHONE_STATE")) {
      return str;
    }
    return ((TelephonyManager)this.context.getSystemService("phone")).getNetworkCountryIso();
  }
  
  private String getPhoneType()
  {
    String str = "";
    if (!hasPermission("android.permission.READ_PHONE_STATE")) {
      return str;
    }
    // The phone type and SIM state are platform int constants, turned into decimal text by string
    // concatenation.
    return "" + ((TelephonyManager)this.context.getSystemService("phone")).getPhoneType();
  }
  
  private String getSimState()
  {
    String str = "";
    if (!hasPermission("android.permission.READ_PHONE_STATE")) {
      return str;
    }
    return "" + ((TelephonyManager)this.context.getSystemService("phone")).getSimState();
  }
  
  private String getWifiBssid()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return ((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getBSSID();
  }
  
  /**
   * getFrequency needs API 21 (Lollipop), so older releases get "" even when the permission is
   * granted; the annotation only quiets lint, and the runtime check below is what guards the call.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private String getWifiFrequency()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    WifiInfo localWifiInfo = ((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      return String.valueOf(localWifiInfo.getFrequency());
    }
    return "";
  }
  
  private String getWifiIpAddress()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(intToIp(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getIpAddress()));
  }
  
  private String getWifiLinkSpeed()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getLinkSpeed());
  }
  
  private String getWifiNetworkId()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getNetworkId());
  }
  
  private String getWifiRssi()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getRssi());
  }
  
  private String getWifiSsid()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return ((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getSSID();
  }
  
  /**
   * Has three outcomes: "" when the permission is missing, "0" when the SIM serial is null or
   * empty, and "1" for any non-empty serial.
   */
  private String hasSimCard()
  {
    if (!hasPermission("android.permission.READ_PHONE_STATE")) {
      return "";
    }
    if (TextUtils.isEmpty(((TelephonyManager)this.context.getSystemService("phone")).getSimSerialNumber())) {
      return "0";
    }
    return "1";
  }
  
  /**
   * Below API 21 the band check is skipped and the answer is "0", the same as for a device without
   * 5 GHz support.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private String is5GHzSupported()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    WifiManager localWifiManager = (WifiManager)this.context.getApplicationContext().getSystemService("wifi");
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (localWifiManager.is5GHzBandSupported())) {
      return "1";
    }
    return "0";
  }
  
  /**
   * Needs ACCESS_NETWORK_STATE rather than the Wi-Fi permission. It returns "" without it, "0"
   * when there is no active network or the active one is of another type such as mobile data, and
   * "1" only when the active network is Wi-Fi.
   */
  private String isWifiConnected()
  {
    String connected = "";
    if (!hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
      return connected;
    }
    NetworkInfo localNetworkInfo = ((ConnectivityManager)this.context.getSystemService("connectivity")).getActiveNetworkInfo();
    connected = "0";
    if (localNetworkInfo != null)
    {
      connected = "0";
      if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        connected = "1";
      }
    }
    return connected;
  }
  
  /**
   * "1" when the connected network's SSID is marked hidden and "0" otherwise, including when
   * nothing is connected.
   */
  private String isWifiSsidHidden()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    if (((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getHiddenSSID()) {
      return "1";
    }
    return "0";
  }
  
  /**
   * Keys in the 101061 group come from telephony, and those in the 101063 group from connectivity
   * and Wi-Fi. Each key queries the system service afresh, so nothing is cached between keys or
   * between calls.
   */
  @Override
  public void collect(Map<String, String> paramMap)
  {
    paramMap.put("101061001", getPhoneType());
    paramMap.put("101061002", getSimState());
    paramMap.put("101061003", getNetworkCountryIso());
    paramMap.put("101061004", hasSimCard());
    paramMap.put("101061005", getSimSerialNumber());
    paramMap.put("101061006", getSubscriberId());
    paramMap.put("101063001", isWifiConnected());
    paramMap.put("101063002", getWifiSsid());
    paramMap.put("101063003", getWifiBssid());
    paramMap.put("101063004", isWifiSsidHidden());
    paramMap.put("101063005", getWifiIpAddress());
    paramMap.put("101063006", getMacAddress());
    paramMap.put("101063007", getWifiRssi());
    paramMap.put("101063008", getWifiLinkSpeed());
    paramMap.put("101063009", getWifiFrequency());
    paramMap.put("101063010", getWifiNetworkId());
    paramMap.put("101063011", getDhcpGateway());
    paramMap.put("101063012", getDhcpNetmask());
    paramMap.put("101063013", getDhcpLeaseDuration());
    paramMap.put("101063014", is5GHzSupported());
  }
  
  /**
   * Uses the same keys as collect, so calling it after collect overwrites those three values in
   * place; called alone, it fills only those three.
   */
  @Override
  public void collectExtra(Map<String, String> paramMap)
  {
    paramMap.put("101063005", getWifiIpAddress());
    paramMap.put("101063007", getWifiRssi());
    paramMap.put("101063011", getDhcpGateway());
  }
  
  /**
   * Public, unlike most getters, so it can be called outside collect; String.valueOf turns a null
   * address into the text "null" instead of returning null.
   */
  public String getMacAddress()
  {
    if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
      return "";
    }
    return String.valueOf(((WifiManager)this.context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getMacAddress());
  }
  
  /**
   * Returns the platform value as is, so whatever the service gives, null included, is what
   * collect stores.
   */
  public String getSimSerialNumber()
  {
    String str = "";
    if (!hasPermission("android.permission.READ_PHONE_STATE")) {
      return str;
    }
    return ((TelephonyManager)this.context.getSystemService("phone")).getSimSerialNumber();
  }
  
  public String getSubscriberId()
  {
    String str = "";
    if (!hasPermission("android.permission.READ_PHONE_STATE")) {
      return str;
    }
    return ((TelephonyManager)this.context.getSystemService("phone")).getSubscriberId();
  }
}
