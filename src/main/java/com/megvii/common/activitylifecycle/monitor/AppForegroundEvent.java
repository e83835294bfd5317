/*
 * Event posted when the first activity starts after none were started; the tracker never sets
 * state.
 */
package com.megvii.common.activitylifecycle.monitor;

/**
 * 切换到前台程序事件
 */
public class AppForegroundEvent {
    public int state;
}
