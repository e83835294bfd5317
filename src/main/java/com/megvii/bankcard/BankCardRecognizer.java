/*
 * Gives apps a bank card recognition API by forwarding every call to one RecognitionImpl built at
 * construction. The order of use is construct, init with the licence bytes, any number of
 * recognize calls, then release. recognize and release are synchronized on this object, so a
 * release cannot free the engine while a recognition is running; init is not synchronized. After
 * release the field is null, so any further call on the same object throws NullPointerException.
 */
package com.megvii.bankcard;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.bankcard.model.BankCardResult;
import com.megvii.bankcard.impl.RecognitionImpl;

import java.security.InvalidParameterException;

/**
 * 银行卡识别类
 */
public class BankCardRecognizer {

    private RecognitionImpl mRecognizer;

    public BankCardRecognizer(Context context) {
        if (context == null) {
            throw new InvalidParameterException("context could not be null");
        }
        // Only the application context is passed on, so the engine never holds a short-lived
        // Activity.
        mRecognizer = new RecognitionImpl(context.getApplicationContext());
    }

    /**
     * 初始化引擎
     *
     * @param licence 证书文件的字节数组
     */
    public void init(byte[] licence) {
        mRecognizer.init(licence);
    }

    /**
     * 释放引擎<br>
     * 引擎的使用完毕后需要释放资源
     */
    public synchronized void release() {
        mRecognizer.release();
        mRecognizer = null;
    }

    /**
     * 识别图片中的银行卡
     *
     * @param imageData    图片数据
     * @param imageWidth   图片宽度
     * @param imageHeight  图片高度
     * @param receptRegion 可接收的银行卡区域
     * @return 识别结果
     */
    public synchronized BankCardResult recognize(byte[] imageData, int imageWidth, int imageHeight, Rect receptRegion) {
        // A null receptRegion means the whole image. A region outside the image or with an odd
        // edge throws InvalidParameterException. A null return means the engine's output could not
        // be parsed.
        return mRecognizer.recognize(imageData, imageWidth, imageHeight, receptRegion);
    }

    /**
     * 获取当前库的版本号
     *
     * @return 库版本号
     */
    public static String getVersion() {
        return RecognitionImpl.getVersion();
    }
}
