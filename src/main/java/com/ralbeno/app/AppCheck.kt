/*
 * Runs a set of on-device environment probes and folds their results into a SecurityCheckResult.
 * The probes look for emulator markers, root tools, hook frameworks, proxies and VPNs, app-cloning
 * containers, SIM presence, debuggers and developer settings. Each public check ORs several
 * private probes that read Build fields, file paths, shell command output, installed packages,
 * system settings and /proc, and evaluation stops at the first probe that reports true. An
 * exception at the public-check level yields false ("not detected"), except in hasSimCard, which
 * yields true. Nothing is cached, so every call re-reads the device, and performSecurityCheck
 * calls the checks in a fixed order to build its ordered threat list.
 */
package com.ralbeno.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.util.Locale

/**
 * Holds no instance state; every entry point lives in the companion object, so callers use
 * AppCheck.isRooted(context) and the others without constructing anything.
 */
class AppCheck {
    companion object {

        // 检测是否是模拟器
        fun isEmulator(context: Context): Boolean {
            // Probes run left to right and stop at the first hit, so the file and fingerprint
            // probes only run when the property probe finds nothing; the context argument is not
            // consulted by any of them.
            return try {
                // 检测模拟器特征
                hasQemuProperties() ||
                        hasQemuFiles() ||
                        hasEmulatorBuildFingerprint()
            } catch (e: Exception) {
                // Any exception escaping the probes makes the device count as a real device, not
                // an emulator.
                false
            }
        }

        // 检测设备是否被Root
        fun isRooted(context: Context): Boolean {
            return try {
                // The su-file scan runs first because it only calls File.exists; the shell call
                // and package lookups are reached only if no su path is found.
                hasSuBinary() ||
                        hasSuCommand() ||
                        hasRootPackages(context)
            } catch (e: Exception) {
                // A failure anywhere is reported as not rooted, which keeps performSecurityCheck
                // from adding a threat on errors.
                false
            }
        }

        // 检测是否存在Hook框架
        fun isHookFrameworkPresent(context: Context): Boolean {
            return try {
                // Combines static file and CLASSPATH checks, a process listing from ps, and an
                // installed-package lookup; the first true result ends the check.
                hasXposedFiles() ||
                        isFridaRunning() ||
                        hasHookPackages(context)
            } catch (e: Exception) {
                false
            }
        }

        // 检测网络是否被拦截/抓包
        fun isNetworkIntercepted(context: Context): Boolean {
            return try {
                // True if JVM proxy properties are set, if the active network carries a VPN
                // transport, or if one of the listed capture apps is installed.
                hasSystemProxy(context) ||
                        hasVpnTransport(context) ||
                        hasProxyApps(context)
            } catch (e: Exception) {
                false
            }
        }

        // 检测是否是多开环境
        fun isMultiOpenEnvironment(context: Context): Boolean {
            return try {
                // Ordered so the package lookups and the sourceDir match come before the
                // process-name comparison, which itself queries ActivityManager.
                hasCloneAppPackages(context) ||
                        hasCloneAppDirectory(context) ||
                        hasMismatchedProcessName(context) ||
                        hasSuspiciousPackageName(context)
            } catch (e: Exception) {
                false
            }
        }

        // 检测是否有SIM卡
        @SuppressLint("MissingPermission")
        fun hasSimCard(context: Context): Boolean {
            return try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Definite SIM states answer directly; PIN, PUK and network lock still mean a card
                // is inserted, so they count as present.
                when (telephonyManager.simState) {
                    TelephonyManager.SIM_STATE_ABSENT -> false
                    TelephonyManager.SIM_STATE_PIN_REQUIRED -> true
                    TelephonyManager.SIM_STATE_PUK_REQUIRED -> true
                    TelephonyManager.SIM_STATE_NETWORK_LOCKED -> true
                    TelephonyManager.SIM_STATE_READY -> true
                    else -> {
                        // For UNKNOWN, NOT_READY and other states, both operator names must be
                        // non-empty and not the literal text "null" for a SIM to count as present;
                        // for example, an empty simOperatorName gives false.
                        val networkOperator = telephonyManager.networkOperatorName
                        val simOperator = telephonyManager.simOperatorName
                        !(networkOperator.isNullOrEmpty() || networkOperator == "null" ||
                                simOperator.isNullOrEmpty() || simOperator == "null")
                    }
                }
            } catch (e: Exception) {
                // Unlike the other checks, a failure here reports a SIM as present, so
                // performSecurityCheck does not add the no-SIM threat when TelephonyManager is
                // unavailable or throws.
                true
            }
        }

