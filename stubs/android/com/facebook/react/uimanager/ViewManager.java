// Stand-in for React Native's ViewManager: the type of a package's native views; this stand-in draws none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
