/*
 * Reads image files from a path into Android bitmaps while keeping memory in check. getImageBounds
 * reads only the header to get pixel width and height, and getExifRotation turns the EXIF
 * orientation tag into 0, 90, 180 or 270 degrees. decodeSampledBitmap combines the two to pick a
 * power-of-two sample size before a full RGB_565 decode. decodeRotatedBitmap takes that sampled
 * bitmap and applies the EXIF rotation or flip through a Matrix, and failures are printed and end
 * as a null return.
 */
package com.megvii.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /*
     * 获取图片的大小
     */
    public static Point getImageSize(String file) {
        Point point = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels, so this stays cheap even for very large files.
        options.inJustDecodeBounds = true;
        InputStream isBm = null;
        try {
            isBm = new FileInputStream(file);
            BitmapFactory.decodeStream(isBm, null, options);
            point = new Point();
            point.x = options.outWidth;
            point.y = options.outHeight;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } finally {
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return point;
    }

    /**
     * get the bitmap information
     */
    public static Point getImageBounds(String file) {
        // Same header-only read as getImageSize; decodeSampledBitmap relies on this one, and a
        // null result there skips decoding entirely.
        Point point = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream isBm = null;
        try {
            isBm = new FileInputStream(file);
            BitmapFactory.decodeStream(isBm, null, options);
            point = new Point();
            point.x = options.outWidth;
            point.y = options.outHeight;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } finally {
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return point;
    }

    /**
     * read a file bitmap when return a bitmap , will from that file read sample bitmap to avoid
     * that out memory
     * @param file image path to from read
     * @param maxWidth image store and compute temp max width
     * @param maxHeight image store and compute temp max height
     */
    public static Bitmap decodeSampledBitmap(String file, int maxWidth, int maxHeight){
        Bitmap bitmap = null;
        // An empty path or a non-positive limit skips all work and returns null.
        if (!TextUtils.isEmpty(file) && maxWidth > 0 && maxHeight > 0) {
            Point point = getImageBounds(file) ;
            if (point != null) {
                int rotation = getExifRotation(file) ;
                int canReqWidth = maxWidth ;
                int canReqHeight = maxHeight ;

                // The bounds describe stored pixels, while the limits describe the upright image,
                // so a 90 or 270 degree rotation swaps them; with limits 1080x1920 and rotation
                // 90, stored width is checked against 1920.
                if(rotation == 90 || rotation == 270){
                    canReqWidth = maxHeight ;
                    canReqHeight = maxWidth ;
                }
                int inSampleSize = 1 ;
                // Doubles only while both sides exceed their limits, so one side may stay above
                // its limit. For 4000x3000 and limits 1000x1000 the steps are 1, 2, 4, stopping at
                // 4 since 4000/4 is not above 1000, giving about 1000x750.
                while((point.x / inSampleSize) > canReqWidth && (point.y / inSampleSize) > canReqHeight ){
                    inSampleSize = inSampleSize * 2 ;
                    // Leaving once the value passes 32 caps this loop at 64.
                    if(inSampleSize > Math.pow(2 , 5)){
                        //when sampleSize > 2 ^ 5 , means origin image is too large , ignore
                        break ;
                    }
                }

                //max memory used In Bytes, this image can be loaded
                long memoryUseMax = (long) Math.min(canReqWidth , point.x) * Math.min(canReqHeight , point.y) * 4 ;
                //all app max can use
                long maxMemory = Runtime.getRuntime().maxMemory() ;
                //forecast this image may load occupy max 1/8 , in some case , increase inSampleSize
                maxMemory = maxMemory / 8 ;
                // A second power-of-two factor that doubles while the byte estimate divided by it
                // is at least an eighth of the heap limit; at 1000x1000 the estimate is 4,000,000
                // bytes, so under a 64 MiB heap it stays 1.
                int belowSize = 1 ;
                while(memoryUseMax / belowSize >= maxMemory){
                    belowSize = belowSize * 2 ;
                    if(inSampleSize > Math.pow(2 , 5)){
                        break ;
                    }
                }

                // The two factors multiply, so 4 from size and 2 from memory give 8, shrinking
                // each side eightfold.
                inSampleSize = inSampleSize * belowSize ;
                BitmapFactory.Options options = new BitmapFactory.Options() ;
                options.inSampleSize = inSampleSize ;
                options.inPreferredConfig = Bitmap.Config.RGB_565; // 解码16位的图片

                InputStream isBm = null;
                try {
                    isBm = new FileInputStream(file);
                    // The file is opened again because the bounds pass already closed its stream;
                    // an OutOfMemoryError here is caught and leaves the result null.
                    bitmap = BitmapFactory.decodeStream(isBm, null, options);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                } finally {
                    if (isBm != null) {
                        try {
                            isBm.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return bitmap ;
    }

    /**
     * Decodes a sampled bitmap as decodeSampledBitmap does, then returns a new bitmap with the
     * EXIF rotation or mirror applied so it appears upright. Returns null for bad arguments, a
     * failed decode, or an EXIF read that throws IOException.
     */
    public static Bitmap decodeRotatedBitmap(String file , int maxWidth , int maxHeight){
        Bitmap bitmap = null ;
        if(!TextUtils.isEmpty(file) && maxWidth > 0 && maxHeight > 0){
            Bitmap sample = decodeSampledBitmap(file , maxWidth , maxHeight) ;
            if(sample == null){
                return bitmap;
            }
            int rotationAngle = 0;
            float scalePositive = 1.0f ;
            float scaleSymmetry = 1.0f ;
            try {
                ExifInterface exif = new ExifInterface(file);
                // A missing tag counts as normal, and transpose or transverse values match no
                // case, so in those cases the matrix stays the identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        scalePositive = -1.0f ;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        scaleSymmetry = -1.0f ;
                        break;
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                matrix.postScale(scalePositive, scaleSymmetry);
                bitmap = Bitmap.createBitmap(sample, 0, 0, sample.getWidth(), sample.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap ;
    }

    /**
     * Gives the clockwise degrees the EXIF tag asks for, or 0 when the file cannot be read, the
     * tag is missing, or it holds a flip or other value; decodeSampledBitmap uses it only to
     * decide whether to swap its limits.
     */
    public static int getExifRotation(String file){
        int rotation = 0 ;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file);
        } catch (IOException e) {
        }

        if(exif != null){
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        }

        return rotation ;
    }

}
