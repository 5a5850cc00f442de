package com.calrarex.pay.pa.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 模拟器检测（结果随请求上报为 emu）。
 */
public class SimulatorUtil {

    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props", "/dev/vboxguest", "/dev/vboxuser", "/system/bin/nox-prop",
            "/system/bin/ttVM-prop", "/system/bin/microvirt-prop", "/system/lib/libdroid4x.so"
    };

    /**
     * 系统属性像模拟器，或存在模拟器特有的文件
     */
    public static boolean checkSimulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox") || fingerprint.contains("test-keys") && fingerprint.contains("sdk")
                || model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")
                || lower(Build.MANUFACTURER).contains("genymotion")
                || lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic")
                || product.equals("sdk") || product.contains("sdk_gphone") || product.equals("google_sdk")
                || product.contains("vbox86") || product.contains("nox")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")
                || hardware.contains("nox") || hardware.contains("ttvm")) {
            return true;
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
