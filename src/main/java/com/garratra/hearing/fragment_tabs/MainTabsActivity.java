/*
 * Hosts the main tab screen: it loads the home fragment into the main container and serves the
 * home page buttons, each opening another screen. It also drives the avatar change: a camera or
 * gallery result goes to a crop intent that writes a square JPEG to a fixed file under
 * FileDownloader.DIR_PATH, and when the crop returns, that file is uploaded. Request codes tie
 * each started activity to its branch in onActivityResult.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.FuncHearingAidActivity;
import com.garratra.hearing.activity.FuncNoiseActivity;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.activity.MyTaskInfoActivity;
import com.garratra.hearing.activity.WebViewActivity;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.FileDownloader;

import java.io.File;
import java.io.FileNotFoundException;

public class MainTabsActivity extends HearingBaseActivity {
    /**
     * Four drawables, one per tab, matching TAB_COUNT.
     */
    public static int[] TAB_IMAGES = {
            R.drawable.tab_image1_selector,
            R.drawable.tab_image2_selector,
            R.drawable.tab_image4_selector,
            R.drawable.tab_image5_selector};
    public static String[] TAB_TITLES;
    public static final int TAB_COUNT = 4;
    public static final String AVATAR_FILE_NAME = "avatar.jpg";

    /**
     * Each startActivityForResult uses one of these so onActivityResult can tell which screen
     * answered.
     */
    public static final int REQUEST_CAMERA = 0x101;
    public static final int REQUEST_GALLERY = 0x102;
    public static final int REQUEST_CROP = 0x103;
    public static final int REQUEST_TASK_INFO = 0x104;
    public static final int REQUEST_RESERVED_1 = 0x105;
    public static final int REQUEST_RESERVED_2 = 0x106;
    public static final int REQUEST_SLOT_G = 0x11;
    public static final int REQUEST_SLOT_H = 0x12;
    public static final int REQUEST_SLOT_I = 0x13;
    public static final int REQUEST_SLOT_J = 0x14;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs_layout);
        showHomeFragment();
        confirmExit = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showHomeFragment() {
        TabHearingFragment f = TabHearingFragment.newInstance();
        // replace rather than add, so a repeat call swaps the fragment instead of stacking a
        // second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, f).commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result is cropped from the file the capture is expected to have written; a
        // gallery result is cropped from the Uri in data.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            startCrop(data, true);
        } else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            startCrop(data, false);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop writes its output file (return-data false) and may answer without data.
            if (!new File(FileDownloader.DIR_PATH, AVATAR_FILE_NAME).exists()) {
                return;
            }
            String avatarPath = new File(FileDownloader.DIR_PATH, AVATAR_FILE_NAME).getPath();
            if (!TextUtils.isEmpty(avatarPath)) {
                // The toast shows the full file path before the upload starts.
                AppUtils.showToast(this, "ll==" + avatarPath);
                uploadAvatar(avatarPath);
            }
        }
    }

    private void startCrop(Intent data, boolean isCamera) {
        // The crop is an implicit intent, so the result depends on whichever installed app answers
        // it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        /**
         * 兼容拍照和相册裁剪
         */
        try {
            if (isCamera) {
                // The source is DIR_PATH concatenated with the name, so it is the same file as the
                // crop output only when DIR_PATH ends in a separator.
                File picture = new File(FileDownloader.DIR_PATH + AVATAR_FILE_NAME);
                intent.setDataAndType(Uri.fromFile(picture), "image/*");
            } else {
                // If data is null this throws, the catch logs it, and the crop still launches with
                // no source.
                intent.setData(data.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true); // 人脸识别
        // With return-data false the cropped image is written to the output Uri, which is why the
        // REQUEST_CROP branch looks for the file instead of reading data.
        intent.putExtra("return-data", false);
        // 输出路径
        intent.putExtra("output", Uri.fromFile(new File(FileDownloader.DIR_PATH, AVATAR_FILE_NAME)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(Intent.createChooser(intent, "裁剪"), REQUEST_CROP);
    }


    public void uploadAvatar(String avatarPath) {
        RequestParams params = new RequestParams();
        File avatar = new File(avatarPath);
        // If the file is missing the exception is only logged, and the request is still posted
        // without a photo.
        try {
            params.put("photo", avatar);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // ProfileUpdateCallback receives the server reply for this activity.
        com.garratra.hearing.api.ApiClient.post(this, params, "http://203.0.113.10:8080/tlyht/user/updateUserPortrait", new ProfileUpdateCallback(this));
    }

    public void homePageButtonFor1(View v) {
        Intent intent = new Intent(this, FuncHearingAidActivity.class);
        startActivity(intent);
    }


    public void homePageButtonFor2(View v) {
        Intent intent = new Intent(this, FuncNoiseActivity.class);
        startActivity(intent);
    }

    public void homePageButtonFor3(View v) {
        // TabHearingAidFragment is an activity despite its name, so it is started by intent.
        Intent intent = new Intent(this, TabHearingAidFragment.class);
        startActivity(intent);
    }

    public void homePageButtonFor4(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bd = new Bundle();
        // The customer-service page opens with sharing turned off; the guide page below sets no
        // share flag.
        bd.putString("url", "http://free.appkefu.com/AppKeFu/float/wap/chat.php?wg=YOUR_WORKGROUP_ID&robot=false&hidenav=false&title=%E5%90%AC%E5%8A%9B%E5%AE%9D%E5%AE%A2%E6%9C%8D&kefuavatar=http://203.0.113.20:8090/kefu.png&logopic=http://203.0.113.20:8090/kefu.png");
        bd.putString("title", "在线客服");
        bd.putBoolean("share", false);
        intent.putExtras(bd);
        startActivity(intent);
    }

    public void homePageButtonFor5(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bd = new Bundle();
        bd.putString("url", "http://203.0.113.10:8080/tlyht/user/details/newUserZy.jsp");
        bd.putString("title", "新手指引");
        intent.putExtras(bd);
        startActivity(intent);
    }

    public void homePageButtonFor6(View v) {
        Intent intent = new Intent(this, MyTaskInfoActivity.class);
        // onActivityResult has no branch for REQUEST_TASK_INFO, so the task page's result is
        // dropped.
        startActivityForResult(intent, REQUEST_TASK_INFO);
    }

}
