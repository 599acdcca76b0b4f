// Stand-in for the uni-app host's runner (not served by any registry): it does the host's part and no more,
// under Robolectric. It creates each module once with one Activity as its context, calls the methods the
// module class itself annotates, prints what the callbacks receive, hands permission results back to the
// module, creates components, starts the app activity and lets time pass. Script lines: see README.md.
package io.dcloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.AppActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class Host {
    /** Modules and components, known by their class's simple name. */
    static final String[] KNOWN = {
            "com.fenrafen.mxjairkiss.mxjAK",
            "priv.huaking.iotapp.smartconfig.HKingSmartConfig",
            "com.obrevo.sapp.hand.HandAddSdk",
            "com.example.xdkhand.XdkHand",
            "com.valnotix.snplugin_valnotix.ValnoTixSDK",
            "io.dcloud.uniplugin.TestText",
    };

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final UniSDKInstance instance = new UniSDKInstance(activity);
    /** Every line printed, in order. */
    public final List<String> printed = new ArrayList<>();
    private final Map<String, Object> modules = new LinkedHashMap<>();
    public final BleDevices ble = new BleDevices(this::print);
    private final List<Closeable> devices = new ArrayList<>();
    private Object lastCalled;
    private final List<String> logTags = new ArrayList<>();
    private int logMark;
    private ShadowActivity.PermissionsRequest handedBack;

    public synchronized void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    public void run(List<String> lines) throws Exception {
        for (String line : lines) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                print("> " + line);
                step(line);
            }
        }
        end();
    }

    public void step(String line) throws Exception {
        List<String> w = words(line);
        switch (w.get(0)) {
            case "call":
                call(w.get(1), w.get(2), w.subList(3, w.size()));
                break;
            case "component":
                component(w.get(1), w.get(2), w.subList(3, w.size()));
                break;
            case "app":
                appStart(w.subList(2, w.size()));
                break;
            case "wait":
                waitMs(Long.parseLong(w.get(1)));
                break;
            case "device":
                device(w);
                break;
            case "bluetooth":
                ble.bluetooth(w.get(1).equals("on"));
                break;
            case "wifi":
                wifi(w.get(1), w.get(2));
                break;
            case "log":
                logTags.add(w.get(1));
                logMark = ShadowLog.getLogs().size();
                break;
            case "fsm":
                fsm(bytes(w.get(1)));
                break;
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
        printLogs();
    }

    /** `log <tag>`: from now on the lines the code logs under that tag are printed as `log -> <tag>: <message>`. */
    private synchronized void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(Math.min(logMark, logs.size()), logs.size())) {
            if (logTags.contains(item.tag)) {
                print("log -> " + item.tag + ": " + item.msg);
            }
        }
        logMark = logs.size();
    }

    /** Device stand-in lines; each kind of device is dispatched on the second word. */
    private void device(List<String> w) throws Exception {
        if (w.get(1).equals("udp")) {
            int after = w.size() > 7 ? Integer.parseInt(w.get(7)) : 0;
            devices.add(new UdpDevice(this, Integer.parseInt(w.get(2)), Integer.parseInt(w.get(4)), bytes(w.get(5)), after));
        } else if (w.get(1).equals("ble")) {
            ble.step(w.subList(2, w.size()));
        } else {
            throw new IllegalArgumentException("unknown device: " + w.get(1));
        }
    }

    /** `wifi <ssid> <bssid>`: the network the phone is connected to. */
    private void wifi(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * `fsm <hex>`: starts UdpHandler's dispatch (the SDK's thread pool and initUdp(40018)), then makes the native
     * library's upcall FsmEventManager.onFsmEvent with the frame.
     */
    private void fsm(byte[] frame) {
        valnotix.sdk.core.util.SdkThreadManager.getInstance().initThreadPool();
        valnotix.sdk.core.fsm.UdpHandler.getInstance().initUdp(40018);
        valnotix.sdk.core.fsm.FsmEventManager.onFsmEvent(frame, frame.length);
    }

    /** Destroys each DestroyableModule, as the host does when the page goes, and closes the device stand-ins. */
    public void end() throws IOException {
        for (Closeable d : devices) {
            d.close();
        }
        for (Object m : modules.values()) {
            if (m instanceof WXSDKEngine.DestroyableModule) {
                ((WXSDKEngine.DestroyableModule) m).destroy();
            }
        }
    }

    public Object module(String name) throws Exception {
        Object m = modules.get(name);
        if (m == null) {
            m = classOf(name).getConstructor().newInstance();
            if (m instanceof UniModule) {
                ((UniModule) m).mUniSDKInstance = instance;
                ((UniModule) m).mWXSDKInstance = instance;
            } else if (m instanceof WXSDKEngine.DestroyableModule) {
                ((WXSDKEngine.DestroyableModule) m).mWXSDKInstance = instance;
            }
            modules.put(name, m);
        }
        return m;
    }

    private static Class<?> classOf(String name) throws ClassNotFoundException {
        for (String k : KNOWN) {
            if (k.endsWith("." + name)) {
                return Class.forName(k);
            }
        }
        throw new ClassNotFoundException("no module named " + name);
    }

    public void call(String name, String methodName, List<String> args) throws Exception {
        // a component is reached once `component <Class> create` made it; a module is made on first use
        if (!modules.containsKey(name) && UniComponent.class.isAssignableFrom(classOf(name))) {
            throw new IllegalStateException(name + " is not created");
        }
        Object target = module(name);
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName)
                    && (m.isAnnotationPresent(UniJSMethod.class) || m.isAnnotationPresent(JSMethod.class))) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(name + "." + methodName + " is not exposed to JS");
        }
        Class<?>[] types = method.getParameterTypes();
        int callbacks = 0;
        for (Class<?> t : types) {
            if (t == UniJSCallback.class || t == JSCallback.class) callbacks++;
        }
        Object[] values = new Object[types.length];
        int arg = 0, cb = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UniJSCallback.class || types[i] == JSCallback.class) {
                cb++;
                values[i] = new Callback(name + "." + methodName + (callbacks > 1 ? "[" + cb + "]" : ""));
            } else {
                values[i] = value(arg < args.size() ? args.get(arg) : null, types[i]);
                arg++;
            }
        }
        lastCalled = target;
        UniJSMethod uni = method.getAnnotation(UniJSMethod.class);
        boolean ui = uni != null ? uni.uiThread() : method.getAnnotation(JSMethod.class).uiThread();
        String label = name + "." + methodName;
        Object[] result = new Object[1];
        Throwable[] thrown = new Throwable[1];
        Method called = method;
        Runnable invoke = () -> {
            try {
                result[0] = called.invoke(target, values);
            } catch (InvocationTargetException e) {
                thrown[0] = e.getCause();
            } catch (Exception e) {
                thrown[0] = e;
            }
        };
        if (ui) {
            invoke.run();
        } else {
            Thread worker = new Thread(invoke, "js-worker");
            worker.start();
            while (worker.isAlive()) {
                worker.join(10);
                idle();
            }
        }
        if (thrown[0] != null) {
            print(label + " throws " + thrown[0].getClass().getName() + ": " + thrown[0].getMessage());
        } else if (method.getReturnType() != void.class) {
            print(label + " returns " + JSON.toJSONString(result[0]));
        }
        if (target instanceof UniComponent) {
            printView(name, (UniComponent<?>) target);
        }
        handBackPermissions();
    }

    /** A JSON value for one parameter; a word that is not JSON is taken as a string. */
    static Object value(String text, Class<?> type) throws Exception {
        if (text == null) {
            return type == boolean.class ? false : type.isPrimitive() ? TypeUtils.cast(0, type, null) : null;
        }
        if (type == org.json.JSONObject.class) {
            return new org.json.JSONObject(text);
        }
        Object v;
        try {
            v = JSON.parse(text);
        } catch (RuntimeException notJson) {
            v = text;
        }
        return TypeUtils.cast(v, type, ParserConfig.getGlobalInstance());
    }

    /** The host's side of permissions: grant them all and hand the result back to the module. */
    private void handBackPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == handedBack) {
            return;
        }
        handedBack = request;
        // This stub grants every requested permission at once; on Android the request goes to the
        // user, who may deny some or all of it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        if (lastCalled instanceof UniModule) {
            ((UniModule) lastCalled).onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    public void component(String name, String action, List<String> args) throws Exception {
        UniComponent<?> c = (UniComponent<?>) modules.get(name);
        if (action.equals("create")) {
            c = (UniComponent<?>) classOf(name)
                    .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                    .newInstance(instance, new AbsVContainer(), new AbsComponentData());
            c.getHostView();
            modules.put(name, c);
        } else if (c == null) {
            throw new IllegalStateException(name + " is not created");
        } else if (action.equals("prop")) {
            for (Method m : c.getClass().getMethods()) {
                UniComponentProp p = m.getAnnotation(UniComponentProp.class);
                if (p != null && p.name().equals(args.get(0))) {
                    m.invoke(c, value(args.get(1), m.getParameterTypes()[0]));
                }
            }
        } else if (action.equals("resume")) {
            c.onActivityResume();
        } else if (action.equals("pause")) {
            c.onActivityPause();
        } else if (action.equals("destroy")) {
            c.onActivityDestroy();
        } else {
            throw new IllegalArgumentException("unknown component action: " + action);
        }
        printView(name, c);
    }

    private void printView(String name, UniComponent<?> c) {
        if (c.getHostView() instanceof WebView) {
            print(name + " view -> " + shadowOf((WebView) c.getHostView()).getLastLoadedUrl());
        }
    }

    /** Starts the host's app activity with the given intent extras and prints the log lines of its start. */
    public void appStart(List<String> extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class);
        for (String kv : extras) {
            int eq = kv.indexOf('=');
            intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        int mark = ShadowLog.getLogs().size();
        // Only onCreate is driven here; a real launch of the activity goes on to onStart and
        // onResume.
        Robolectric.buildActivity(AppActivity.class, intent).create();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(mark, logs.size())) {
            if (!item.tag.equals("LifecycleMonitor")) // androidx.test's own lines
                print("app -> " + item.tag + ": " + item.msg);
        }
    }

    /** Lets time pass, real and the main looper's: background threads run and the looper's due work is done. */
    public void waitMs(long ms) throws InterruptedException {
        long passed = 0;
        do {
            long step = Math.min(10, ms - passed);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            idle();
            passed += step;
        } while (passed < ms);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        handBackPermissions();
        printLogs();
    }

    public static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hex(byte[] b) {
        return b == null ? "" : hex(b, b.length);
    }

    public static String hex(byte[] b, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    /** The words of a line; a JSON object, array or string counts as one word, spaces and all. */
    static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (quoted) {
                if (ch == '\\' && i + 1 < line.length()) {
                    cur.append(ch);
                    ch = line.charAt(++i);
                } else if (ch == '"') {
                    quoted = false;
                }
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == '{' || ch == '[') {
                depth++;
            } else if (ch == '}' || ch == ']') {
                depth--;
            } else if (Character.isWhitespace(ch) && depth == 0) {
                if (cur.length() > 0) out.add(cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(ch);
        }
        if (cur.length() > 0) out.add(cur.toString());
        return out;
    }

    /** The host's callback: prints each payload it is given; after invoke it is spent. */
    class Callback implements UniJSCallback, JSCallback {
        private final String label;
        private boolean spent;

        Callback(String label) {
            this.label = label;
        }

        @Override
        public synchronized void invoke(Object data) {
            if (!spent) {
                spent = true;
                print(label + " -> " + JSON.toJSONString(data));
            }
        }

        @Override
        public synchronized void invokeAndKeepAlive(Object data) {
            if (!spent) {
                print(label + " -> " + JSON.toJSONString(data));
            }
        }
    }
}
