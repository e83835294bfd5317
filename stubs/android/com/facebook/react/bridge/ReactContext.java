// Stand-in for React Native's ReactContext. No JavaScript runs on this host: a JS module handed out here
// writes each call it gets to the log instead of passing it to a JS engine.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Log.i("ReactNativeJS", moduleInterface.getSimpleName() + "." + method.getName()
                                + (args == null ? "()" : Arrays.toString(args)) + " (no JavaScript engine on this host)");
                        return null;
                    }
                }));
    }
}
