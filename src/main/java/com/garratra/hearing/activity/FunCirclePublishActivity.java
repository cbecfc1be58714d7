/*
 * Lets the user write a topic, attach up to three photos from the gallery or camera, and post them
 * in one multipart request. Picked photos flow from onActivityResult through onPhotoResult into
 * photoPaths, which the grid adapter displays, and their EXIF rotation goes into photoDegrees.
 * publishTopic later walks both lists in step: it decodes, rotates and JPEG-encodes each photo,
 * then sends it under a form field picked by its position.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.PictureAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.BitmapSaveUtil;
import com.garratra.hearing.util.PhotoPicker;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**话题发表
 */

public class FunCirclePublishActivity extends HearingBaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private Button photoButton;
    private GridView photoGrid;
    PictureAdapter photoAdapter;
    private PhotoPicker cameraHelper;
    Context context;
    List<String> photoPaths;
    /**
     * Parallel to photoPaths: entry i holds the EXIF rotation of photo i, so both lists must
     * always grow and shrink together.
     */
    List<Integer> photoDegrees = new ArrayList<Integer>();

    private Handler uiHandler = new FunCirclePublishHandler(this);

    /**
     * One form field per attachable photo; the three names cap how many photos publishTopic can
     * send.
     */
    private String[] photoFormFields = {"photo1", "photo2", "photo3"};

    public FunCirclePublishActivity(){
        photoPaths = new ArrayList<String>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.fun_circle_publish,null);
        setContentView(view);
        initData(view);

        String[] menuNames = getResources().getStringArray(R.array.MineFunction);
        setTitleText(menuNames[2]);
        setRightAction(getString(R.string.circle_publish), -1);

        confirmExit = false;

        contentEdit = (EditText)findViewById(R.id.con_etEdit);
        photoButton = (Button)findViewById(R.id.circle_get_photo);
        photoButton.setOnClickListener(this);

        // 照片拍摄
        photoGrid = (GridView) findViewById(R.id.camera_gridView);
        photoAdapter = new PictureAdapter(context, photoPaths, uiHandler,
                true);
        photoGrid.setAdapter(photoAdapter);

        // The picker must exist before the photo button is tapped, because onClick calls it
        // directly.
        cameraHelper = new PhotoPicker(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.topBar_right_layout:{
                publishTopic();
            }
            break;
            case R.id.circle_get_photo:{
                // Sizes 0, 1 and 2 open the picker, so a third photo is still allowed; at size 3
                // the hint is shown instead, keeping the count within photoFormFields.
                if(photoPaths.size() <= 2){
                    cameraHelper.showPickDialog(640, false);
                }else{
                    Toast.makeText(context, getString(R.string.picture_size_hint), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so no entry is added to photoPaths or photoDegrees.
        if (resultCode == Activity.RESULT_OK) {
            onPhotoResult(requestCode, data);
        }
    }

    /**
     * Turns a gallery or camera result into a file path, appends it for display, and records its
     * rotation at the same index.
     */
    public void onPhotoResult(int requestCode, Intent data) {
        String phoneFilePath = null;
        switch (requestCode) {
            case PhotoPicker.REQUEST_GALLERY:{
                // 获取相册已选择的照片文件路径
                Uri uri = data.getData();
                // Resolves the gallery content Uri to a file path by reading the DATA column of
                // the first row.
                Cursor cursor = managedQuery(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                phoneFilePath = cursor.getString(column_index);
            }
            break;
            case PhotoPicker.REQUEST_CAMERA:{
                // For a camera shot the path is rebuilt from the picker's storage directory and
                // file name rather than taken from the result intent.
                phoneFilePath = cameraHelper.storageDir + "/" + cameraHelper.getPhotoFileName();
            }
            break;
        }

        photoPaths.add(phoneFilePath);

        photoAdapter.setPictures(photoPaths);
        photoAdapter.notifyDataSetChanged();

        //读取旋转角度
        int degree = BitmapSaveUtil.readExifRotation(phoneFilePath);
        photoDegrees.add(degree);
    }


    /**
     * 发布话题
     */
    public void publishTopic(){
        // Content is trimmed first, so text made only of whitespace counts as empty and the
        // request is never sent.
        String contentString = contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(contentString)){
            AppUtils.showToast(context, "请输入内容");
            return;
        }
        RequestParams params = new RequestParams();
        String titleString = "title";
        params.put("title",titleString);
        params.put("content", contentString);

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if(photoPaths != null && photoPaths.size() > 0){
            File[] images = new File[photoPaths.size()];
            for (int i = 0; i < photoPaths.size(); i++) {
                File file = new File(photoPaths.get(i));

                Bitmap bitmap = BitmapSaveUtil.decodeSampledBitmap(file);
                // Uses photoDegrees.get(i), which relies on both lists keeping the same order and
                // length.
                bitmap = BitmapSaveUtil.rotateBitmap(bitmap,
                        photoDegrees.get(i));

                InputStream bitmapIs = BitmapSaveUtil.toJpegStream(bitmap);
                try {
                    // Photo i goes under photoFormFields[i], for example the second photo under
                    // "photo2"; a failure to add one photo is printed and the loop moves on to the
                    // rest.
                    params.put(photoFormFields[i], bitmapIs, file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        String url = "http://203.0.113.10:8080/tlyht/user/publishTopic";
        ApiClient.request(context, params, url, new FunCirclePublishCallback(this));
    }

}
