/*
 * Exercises AppCheck on Robolectric's device by changing one condition at a time (SIM state,
 * operator names, installed packages, secure settings, the debuggable flag, system proxy
 * properties) and reading both the single checks and the threat list that performSecurityCheck
 * builds. The fields share one application per test, and its telephony and package manager shadows
 * are how the tests set device state. Besides membership, the tests pin down order and precedence
 * within the threat list, and when a check needs two conditions rather than one.
 */
package com.ralbeno.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppCheckTest {
    /**
     * Robolectric gives each test a fresh application, so SIM state, installed packages and
     * settings set in one test do not leak into the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppCheck.Companion check = AppCheck.Companion;
    private final ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));

    /**
     * Runs a new check on each call, so the list reflects the state at the moment of the call.
     */
    private List<String> threats() {
        return check.performSecurityCheck(app).getThreatList();
    }

    /**
     * Registers the package with the shadow package manager, so it counts as installed for the
     * rest of the test.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void securityCheckListsWhatTheChecksFind() {
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM must not raise the no-SIM entry.
        assertFalse(threats().contains("无SIM卡"));
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // One result is kept so that the list and isSafe come from the same run.
        AppCheck.Companion.SecurityCheckResult result = check.performSecurityCheck(app);
        assertTrue(result.getThreatList().contains("无SIM卡"));
        // A single threat is enough to make the result unsafe.
        assertFalse(result.isSafe());
        install("com.lbe.parallel");
        List<String> threats = threats();
        // indexOf gives -1 for a missing entry, so this fails unless both entries are present with
        // the SIM entry first; with no-SIM at 0 and the multi-open entry at 1, 0 < 1 holds.
        assertTrue(threats.indexOf("无SIM卡") < threats.indexOf("多开环境"));
    }

    @Test
    public void simCountsAsPresentWhenLockedOrBothOperatorsAreNamed() {
        // A SIM waiting for its PIN counts as present.
        telephony.setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertTrue(check.hasSimCard(app));
        // With the state unknown the check goes by operator names, and the text "null" counts as
        // no name, so one real name alone is not enough.
        telephony.setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        telephony.setNetworkOperatorName("Net");
        telephony.setSimOperatorName("null");
        assertFalse(check.hasSimCard(app));
        // Once both operators have real names, the SIM counts as present.
        telephony.setSimOperatorName("Sim");
        assertTrue(check.hasSimCard(app));
    }

    @Test
    public void anAttachedOrDebuggableAppOutranksDeveloperOptions() {
        // Developer options alone, with no debuggable flag, gives the debug-ready entry.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertTrue(check.isDeveloperOptionsEnabled(app));
        assertTrue(threats().contains("调试环境就绪"));
        // Setting the debuggable flag makes the debugger entry appear and the developer-options
        // entry drop out, so the two never show together.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        List<String> threats = threats();
        assertTrue(threats.contains("调试器连接"));
        assertFalse(threats.contains("调试环境就绪"));
    }

    @Test
    public void proxyNeedsHostAndPort() {
        // System properties are process-wide and outlive the test, so they are cleared in finally
        // even if an assertion fails.
        try {
            System.setProperty("http.proxyHost", "localhost");
            // A proxy host without a port does not count as interception.
            assertFalse(check.isNetworkIntercepted(app));
            System.setProperty("http.proxyPort", "8888");
            assertTrue(check.isNetworkIntercepted(app));
            assertTrue(threats().contains("网络拦截"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void accessibilityNeedsTheSwitchAndAService() {
        // Accessibility is off by default on the test device.
        assertFalse(check.isAccessibilityServiceEnabled(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The switch alone is not enough; the list of enabled services must name one.
        assertFalse(check.isAccessibilityServiceEnabled(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "a.b/.Reader");
        assertTrue(check.isAccessibilityServiceEnabled(app));
    }
}
