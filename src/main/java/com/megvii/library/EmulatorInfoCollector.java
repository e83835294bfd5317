/*
 * Probes the device for signs of a virtual environment and records each probe as a "1" or "0"
 * string in the caller's map under fixed numeric keys. collect runs every probe in sequence. Each
 * probe is one of six private helpers: test whether a path exists, search a directory tree for a
 * file name, read a system property through reflection, compare a property with an expected value,
 * or scan a text file line by line. Every helper catches any Throwable, passes it to
 * ExceptionLogger and returns "0", so a failed probe reads the same as a negative one and collect
 * never stops early.
 */
package com.megvii.library;

import android.content.Context;

import com.megvii.library.util.ExceptionLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Map;

import com.android.volley.toolbox.StringUtil;

/**
 * 检测 Android 虚拟环境（模拟器特有的文件与系统属性）
 */
public class EmulatorInfoCollector
  extends InfoCollector
{
  /**
   * Passes the context up to InfoCollector; no probe in this class uses it, since every check
   * reads the file system or system properties directly.
   */
  public EmulatorInfoCollector(Context context)
  {
    super(context);
  }
  
  /**
   * Returns "1" as soon as any line of the file at path contains text as a plain substring, and
   * "0" after reading to the end without a hit. For example, with text "vd" a line "  253  0  1024
   * vda" matches. A missing or unreadable file makes the FileReader constructor throw, which lands
   * in the catch and gives "0".
   */
  private String fileContainsText(String path, String text)
  {
    try
    {
      BufferedReader localBufferedReader = new BufferedReader(new FileReader(path));
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null) {
          break;
        }
        // The reader is closed here and after the loop, the two exits that do not throw.
        if (str.contains(text)) {
          localBufferedReader.close();
          return "1";
        }
      }
      localBufferedReader.close();
      return "0";
    }
    catch (Throwable localThrowable)
    {
      // A failure part way through the read also ends in "0", so a partial scan cannot be told
      // apart from a file without the text.
      ExceptionLogger.logError(localThrowable);
    }
    return "0";
  }
  
  /**
   * Gives "1" when anything exists at path, whether a regular file, a directory or a device node,
   * since File.exists does not tell them apart; a missing path or a thrown error gives "0".
   */
  private String fileExists(String path)
  {
    try
    {
      if (new File(path).exists()) {
        return "1";
      }
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return "0";
  }
  
  /**
   * Scans the file for lines that contain key anywhere. For each such line it compares value,
   * exactly and case-sensitively, with the trimmed text between the first and second ':' of the
   * line. A line "Hardware\t: Goldfish" with key "Hardware" yields "Goldfish" and, with value
   * "Goldfish", returns "1". An unequal value does not stop the scan, so a later line with the
   * same key can still match. A matching line with no ':' makes the index lookup throw, which ends
   * the scan with "0".
   */
  private String fileLineValueEquals(String path, String key, String value)
  {
    try
    {
      BufferedReader localBufferedReader = new BufferedReader(new FileReader(path));
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null) {
          break;
        }
        // Because contains is used, the key also hits longer words or labels that include it.
        if (str.contains(key))
        {
          // value is the part after the first ':' of the matching line
          str = str.split(":")[1].trim();
          // A null value can never match, so the whole file is read and the result is "0".
          if ((value != null) && (value.equals(str))) {
            localBufferedReader.close();
            return "1";
          }
        }
      }
      localBufferedReader.close();
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return "0";
  }
  
  /**
   * Gives "1" when getSystemProperty returns a non-empty value for name, so it tests that the
   * property is set, not what it holds. getSystemProperty already swallows its own errors and
   * returns "" on failure, so a reflection failure also shows here as "0".
   */
  private String hasSystemProperty(String name)
  {
    try
    {
      if (!StringUtil.isEmpty(getSystemProperty(name))) {
        return "1";
      }
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return "0";
  }
  
  // Reads a system property through the hidden android.os.SystemProperties API
  private String getSystemProperty(String name)
  {
    // Starts as "" so that any failure below, caught and logged, returns the empty string, which
    // both hasSystemProperty and systemPropertyEquals read as absent or unequal.
    String str = "";
    try
    {
      // android.os.SystemProperties is not part of the public SDK, so it is loaded by name and its
      // static get(String) is looked up by reflection.
      Class localClass = Class.forName("android.os.SystemProperties");
      if (localClass == null)
      {
        str = "";
      }
      else
      {
        Method localMethod = localClass.getMethod("get", String.class);
        if (localMethod == null)
        {
          str = "";
        }
        else
        {
          // setAccessible lets the invoke go through even where normal access checks would refuse
          // it; the null receiver works because get is static.
          localMethod.setAccessible(true);
          // String.valueOf turns a null result into the text "null", which is non-empty and would
          // count as set in hasSystemProperty.
          str = String.valueOf(localMethod.invoke(null, name));
        }
      }
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return str;
  }
  
  // Recursively searches the directory tree for a file with the given name
  private String searchFileNamed(String dirPath, String fileName)
  {
    try
    {
      File localFile = new File(dirPath);
      // A missing start directory is a plain "0", returned without logging.
      if (!localFile.exists()) {
        return "0";
      }
      // listFiles returns null for a path that is not a readable directory; the length access then
      // throws, and the catch returns "0" for this call only.
      File[] arrayOfFile = localFile.listFiles();
      int j = arrayOfFile.length;
      int i = 0;
      while (i < j)
      {
        File file = arrayOfFile[i];
        // The search is depth-first: a subdirectory is searched fully before the later entries of
        // this one, and a hit anywhere returns "1" up through every level at once. Each call has
        // its own catch, so an unreadable subdirectory only contributes "0" and the parent keeps
        // scanning its remaining entries.
        if (file.isDirectory())
        {
          if ("1".equals(searchFileNamed(file.getAbsolutePath(), fileName))) {
            return "1";
          }
        }
        else if (fileName.equals(file.getName())) {
          return "1";
        }
        i += 1;
      }
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return "0";
  }
  
  /**
   * Returns "1" only when the property's value equals expected exactly, case included. An unset
   * property reads as "" and fails any non-empty expected; a null expected always gives "0". For
   * example, with expected "abc", the value "abc" matches but "ABC" does not.
   */
  private String systemPropertyEquals(String property, String expected)
  {
    try
    {
      // The parameter is reused to hold the looked-up value, so from here on property means the
      // value, not the name.
      property = getSystemProperty(property);
      if ((expected != null) && (expected.equals(property))) {
        return "1";
      }
    }
    catch (Throwable localThrowable)
    {
      ExceptionLogger.logError(localThrowable);
    }
    return "0";
  }
  
  /**
   * Writes one entry per probe into paramMap, replacing any value already stored under the same
   * key, and adds nothing else. Every value is "1" or "0". Keys ending 001 to 140 come from path
   * checks and two directory searches, 141 to 172 from property presence, 173 and 174 from
   * property equality, and 175 to 178 from reading files under /proc. The probes run one after
   * another on the calling thread and do blocking file I/O, including full tree walks.
   */
  @Override
  public void collect(Map<String, String> paramMap)
  {
    paramMap.put("101120001", fileExists("/boot/bstmods/vboxguest.ko"));
    paramMap.put("101120002", fileExists("/boot/bstmods/vboxsf.ko"));
    paramMap.put("101120003", fileExists("/dev/qemu_pipe"));
    paramMap.put("101120004", fileExists("/dev/socket/qemud"));
    paramMap.put("101120005", fileExists("/dev/socket/windroyed-audio"));
    paramMap.put("101120006", fileExists("/dev/socket/windroyed-camera"));
    paramMap.put("101120007", fileExists("/dev/socket/windroyed-gps"));
    paramMap.put("101120008", fileExists("/dev/socket/windroyed-sensors"));
    paramMap.put("101120009", fileExists("/dev/vboxguest"));
    paramMap.put("101120010", fileExists("/dev/vboxpci"));
    paramMap.put("101120011", fileExists("/dev/vboxuser"));
    paramMap.put("101120012", fileExists("/dev/vga_arbiter"));
    paramMap.put("101120013", fileExists("/fstab.nox"));
    paramMap.put("101120014", fileExists("/fstab.vbox86"));
    paramMap.put("101120015", fileExists("/init.nox.rc"));
    paramMap.put("101120016", fileExists("/init.vbox86.rc"));
    paramMap.put("101120017", fileExists("/init.vbox86p.rc"));
    paramMap.put("101120018", fileExists("/init.windroye.rc"));
    paramMap.put("101120019", fileExists("/init.windroye.sh"));
    paramMap.put("101120020", fileExists("/init.x86.rc"));
    // These searches walk every file below the given directory, so their cost grows with its size.
    // The second directory lies inside the first, so a file found in
    // /mnt/prebundledapps/propfiles/ makes both keys "1".
    paramMap.put("101120021", searchFileNamed("/mnt/prebundledapps/", "bluestacks.prop"));
    paramMap.put("101120022", searchFileNamed("/mnt/prebundledapps/propfiles/", "bluestacks.prop"));
    paramMap.put("101120023", fileExists("/proc/irq/20/vboxguest"));
    paramMap.put("101120024", fileExists("/sys/bus/pci/drivers/vboxguest"));
    paramMap.put("101120025", fileExists("/sys/bus/pci/drivers/vboxpci"));
    paramMap.put("101120026", fileExists("/sys/bus/platform/devices/qemu_pipe"));
    paramMap.put("101120027", fileExists("/sys/bus/platform/drivers/qemu_pipe"));
    paramMap.put("101120028", fileExists("/sys/bus/platform/drivers/qemu_pipe/qemu_pipe"));
    paramMap.put("101120029", fileExists("/sys/bus/platform/drivers/qemu_trace"));
    paramMap.put("101120030", fileExists("/sys/bus/virtio/drivers/itolsvmlgtp"));
    paramMap.put("101120031", fileExists("/sys/bus/virtio/drivers/itoolsvmhft"));
    paramMap.put("101120032", fileExists("/sys/class/bdi/vboxsf-1"));
    paramMap.put("101120033", fileExists("/sys/class/bdi/vboxsf-2"));
    paramMap.put("101120034", fileExists("/sys/class/bdi/vboxsf-3"));
    paramMap.put("101120035", fileExists("/sys/class/misc/qemu_pipe"));
    paramMap.put("101120036", fileExists("/sys/class/misc/vboxguest"));
    paramMap.put("101120037", fileExists("/sys/class/misc/vboxuser"));
    paramMap.put("101120038", fileExists("/sys/devices/platform/qemu_pipe"));
    paramMap.put("101120039", fileExists("/sys/devices/virtual/bdi/vboxsf-1"));
    paramMap.put("101120040", fileExists("/sys/devices/virtual/bdi/vboxsf-2"));
    paramMap.put("101120041", fileExists("/sys/devices/virtual/bdi/vboxsf-3"));
    paramMap.put("101120042", fileExists("/sys/devices/virtual/misc/qemu_pipe"));
    paramMap.put("101120043", fileExists("/sys/devices/virtual/misc/vboxguest"));
    paramMap.put("101120044", fileExists("/sys/devices/virtual/misc/vboxpci"));
    paramMap.put("101120045", fileExists("/sys/devices/virtual/misc/vboxuser"));
    paramMap.put("101120046", fileExists("/sys/fs/selinux/booleans/in_qemu"));
    paramMap.put("101120047", fileExists("/sys/kernel/debug/bdi/vboxsf-1"));
    paramMap.put("101120048", fileExists("/sys/kernel/debug/bdi/vboxsf-2"));
    paramMap.put("101120049", fileExists("/sys/kernel/debug/x86"));
    paramMap.put("101120050", fileExists("/sys/module/qemu_trace_sysfs"));
    paramMap.put("101120051", fileExists("/sys/module/vboxguest/drivers/pci:vboxguest"));
    paramMap.put("101120052", fileExists("/sys/module/vboxsf"));
    paramMap.put("101120053", fileExists("/sys/module/vboxvideo"));
    paramMap.put("101120054", fileExists("/sys/module/virtio_pt_ie/drivers/virtio:itoolsvmlgtp"));
    paramMap.put("101120055", fileExists("/sys/module/virtio_pt/drivers/virtio:itoolsvmhft"));
    paramMap.put("101120056", fileExists("/sys/qemu_trace"));
    paramMap.put("101120057", fileExists("/system/bin/androVM-vbox-sf"));
    paramMap.put("101120058", fileExists("/system/bin/droid4x"));
    paramMap.put("101120059", fileExists("/system/bin/droid4x_setprop"));
    paramMap.put("101120060", fileExists("/system/bin/droid4x-prop"));
    paramMap.put("101120061", fileExists("/system/bin/droid4x-vbox-sf"));
    paramMap.put("101120062", fileExists("/system/bin/enable_nox"));
    paramMap.put("101120063", fileExists("/system/bin/genymotion-vbox-sf"));
    paramMap.put("101120064", fileExists("/system/bin/microvirt_setprop"));
    paramMap.put("101120065", fileExists("/system/bin/microvirt-prop"));
    paramMap.put("101120066", fileExists("/system/bin/microvirt-vbox-sf"));
    paramMap.put("101120067", fileExists("/system/bin/microvirtd"));
    paramMap.put("101120068", fileExists("/system/bin/mount.vboxsf"));
    paramMap.put("101120069", fileExists("/system/bin/nox"));
    paramMap.put("101120070", fileExists("/system/bin/nox_setprop"));
    paramMap.put("101120071", fileExists("/system/bin/nox-prop"));
    paramMap.put("101120072", fileExists("/system/bin/nox-vbox-sf"));
    paramMap.put("101120073", fileExists("/system/bin/noxd"));
    paramMap.put("101120074", fileExists("/system/bin/noxscreen"));
    paramMap.put("101120075", fileExists("/system/bin/noxspeedup"));
    paramMap.put("101120076", fileExists("/system/bin/OpenglService"));
    paramMap.put("101120077", fileExists("/system/bin/qemu-props"));
    paramMap.put("101120078", fileExists("/system/bin/qemud"));
    paramMap.put("101120079", fileExists("/system/bin/shellnox"));
    paramMap.put("101120080", fileExists("/system/bin/windroyed"));
    paramMap.put("101120081", fileExists("/system/etc/init.droid4x.sh"));
    paramMap.put("101120082", fileExists("/system/etc/init.tiantian.sh"));
    paramMap.put("101120083", fileExists("/system/lib/egl/libEGL_tiantianVM.so"));
    paramMap.put("101120084", fileExists("/system/lib/egl/libEGL_windroye.so"));
    paramMap.put("101120085", fileExists("/system/lib/egl/libGLESv1_CM_tiantianVM.so"));
    paramMap.put("101120086", fileExists("/system/lib/egl/libGLESv1_CM_windroye.so"));
    paramMap.put("101120087", fileExists("/system/lib/egl/libGLESv2_tiantianVM.so"));
    paramMap.put("101120088", fileExists("/system/lib/egl/libGLESv2_windroye.so"));
    paramMap.put("101120089", fileExists("/system/lib/hw/audio.primary.vbox86.so"));
    paramMap.put("101120090", fileExists("/system/lib/hw/audio.primary.windroye.so"));
    paramMap.put("101120091", fileExists("/system/lib/hw/audio.primary.x86.so"));
    paramMap.put("101120092", fileExists("/system/lib/hw/autio.primary.nox.so"));
    paramMap.put("101120093", fileExists("/system/lib/hw/camera.vbox86.so"));
    paramMap.put("101120094", fileExists("/system/lib/hw/camera.windroye.jpeg.so"));
    paramMap.put("101120095", fileExists("/system/lib/hw/camera.windroye.so"));
    paramMap.put("101120096", fileExists("/system/lib/hw/camera.x86.so"));
    paramMap.put("101120097", fileExists("/system/lib/hw/gps.nox.so"));
    paramMap.put("101120098", fileExists("/system/lib/hw/gps.vbox86.so"));
    paramMap.put("101120099", fileExists("/system/lib/hw/gps.windroye.so"));
    paramMap.put("101120100", fileExists("/system/lib/hw/gralloc.nox.so"));
    paramMap.put("101120101", fileExists("/system/lib/hw/gralloc.vbox86.so"));
    paramMap.put("101120102", fileExists("/system/lib/hw/gralloc.windroye.so"));
    paramMap.put("101120103", fileExists("/system/lib/hw/sensors.nox.so"));
    paramMap.put("101120104", fileExists("/system/lib/hw/sensors.vbox86.so"));
    paramMap.put("101120105", fileExists("/system/lib/hw/sensors.windroye.so"));
    paramMap.put("101120106", fileExists("/system/lib/init.nox.sh"));
    paramMap.put("101120107", fileExists("/system/lib/libc_malloc_debug_qemu.so"));
    paramMap.put("101120108", fileExists("/system/lib/libclcore_x86.bc"));
    paramMap.put("101120109", fileExists("/system/lib/libdroid4x.so"));
    paramMap.put("101120110", fileExists("/system/lib/libGM_OpenglSystemCommon.so"));
    paramMap.put("101120111", fileExists("/system/lib/libnoxd.so"));
    paramMap.put("101120112", fileExists("/system/lib/libnoxspeedup.so"));
    paramMap.put("101120113", fileExists("/system/lib/modules/3.10.30-android-x86.hd+"));
    paramMap.put("101120114", fileExists("/system/lib/vboxguest.ko"));
    paramMap.put("101120115", fileExists("/system/lib/vboxpcism.ko"));
    paramMap.put("101120116", fileExists("/system/lib/vboxsf.ko"));
    paramMap.put("101120117", fileExists("/system/lib/vboxvideo.ko"));
    paramMap.put("101120118", fileExists("/system/lib64/libc_malloc_debug_qemu.so"));
    paramMap.put("101120119", fileExists("/system/usr/idc/droid4x_Virtual_Input.idc"));
    paramMap.put("101120120", fileExists("/system/usr/idc/Genymotion_Virtual_Input.idc"));
    paramMap.put("101120121", fileExists("/system/usr/idc/nox_Virtual_Input.idc"));
    paramMap.put("101120122", fileExists("/system/usr/idc/windroye.idc"));
    paramMap.put("101120123", fileExists("/system/usr/keychars/nox_gpio.kcm"));
    paramMap.put("101120124", fileExists("/system/usr/keychars/windroye.kcm"));
    paramMap.put("101120125", fileExists("/system/usr/Keylayout/droid4x_Virtual_Input.kl"));
    paramMap.put("101120126", fileExists("/system/usr/keylayout/Genymotion_Virtual_Input.kl"));
    paramMap.put("101120127", fileExists("/system/usr/keylayout/nox_gpio.kl"));
    paramMap.put("101120128", fileExists("/system/usr/keylayout/nox_Virtual_Input.kl"));
    paramMap.put("101120129", fileExists("/system/usr/keylayout/windroye.kl"));
    paramMap.put("101120130", fileExists("/system/xbin/noxsu"));
    paramMap.put("101120131", fileExists("/ueventd.android_x86.rc"));
    paramMap.put("101120132", fileExists("/ueventd.goldfish.rc"));
    // Probes the same path as the key ending 052, so the two entries report the same check.
    paramMap.put("101120133", fileExists("/sys/module/vboxsf"));
    paramMap.put("101120134", fileExists("/sys/module/vboxguest"));
    paramMap.put("101120135", fileExists("/sys/module/vboxpcism"));
    paramMap.put("101120136", fileExists("/system/droid4x"));
    paramMap.put("101120137", fileExists("/system/app/GenymotionLayout"));
    paramMap.put("101120138", fileExists("/dev/usb_accessory"));
    paramMap.put("101120139", fileExists("/dev/mtp_usb"));
    paramMap.put("101120140", fileExists("/sdcard/Android/data/com.redfinger.gamemanage"));
    // From here on only presence is tested: any non-empty value yields "1", whatever it holds.
    paramMap.put("101120141", hasSystemProperty("ro.redfinger.server.enable"));
    paramMap.put("101120142", hasSystemProperty("androVM.vbox_dpi"));
    paramMap.put("101120143", hasSystemProperty("androVM.vbox_graph_mode"));
    paramMap.put("101120144", hasSystemProperty("init.svc.memud"));
    paramMap.put("101120145", hasSystemProperty("init.svc.qemu-props"));
    paramMap.put("101120146", hasSystemProperty("ueventd.vbox86.rc"));
    paramMap.put("101120147", hasSystemProperty("init.svc.vbox86-setup"));
    paramMap.put("101120148", hasSystemProperty("init.svc.windroye-setup"));
    paramMap.put("101120149", hasSystemProperty("init.svc.windroyed"));
    paramMap.put("101120150", hasSystemProperty("microvirt.vbox_dpi"));
    paramMap.put("101120151", hasSystemProperty("microvirt.vbox_sdcard_drive"));
    paramMap.put("101120152", hasSystemProperty("persisit.windroye.device.id"));
    paramMap.put("101120153", hasSystemProperty("persist.itools.board"));
    paramMap.put("101120154", hasSystemProperty("persist.itools.deflauncher"));
    paramMap.put("101120155", hasSystemProperty("persist.itools.device"));
    paramMap.put("101120156", hasSystemProperty("persist.itools.manufacturer"));
    paramMap.put("101120157", hasSystemProperty("persist.itools.model"));
    paramMap.put("101120158", hasSystemProperty("persist.itools.modem.defimei"));
    paramMap.put("101120159", hasSystemProperty("persist.itools.modem.defimsi"));
    paramMap.put("101120160", hasSystemProperty("persist.itools.name"));
    paramMap.put("101120161", hasSystemProperty("qemu.hw.mainkeys"));
    paramMap.put("101120162", hasSystemProperty("qemu.sf.fake_camera"));
    paramMap.put("101120163", hasSystemProperty("qemu.sf.lcd_density"));
    paramMap.put("101120164", hasSystemProperty("ro.kernel.android.qemud"));
    paramMap.put("101120165", hasSystemProperty("ro.kernel.qemu"));
    paramMap.put("101120166", hasSystemProperty("ro.kernel.qemu.gles"));
    paramMap.put("101120167", hasSystemProperty("ro.kernel.windroye.gles"));
    paramMap.put("101120168", hasSystemProperty("windroyed.gps.accuracy"));
    paramMap.put("101120169", hasSystemProperty("windroyed.gps.altitude"));
    paramMap.put("101120170", hasSystemProperty("windroyed.gps.bearing"));
    paramMap.put("101120171", hasSystemProperty("ro.boot.hardware"));
    paramMap.put("101120172", hasSystemProperty("ro.hardware"));
    // Unlike the presence checks on these same two properties just above, these require the exact
    // value.
    paramMap.put("101120173", systemPropertyEquals("ro.boot.hardware", "vbox86"));
    paramMap.put("101120174", systemPropertyEquals("ro.hardware", "vbox86"));
    // Matched by substring, so any line of /proc/partitions that mentions the text anywhere
    // counts, including inside longer device names.
    paramMap.put("101120175", fileContainsText("/proc/partitions", "vd"));
    // Each cpuinfo probe opens and re-reads the file from the start; the three share no reader or
    // parsed state.
    paramMap.put("101120176", fileLineValueEquals("/proc/cpuinfo", "Hardware", "Goldfish"));
    paramMap.put("101120177", fileLineValueEquals("/proc/cpuinfo", "Revision", "0000"));
    paramMap.put("101120178", fileLineValueEquals("/proc/cpuinfo", "Serial", "0000000000000000"));
  }
}
