/*
 * Shows the splash layout, then after one second opens the main screen, or on first launch the
 * guide screen, and finishes itself. The delayed task reads and then sets the guide-shown
 * preference, so later launches go straight to main while that flag stays set. React Native home
 * startup begins right away and overlaps the wait.
 */
package com.megvii.alfar.ui.splash;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.ui.rn.ReactNativeHomeManager;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.thread.ThreadUtil;

/**
 * 启动页
 *
 */
public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private static final boolean SHOW_SPLASH = true;
    private static final int SPLASH_DELAY_MS = 1000;
    private ImageView splashImage;


    @Override
    public int viewBindLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        // If this activity is not the root of its task, a task for the app already exists, so it
        // closes at once instead of showing a second splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        toggleHeaderVisiable(false);
        splashImage = (ImageView) findViewById(R.id.image_splash);

        //延迟1s展示splash页面
        final Runnable navigateNextTask = new Runnable() {
            @Override
            public void run() {
                //标记已设置时直接打开主页面，否则先设置标记再决定跳转
                boolean result = AlfarPreferences.isGuideShown();
                if (result) {
                    IntentRouter.openMain(WelcomeActivity.this);
                } else {
                    AlfarPreferences.setGuideShown(true);
                    navigateNext();
                }
                finish();
            }
        };


        ThreadUtil.postDelayed(navigateNextTask, SPLASH_DELAY_MS);

        /// start rn the first
        ReactNativeHomeManager.start();
    }

    /**
     * @desc 使用打开主页 、还是打开引导页
     */
    private void navigateNext() {
        // Even on a first launch the guide is skipped when APIConfig says so, and main opens
        // instead.
        if (!APIConfig.isSkipGuide()) {
            IntentRouter.openSplash(this);
        } else {
            IntentRouter.openMain(this);
        }
    }
}
