/*
 * Callbacks a presenter drives during an avatar update: uploading, error message, success.
 */
package com.megvii.alfar.ui.user;

import com.megvii.alfar.ui.base.MvpView;

public interface UpdateAvatarView extends MvpView {
    void showUploading();

    void onError(String msg);

    void onSuccess();
}
