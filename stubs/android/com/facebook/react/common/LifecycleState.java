// Stand-in for React Native's LifecycleState: the host lifecycle the instance manager follows.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
