/*
 * Shows the signed-in user's profile tab: avatar, name, phone, rank icon with an experience bar,
 * task status and three asset balances, all read from settings. onCreateView binds views and
 * clicks, registers UpdateReceiver for three broadcast actions and starts three ApiRequests loads.
 * Each broadcast redraws only its own section, and onStart redraws all three. Clicks either start
 * activities through the host activity with request code 260, or open the avatar dialog
 * (AvatarDialogListener calls back into pickImage or takePhoto), sharing (ShareListener) or logout
 * (LogoutCallback).
 */
package com.garratra.hearing.fragment_tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.AccountDetailActivity;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.activity.FunTreatment0210Activity;
import com.garratra.hearing.activity.FuncHearingCircleActivity;
import com.garratra.hearing.activity.MineMoreActivity;
import com.garratra.hearing.activity.MyAccountActivity;
import com.garratra.hearing.activity.MyTaskInfoActivity;
import com.garratra.hearing.activity.MyUserInfoActivity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.FileDownloader;
import com.garratra.hearing.util.ImageLoaderHelper;
import com.garratra.hearing.util.ShareHelper;

import java.io.File;

public class MineTabFragment extends BaseFragment {
    /**
     * Set in onAttach; it is package-private because AvatarDialogListener, ShareListener and
     * LogoutCallback read it through their owner field.
     */
    Context context;
    private ImageView portraitView;
    private TextView tingDouText;
    private TextView accountText;
    private TextView redPacketText;
    private TextView taskText;
    private TextView nameText;
    private TextView phoneText;

    /**
     * A new receiver is created in each onCreateView and is dropped in onDestroyView.
     */
    private UpdateReceiver receiver;

    private ProgressBar rankProgress;

    private ImageView rankImage;
    /**
     * Twelve level icons: index 0 is level 1 and index 11 is level 12, chosen by the experience
     * bands in refreshRankProgress.
     */
    private int[] rankIcons = new int[]{
            R.drawable.lv1,
            R.drawable.lv2,
            R.drawable.lv3,
            R.drawable.lv4,
            R.drawable.lv5,
            R.drawable.lv6,
            R.drawable.lv7,
            R.drawable.lv8,
            R.drawable.lv9,
            R.drawable.lv10,
            R.drawable.lv11,
            R.drawable.lv12,
    };

