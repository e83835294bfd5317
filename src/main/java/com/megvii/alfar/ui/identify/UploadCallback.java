/*
 * Callbacks through which the identity presenter hands results back to its view: the FaceId init
 * result together with the side it was requested for, each upload result, and a verification
 * failure.
 */
package com.megvii.alfar.ui.identify;

import com.megvii.alfar.data.model.identify.FaceIdInitResponse;
import com.megvii.alfar.data.model.identify.SubIdcardResponse;
import com.megvii.alfar.data.model.identify.UploadBackResponse;
import com.megvii.alfar.data.model.identify.UploadFrontResponse;
import com.megvii.alfar.data.model.identify.UploadLiveResponse;
import com.megvii.alfar.ui.base.MvpView;

public interface UploadCallback extends MvpView {

    void onFaceIdInit(FaceIdInitResponse faceIdInit, int side);

    void onUploadFrontResult(UploadFrontResponse response);

    void onUploadBackResult(UploadBackResponse response);

    void onUploadLiveResult(UploadLiveResponse response);

    void onSubIdcardResult(SubIdcardResponse response);

    void onVerifyFailed();

}
