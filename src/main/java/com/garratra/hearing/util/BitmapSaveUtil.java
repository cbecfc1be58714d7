/*
 * Saves images to the gallery and provides static bitmap helpers. showSaveDialog asks for
 * confirmation, SaveConfirmListener calls saveImage, and saveImage loads the image, inserts it
 * into MediaStore and messages SaveMediaHandler. That handler cancels the shared progress dialog
 * and starts a media scan. The static methods stand alone: reading EXIF rotation, downsampled
 * decoding, rotation, JPEG and PNG encoding, reading a stream to bytes, and drawing a View into a
 * bitmap or a share file.
 */
package com.garratra.hearing.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.db.AppSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapSaveUtil {
    private static final String TAG = "SaveBitmapUtil";
    Context context;
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so build this
     * object on a thread that has one, such as the UI thread.
     */
    private Handler handler = new SaveMediaHandler(this);

    public BitmapSaveUtil(Context context) {
        this.context = context;

        // Built once and reused across saves: saveImage shows it and SaveMediaHandler cancels it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在保存图片，请稍候");
        // 设置进度条风格，风格为圆形，旋转的
        progressDialog.setIndeterminate(true);
        // 设置ProgressDialog 是否可以按退回键取消
        progressDialog.setCancelable(true);
    }

    private Dialog dialog;
    ProgressDialog progressDialog;

    /**
     * 显示保存图片对话框
     */
    public void showSaveDialog(final String imagePath) {
        // Confirm passes imagePath to saveImage through SaveConfirmListener; cancel has no
        // listener and only closes the dialog.
        dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("是否保存图片？")
                .setPositiveButton("确定", new SaveConfirmListener(this, imagePath)).setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * 保存图片到图库
     *
     * @param imagePath 图片的路径
     */
    public void saveImage(String imagePath) {
        progressDialog.show();
        // loadImageSync blocks the calling thread until ImageLoader returns a bitmap or null.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imagePath);

        if (bitmap != null) {
            // insertImage returns the new content URI as a string, or null when the insert fails,
            // and that result picks the toast.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "myPhoto", "");
            if (url != null)
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();

            // Sent only when a bitmap was loaded; SaveMediaHandler ignores the message code and,
            // on its own thread, cancels the progress dialog and starts the scan.
            handler.sendEmptyMessage(0);
        }

    }


    /**
     * 读取图片旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片旋转的角度
     */
    public static int readExifRotation(String path) {
        int digree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal; flipped or transposed values match no case and give
            // 0, as does an IOException.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    digree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }

    /**
     * 将bitmap转成jpeg流
     *
     * @param bitmap 图片
     * @return jpeg流
     */
    public static InputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }


    /**
     * 高效的加载图片,避免过多的占用内存
     * @param jpegfile 待压缩图片
     * @return 允许的图片资源
     */
    public static Bitmap decodeSampledBitmap(File jpegfile) {
        Bitmap bmp;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 只返回图片的大小，而不生成图片
            BitmapFactory.decodeStream(new FileInputStream(jpegfile), null, options);
            int width_tmp=options.outWidth, height_tmp=options.outHeight;
            int scale=1;
            Log.i("params", "width_tmp===" + width_tmp);
            Log.i("params", "height_tmp===" + height_tmp);
            // Halves both sides while both halves exceed 1024. Example: 5000x3000 becomes
            // 2500x1500 with scale 2; on the next pass 1500/2 = 750 fails the test, so scale stays
            // 2.
            while (true) {
                if ((width_tmp / 2 > 1024)&&(height_tmp/2>1024)) {
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }else{
                    break;
                }
            }
            // A fresh Options drops inJustDecodeBounds, so this pass decodes real pixels at
            // 1/scale of each side.
            options = new BitmapFactory.Options();
            options.inSampleSize=scale;
            Log.i("params", "scale===" + scale);
            bmp = BitmapFactory.decodeStream(new FileInputStream(jpegfile), null, options);
            return bmp;
        } catch (FileNotFoundException e) {
            // A missing file gives null instead of throwing.
            return null;
        }

    }


    /**
     * 旋转图片数据
     *
     * @param src    图片
     * @param digree 需要旋转的角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap src, int digree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(digree);
        // Returns the rotated bitmap with filtering on; src is not recycled here, so the caller
        // still owns it.
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return src;
    }

    /**
     * 输出PngBytes
     */
    public static byte[] toPngBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 读取全部字节
     *
     * @param input 输入流
     * @return 字节数组
     * @throws IOException 异常
     */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int readSize = input.read(buffer);
            // The loop ends on -1 or 0. Example: 2500 bytes arrive as reads of 1024, 1024 and 452,
            // then -1.
            if (readSize <= 0) {
                break;
            }
            output.write(buffer, 0, readSize);
        }
        // Closes the caller's input as well, so it cannot be read after this returns.
        output.close();
        input.close();
        return output.toByteArray();
    }

    /**
     * 截取屏幕视图 - 不使用缓存
     *
     * @param v 屏上指定的View
     * @return Bitmap
     */
    public static Bitmap captureView(Context context, View v) {
        AppSettings.getInstance(context).getCaptureWidth();

        // The View must already be measured; a zero width or height makes createBitmap throw.
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();

        com.garratra.hearing.util.AppUtils.log("width===" + width);
        com.garratra.hearing.util.AppUtils.log("height===" + height);
        // ARGB_4444 halves memory compared with ARGB_8888, at the cost of colour depth.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;

    }

    public static String captureViewToFile(Context context, View view) {
        Bitmap bitmap = captureView(context, view);
        // Each call overwrites share.jpg; the returned path is the directory string with share.jpg
        // appended directly.
        new FileDownloader(context, 1).saveBitmap("share.jpg", bitmap);
        String result = new FileDownloader(context, 1).getDirectory() + "share.jpg";
        // Recycled once saved, so only the returned path remains usable.
        bitmap.recycle(); // 回收
        System.gc();
        return result;
    }
}
