/*
 * Static helpers grouped in nested classes: app version, device ids, network state and address, a
 * URL check, date text, list emptiness, and launching a browser or mail app. The version, MAC and
 * IP lookups return "" on failure rather than throwing.
 */
package com.cyreza.jetpack.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Kits {

    public static class Package {
        public static String getVersionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    public static class Device {
        public static String getAndroidId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /**
         * The hardware address of wlan0, "" when there is none.
         */
        public static String getMacAddress(Context context) {
            try {
                NetworkInterface wlan = NetworkInterface.getByName("wlan0");
                byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
                // No wlan0 interface, or one without a hardware address, gives "".
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits, colon-separated; bytes 0x0A and
                    // -1 give "0A:FF", as %X adds 256 to a negative Byte.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return sb.toString();
            } catch (SocketException e) {
                return "";
            }
        }
    }

    public static class NetWork {
        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, which gives false.
            return info != null && info.isConnected();
        }

        /**
         * The device's first non-loopback IPv4 address, "" when it has none.
         */
        public static String getIPAddress(Context context) {
            try {
                // Interfaces and addresses are scanned in the order the system lists them and the
                // first match wins, so with several networks the result depends on that order;
                // IPv6 and loopback addresses are skipped.
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ignored) {
            }
            return "";
        }
    }

    public static class PatternMatcher {
        /**
         * An http or https URL with a host, e.g. http://127.0.0.1:8866; a bare host is not one.
         */
        public static boolean isUrl(String url) {
            return url != null && url.matches("(?i)https?://[^\\s/?#]+\\S*");
        }
    }

    public static class DateUtils {
        public static String getLocalTimeZoneDate(long millis) {
            // A new formatter per call, since SimpleDateFormat keeps mutable state; it uses the
            // default locale and time zone, so millis 0 reads 1970/01/01 at UTC but 1969/12/31 in
            // any zone west of it.
            return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(millis));
        }
    }

    public static class Empty {
        public static boolean check(List<?> list) {
            return list == null || list.isEmpty();
        }
    }

    public static void launchSystemBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an Activity; with no app for the URL,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchSystemMail(Context context, String mailAddress, String content) {
        // SENDTO with a mailto URI limits the choice to mail apps; the address is appended
        // unencoded and the content goes as EXTRA_TEXT.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailAddress));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
