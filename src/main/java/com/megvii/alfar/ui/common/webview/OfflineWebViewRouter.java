/*
 * Maps bridge calls to handler objects in two levels: first the namespace, then the public method
 * name, each pointing at the instance that owns the method. Registering an instance calls
 * onJsCreate and files the instance under all its public method names; removal calls onJsDestroy
 * once per distinct instance. dispatch resolves a namespace and method, then invokes that method
 * by reflection with the parameter map. It does so only if the method takes a single Map and
 * carries MegJavaScriptInterface.
 */
package com.megvii.alfar.ui.common.webview;

import android.text.TextUtils;

import com.megvii.alfar.ui.common.webview.jsinterface.BaseJavascriptInterface;
import com.megvii.alfar.ui.common.webview.jsinterface.MegJavaScriptInterface;
import com.megvii.common.log.Logger;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * <p>当前类注释: 基于JsBridge的WebView路由
 */
public class OfflineWebViewRouter {

    private static final String TAG = OfflineWebViewRouter.class.getSimpleName();

    private Map<String, Map<String, BaseJavascriptInterface>> mJsMap;

    public OfflineWebViewRouter() {
        mJsMap = new HashMap<>();
    }

    /**
     * 添加JS接口类实例，按其公开方法名注册到对应命名空间。
     *
     * @param name            JS接口类命名空间
     * @param javascriptInterface
     */
    public void addJavascriptInterface(String name, BaseJavascriptInterface javascriptInterface) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name can't be empty!");
        }
        if (javascriptInterface == null) {
            throw new IllegalArgumentException("interface object can't be null!");
        }
        // getMethods also returns inherited public methods such as toString, so those names map to
        // the instance too; the annotation check in dispatch keeps them from running.
        Method[] methods = javascriptInterface.getClass().getMethods();
        if (methods == null || methods.length == 0) {
            return;
        }
        // A second instance added under the same namespace merges in, and any method name both
        // instances share now points at the newer one.
        Map<String, BaseJavascriptInterface> jsMap = mJsMap.get(name);
        if (jsMap == null) {
            jsMap = new HashMap<>();
            mJsMap.put(name, jsMap);
        }
        // Jsbridge生命周期Create回调
        javascriptInterface.onJsCreate();
        for (Method method : methods) {
            jsMap.put(method.getName(), javascriptInterface);
        }
    }



    /**
     * @param name            JS接口类命名空间
     */
    public void removeJavascriptInterface(String name) {
        // Expects name to be registered: with no entry, map is null and the next line throws.
        Map<String, BaseJavascriptInterface> map = mJsMap.get(name);
        // The HashSet collapses the many method-name entries of one instance, so each distinct
        // instance gets onJsDestroy once.
        for (BaseJavascriptInterface bji : new HashSet<>(map.values())) {
            // Jsbridge生命周期Destroy回调
            bji.onJsDestroy();
        }
        map.clear();
        mJsMap.remove(name);
    }

    /**
     * 移除所有JS接口类
     */
    public void removeAllJavascriptInterface() {
        Collection<Map<String, BaseJavascriptInterface>> collection = mJsMap.values();
        for (Map<String, BaseJavascriptInterface> jsMap : collection) {
            Collection<BaseJavascriptInterface> objectCollection = new HashSet<>(jsMap.values());
            for (BaseJavascriptInterface interfaceObject : objectCollection) {
                // Jsbridge生命周期Destroy回调
                interfaceObject.onJsDestroy();
            }
            jsMap.clear();
        }
        mJsMap.clear();
    }

    /**
     * 提供给JS调用的总方法
     *
     * @param key    JS接口类命名空间
     * @param method 调用JS接口类的具体方法
     * @param params
     */
    public void dispatch(String key, String method, Map<String, String> params) {
        Map<String, BaseJavascriptInterface> jsMap = mJsMap.get(key);
        // Unknown namespaces and empty method names return silently.
        if (jsMap == null || TextUtils.isEmpty(method)) {
            return;
        }
        BaseJavascriptInterface jsObject = jsMap.get(method);
        // 判断这个方法是否有被@MegJavaScriptInterface标签注释,如果有才执行
        if (jsObject != null) {
            Class jsObjectClass = jsObject.getClass();
            try {
                // getMethod finds only a public method with exactly one Map parameter. If there is
                // none it throws NoSuchMethodException, which, like any exception from the call
                // itself, is logged below and not rethrown.
                Method declaredMethod = jsObjectClass.getMethod(method, Map.class);
                if (declaredMethod != null
                        && declaredMethod.isAnnotationPresent(MegJavaScriptInterface.class)) {
                    declaredMethod.invoke(jsObject, params);
                }
            } catch (Exception e) {
                Logger.e(TAG, "invoke method failed, method name:%s, exception:%s", method, e.toString());
            }
        }
    }
}
