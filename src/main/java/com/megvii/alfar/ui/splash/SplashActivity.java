/*
 * Shows a four-image guide that does not loop, with centred dots, as this activity's content;
 * tapping the last image opens the main screen and finishes the activity. viewInit builds the page
 * list, configures the guide and then checks seven runtime permissions, asking for all of them
 * when any is missing on API 23 or later. The permission result only feeds two pairs of analytics
 * events.
 */
package com.megvii.alfar.ui.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    private ConvenientGuide guide;
    private List<Integer> pageImages;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        toggleHeaderVisiable(false);
        // Must run before initGuide, which hands pageImages to the guide.
        initPageImages();
        initGuide();
        checkPermissions();
    }

    private void initPageImages()  {
            // List order is page order; the last entry, index 3, is the page whose tap ends the
            // guide.
            pageImages = new ArrayList<>();
            pageImages.add(R.mipmap.splash_page_1);
            pageImages.add(R.mipmap.splash_page_2);
            pageImages.add(R.mipmap.splash_page_3);
            pageImages.add(R.mipmap.splash_page_4);
    }

    private void initGuide() {
        guide = (ConvenientGuide) findViewById(R.id.convenient_guide);
        // setPages comes before setPageIndicatorImages so the dots are built at once for the four
        // pages; setCanLoop(false) then turns looping off on the pager.
        guide.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, pageImages)
                .setPageIndicatorImages(new int[]{R.mipmap.splash_thum, R.mipmap.splash_thum_checked})
                .setPageIndicatorAlign(ConvenientGuide.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(false);

        guide.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (pageImages == null) {
                    return;
                }

                // With four images, only a tap on index 3 leaves the guide; taps on other pages do
                // nothing.
                if (i == pageImages.size() - 1) {
                    // finish
                    IntentRouter.openMain(SplashActivity.this);
                    finish();
                }

            }
        });

    }

    private void checkPermissions() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        // A request is made when any one of these seven is missing, not only when all are.
        boolean phoneStatePermission = permissionHelper.hasPermission(Manifest.permission.READ_PHONE_STATE);
        boolean storageWritePermission = permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraPermission = permissionHelper.hasPermission(Manifest.permission.CAMERA);
        boolean readContactPermission = permissionHelper.hasPermission(Manifest.permission.READ_CONTACTS);
        boolean writeContactPermission = permissionHelper.hasPermission(Manifest.permission.WRITE_CONTACTS);
        boolean coarseLocationPermission = permissionHelper.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineLocationPermission = permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // 当SDK版本在23以上时，要在Java代码中判断是否有相应的权限
        if (Build.VERSION.SDK_INT >= 23 &&
                (!phoneStatePermission || !storageWritePermission || !cameraPermission || !readContactPermission || !writeContactPermission
                        || !coarseLocationPermission || !fineLocationPermission)) {
            permissionHelper.requestAllPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled, and only when at least seven results came back, so
        // indices 3 and 5 exist.
        if (requestCode == 200) {
            if (grantResults.length > 6) {
                // Element 3 is logged as the contacts result and element 5 as the location result.
                if (grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    Analytics.logEvent("app::permission::contactsOk");
                } else if (grantResults[3] == PackageManager.PERMISSION_DENIED) {
                    Analytics.logEvent("app::permission::contactsNo");
                }
                if (grantResults[5] == PackageManager.PERMISSION_GRANTED) {
                    Analytics.logEvent("app::permission::locationOk");
                } else if (grantResults[5] == PackageManager.PERMISSION_DENIED) {
                    Analytics.logEvent("app::permission::locationNo");
                }
            }

        }
    }

}
