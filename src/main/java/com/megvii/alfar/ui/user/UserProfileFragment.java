/*
 * Shows the signed-in user's nickname and mobile number, and sends taps on the nickname row to the
 * nickname editor. The user is read from AccountManager in onCreate, before onCreateView binds it;
 * onCreateView also creates a UserPresenter and registers with EventBus, which onDestroyView
 * undoes. Identity events make the presenter reload the user, and the loaded user is posted as a
 * UserProfileEvent that refreshes the nickname here. A camera path writes to the temp take-photo
 * file and, on return, hands large enough shots to PhotoCropActivity for an 800x800 edit and a
 * 640x640 result.
 */
package com.megvii.alfar.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.data.remote.request.IdentifyRequest;
import com.megvii.alfar.ui.common.widget.SlidingDialog;
import com.megvii.alfar.ui.common.widget.SlidingDialogShower;
import com.megvii.alfar.ui.me.MeView;
import com.megvii.alfar.ui.me.UserPresenter;
import com.megvii.alfar.ui.user.avatar.PhotoCropActivity;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.log.Logger;
import com.megvii.common.util.BitmapUtils;
import com.megvii.common.util.CameraUtils;
import com.megvii.common.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener, MeView {

    private static final String TAG = "UserProfileFragment";
    /**
     * Request codes that let onActivityResult tell the camera result from the crop result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_EDIT_PHOTO = 2;

    private RelativeLayout nicknameLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout identifyLayout;
    private TextView nickNameText;
    private ImageView arrowRightImage;
    private TextView identifyLabel;
    private TextView identifyTipsText;
    private TextView phoneText;
    /**
     * Labels for the sheet dialog; index 0, the photograph entry, is the only one sheetListener
     * acts on.
     */
    protected String[] menuItems;
    private OnFragmentInteractionListener listener;
    private TextView infoText;
    private User user;
    private SlidingDialogShower sheetDialog;
    /**
     * Camera output path, set in onCreateView; openCamera and onActivityResult both read it, so it
     * must be set before either runs.
     */
    private String photoPath;
    private UserPresenter presenter;

    /**
     * Arguments are an empty Bundle, so the fragment carries no state across recreation beyond
     * what it reads itself.
     */
    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public UserProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the account has no user, the field stays null and onCreateView must cope with that.
        if (AccountManager.getInstance().getAccountInfo().user != null) {
            user = AccountManager.getInstance().getAccountInfo().user;
        }

        // Built in onCreate because getString needs the fragment attached to a context.
        menuItems = new String[]{
                getString(R.string.label_photograph),
                getString(R.string.label_select_from_album)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        avatarLayout = (RelativeLayout) view.findViewById(R.id.layout_avatar);
        nicknameLayout = (RelativeLayout) view.findViewById(R.id.layout_nickname);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.layout_phone);

        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);

        nickNameText = (TextView) view.findViewById(R.id.text_nick_name);
        phoneText = (TextView) view.findViewById(R.id.text_phone);
        identifyTipsText = (TextView) view.findViewById(R.id.text_identify_tips);
        identifyLabel = (TextView) view.findViewById(R.id.tv_identify_label);
        arrowRightImage = (ImageView) view.findViewById(R.id.iv_real_name_arrow_right);

        // The helper receives the user even when null; only the phone line below guards against a
        // missing user.
        nickNameText.setText(UserModelHelper.getUserNickName(user));

        if (user != null) {
            phoneText.setText(user.mobileNumber);
        }

        photoPath = StoragePaths.getTakePhotoPath();
        // A new presenter is attached for each created view.
        presenter = new UserPresenter(new AuthRepository(getContext()));
        presenter.attachView(this);

        // Paired with unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber registers twice, so each onCreateView needs its matching onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Forwards a chosen avatar to the host; after onDetach clears the listener, the Uri is
     * dropped.
     */
    public void onPhotoChosen(Uri uri) {
        if (listener != null) {
            listener.onAvatarSelected(uri);
        }
    }

    @Deprecated
    private void bindUser(User user) {
    }

    @Deprecated
    private void loadData() {
    }

    @Deprecated
    private void toIdentify() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host activity must implement the listener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so touching the nickname view is allowed; a null event or user
     * leaves the text as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileUpdated(UserProfileEvent event) {

        if (event != null && event.user != null) {
            nickNameText.setText(event.user.displayName);
        }
    }

    /**
     * Any posted IdentifyRequest triggers a reload; the result returns through onUserLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserIdentifyUpdated(IdentifyRequest event) {
        presenter.loadUser();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * The posted UserProfileEvent is also received by onUserProfileUpdated in this fragment, so
     * the nickname refresh travels through EventBus.
     */
    @Override
    public void onUserLoaded(User user) {
        bindUser(user);
        EventBus.getDefault().post(new UserProfileEvent(user));
    }

    /**
     * VdsAgent records the click first; only the nickname row leads anywhere, and clicks on the
     * avatar row fall to the default branch.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_nickname:
                IntentRouter.openUpdateNickName(getContext());
                break;

            default:
                break;
        }
    }

    /**
     * Styles the identity label as unidentified and shows the tips text and arrow so the row
     * invites verification.
     */
    @Deprecated
    private void showUnidentified() {
        identifyLabel.setTextColor(getResources().getColor(R.color.unIdentifiedTextColor));
        identifyLabel.setText(getText(R.string.info_unidentified));
        identifyLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.unidentified_text_bg));
        identifyTipsText.setVisibility(View.VISIBLE);
        arrowRightImage.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showUnidentified: identified colours and background, with tips and arrow hidden.
     */
    @Deprecated
    private void showIdentified() {
        identifyLabel.setTextColor(getResources().getColor(R.color.identifiedTextColor));
        identifyLabel.setText(getText(R.string.info_identified));
        identifyLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.identified_text_bg));
        identifyTipsText.setVisibility(View.GONE);
        arrowRightImage.setVisibility(View.GONE);
    }

    /**
     * Lets the host activity receive the Uri of a chosen avatar.
     */
    public interface OnFragmentInteractionListener {
        void onAvatarSelected(Uri uri);
    }

    /**
     * One SlidingDialogShower is reused; a shown instance is dismissed before showing again, so
     * repeated calls do not stack copies.
     */
    private void showSheetDialog() {
        if (sheetDialog == null) {
            sheetDialog = new SlidingDialogShower();
        } else {
            sheetDialog.dismiss();
        }
        sheetDialog.show(getFragmentManager(), menuItems, sheetListener);
    }

    /**
     * Makes sure the photo's directory exists, then starts the camera writing into photoPath.
     */
    private void openCamera() {
        File file = new File(photoPath);
        if (!file.getParentFile().exists()) {
            // If the directory cannot be created the camera is not opened; the empty file is only
            // pre-created when the directory was just made, and an IOException is printed while
            // the flow carries on.
            if (!file.getParentFile().mkdirs()) {
                return;
            }
            try {
                if (!file.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext(), "com.megvii.alfar.provider", file);
        }

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size image to the file instead of returning
        // a small thumbnail.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(captureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Handles sheet choices: index 0 checks the camera and shows a toast when it is unavailable,
     * otherwise opens it; other indices do nothing.
     */
    private SlidingDialog.OnItemSelectedListener sheetListener = new SlidingDialog.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (index == 0) {
                if (!CameraUtils.isCameraAvailable()) {
                    ToastUtil.showToast(
                            getContext()
                            , getString(R.string.tips_came_unavailable), false
                    );
                    return;
                }
                openCamera();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO: {
                    if (photoPath.isEmpty())
                        return;

                    File file = new File(photoPath);
                    // If the camera wrote no file, nothing further happens.
                    if (file.exists()) {
                        Point photoSize = BitmapUtils.getImageSize(photoPath);
                        // A photo is rejected only when both sides are under 320: 300x200 stops
                        // here, 300x400 goes on to cropping, and an unreadable size (null) also
                        // goes on.
                        if (photoSize != null && (photoSize.x < 320 && photoSize.y < 320)) {
                            Logger.d(TAG, "size of the photo is too small");
                            return;
                        }
                        // The crop screen reads the source and target paths, mask type 1, an
                        // 800x800 edit area and a 640x640 output size from these extras.
                        Intent photoEditIntent = new Intent(getContext(), PhotoCropActivity.class);
                        photoEditIntent.putExtra("SINGLE_PHOTO_PATH", photoPath);
                        photoEditIntent.putExtra("TARGET_PATH", StoragePaths.getEditPhotoPath());
                        photoEditIntent.putExtra("MASK_SHARP_TYPE", 1);
                        photoEditIntent.putExtra("EDIT_WIDTH", 800);
                        photoEditIntent.putExtra("EDIT_HEIGHT", 800);
                        photoEditIntent.putExtra("TARGET_WIDTH", 640);
                        photoEditIntent.putExtra("TARGET_HEIGHT", 640);
                        startActivityForResult(photoEditIntent, REQUEST_EDIT_PHOTO);
                    }
                }   // case REQUEST_TAKE_PHOTO

                break;

                case REQUEST_EDIT_PHOTO: {
                    // Returns when no data came back, or when the reported target path is set but
                    // its file is missing; an empty target path passes this check.
                    if (data == null)
                        return;
                    String targetPath = data.getStringExtra("TARGET_PATH");
                    if (!TextUtils.isEmpty(targetPath) && (!new File(targetPath).exists())) {
                        return;
                    }
                }
                break;
            }   // switch

        }   // if (resultCode == Activity.RESULT_OK)

    }   // func onActivityResult
}
