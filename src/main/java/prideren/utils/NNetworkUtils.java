package prideren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NNetworkUtils {
	public static String getLocalIPAddress() {
		try {
			// Interfaces and their addresses are scanned in the order the system lists them, and
			// the first match wins.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Only an IPv4 address is taken, as callers expect the dotted form.
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		// Reached when no interface has a non-loopback IPv4 address or listing the interfaces
		// failed.
		return "0.0.0.0";
	}

	public static String getLocalIPAddress(Context _context) {
		String result;

		WifiManager wm = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		if (wm.isWifiEnabled() && (wi.getSSID() != null)) {
			result = toIPAddress(wi.getIpAddress());
		} else {
			result = "0.0.0.0";
		}
		return result;
	}

	public static WifiInfo getWifiInfo(Context _context) {
		WifiInfo result;
		WifiManager wm = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		if (wm.isWifiEnabled() && (wi.getSSID() != null)) {
			result = wi;
		} else {
			result = null;
		}
		return result;
	}

	public static String toIPAddress(int _value) {
		return String.format("%d.%d.%d.%d", (_value & 0xff), (_value >> 8 & 0xff), (_value >> 16 & 0xff), (_value >> 24 & 0xff));
	}

	public static boolean isNetworkEnabled(Context _context) {
		boolean isnetwork;

		ConnectivityManager wm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wi = wm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mi = wm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isWifiConn = wi.isConnected();
		// Devices without a mobile radio report no mobile network info
		boolean isMobileConn = (mi != null) && mi.isConnected();

		isnetwork = isWifiConn || isMobileConn;

		return isnetwork;
	}

	public static boolean isWiFiEnabled(Context _context) {
		boolean iswifi;

		ConnectivityManager wm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wi = wm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mi = wm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isWifiConn = wi.isConnected();
		boolean isMobileConn = (mi != null) && mi.isConnected();

		// True only when Wi-Fi is connected and mobile is not, so with both connected this and
		// is3GEnabled both return false.
		iswifi = (isWifiConn == true) && (isMobileConn == false);

		return iswifi;
	}

	public static boolean is3GEnabled(Context _context) {
		boolean is3g;

		ConnectivityManager wm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wi = wm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mi = wm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isWifiConn = wi.isConnected();
		boolean isMobileConn = (mi != null) && mi.isConnected();

		// The reverse case: mobile is connected and Wi-Fi is not.
		is3g = (isWifiConn == false) && (isMobileConn == true);

		return is3g;
	}
}
