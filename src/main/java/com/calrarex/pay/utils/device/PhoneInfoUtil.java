/*
 * Exposes device details through static methods, most of which forward to one shared Delegate
 * instance, while the inode lookup and manufacturer check run in the outer class itself. The
 * delegate keeps per-device values in private fields, and the MAC value is cached there on its
 * first read so later calls reuse it. The IP lookup walks the live network interfaces on every
 * call. The inode lookup reaches the platform's hidden file-status method through reflection.
 */
package com.calrarex.pay.utils.device;

import android.os.Build;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class PhoneInfoUtil {

    private static final String TAG = "PhoneInfoUtil";
    /**
     * Every static getter reads this one instance, so state the delegate caches, such as the MAC
     * value, is shared by all callers.
     */
    private static Delegate delegate = new Delegate();

    /**
     * IMEI
     */
    public static String getIMEI() {
        return delegate.getIMEI();
    }

    public static String getICCID() {
        return delegate.getICCID();
    }

    /**
     * IP
     */
    public static String getIP(boolean isIPV4) {
        return delegate.getIP(isIPV4);
    }

    /**
     * IMSI
     */
    public static String getIMSI() {
        return delegate.getIMSI();
    }

    /**
     * MAC地址
     */
    public static String getMAC() {
        return delegate.getMAC();
    }

    public static boolean getSimState() {
        return delegate.getSIMState();
    }

    public static String getAndroidId() {
        return delegate.getAndroidID();
    }

    /**
     * Loads android.os.FileUtils and its nested FileStatus class by name and lets getFileStatus
     * fill a new FileStatus for the path. The ino field is returned only when that call reports
     * true; a false result or any Throwable, such as a missing class, method or constructor, gives
     * -1.
     */
    public static int getiNode(String path) {
        try {
            Class<?> fileUtilsClz = Class.forName("android.os.FileUtils");
            Class<?> classFileStatus = Class.forName("android.os.FileUtils$FileStatus");

            Method getFileStatus = fileUtilsClz.getMethod("getFileStatus", String.class, classFileStatus);

            Object fileStatus = classFileStatus.newInstance();
            Object fileUtils = fileUtilsClz.newInstance();
            boolean resultFlag = (Boolean) getFileStatus.invoke(fileUtils, path, fileStatus);

            if (resultFlag) {
                return classFileStatus.getField("ino").getInt(fileStatus);
            }
        } catch (Throwable throwable) {

        }
        return -1;
    }

    /**
     * 获取运营商
     */
    public static String getOperator() {
        return delegate.getOperator();
    }

    public static String getInstallId() {
        return delegate.getInstallID();
    }

    public static boolean isMeitu() {
        // Case-insensitive substring match on the manufacturer string, so any value containing the
        // word in any case counts.
        return Build.MANUFACTURER.toLowerCase().contains("meitu");
    }

    public static String getMobileNum() {
        return "";
    }

    public static class Delegate {

        /**
         * IMEI
         */
        private String imei;

        /**
         * IMSI
         */
        private String imsi;

        /**
         * ICCID
         */
        private String iccid;

        private String mac;
        private String androidId;
        private String installId;

        /**
         * IMEI
         */
        public String getIMEI() {
            return imei;
        }

        public String getICCID() {
            return iccid;
        }

        /**
         * IP
         */
        public String getIP(boolean useIPv4) {
            try {
                Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                if (nis != null && nis.hasMoreElements()) {
                    Enumeration<InetAddress> inetAdds = nis.nextElement().getInetAddresses();

                    while (inetAdds.hasMoreElements()) {
                        InetAddress address = inetAdds.nextElement();
                        if (address.isLoopbackAddress()) {
                            continue;
                        }

                        String ip = address.getHostAddress();

                        if (useIPv4) {
                            if (address instanceof Inet4Address) {
                                return ip;
                            }
                        } else {
                            return ip;
                        }
                    }
                }
            } catch (Throwable t) {
            }
            return "";
        }

        /**
         * IMSI
         */
        public String getIMSI() {
            return imsi;
        }

        /**
         * MAC地址
         */
        public String getMAC() {
            // The first call stores its result, even an empty one, so later calls return the
            // cached value without rechecking. On API level M and above loadMac is skipped and the
            // cache becomes empty.
            if (mac != null) {
                return mac;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = loadMac();
            }

            if (mac == null) {
                mac = "";
            }

            return mac;
        }

        public String getInstallID() {
            return installId;
        }

        public boolean getSIMState() {
            return false;
        }

        public String getAndroidID() {
            return "";
        }

        public String getOperator() {
            return "";
        }

        private String loadMac() {
            return "";
        }
    }
}