        // 统计安全验证结果
        fun performSecurityCheck(context: Context): SecurityCheckResult {
            // Labels are appended in the order the checks run, so the list order is stable:
            // emulator, root, hook, network, SIM, multi-open, then debug.
            val threats = mutableListOf<String>()

            if (isEmulator(context)) threats.add("模拟器环境")
            if (isRooted(context)) threats.add("Root设备")
            if (isHookFrameworkPresent(context)) threats.add("Hook框架")
            if (isNetworkIntercepted(context)) threats.add("网络拦截")
            // Negated because hasSimCard reports presence while the list records threats.
            if (!hasSimCard(context)) threats.add("无SIM卡")
            if (isMultiOpenEnvironment(context)) threats.add("多开环境")

            // Read up front even when a debugger is found; the two debug labels are mutually
            // exclusive, and an attached or debuggable app takes precedence over developer options
            // being switched on.
            val developerOptionsEnabled = isDeveloperOptionsEnabled(context)
            if (isDebuggerAttached(context)) {
                threats.add("调试器连接")
            } else if (developerOptionsEnabled) {
                threats.add("调试环境就绪")
            }


            // isSecure is derived purely from the list, so it is true only when none of the checks
            // fired; for example, a rooted device with no SIM gives isSecure=false and two
            // entries.
            return SecurityCheckResult(
                isSecure = threats.isEmpty(),
                threats = threats
            )
        }

        // 验证结果数据类
        data class SecurityCheckResult(
            val isSecure: Boolean,
            val threats: List<String>
        ) {
            fun isSafe(): Boolean = isSecure
            fun getThreatList(): List<String> = threats
        }

        // ========== 具体的检测函数 ==========

        private fun hasQemuProperties(): Boolean {
            return try {
                // Each name has "ro." removed and is upper-cased to form a Build field name;
                // "ro.hardware" becomes HARDWARE, while names that still contain a dot, such as
                // "PRODUCT.DEVICE", match no Java field and fall into the per-property catch.
                val qemuProps = arrayOf(
                    "ro.kernel.qemu", "ro.hardware", "ro.product.device",
                    "ro.product.model", "ro.product.name", "ro.product.brand"
                )

                val qemuValues = arrayOf(
                    "goldfish", "ranchu", "sdk", "emulator", "vbox86", "generic"
                )

                for (prop in qemuProps) {
                    try {
                        // Static fields are read with get(null); a non-String or missing value
                        // becomes an empty string, which matches none of the markers.
                        val value = Build::class.java.getField(prop.replace("ro.", "").uppercase(Locale.ROOT)).get(null) as? String ?: ""
                        for (qemu in qemuValues) {
                            // Substring match without case: a HARDWARE value of "ranchu" or one
                            // containing "goldfish" returns true immediately.
                            if (value.contains(qemu, ignoreCase = true)) {
                                return true
                            }
                        }
                    } catch (e: Exception) {
                        // 忽略单个属性检测错误
                    }
                }
                false
            } catch (e: Exception) {
                false
            }
        }

