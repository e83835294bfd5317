/*
 * Bridges Java callers to a native bank card engine loaded from a shared library when the class
 * initializes. init turns a licence into a native handle kept in nativeHandle. recognize sends
 * that handle, the image and an even-aligned region of interest to native code, then parses the
 * JSON string it returns into a BankCardResult. release frees the handle and sets it back to 0.
 * The handle is the only native state, and a non-zero value means an engine is live.
 */
package com.megvii.bankcard.impl;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.bankcard.model.BankCardResult;

import java.security.InvalidParameterException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognitionImpl {

    static {
        // If the library cannot be loaded, class initialization fails with an Error, and no
        // instance can be created afterwards.
        System.loadLibrary("bankcard_v1.0.0");
    }

    /**
     * 0 means no engine. init and release both restore this meaning when they finish.
     */
    private long nativeHandle = 0;
    private Context appContext;

    public RecognitionImpl(Context context) {
        if (context == null) {
            throw new InvalidParameterException("context could not be null");
        }
        appContext = context.getApplicationContext();
    }

    public final boolean init(byte[] licence) {
        // Re-initializing frees the previous engine first, so its native resources are not lost
        // when the handle is overwritten.
        if (nativeHandle != 0) {
            nativeRelease(nativeHandle);
        }
        nativeHandle = nativeInit(appContext, licence);
        // True only when the native side returned a non-zero handle.
        return nativeHandle != 0;
    }

    public final BankCardResult recognize(byte[] imgData, int width, int height, Rect receptRegion) {
        // A null region defaults to the whole frame. For example, 640x480 becomes (0,0,640,480),
        // which passes validation because both sizes are even.
        if (receptRegion == null) {
            receptRegion = new Rect(0, 0, width, height);
        }

        if (!validateROI(width, height, receptRegion)) {
            throw new InvalidParameterException("Roi is not valid");
        }

        // The region reaches native code as four separate edge coordinates in left, top, right,
        // bottom order.
        String result = nativeRecognizeData(nativeHandle, imgData, 0, width, height,
                receptRegion.left, receptRegion.top, receptRegion.right, receptRegion.bottom);

        BankCardResult bankCardResult = null;
        try {
            // A missing key or malformed JSON throws JSONException, so the method returns null and
            // never a partly filled object.
            JSONObject resultJson = new JSONObject(result);
            bankCardResult = new BankCardResult();
            bankCardResult.bankCardNumber = resultJson.getString("bankCardNumber");
            bankCardResult.confidence = (float) resultJson.getDouble("confidence");
            JSONArray charInfos = resultJson.getJSONArray("chars");
            // The array is sized from the JSON array, so an empty chars list gives an empty array
            // rather than null.
            BankCardResult.BankCardChar[] cardChars = new BankCardResult.BankCardChar[charInfos.length()];
            for (int i = 0; i < charInfos.length(); i++) {
                JSONObject charInfo = charInfos.getJSONObject(i);
                BankCardResult.BankCardChar cardChar = new BankCardResult.BankCardChar();
                cardChar.character = charInfo.getString("char");
                cardChar.confidence = (float) charInfo.getDouble("confidence");
                cardChars[i] = cardChar;
            }
            bankCardResult.characters = cardChars;
        } catch (JSONException e) {
            e.printStackTrace();
            bankCardResult = null;
        }
        return bankCardResult;
    }

    public final void release() {
        nativeRelease(nativeHandle);
        // Resetting to 0 lets a later init start a fresh engine without trying to free this one
        // again.
        nativeHandle = 0;
    }

    public static String getVersion() {
        return nativeGetVersion();
    }


    private native long nativeInit(Context context, byte[] licence);

    private native String nativeRecognizeData(long handle, byte[] imgData, int imageFormat, int width, int height,
                                              int roiLeft, int roiTop, int roiRight, int roiBottom);

    private native void nativeRelease(long handle);

    private static native String nativeGetVersion();

    // ROI 必须在图像范围内，且各边坐标为偶数
    private static boolean validateROI(final int w, final int h, final Rect roi) {
        // For example, roi (2,4,100,60) in a 120x80 image passes, while (1,4,100,60) fails on its
        // odd left edge. right and bottom may equal width and height, because they are compared
        // with <=.
        return roi.left >= 0 && roi.top >= 0 && roi.bottom <= h && roi.right <= w &&
                roi.left % 2 == 0 && roi.top % 2 == 0 && roi.bottom % 2 == 0 && roi.right % 2 == 0;
    }
}
