/*
 * Lets an activity get a photo from the gallery or the camera, optionally followed by a square
 * crop, and offers static bitmap helpers for scaling and rounding corners. showPickDialog stores
 * the crop settings and shows a three-item chooser. The pickers start activities with the REQUEST_
 * codes, and results passed back to handleActivityResult by request code start the crop. A camera
 * photo is located through storageDir plus the static photoFileName, so launchCamera must set that
 * name before startCrop or getPhotoFile reads it.
 */
package com.garratra.hearing.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.garratra.hearing.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 照片选择器
 *
 */
public class PhotoPicker {
	/**
	 * Request codes given to startActivityForResult; handleActivityResult acts only on the first
	 * two.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_CROP = 3;

	Activity activity;

	private AlertDialog dialog;
	/**
	 * Built when the instance is created; folderName is static, so it is already set to "Hearing"
	 * by then even though it is declared below.
	 */
	public String storageDir = Environment.getExternalStorageDirectory() + "/" + folderName;
	public boolean cropAfterPick = false;

	private static final String LOG_TAG = "GetCameraAlbumPic";
	/**
	 * Static, so shared by every instance; launchCamera replaces it with a timestamped name that
	 * startCrop and getPhotoFile later use to find the captured file.
	 */
	public static String photoFileName = "tempPhoto.jpg";
	public static String folderName = "Hearing";

	/**
	 * Crop output edge in pixels; showPickDialog replaces it only with a positive value.
	 */
	private int cropSize = 640;

