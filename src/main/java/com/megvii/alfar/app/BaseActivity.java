/*
 * Base for screens. onCreate wraps the subclass layout from viewBindLayout in a BaseLayout with a
 * header bar, sets it as content, sends the header's left-area click to onClick, and then calls
 * viewInit. Every header setter goes through that BaseLayout, so each one works only after
 * onCreate has built it. dispatchTouchEvent adds a left-edge swipe that finishes the activity. A
 * lazily created LoadingDialog backs showLoading and hideLoading.
 */
package com.megvii.alfar.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.alfar.R;
import com.megvii.alfar.ui.common.dialog.LoadingDialog;

/**
 * Activity基类：标题栏（BaseLayout）在内容之上，子类给出布局并在viewInit中初始化
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private BaseLayout baseLayout;
    private LoadingDialog mLoadingDialog;
    /**
     * X where the current touch began if it began in the left edge zone, otherwise -1.
     */
    private float slideStartX = -1;

    public abstract int viewBindLayout();

    public abstract void viewInit(LayoutInflater inflater);

    /**
     * 从左边缘向右滑动关闭页面
     */
    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is requested here, before viewInit runs.
        baseLayout = new BaseLayout(this, viewBindLayout());
        setContentView(baseLayout);
        // The activity itself is the left-area listener. setLeftImgListener replaces it, after
        // which handleHeaderEventLeft no longer runs for that click.
        baseLayout.getLeftLayout().setOnClickListener(this);
        viewInit(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored here.
        if (v.getId() == R.id.left) {
            handleHeaderEventLeft();
        }
    }

    protected void handleHeaderEventLeft() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableSliding()) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // With a width of 1080 the edge zone is 54 px, so a press at x 40 is kept and a
                // press at x 60 stores -1.
                slideStartX = ev.getX() < width / 20f ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && slideStartX >= 0
                    && ev.getX() - slideStartX > width / 3f) {
                // The swipe counts when the finger lifts more than a third of the width right of
                // its start: with 1080 px and a start at 40, the lift must be beyond 400.
                // Returning true keeps this up event from reaching the views. Move events are not
                // examined.
                slideStartX = -1;
                finish();
                return true;
            }
        }
        // When sliding is off or the gesture does not qualify, the touch goes through normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void showLoading() {
        // Created once per activity and reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called or the dialog is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void toggleHeaderVisiable(boolean visible) {
        baseLayout.getHeader_bar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMiddleText(String text) {
        baseLayout.getMiddleTv().setText(text);
    }

    public void setMiddleText(int resId) {
        baseLayout.getMiddleTv().setText(resId);
    }

    public void setLeftVisiable(boolean visible) {
        // INVISIBLE keeps the left area's space so the title does not shift, while the header bar
        // and divider use GONE.
        baseLayout.getLeftLayout().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftImg(int resId) {
        baseLayout.getLeftImg().setImageResource(resId);
    }

    public void setLeftImgListener(View.OnClickListener listener) {
        baseLayout.getLeftLayout().setOnClickListener(listener);
    }

    public void toggleLeftTextVisiable(boolean visible) {
        baseLayout.getLeftTv().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        baseLayout.getRightTv().setText(text);
    }

    public void setRightVisable(boolean visible) {
        baseLayout.getRightLayout().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightTvListener(View.OnClickListener listener) {
        // The listener goes on the right text view, not on the right layout whose visibility
        // setRightVisable changes.
        baseLayout.getRightTv().setOnClickListener(listener);
    }

    public void setBottomDividerVisiable(boolean visible) {
        baseLayout.getBottomDivider().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param meTitle 我的页面：状态栏与橙色标题栏同色，浅色图标；否则白色状态栏、深色图标
     */
    public void setStatusBar(boolean meTitle) {
        // Below API 23 nothing changes, because the light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(meTitle ? R.color.app_me_title : R.color.white));
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; the other visibility flags are kept
            // as they were.
            decor.setSystemUiVisibility(meTitle ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
