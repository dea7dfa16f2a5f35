package app.sdk.core.security;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs of an emulator. Each check gives the indexes of the signs it found; an empty list means
 * none.
 */
public class EnvChecker {

    /**
     * paths[0] is present on real devices (a battery), so its absence is a sign; the others are
     * the emulator's own files, so their presence is.
     */
    public static final String[] paths = {
            "/sys/class/power_supply",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
    };

    /**
     * Build values that emulator images carry.
     */
    public static List<Integer> checkDevice(Context context) {
        List<Integer> found = new ArrayList<>();
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")) found.add(0);
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")) found.add(1);
        if (String.valueOf(Build.MANUFACTURER).contains("Genymotion")) found.add(2);
        if (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic")) found.add(3);
        if (product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_") || product.contains("vbox86p")) found.add(4);
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86")) found.add(5);
        return found;
    }

    /**
     * What the running system reports: the emulator's network operator and its tty driver.
     */
    public static List<Integer> checkSystem(Context context) {
        List<Integer> found = new ArrayList<>();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && "Android".equals(telephony.getNetworkOperatorName())) found.add(0);
        try {
            File drivers = new File("/proc/tty/drivers");
            if (drivers.canRead() && new String(Files.readAllBytes(drivers.toPath()), StandardCharsets.UTF_8).contains("goldfish")) {
                found.add(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }
}