    /**
     * Maps each of the three actions registered in onCreateView to the refresh of one section. Any
     * other action is ignored.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (action.equals("hearing.intent.action.task")) {
                refreshTask();
            } else if (action.equals("hearing.intent.action.user")) {
                refreshUserInfo();
            } else if (action.equals("hearing.intent.action.account")) {
                refreshAssets();
            }
        }
    }

    public static MineTabFragment newInstance() {
        MineTabFragment fragment = new MineTabFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is captured at attach time, so it is already set when onCreateView registers
        // the receiver and starts the API loads.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isReady = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_mine, container, false);
        bindViews(view);
        bindClickListeners(view);
        // 注册监听器
        receiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hearing.intent.action.task");
        intentFilter.addAction("hearing.intent.action.user");
        intentFilter.addAction("hearing.intent.action.account");
        // The receiver is registered on the host activity, so its callbacks arrive only while the
        // view exists.
        this.context.registerReceiver(receiver, intentFilter);
        // These three requests only start loading; the fields on screen change through the
        // receiver or onStart, not here.
        ApiRequests.loadOperationInfo(context);
        ApiRequests.loadAccounts(context);
        ApiRequests.loadUserInfo(context);
        return view;
    }

    private void bindClickListeners(View view) {
        ((LinearLayout) view.findViewById(R.id.mine_view_user)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_view_dou)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_view_account)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_view_task)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.function_circle)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.tinnitus_treatment)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.share)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.setting)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.function_exit)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.tinglibao)).setOnClickListener(this);
    }

    private void bindViews(View view) {
        initTopBar(view);
        setTopBarTitle("我的");
        hideLeftLayout();
        nameText = (TextView) view.findViewById(R.id.my_name);
        phoneText = (TextView) view.findViewById(R.id.phone_number_tv);
        tingDouText = (TextView) view.findViewById(R.id.ting_dou_tv);
        taskText = (TextView) view.findViewById(R.id.my_task_tv);
        accountText = (TextView) view.findViewById(R.id.mine_account);
        redPacketText = (TextView) view.findViewById(R.id.mine_red_packet);
        portraitView = (ImageView) view.findViewById(R.id.mine_portrait);
        // A click on the portrait opens the avatar dialog through the mine_portrait case in
        // onClick.
        this.portraitView.setOnClickListener(this);
        rankImage = (ImageView) view.findViewById(R.id.rank_iv);
        rankProgress = (ProgressBar) view.findViewById(R.id.rank_progressBar);
    }


    @Override
    public void onStart() {
        super.onStart();
        // All three sections are redrawn from the values already stored in settings whenever the
        // fragment becomes visible.
        refreshTask();
        refreshUserInfo();
        refreshAssets();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must unregister on the same context that registered the receiver in onCreateView, which
        // registers a new one with each view.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Cases that act on their own (avatar, web page, share, logout) leave this null, so
        // nothing is started at the end.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.mine_view_user:
                intent = new Intent(context, MyUserInfoActivity.class);
                break;
            case R.id.mine_portrait:
                showAvatarDialog();
                break;
            case R.id.mine_view_dou:
                intent = new Intent(context, AccountDetailActivity.class);
                intent.putExtra("state", 2);
                break;
            case R.id.mine_view_account:
                intent = new Intent(context, MyAccountActivity.class);
                break;
            case R.id.mine_view_task:
                intent = new Intent(context, MyTaskInfoActivity.class);
                break;
            case R.id.function_circle:
                intent = new Intent(context, FuncHearingCircleActivity.class);
                break;
            case R.id.tinnitus_treatment:
                intent = new Intent(context, FunTreatment0210Activity.class);
                break;
            case R.id.tinglibao:
                // This case builds its own VIEW intent and starts it at once, without a request
                // code.
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.sample-app.example");
                viewIntent.setData(content_url);
                startActivity(viewIntent);
                break;

            case R.id.share:
                share();
                break;
            case R.id.setting:
                intent = new Intent(context, MineMoreActivity.class);
                break;
            case R.id.function_exit:
                logout();
                break;
        }
        if (intent != null) {
            // The host activity starts the intent, so any result for request code 260 goes to the
            // activity's onActivityResult.
            getActivity().startActivityForResult(intent, 260);
        }
    }

    /**
     * 刷新奖励信息
     */
    private void refreshAssets() {
        // 听豆
        String s = context.getString(R.string.number_of_ting);
        // Each balance is filled into its string resource pattern. The bean count goes through
        // formatCount, and both money values go through formatMoney.
        long totalTingDou = settings.getTingDou();
        String amount = AppUtils.formatCount(totalTingDou);
        tingDouText.setText(String.format(s, amount));
        // 账户余额
        String s1 = context.getString(R.string.number_of_account);
        float totalBalance = settings.getCashBalance();
        String balance = AppUtils.formatMoney(totalBalance);
        accountText.setText(String.format(s1, balance));
        // 红包
        String s2 = context.getString(R.string.number_of_red_package);
        float totalPackage = settings.getRedPacketBalance();
        String packageNumber = AppUtils.formatMoney(totalPackage);
        redPacketText.setText(String.format(s2, packageNumber));
    }

    /**
     * 刷新任务状态
     */
    private void refreshTask() {
        String taskMessage = settings.getTaskStatus();
        // Takes the sixth character of the stored status as the value shown, so the status string
        // must be at least six characters long, or charAt throws.
        char status = taskMessage.charAt(5);
        String s = context.getString(R.string.my_task_message);
        taskText.setText(String.format(s, String.valueOf(status)));
    }

    /**
     * 刷新个人信息
     */
    private void refreshUserInfo() {
        // 获取头像
        String portraitPath = settings.getPortraitPath();
        // A missing, empty or literal "null" path leaves the current portrait unchanged.
        if (portraitPath != null && !TextUtils.isEmpty(portraitPath) && !portraitPath.equals("null")) {
            // 获取图像显示尺寸
            int px = (int) (context.getResources().getDimension(R.dimen.my_info_image_height));
            // The radius is half the display height, so a 120 px image is drawn with a 60 px
            // radius.
            int radius = (int) (px / 2f);
            // The stored path is relative, so it is appended to the app server's base path.
            new ImageLoaderHelper().displayImage("http://203.0.113.10:8080/app/" + portraitPath, portraitView, radius);
        }
        // 设置电话号码
        String phone = settings.getPhone();
        phoneText.setText(phone);
        // 设置昵称
        String username = settings.getNickname();
        nameText.setText(username);
        // 刷新等级图标
        refreshRankProgress();
    }

