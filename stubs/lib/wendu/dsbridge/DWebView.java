// Stand-in for wendu.dsbridge.DWebView (DSBridge-Android): a WebView with a two-way JavaScript bridge.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call the {@code @JavascriptInterface} methods of objects added with
 * {@link #addJavascriptObject}, as dsbridge.js does: {@code _dsbridge.call("namespace.method", argJson)} where argJson
 * is {@code {"data": arg, "_dscbstub": "callbackName"}}. A method {@code (Object)} answers at once with
 * {@code {"code":0,"data":result}}; a method {@code (Object, CompletionHandler)} answers later by calling
 * {@code window[callbackName](result)}. Unknown methods answer {@code {"code":-1}}.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Exposes object's {@code @JavascriptInterface} methods under namespace (null or "" for none). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    /**
     * Calls the page handler registered with dsBridge.register(method, fn) (kept in window._dsf), or else a global
     * function of that name, with args; onValue gets its result as a string (null when there is none).
     */
    public void callHandler(String method, Object[] args, OnReturnValue<String> handler) {
        String name = JSONObject.quote(method);
        String script = "(function(){var f=(window._dsf&&window._dsf[" + name + "])||window[" + name + "];"
                + "return typeof f=='function'?f.apply(null," + new JSONArray(java.util.Arrays.asList(args == null ? new Object[0] : args)) + "):null})()";
        // The script runs at once, so a handler the page has not registered yet gives null.
        // DSBridge queues calls made before the page's bridge is ready.
        evaluateJavascript(script, value -> {
            if (handler != null) handler.onValue(decode(value));
        });
    }

    /** evaluateJavascript hands back JSON: a JSON string becomes its text, null stays null, anything else its JSON. */
    private static String decode(String json) {
        if (json == null || json.equals("null")) return null;
        try {
            Object v = new JSONTokener(json).nextValue();
            return v == JSONObject.NULL ? null : v.toString();
        } catch (Exception e) {
            return json;
        }
    }

    /** Runs a page call by name; returns the synchronous answer JSON. */
    private String invoke(String method, String argJson) {
        JSONObject result = new JSONObject();
        try {
            int dot = method.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            JSONObject arg = argJson == null || argJson.isEmpty() ? new JSONObject() : new JSONObject(argJson);
            Object data = arg.opt("data");
            String callback = arg.optString("_dscbstub", null);
            Method async = target == null ? null : find(target, name, true);
            Method sync = target == null ? null : find(target, name, false);
            if (async != null) {
                CompletionHandler<Object> done = value -> main.post(() -> {
                    if (callback != null) {
                        // The callback stays on window after it runs, even when complete is called
                        // more than once. DSBridge deletes it once complete(T) is called.
                        evaluateJavascript("(function(){var f=window[" + JSONObject.quote(callback) + "];if(f)f("
                                + toJs(value) + ")})()", null);
                    }
                });
                async.invoke(target, argFor(async, data), done);
                result.put("code", 0);
            } else if (sync != null) {
                result.put("code", 0);
                result.put("data", JSONObject.wrap(sync.invoke(target, argFor(sync, data))));
            } else {
                result.put("code", -1);
            }
        } catch (Exception e) {
            try {
                result.put("code", -1);
            } catch (Exception ignored) {
            }
        }
        return result.toString();
    }

    /** value as a script literal: text quoted, maps and lists as JSON. */
    private static String toJs(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    /** The page's argument, as text when the method takes a String. */
    private static Object argFor(Method m, Object data) {
        // A String parameter gets the page's argument as text here. DSBridge looks up only methods
        // whose first parameter is declared Object and passes the data unchanged.
        return m.getParameterTypes()[0] == String.class && data != null ? data.toString() : data;
    }

    /** The public {@code @JavascriptInterface} method named name taking (Object, CompletionHandler) or just (Object). */
    private static Method find(Object target, String name, boolean async) {
        // Any public annotated method with one parameter, or with two where the second is
        // CompletionHandler, matches here whatever the first parameter's type. DSBridge looks such
        // methods up by the exact signature (Object) or (Object, CompletionHandler).
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Class<?>[] p = m.getParameterTypes();
            if (async && p.length == 2 && p[1] == CompletionHandler.class) return m;
            if (!async && p.length == 1) return m;
        }
        return null;
    }

    /** The object the page sees as window._dsbridge. */
    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            return invoke(method, argJson);
        }
    }
}