        private fun hasQemuFiles(): Boolean {
            val qemuFiles = arrayOf(
                "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
                "/system/bin/qemu-props", "/dev/socket/qemud", "/dev/qemu_pipe",
                "/dev/socket/baseband_genyd", "/dev/socket/genyd"
            )

            // Presence of any one of these device nodes, sockets or binaries is enough; exists()
            // simply returns false for unreadable paths.
            return qemuFiles.any { File(it).exists() }
        }

        private fun hasEmulatorBuildFingerprint(): Boolean {
            return try {
                // Case-sensitive substring tests on Build constants; a fingerprint or BOARD
                // containing "unknown" also counts, as does any PRODUCT containing "sdk".
                Build.FINGERPRINT.contains("generic") ||
                        Build.FINGERPRINT.contains("unknown") ||
                        Build.MODEL.contains("google_sdk") ||
                        Build.MODEL.contains("Emulator") ||
                        Build.MODEL.contains("Android SDK built for x86") ||
                        Build.MANUFACTURER.contains("Genymotion") ||
                        Build.HARDWARE.contains("goldfish") ||
                        Build.HARDWARE.contains("ranchu") ||
                        Build.PRODUCT.contains("sdk") ||
                        Build.PRODUCT.contains("google_sdk") ||
                        Build.PRODUCT.contains("sdk_google") ||
                        Build.PRODUCT.contains("sdk_x86") ||
                        Build.PRODUCT.contains("vbox86p") ||
                        Build.BOARD.contains("unknown") ||
                        Build.BOARD.contains("goldfish")
            } catch (e: Exception) {
                false
            }
        }

        private fun hasXposedFiles(): Boolean {
            return try {
                val xposedPaths = arrayOf(
                    "/system/framework/XposedBridge.jar",
                    "/system/bin/app_process32_xposed",
                    "/system/bin/app_process64_xposed"
                )

                // Also inspects the process CLASSPATH variable; a null variable compares as not
                // equal to true, so it contributes false.
                xposedPaths.any { File(it).exists() } ||
                        System.getenv("CLASSPATH")?.contains("XposedBridge") == true
            } catch (e: Exception) {
                false
            }
        }

        private fun isFridaRunning(): Boolean {
            return try {
                // 检测常见的进程
                val process = Runtime.getRuntime().exec("ps")
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                var line: String?

                while (reader.readLine().also { line = it } != null) {
                    if (line?.contains("frida") == true ||
                        line?.contains("gum-js-loop") == true) {
                        reader.close()
                        return true
                    }
                }
                reader.close()

                // 检测 frida-server 文件
                val fridaFiles = arrayOf(
                    "/data/local/tmp/frida-server",
                    "/data/local/tmp/re.frida.server"
                )

                fridaFiles.any { File(it).exists() }
            } catch (e: Exception) {
                false
            }
        }

        private fun hasHookPackages(context: Context): Boolean {
            return try {
                val hookPackages = arrayOf(
                    "com.saurik.substrate",
                    "com.zachspong.motochopper",
                    "com.ramdroid.appquarantine"
                )

                val packageManager = context.packageManager
                // getPackageInfo throws when a package is not installed, so each lookup maps
                // success to true and any exception to false; any() stops at the first installed
                // package.
                hookPackages.any { pkg ->
                    try {
                        packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                        true
                    } catch (e: Exception) {
                        false
                    }
                }
            } catch (e: Exception) {
                false
            }
        }

        private fun hasSuBinary(): Boolean {
            // Mixes the Superuser APK, su binaries in common bin directories and a SuperSU init
            // script; any existing path counts as root.
            val suPaths = arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/system/etc/init.d/99SuperSUDaemon",
                "/system/bin/.ext/.su"
            )

