/*
 * Web tab pointing at a fixed path under the web base URL, which is read on every call.
 */
package com.megvii.alfar.ui.bangdai;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.app.BaseWebFragment;

/**
 * 帮贷：热点政策
 */
public class LoansPolicyFragment extends BaseWebFragment {

    @Override
    public String url() {
        return APIConfig.getInstance().getWebBaseUrl() + "/loans-policy";
    }
}
