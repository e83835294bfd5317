/*
 * Web tab whose address is the current web base URL from APIConfig followed by a fixed path.
 */
package com.megvii.alfar.ui.bangdai;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.app.BaseWebFragment;

/**
 * 帮贷：热点问题
 */
public class LoansIssueFragment extends BaseWebFragment {

    @Override
    public String url() {
        return APIConfig.getInstance().getWebBaseUrl() + "/loans-issue";
    }
}