            return suPaths.any { File(it).exists() }
        }

        private fun hasSuCommand(): Boolean {
            return try {
                val process = Runtime.getRuntime().exec("which su")
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                // Only the first output line matters: which prints the su path when found and
                // nothing otherwise, so a null or empty line means not found.
                val path = reader.readLine()
                reader.close()
                // Waits for the shell to exit after reading; if exec itself fails because no shell
                // or which is available, the catch reports false.
                process.waitFor()
                !path.isNullOrEmpty()
            } catch (e: Exception) {
                false
            }
        }

        private fun hasRootPackages(context: Context): Boolean {
            // Known superuser managers and patching tools; detection uses the same getPackageInfo
            // probe as the hook and proxy package lists.
            val rootPackages = arrayOf(
                "com.noshufou.android.su",
                "com.noshufou.android.su.elite",
                "eu.chainfire.supersu",
                "com.koushikdutta.superuser",
                "com.thirdparty.superuser",
                "com.yellowes.su",
                "com.koushikdutta.rommanager",
                "com.koushikdutta.rommanager.license",
                "com.dimonvideo.luckypatcher",
                "com.chelpus.lackypatch",
                "com.ramdroid.appquarantine",
                "com.ramdroid.appquarantinepro"
            )

            val packageManager = context.packageManager
            // Has no outer try, so exceptions other than those inside the lambda propagate to
            // isRooted, which converts them to false.
            return rootPackages.any { pkg ->
                try {
                    packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

        private fun hasSystemProxy(context: Context): Boolean {
            return try {
                // These are JVM system properties of this process, not the Wi-Fi proxy settings;
                // both host and port must be non-empty, so a host without a port gives false.
                val httpProxyHost = System.getProperty("http.proxyHost")
                val httpProxyPort = System.getProperty("http.proxyPort")

                !httpProxyHost.isNullOrEmpty() && !httpProxyPort.isNullOrEmpty()
            } catch (e: Exception) {
                false
            }
        }

        private fun hasVpnTransport(context: Context): Boolean {
            return try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                // A null active network or missing capabilities makes capabilities null, which
                // yields false rather than an exception.
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } catch (e: Exception) {
                false
            }
        }

        private fun hasProxyApps(context: Context): Boolean {
            // Installed HTTP capture and proxy tools; installation alone counts, whether or not
            // the tool is running.
            val proxyPackages = arrayOf(
                "com.guoshi.httpcanary",
                "com.egorov.proxyman",
                "com.charlesproxy.charles",
                "com.proxyman",
                "mitmproxy.it",
                "com.httptoolkit.android.v1"
            )

            val packageManager = context.packageManager
            return proxyPackages.any { pkg ->
                try {
                    packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

        // 检测已安装的多开应用
        private fun hasCloneAppPackages(context: Context): Boolean {
            // Covers cloning containers and several other listed package names; any one installed
            // makes the multi-open check true.
            val cloneAppPackages = arrayOf(
                // 常见的多开应用
                "com.lbe.parallel",
                "com.ludashi.superbooster",
                "com.excelliance.dualaid",
                "com.lody.virtual",
                "com.dual.dualspace",
                "com.jiubang.commerce.gomultiple",
                "com.mgstudio.toolkit",
                "com.qihoo.magic",
                "com.tencent.qqpimsecure",
                "com.bly.dkplat",
                "com.by.chaos",
                "com.soft.appclon",
                "com.applisto.appcloner",
                "com.polestar.super.clone",
                "com.polestar.clone",
                "com.trigtech.privateme",
                "com.jumobile.manager.systemapp",
                "com.oasisfeng.island",
                "com.beeecsoft.duo",
                "com.microvirt.guide",
                "com.microvirt.memuplay",
                "com.microvirt.launcher",
                "com.facebook.lite",
                "com.whatsapp.w4b",
                "com.dual.music",
                "com.dual.video",
                "com.dual.file",
                "com.dual.camera",
                "com.multi.app",
                "com.multi.space",
                "com.multi.tools",
                "com.parallel.space.lite",
                "com.parallel.intl",
                "com.virtual.box",
                "com.virtual.space",
                "com.clone.app",
                "com.clone.space",
                "com.clone.tools",
                "com.dualspace.whatsapp",
                "com.dualspace.facebook",
                "com.dualspace.instagram",
                "com.dualspace.twitter",
                "com.dualspace.tiktok",
                "dualspace.whatsapp2",
                "dualspace.facebook2",
                "dualspace.instagram2",
                "dualspace.twitter2",
                "dualspace.tiktok2"
            )

            val packageManager = context.packageManager
            return cloneAppPackages.any { pkg ->
                try {
                    packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

        private fun hasSuspiciousPackageName(context: Context): Boolean {
            return try {
                val currentPackage = context.packageName

                // Tests this app's own package name, not other installed apps, for cloning-related
                // substrings such as "virtual", "space" or ".lody.".
                currentPackage.contains("virtual", ignoreCase = true) ||
                        currentPackage.contains("parallel", ignoreCase = true) ||
                        currentPackage.contains("dual", ignoreCase = true) ||
                        currentPackage.contains("clone", ignoreCase = true) ||
                        currentPackage.contains("multi", ignoreCase = true) ||
                        currentPackage.contains("space", ignoreCase = true) ||
                        currentPackage.contains(".lbe.", ignoreCase = true) ||
                        currentPackage.contains(".ludashi.", ignoreCase = true) ||
                        currentPackage.contains(".excelliance.", ignoreCase = true) ||
                        currentPackage.contains(".lody.", ignoreCase = true) ||
                        currentPackage.contains(".dual.", ignoreCase = true)
            } catch (e: Exception) {
                false
            }
        }

        private fun hasMismatchedProcessName(context: Context): Boolean {
            return try {
                val processName = getProcessName(context)
                val packageName = context.packageName

                // True when the process name differs from the package name or contains a cloning
                // keyword; an empty name from getProcessName, or a suffixed secondary process such
                // as "pkg:remote", also differs and so returns true.
                !processName.equals(packageName, ignoreCase = true) ||
                        processName.contains("virtual", ignoreCase = true) ||
                        processName.contains("parallel", ignoreCase = true) ||
                        processName.contains("dual", ignoreCase = true) ||
                        processName.contains("clone", ignoreCase = true) ||
                        processName.contains("multi", ignoreCase = true) ||
                        processName.contains("space", ignoreCase = true)
            } catch (e: Exception) {
                false
            }
        }

        private fun hasCloneAppDirectory(context: Context): Boolean {
            return try {
                val packageManager = context.packageManager
                // Reads this app's own install path; under a container the APK may sit inside the
                // host's data directory, which the substring list below looks for.
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                val sourceDir = packageInfo.applicationInfo!!.sourceDir

                // 仅检测明确的异常路径
                val suspiciousPaths = arrayOf(
                    "/data/app/com.lbe.parallel",
                    "/data/app/com.ludashi.superbooster",
                    "/data/app/com.excelliance.dualaid",
                    "/data/app/com.lody.virtual",
                    "/data/app/com.dual.dualspace",
                    "/data/data/com.lbe.parallel",
                    "/data/data/com.ludashi.superbooster",
                    "/data/data/com.excelliance.dualaid",
                    "/data/data/com.lody.virtual",
                    "/data/data/com.dual.dualspace",
                    "/storage/emulated/0/Android/data/com.lbe.parallel",
                    "/storage/emulated/0/Android/data/com.ludashi.superbooster",
                    "/storage/emulated/0/Android/data/com.excelliance.dualaid",
                    "/storage/emulated/0/Android/data/com.lody.virtual",
                    "/storage/emulated/0/Android/data/com.dual.dualspace",
                    "/data/user/999",
                    "/data/user/0/com.lbe.parallel",
                    "/data/user/0/com.ludashi.superbooster",
                    "/data/user/0/com.excelliance.dualaid",
                    "/data/user/0/com.lody.virtual",
                    "/data/user/0/com.dual.dualspace",
                    "/virtual"
                )
                // Plain substring match on sourceDir, so a path such as /data/user/999/... or any
                // path containing "/virtual" is enough.
                suspiciousPaths.any { path -> sourceDir.contains(path) }
            } catch (e: Exception) {
                false
            }
        }

        fun isDebuggerAttached(context: Context): Boolean {
            return try {
                // Three independent signals: a Java debugger connected now, the manifest
                // debuggable flag set, or a native tracer recorded in /proc.
                android.os.Debug.isDebuggerConnected() ||
                        isAppDebuggable(context) ||
                        isTraced()
            } catch (e: Exception) {
                false
            }
        }

        private fun isAppDebuggable(context: Context): Boolean {
            return try {
                val appInfo = context.applicationInfo
                (appInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {
                false
            }
        }

        private fun isTraced(): Boolean {
            return try {
                val statusFile = File("/proc/self/status")
                if (!statusFile.exists()) return false

                // /proc/self/status lists one key per line; only the TracerPid entry is used, and
                // reading stops at the first match.
                val reader = BufferedReader(FileReader(statusFile))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.startsWith("TracerPid:")) {
                        // "TracerPid:" is 10 characters, so substring(10).trim() leaves the PID:
                        // "TracerPid:\t1234" gives "1234", meaning traced, while "TracerPid:\t0"
                        // gives false.
                        val tracerPid = line!!.substring(10).trim()
                        reader.close()
                        return tracerPid != "0"
                    }
                }
                reader.close()
                false
            } catch (e: Exception) {
                false
            }
        }

        fun isDeveloperOptionsEnabled(context: Context): Boolean {
            return try {
                // Either the ADB flag or the developer settings flag set to 1 is enough;
                // performSecurityCheck only uses this when no debugger is detected.
                isAdbEnabled(context) || isDevelopmentSettingsEnabled(context)
            } catch (e: Exception) {
                false
            }
        }

        private fun isAdbEnabled(context: Context): Boolean {
            return try {
                // Defaults to 0 when the key is absent, so a missing setting reads as disabled
                // instead of throwing.
                Settings.Secure.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
            } catch (e: Exception) {
                false
            }
        }

        private fun isDevelopmentSettingsEnabled(context: Context): Boolean {
            return try {
                // Same pattern as isAdbEnabled: value 1 means on, and an absent key falls back to
                // 0.
                Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
                ) == 1
            } catch (e: Exception) {
                false
            }
        }

        private fun canInstallUnknownApps(context: Context): Boolean {
            return try {
                // From Android O the per-app install permission is queried through PackageManager;
                // older versions read the global unknown-sources setting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.packageManager.canRequestPackageInstalls()
                } else {
                    Settings.Secure.getInt(
                        context.contentResolver,
                        Settings.Secure.INSTALL_NON_MARKET_APPS, 0
                    ) == 1
                }
            } catch (e: Exception) {
                false
            }
        }

        fun isAccessibilityServiceEnabled(context: Context): Boolean {
            try {
                // getInt without a default throws when the key is missing; that path lands in the
                // catch, prints the stack trace and returns false.
                val accessibilityEnabled = Settings.Secure.getInt(
                    context.applicationContext.contentResolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED
                )

                // Requires both the master accessibility switch and a non-empty list of enabled
                // services; either one alone returns false.
                if (accessibilityEnabled == 1) {
                    val settingValue = Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
                    )

                    if (!TextUtils.isEmpty(settingValue)) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        fun getProcessName(context: Context): String {
            return try {
                val pid = android.os.Process.myPid()
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Walks the running processes of this app to find the entry whose pid matches our
                // own; no match returns an empty string.
                for (appProcess in activityManager.runningAppProcesses) {
                    if (appProcess.pid == pid) {
                        // Returns the first match; a null process list throws during iteration and
                        // the catch likewise yields an empty string.
                        return appProcess.processName
                    }
                }
                ""
            } catch (e: Exception) {
                ""
            }
        }
    }
}
