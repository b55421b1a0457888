/*
 * Example: runs AppCheck's device check on the Robolectric device and prints what it finds.
 * mvn -q test -Dtest=AppCheckExample
 */
package examples;

import android.content.Context;

import com.ralbeno.app.AppCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCheckExample {
    @Test
    public void printFindings() {
        // The Robolectric application is the context every check receives.
        Context context = RuntimeEnvironment.getApplication();
        AppCheck.Companion check = AppCheck.Companion;
        // The combined check runs once here; each line below calls its single check again on its
        // own.
        AppCheck.Companion.SecurityCheckResult result = check.performSecurityCheck(context);
        // isSafe and the threat list come from the same result, so they always agree with each
        // other.
        System.out.println("isSafe: " + result.isSafe());
        System.out.println("threats: " + result.getThreatList());
        // Each single check is printed under its method name, so its answer can be set beside the
        // threat list above.
        System.out.println("isEmulator: " + check.isEmulator(context));
        System.out.println("isRooted: " + check.isRooted(context));
        System.out.println("isHookFrameworkPresent: " + check.isHookFrameworkPresent(context));
        System.out.println("isNetworkIntercepted: " + check.isNetworkIntercepted(context));
        System.out.println("isMultiOpenEnvironment: " + check.isMultiOpenEnvironment(context));
        System.out.println("hasSimCard: " + check.hasSimCard(context));
        System.out.println("isDebuggerAttached: " + check.isDebuggerAttached(context));
        System.out.println("isDeveloperOptionsEnabled: " + check.isDeveloperOptionsEnabled(context));
        System.out.println("isAccessibilityServiceEnabled: " + check.isAccessibilityServiceEnabled(context));
        // The last line prints the process name rather than a yes or no.
        System.out.println("getProcessName: " + check.getProcessName(context));
    }
}