	public PhotoPicker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示上传照片对话框
	 */
	public void showPickDialog(int cropSize, boolean cropAfterPick) {
		this.cropAfterPick = cropAfterPick;
		// Zero or negative sizes keep the previous value, initially 640.
		if(cropSize > 0) this.cropSize = cropSize;
		String[] dialogItems = {
				activity.getString(R.string.dialog_upload_img_album),
				activity.getString(R.string.dialog_upload_img_photograph),
				activity.getString(R.string.confirm_cancel)
		};

		dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_upload_img_title)
				.setItems(dialogItems, new PhotoPickDialogListener(this)).show();
	}

	/**
	 * 启动相册，选择照片
	 */
	public void pickFromAlbum() {
		startGalleryIntent();
	}

	/**
	 * 启动相机，拍摄照片
	 */
	public void takePhoto() {
		// The camera writes into external storage, so without a mounted card only a toast is
		// shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			launchCamera();
		} else {
			Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.dialog_upload_img_sd_empty), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 启动相机拍摄。成功时传递Intent.EXTRA_OUTPUT参数
	 */
	protected void launchCamera() {
		// Produces names of the form JPEG_yyyyMMdd_HHmmss_.jpg using the current local time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		photoFileName = "JPEG_"+ dateFormat.format(new Date())+ "_.jpg";
		try {
			File outputFile = new File(storageDir,photoFileName);

			activity.startActivityForResult(createCameraIntent(outputFile),REQUEST_CAMERA);
		} catch (android.content.ActivityNotFoundException e) {
			System.out.println(e.getMessage());
			Toast.makeText(activity.getApplicationContext(),R.string.dialog_upload_img_photograph_error, Toast.LENGTH_LONG).show();
		}
	}

	public String getPhotoFileName() {
		return photoFileName;
	}

	/**
	 * 创建启动相机的Intent
	 */
	public static Intent createCameraIntent(File file) {
		// EXTRA_OUTPUT asks the camera app to write the full image to this file URI, so the result
		// Intent need not carry the picture.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 启动相册选择图片
	 */
	protected void startGalleryIntent() {
		Log.i(LOG_TAG, "doPickPhotoFromGallery===222222");
		try {
			Log.i(LOG_TAG, "doPickPhotoFromGallery===33333");
			// Any app offering image content can answer; the chosen item comes back as the result
			// Intent's data URI, which startCrop forwards.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (ActivityNotFoundException e) {
			Log.i(LOG_TAG, "doPickPhotoFromGallery===44444");
			Toast.makeText(activity.getApplicationContext(),
					R.string.dialog_upload_img_album_error, Toast.LENGTH_LONG)
					.show();
		}
	}


	public String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, giving names like IMG followed by 14 digits and
		// ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * A crop is started only when showPickDialog was given cropAfterPick true. For other request
	 * codes, including REQUEST_CROP, nothing is started. The return value is currently always null.
	 */
	public Bitmap handleActivityResult(int requestCode, Intent data) throws Exception {
		Bitmap bitmap = null;

		// A camera result ignores data because the image is already in the file; a gallery result
		// dereferences data before the crop check, so data must be non-null there.
		switch (requestCode) {
			case REQUEST_CAMERA:
				AppUtils.logMessage("data====拍照后保存图片，并跳到裁剪功能");
				if (cropAfterPick) startCrop(data, true);
				break;
			case REQUEST_GALLERY:
				Log.i(LOG_TAG, "doPickPhotoFromGallery===55555="+ data.getData());
				if (cropAfterPick) startCrop(data, false);
				break;
		}
		return bitmap;
	}

	/**
	 * 裁剪照片
	 * @param data 相册返回的数据
	 * @param fromCamera 是否为相机拍摄的照片
	 */
	private void startCrop(Intent data, boolean fromCamera) {

		Intent intent = new Intent("com.android.camera.action.CROP"); // 裁剪图片
		try {
			// The camera branch relies on photoFileName still holding the name launchCamera set;
			// the gallery branch passes the picked URI on.
			if (fromCamera) {
				intent.setDataAndType(Uri.fromFile(new File(storageDir+"/"+photoFileName)), "image/*");
				Log.i(LOG_TAG, "doPickPhotoFromGallery===999999");
			} else {
				intent.setData(data.getData());
				Log.i(LOG_TAG, "doPickPhotoFromGallery===10101010===="+ data.getData());
			}

		} catch (Exception e) {
			Log.i(LOG_TAG, "doPickPhotoFromGallery===8888");
			e.printStackTrace();
		}
		intent.putExtra("crop", "true"); // 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
		intent.putExtra("aspectX", 1); // 确保无失真的裁剪
		intent.putExtra("aspectY", 1);
		// With the 1:1 aspect above, the default cropSize yields a 640 by 640 image.
		intent.putExtra("outputX", cropSize);
		intent.putExtra("outputY", cropSize);
		intent.putExtra("noFaceDetection", true); // no face detection

		// 不通过Intent直接返回图片数据
		intent.putExtra("return-data", false);
		Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
		// Passes the enum's name, "JPEG", as the format string.
		intent.putExtra("outputFormat", outputFormat.toString());

		// Wrapped in a chooser so the user picks among apps that handle the crop action; its
		// result comes back with REQUEST_CROP, which handleActivityResult does not act on.
		activity.startActivityForResult(Intent.createChooser(intent, "裁剪"), REQUEST_CROP);
		Log.i(LOG_TAG, "doPickPhotoFromGallery===11111111111");
	}

	private Uri getPhotoUri() {
		return Uri.fromFile(getPhotoFile());
	}

	/**
	 * 得到返回的文件存放地址
	 */
	public File getPhotoFile() {
		// Returns null when storage is not mounted; otherwise creates an empty file at
		// storageDir/photoFileName if absent, and on an IOException shows a toast but still
		// returns the File.
		boolean sdCardMounted = isSdCardMounted();

		File file = null;
		if (sdCardMounted) {
			file = new File(storageDir, this.photoFileName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				Toast.makeText(activity, activity.getString(R.string.dialog_upload_img_sd_empty),Toast.LENGTH_LONG).show();

			}
		}
		return file;
	}

	/**
	 * 判断Sdcard是否装载
	 */
	final boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Queries the DATA column for the URI and returns the first row's value; managedQuery ties the
	 * cursor to the activity, and getColumnIndexOrThrow throws if the column is absent.
	 */
	public String getPathFromUri(Uri uri){
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		return img_path;
	}

	/**
	 * 缩放图片
	 * @param bitmap 原图，缩放后会被回收
	 * @param width 宽度
	 * @param height 高度
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap, int width, int height) {
		Bitmap bitmapOrg = null;

		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			try {
				// When the bitmap already fits, the same object is returned unscaled and not
				// recycled.
				if (bitmapWidth <= width && bitmapHeight <= height) {
					return bitmap;
				} else {
					float f = 0.0F;

					//只要宽或高大于要求的，就缩放
					if (bitmapWidth > width && bitmapHeight <= height) {
						// For example, 1200x500 into 800x800 gives f = 800/1200 ≈ 0.667, so about
						// 800x333.
						f = width / (float) bitmapWidth;
					} else if (bitmapHeight > height && bitmapWidth <= width) {
						f = height / (float) bitmapHeight;
					} else if (bitmapWidth > width && bitmapHeight > height) {
						// Both sides too large: the ratio comes from the longer side, e.g.
						// 2000x1000 into 800x800 gives f = 0.4 and 800x400; a square uses the
						// height ratio.
						if (bitmapWidth - bitmapHeight > 0) {
							f = width / (float) bitmapWidth;
						} else {
							f = height / (float) bitmapHeight;
						}
					}

					Matrix matrix = new Matrix();
					matrix.postScale(f, f);

					bitmapOrg = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
							bitmapHeight, matrix, true);
					// The input is recycled only after the scaled copy exists, so callers must use
					// the returned bitmap afterwards.
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		// Null input, or an exception while scaling, leaves bitmapOrg null and returns null.
		return bitmapOrg;
	}

	/**
	 * 生成画圆角头像
	 * @param bitmap 原图
	 * @param roundPx 圆角半径
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, int roundPx) {
		// ARGB_8888 keeps an alpha channel so the area outside the rounded corners can stay
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent before the mask is drawn.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, (float)roundPx, (float)roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was painted, so the mask's
		// colour itself never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 画圆角头像代码
	 * @param drawable 须为BitmapDrawable
	 * @param idians 圆角半径
	 */
	public static Bitmap drawableToRoundedBitmap(Drawable drawable, float idians) {

		// Any Drawable that is not a BitmapDrawable makes this cast throw ClassCastException; the
		// drawing below matches getRoundedBitmap but takes a float radius.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, idians, idians, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bm, rect, rect, paint);
		return output;
	}
}
