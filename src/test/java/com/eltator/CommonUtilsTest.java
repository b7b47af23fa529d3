/*
 * Checks CommonUtils under Robolectric: the app name from the package label, the device id from
 * ANDROID_ID, and the Wi-Fi IP before and after an address is set.
 */
package com.eltator;

import android.app.Application;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renreria.crash.util.CommonUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void appNameDeviceParamsAndWifiIp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The label is set straight on the installed package's application info.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.nonLocalizedLabel = "Star Game";
        assertEquals("Star Game", CommonUtils.getAppName(context));
        // A device answers System's ANDROID_ID from Secure; Robolectric keeps the two apart.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", CommonUtils.getDeviceParams(context));
        assertEquals(1001L, CommonUtils.getIPAdress(context));
        // The shadow of the current connection info lets the test give it an address.
        WifiManager wifi = (WifiManager) context.getSystemService(WifiManager.class);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getLoopbackAddress());
        assertEquals(0x0100007F, CommonUtils.getIPAdress(context));
    }
}