    /**
     * 刷新等级经验条
     */
    private void refreshRankProgress() {
        // 获取经验
        float exp = settings.getExperience();
        // The bar works in percent within the current level band.
        rankProgress.setMax(100);
        // 设置等级和进度条
        if (0f < exp && exp <= 60f) {
            rankImage.setImageResource(rankIcons[0]);
            rankProgress.setProgress(computeProgress(exp, 0, 60));
        } else if (60f < exp && exp <= 300f) {
            rankImage.setImageResource(rankIcons[1]);
            rankProgress.setProgress(computeProgress(exp, 60, 300));
        } else if (300f < exp && exp <= 1500f) {
            rankImage.setImageResource(rankIcons[2]);
            rankProgress.setProgress(computeProgress(exp, 300, 1500));
        } else if (1500f < exp && exp <= 3000f) {
            rankImage.setImageResource(rankIcons[3]);
            rankProgress.setProgress(computeProgress(exp, 1500, 3000));
        } else if (3000f < exp && exp <= 5000f) {
            rankImage.setImageResource(rankIcons[4]);
            rankProgress.setProgress(computeProgress(exp, 3000, 5000));
        } else if (5000f < exp && exp <= 8000f) {
            rankImage.setImageResource(rankIcons[5]);
            rankProgress.setProgress(computeProgress(exp, 5000, 8000));
        } else if (8000f < exp && exp <= 10000f) {
            rankImage.setImageResource(rankIcons[6]);
            rankProgress.setProgress(computeProgress(exp, 8000, 10000));
        } else if (10000f < exp && exp <= 16000f) {
            rankImage.setImageResource(rankIcons[7]);
            rankProgress.setProgress(computeProgress(exp, 10000, 16000));
        } else if (16000f < exp && exp <= 20000f) {
            rankImage.setImageResource(rankIcons[8]);
            rankProgress.setProgress(computeProgress(exp, 16000, 20000));
        } else if (20000f < exp && exp <= 28000f) {
            rankImage.setImageResource(rankIcons[9]);
            rankProgress.setProgress(computeProgress(exp, 20000, 28000));
        } else if (28000f < exp && exp <= 36000f) {
            rankImage.setImageResource(rankIcons[10]);
            rankProgress.setProgress(computeProgress(exp, 28000, 36000));
        } else if (36000f < exp) {
            rankImage.setImageResource(rankIcons[11]);
            // Experience is capped at 50000, so the top level's bar never passes 100. For example,
            // 43000 gives (7000/14000)·100 = 50.
            exp = exp > 50000 ? 50000 : exp;
            rankProgress.setProgress(computeProgress(exp, 36000, 50000));
        }
    }

    /**
     * 简单计算百分比
     */
    private int computeProgress(final float exp, final int min, final int max) {
        // The cast truncates toward zero, so exp 61 in the 60–300 band gives 0.41 and shows 0.
        return (int) ((exp - min) / (max - min) * 100);
    }

    public void showAvatarDialog() {
        // The order of the items sets the indexes that AvatarDialogListener switches on: album 0,
        // camera 1, cancel 2.
        String[] items = new String[]{getString(R.string.dialog_upload_img_album), getString(R.string.dialog_upload_img_photograph), getString(R.string.confirm_cancel)};
        new AlertDialog.Builder(context).setTitle(R.string.dialog_upload_img_title).setItems(items, new AvatarDialogListener(this)).show();
    }

    protected void takePhoto() {
        try {
            // Launch camera to take the avatar photo
            Uri uri = Uri.fromFile(new File(FileDownloader.DIR_PATH, "avatar.jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The host activity receives the result under MainTabsActivity.REQUEST_CAMERA.
            this.getActivity().startActivityForResult(intent, MainTabsActivity.REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // If no camera app is installed, only the message is printed and the user sees
            // nothing.
            System.out.println(e.getMessage());
        }
    }

    /**
     * 从相册选取图片
     */
    protected void pickImage() {
        try {
            // Launch picker to choose the avatar photo
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The host activity receives the chosen image under MainTabsActivity.REQUEST_GALLERY;
            // if no picker exists, a toast is shown instead.
            this.getActivity().startActivityForResult(intent, MainTabsActivity.REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.dialog_upload_img_album_error, Toast.LENGTH_LONG).show();
        }
    }

    public void share() {
        String webUrl = "http://203.0.113.10:8080/app/user/product/QR_code.png";
        com.umeng.socialize.media.j image = new com.umeng.socialize.media.j(context, webUrl);
        // The share runs with a fixed caption and the QR code image. ShareListener shows the
        // outcome and requests the share reward on success.
        ShareHelper.getInstance(this.getActivity()).shareWithListener(null, null, "SampleApp，注册送红包！（http://www.sample-app.example/）", image, new ShareListener(this));
    }

    /**
     * 登出
     */
    public void logout() {
        // Sends the logout request. LogoutCallback clears local state only if the server's verify
        // status is 0.
        ApiClient.request(context, "http://203.0.113.10:8080/app/user/logout", new LogoutCallback(this));
    }


}
