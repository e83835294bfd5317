/*
 * Loads a photo named in the launching intent, shows it in a PortraitImageView with a RegionView
 * overlay for choosing a crop, and writes the chosen region as a JPEG to a target path.
 * LoadBitmapTask decodes off the main thread and attaches both views to the root layout in
 * onPostExecute. SaveBitmapTask writes the file, and its string result picks either an error toast
 * or a RESULT_OK finish. Both tasks read the fields that viewInit fills from the intent, so
 * viewInit must run before either task starts.
 */
package com.megvii.alfar.ui.user.avatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *编辑头像
 */

@Deprecated
public class PhotoCropActivity extends BaseActivity implements View.OnClickListener{
    private static final String LOG_TAG = "PhotoCropActivity";

    /**
     * Intent extra keys. The caller supplies the source path, the target path and the sizes under
     * these names.
     */
    public static final String EXTRA_SINGLE_PHOTO_PATH = "SINGLE_PHOTO_PATH";
    public static final String EXTRA_TARGET_PATH = "TARGET_PATH";
    public static final String EXTRA_MASK_SHARP_TYPE = "MASK_SHARP_TYPE";
    public static final String EXTRA_EDIT_WIDTH = "EDIT_WIDTH";
    public static final String EXTRA_EDIT_HEIGHT = "EDIT_HEIGHT";
    public static final String EXTRA_TARGET_WIDTH = "TARGET_WIDTH";
    public static final String EXTRA_TARGET_HEIGHT = "TARGET_HEIGHT";
    public static final String EXTRA_CUSTOM_TITLE = "CUSTOM_TITLE";

    /**
     * Quality from 0 to 100, passed to Bitmap.compress for the saved JPEG.
     */
    private static final int JPEG_QUALITY = 80;

    private String sourcePath;
    String targetPath;

    /**
     * Edit sizes go to portraitView.setEditSize and target sizes go to RegionView. viewInit
     * defaults them to 800x800 and 160x160 when the intent lacks them.
     */
    int editWidth;
    int editHeight;
    int targetWidth;
    int targetHeight;
    int maskSharpType;

    private ViewGroup rootView;
    private PortraitImageView portraitView;
    private RegionView regionView;
    private TextView cancelButton;
    private TextView saveButton;

