/*
 * Web tab loading a fixed path appended to APIConfig's web base URL.
 */
package com.megvii.alfar.ui.bangdai;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.app.BaseWebFragment;

/**
 * 帮贷：贷款攻略
 */
public class LoansTipFragment extends BaseWebFragment {

    @Override
    public String url() {
        return APIConfig.getInstance().getWebBaseUrl() + "/loans-tip";
    }
}
