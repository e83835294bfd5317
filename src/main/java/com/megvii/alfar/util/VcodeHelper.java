/*
 * Drives a captcha block on a form. showCaptcha makes the container visible, loads the image for a
 * mobile number and wires the refresh button to reload it. getInputText and isInputMissing read
 * the typed answer. The four views are fixed at construction, and the captcha counts as required
 * only while its container is visible.
 */
package com.megvii.alfar.util;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.APIConfig;
import com.megvii.common.image.ImageLoader;
import com.megvii.common.util.StringUtil;

public class VcodeHelper {

    EditText inputView;
    ImageView refreshButton;
    FrameLayout container;
    ImageView captchaView;

    public VcodeHelper(ImageView captchaView, EditText inputView, ImageView refreshButton, FrameLayout container) {
        this.inputView = inputView;
        this.refreshButton = refreshButton;
        this.container = container;
        this.captchaView = captchaView;
    }

    public void showCaptcha(final String mobile) {
        container.setVisibility(View.VISIBLE);
        loadCaptcha(mobile);
        refreshButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadCaptcha(mobile);
            }
        });
    }

    public String getInputText() {
        // Reads the field through VdsAgent.trackEditTextSilent. A null view or blank text yields
        // an empty string; otherwise the text is returned trimmed.
        if (inputView == null || StringUtil.isBlank(VdsAgent.trackEditTextSilent(inputView).toString())) {
            return "";
        } else {
            return VdsAgent.trackEditTextSilent(inputView).toString().trim();
        }
    }

    public void loadCaptcha(String mobile) {
        ImageLoader.getInstance().display(APIConfig.getInstance().buildUrl(mobile), captchaView);
    }

    public boolean isInputMissing() {
        // A hidden container means no captcha is pending, so this returns false even when the
        // input is empty.
        return container.getVisibility() == View.VISIBLE && StringUtil.isBlank(getInputText());
    }

}
