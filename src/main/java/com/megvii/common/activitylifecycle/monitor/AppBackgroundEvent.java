/*
 * Event posted when the last started activity stops; the tracker never sets state.
 */
package com.megvii.common.activitylifecycle.monitor;

/**
 * 切换到后台事件
 */
public class AppBackgroundEvent {

    public int state;
}