    /**
     * saveCrop sets this while a save runs so that repeated taps on save don't queue more save
     * tasks; a failed save clears it so the user can try again.
     */
    boolean saving = false;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_cancel:
                onBackPressed();
                break;
            case R.id.button_save:
                // regionView stays null until displayBitmap builds it, so a tap on save before the
                // photo loads is ignored.
                if (regionView != null) {
                    saveCrop();
                }
                break;
        }
    }

    @Override
    public int viewBindLayout() {
        return R.layout.activity_photo_crop;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        Intent intent = getIntent();
        sourcePath = intent.getStringExtra(EXTRA_SINGLE_PHOTO_PATH);
        targetPath = intent.getStringExtra(EXTRA_TARGET_PATH);
        editWidth = intent.getIntExtra(EXTRA_EDIT_WIDTH, 800);
        editHeight = intent.getIntExtra(EXTRA_EDIT_HEIGHT, 800);
        targetWidth = intent.getIntExtra(EXTRA_TARGET_WIDTH, 160);
        targetHeight = intent.getIntExtra(EXTRA_TARGET_HEIGHT, 160);
        maskSharpType = intent.getIntExtra(EXTRA_MASK_SHARP_TYPE, 0);

        rootView = (ViewGroup) findViewById(R.id.photocrop_rootview);
        // Created here but added to rootView only once the bitmap has loaded.
        portraitView = new PortraitImageView(this);
        cancelButton = (TextView) findViewById(R.id.button_cancel);
        saveButton = (TextView) findViewById(R.id.button_save);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Decoding runs in the background, and the result comes back on the main thread through
        // onPostExecute.
        new LoadBitmapTask().execute();
    }

    private class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * 0 means no exception was caught, 1 means out of memory and 2 means any other exception.
         * displayBitmap reads it to choose the toast.
         */
        private int errorCode;

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decodeBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            displayBitmap(bitmap);
        }

        protected Bitmap decodeBitmap() {
            Bitmap bitmap = null;
            Point size = new Point();

            // Passes the display's pixel size as the bounds for decoding, which keeps the bitmap
            // near screen size.
            getWindowManager().getDefaultDisplay().getSize(size);
            try {
                // Asks for a collection before the large allocation of the decode.
                System.gc();

                bitmap = BitmapUtils.decodeRotatedBitmap(sourcePath, size.x, size.y);
            } catch (OutOfMemoryError e) {
                errorCode = 1;
            } catch (Exception e) {
                errorCode = 2;
            }

            return bitmap;
        }

        protected void displayBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                // The edit size is set on the view before the bitmap is handed to it.
                portraitView.setEditSize(editWidth, editHeight);
                portraitView.setImageBitmap(bitmap);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // RegionView is added after portraitView, so it draws on top of the photo as the
                // crop mask.
                regionView = new RegionView(PhotoCropActivity.this, portraitView, targetWidth, targetHeight, maskSharpType);
                rootView.addView(portraitView, lp);
                rootView.addView(regionView, lp);
            } else {
                Toast toast;
                if (errorCode == 1) {
                    toast =  Toast.makeText(PhotoCropActivity.this, "内存不足，加载失败", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                } else if (errorCode == 2) {
                    toast =  Toast.makeText(PhotoCropActivity.this, "图片加载失败", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                } else {
                    toast =  Toast.makeText(PhotoCropActivity.this, "图片加载失败，图片可能已损坏", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                }
                finish();
            }
        }

        /**
         * Returns a power of two. A zero or -1 request returns 1, which also avoids a division by
         * zero. For example, a 4000x3000 image with a 1000x1000 request gives ratios 4 and 3, so
         * it halves to 2000x1500 (size 2). Then the ratios are 2 and 2, since 1.5 rounds up, so it
         * halves to 1000x750 (size 4). Neither side now exceeds the request, so it returns 4.
         */
        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            int inSampleSize = 1;
            if (reqWidth == 0 || reqHeight == 0 || reqWidth == -1 || reqHeight == -1) {
                return inSampleSize;
            }
            // Raw height and width of image
            int height = options.outHeight;
            int width = options.outWidth;

            // Halve the size until the larger ratio to the requested size drops below 2
            while (height > reqHeight || width > reqWidth) {
                int heightRatio = Math.round((float) height
                        / (float) reqHeight);
                int widthRatio = Math.round((float) width
                        / (float) reqWidth);

                int ratio = heightRatio > widthRatio ? heightRatio
                        : widthRatio;

                if (ratio < 2) {
                    return inSampleSize;
                }

                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }

            return inSampleSize;
        }
    }

    private void saveCrop() {
        if (!saving) {
            saving = true;
            try {
                // regionView.getBitmap() runs on the main thread before execute, so an
                // OutOfMemoryError from it is caught here. Errors inside doInBackground are not
                // caught here.
                new SaveBitmapTask().execute(regionView.getBitmap());
            } catch (OutOfMemoryError e) {
                saving = false;
                Toast toast =  Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            }
        }
    }

    /**
     * The result string is "sdcardfull" when storage is nearly full, null when nothing was
     * written, and otherwise the target path.
     */
    private class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(String imagePath) {
            showResult(imagePath);
        }

        protected String saveBitmap(Bitmap... params) {
            // 存储卡
            String extPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // Counts the free blocks on the external storage root. One block or fewer is treated
            // as full, and no write is tried.
            StatFs stat = new StatFs(extPath);
            int available = stat.getAvailableBlocks();
            if (available <= 1) {
                return "sdcardfull";
            }
            return writeBitmapToFile(params[0]);
        }

        protected void showResult(String imagePath) {
            saving = false;
            // A null result, from a null bitmap or an IOException, shows the same out-of-memory
            // toast as "oom".
            if ("oom".equals(imagePath) || imagePath == null) {
                Toast toast =  Toast.makeText(PhotoCropActivity.this, "内存不足", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            } else if ("sdcardfull".equals(imagePath)) {
                Toast toast =  Toast.makeText(PhotoCropActivity.this, "SD卡空间不足", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            } else {
                // 成功
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }

        private String writeBitmapToFile(Bitmap bitmap) {
            if (bitmap != null) {
                File imageFile = new File(targetPath);
                FileOutputStream fos = null;
                try {
                    // Only a missing file goes through prepareFile, which creates the parent
                    // directories. An existing file is truncated when the stream opens.
                    if (!imageFile.exists()) {
                        prepareFile(targetPath);
                    }
                    fos = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);

                    // The finally block closes the stream before this value reaches the caller.
                    return targetPath;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Makes sure an empty file exists at filePath and returns it, or returns null for a null path
     * or an IOException. An existing file is deleted and then recreated empty. Parent directories
     * are made only when the last '/' is neither the first nor the last character. For example,
     * "/a/b.jpg" has the slash at index 2 and creates "/a", while "/b.jpg" has it at index 0 and
     * creates nothing.
     */
    public static File prepareFile(String filePath) {
        File outputFile = null;
        try {
            if (filePath != null) {
                File f = new File(filePath);
                if (!f.exists()) {
                    int pos = filePath.lastIndexOf('/');
                    if (pos > 0 && pos < filePath.length() - 1) {
                        String pathStr = filePath.substring(0, pos);
                        File pathFile = new File(pathStr);
                        if (!pathFile.exists()) {
                            pathFile.mkdirs();
                        }
                    }
                } else {
                    f.delete();
                }
                // Runs in both branches: after the delete it recreates the file, and otherwise it
                // creates a new one.
                f.createNewFile();
                outputFile = f;
            }
        } catch (IOException e) {
        }
        return outputFile;
    }
}
