/*
 * Shows one circle post as the header of a list whose rows are its replies, and lets the user
 * reply to it and like it. The post arrives as a serialized UserProfile in the "value" extra.
 * initView wires up the comment bar and then calls bindHeader. bindHeader prepares the image
 * loaders, adds the header before setting the adapter, fills the header from the post and requests
 * a page of replies. FunCircleDetailCallback hands the reply JSON to onCommentsLoaded, while the
 * comment, like and picture-tap listeners receive this activity. The comments list is created here
 * and shared with CommentAdapter.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.CommentAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.model.UserProfile;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;
import com.garratra.hearing.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunCircleDetailActivity extends HearingBaseActivity implements View.OnClickListener {
    private ListView listView;

    private Button commentButton;

    private CommentAdapter adapter;

    /**
     * The same list object the adapter was built with; replies for page 1 replace its contents.
     */
    private List<UserProfile> comments;

    private View headerView;

    /**
     * Header view references, filled once in bindHeader.
     */
    CircleItemHolder holder;

    private DisplayImageOptions imageOptions;

    private DisplayImageOptions avatarOptions;

    /**
     * Both fields hold the same ImageLoader singleton; they differ only in the options passed
     * alongside them.
     */
    private ImageLoader imageLoader, avatarLoader;

    /**
     * Square size for each picture row, computed once from the first picture view's measured
     * width.
     */
    private LinearLayout.LayoutParams imageParams;

    Context context;

    /**
     * Reply page sent with each request; page 1 clears the list before adding. This class never
     * increments it.
     */
    private int page = 1;

    private Handler handler = new FunCircleDetailHandler(this);

    RelativeLayout commentLayout;

    EditText commentEdit;

    InputMethodManager inputMethodManager;

    /**
     * The post shown in the header; its id keys the reply load, new replies and likes.
     */
    UserProfile topic;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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

    private void initView() {
        context = this;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.circle_comment_view, null);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.listView);

        comments = new ArrayList<UserProfile>();
        adapter = new CommentAdapter(context, comments, null);

        commentLayout = (RelativeLayout) findViewById(R.id.comment_view);
        commentEdit = (EditText) findViewById(R.id.comment_content);
        commentButton = (Button) findViewById(R.id.comment_button);
        commentButton.setOnClickListener(this);

        initData(view);

        setTitleText("详情");
        // This top-bar action opens the comment bar; its click reaches onClick as
        // topBar_right_layout.
        setRightAction("评论", -1);

        confirmExit = false;
        bindHeader();
    }

    /**
     * bindHeader calls this first, because the loaders and options must exist before the avatar
     * and pictures are displayed.
     */
    public void initImageLoaders() {

        imageLoader = ImageLoader.getInstance();
        avatarLoader = ImageLoader.getInstance();
        imageOptions = new ImageLoaderHelper().createDefaultOptions();
        avatarOptions = new ImageLoaderHelper().createAvatarOptions();
    }

    public void bindHeader() {
        initImageLoaders();
        headerView = LayoutInflater.from(context).inflate(R.layout.hearing_circle_item, null);
        // The header is added before setAdapter because older Android ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        holder = new CircleItemHolder();
        holder.image = (ImageView) headerView.findViewById(R.id.circle_item_image);
        holder.nameView = (TextView) headerView.findViewById(R.id.circle_item_name);
        holder.contentView = (TextView) headerView.findViewById(R.id.circle_item_content);
        holder.timeView = (TextView) headerView.findViewById(R.id.circle_item_time);
        holder.commentCountView = (TextView) headerView.findViewById(R.id.circle_item_comment);
        holder.praiseCountView = (TextView) headerView.findViewById(R.id.circle_item_praise);
        holder.praiseIcon = (ImageView) headerView.findViewById(R.id.circle_item_praise_image);
        holder.praiseLayout = (RelativeLayout) headerView.findViewById(R.id.circle_item_praise_view);
        holder.pictureLayout = (LinearLayout) headerView.findViewById(R.id.picture_view);
        holder.pictureRowOne = (RelativeLayout)headerView.findViewById(R.id.list_con_view);
        holder.pictureRowTwo = (RelativeLayout)headerView.findViewById(R.id.list_con_view1);
        holder.pictureRowThree = (RelativeLayout)headerView.findViewById(R.id.list_con_view2);

        holder.pictureOne = (ImageView)headerView.findViewById(R.id.list_con_img);
        holder.pictureTwo = (ImageView)headerView.findViewById(R.id.list_con_img1);
        holder.pictureThree = (ImageView)headerView.findViewById(R.id.list_con_img2);

        // Measured only once; later bindings reuse the stored params.
        if (imageParams == null) {
            measureImageParams(holder.pictureOne);
        }

    	// The "value" extra must be present and hold a UserProfile, since the lines below
    	// dereference it.
    	topic = (UserProfile)getIntent().getSerializableExtra("value");

        // The author comes from the post's session: nickname as the name and company as the avatar
        // path. getUsername fills the content view, getPortrait fills the time view, and getLevel
        // becomes the like count.
        UserSession session = topic.getSession();
    	holder.nameView.setText(session.getNickname());
    	holder.contentView.setText(topic.getUsername());
    	holder.timeView.setText(topic.getPortrait());
    	holder.praiseCountView.setText("" + topic.getLevel());

    	holder.praiseIcon.setOnClickListener(this);

    	String avatarPath = session.getCompany();
    	// The avatar is loaded only for a non-empty path that is not the literal "null"; otherwise
    	// the header keeps its layout's image.
    	if (avatarPath != null && avatarPath.length() > 0 && !avatarPath.equals("null")) {
    		String avatarUrl = "http://203.0.113.10:8080/tlyht/" + session.getCompany();
    		avatarLoader.displayImage(avatarUrl, holder.image, avatarOptions);
    	}

    	bindImages(holder, topic);

        // 异步获取评论内容

        loadComments();
    }

    /**
     * Page size is fixed at 10 here, sent with the topic id and the current page.
     */
    public void loadComments() {
        RequestParams params = new RequestParams();
        params.put("topic", topic.getId());
        params.put("page", page);
        params.put("rows", 10);

        ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/findPageReplyByTopic",
                new FunCircleDetailCallback(this));
    }

    public void onCommentsLoaded(String json) {
        // Code 0 carries profiles and code 2 means there are no more replies; any other code is
        // ignored without a message.
        ResponseData responseData = (ResponseData) JsonParser.parseReplies(json);
        if (responseData.code == 0) {
            if (responseData.profiles != null) {
                if (page == 1) {
                    comments.clear();
                }

                comments.addAll(responseData.profiles);
                // The adapter is refreshed only when the list holds at least one reply.
                if (comments != null && comments.size() > 0) {
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (responseData.code == 2) {
            AppUtils.showToast(context, "没有更多数据了");
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.comment_button:
                // 发布评论
                publishComment();
                break;
            // Opening the bar makes the input focusable and asks for the soft keyboard.
            case R.id.topBar_right_layout:
                // 点击右上角评论按钮
                commentLayout.setVisibility(View.VISIBLE);
                // 获取焦点并弹出键盘
                commentEdit.setFocusable(true);
                inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentEdit, InputMethodManager.RESULT_SHOWN);
                break;
            case R.id.circle_item_praise_image:
                // 点赞
                praise();
                break;
        }
    }

    /**
     * Text is trimmed, so whitespace-only input counts as empty and only shows a prompt.
     */
    public void publishComment() {
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(context, "请输入评论内容");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("topic", topic.getId());
            params.put("content", content);
            ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/publishReply",
                    new FunCircleCommentCallback(this));
        }
    }

    /**
     * Each tap posts a like for the topic; FunCircleLikeCallback handles the reply.
     */
    public void praise() {
        RequestParams params = new RequestParams();
        params.put("topic", topic.getId());
        ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/topic/praise", new FunCircleLikeCallback(this));
    }

    /**
     * A post shows at most three pictures, one per fixed slot.
     */
    public void bindImages(CircleItemHolder holder, UserProfile item) {
        final ArrayList<String> images = new ArrayList<String>();

        // All three rows get the same square params, even when the post has no pictures.
        holder.pictureRowOne.setLayoutParams(imageParams);

        holder.pictureRowTwo.setLayoutParams(imageParams);

        holder.pictureRowThree.setLayoutParams(imageParams);

        String first = "";
        String second = "";
        String third = "";
        // Raw list of maps: "breviaryPath" gives each thumbnail and "path" gives the full image.
        List tags = item.getTags();
        if (tags != null && tags.size() > 0) {
            holder.pictureLayout.setVisibility(View.VISIBLE);
            int size = tags.size();
            // With more than three tags, only the first three are used.
            if (size == 1) {
                first = (String)((Map)tags.get(0)).get("breviaryPath");
            } else if (size == 2) {
                first = (String)((Map)tags.get(0)).get("breviaryPath");
                second = (String)((Map)tags.get(1)).get("breviaryPath");
            } else {
                first = (String)((Map)tags.get(0)).get("breviaryPath");
                second = (String)((Map)tags.get(1)).get("breviaryPath");
                third = (String)((Map)tags.get(2)).get("breviaryPath");
            }

            // The thumbnail is displayed while the full-size URL goes into images. images holds
            // only filled slots, so if the first is empty, the second slot's URL sits at index 0.
            if (!TextUtils.isEmpty(first)) {
               String firstImage = "http://203.0.113.10:8080/tlyht/" + first;
               images.add("http://203.0.113.10:8080/tlyht/" + (String)((Map)tags.get(0)).get("path"));
               holder.pictureRowOne.setVisibility(View.VISIBLE);
               imageLoader.displayImage(firstImage, holder.pictureOne, imageOptions, null);
            } else {
                holder.pictureRowOne.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(second)) {
               String secondImage = "http://203.0.113.10:8080/tlyht/" + second;
               images.add("http://203.0.113.10:8080/tlyht/" + (String)((Map)tags.get(1)).get("path"));
               holder.pictureRowTwo.setVisibility(View.VISIBLE);
               imageLoader.displayImage(secondImage, holder.pictureTwo, imageOptions, null);
            } else {
                holder.pictureRowTwo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(third)) {
                String thirdImage = "http://203.0.113.10:8080/tlyht/" + third;
                images.add("http://203.0.113.10:8080/tlyht/" + (String)((Map)tags.get(2)).get("path"));
                holder.pictureRowThree.setVisibility(View.VISIBLE);
                imageLoader.displayImage(thirdImage, holder.pictureThree, imageOptions, null);
            } else {
                holder.pictureRowThree.setVisibility(View.GONE);
            }
        } else {
            holder.pictureLayout.setVisibility(View.GONE);
        }

        // All three listeners share the same images list.
        holder.pictureOne.setOnClickListener(new FunCirclePreviewFirstListener(this, images));
        holder.pictureTwo.setOnClickListener(new FunCirclePreviewSecondListener(this, images));
        holder.pictureThree.setOnClickListener(new FunCirclePreviewThirdListener(this, images));
    }

    /**
     * Static, so any context can open ImageViewPagerActivity at position over the given URL list.
     */
    public static void openImageViewer(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, com.garratra.hearing.activity.ImageViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putStringArrayList("urls", images);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * UNSPECIFIED specs let the view report its natural width regardless of its parent: a measured
     * width of 200 gives 200 by 200 params for the picture rows.
     */
    public void measureImageParams(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        int measuredWidth = view.getMeasuredWidth();
        AppUtils.logDebug("width==" + measuredWidth);

        imageParams = new LinearLayout.LayoutParams(measuredWidth, measuredWidth);
    }

    /**
     * Holds the header's view references so bindImages can show or hide each picture row.
     */
    class CircleItemHolder {
        ImageView image;

        TextView nameView;

        TextView contentView;

        TextView timeView;

        TextView commentCountView;

        TextView praiseCountView;

        ImageView pictureOne;

        ImageView pictureTwo;

        ImageView pictureThree;

        RelativeLayout pictureRowOne;

        RelativeLayout pictureRowTwo;

        RelativeLayout pictureRowThree;

        LinearLayout pictureLayout;

        ImageView praiseIcon;

        RelativeLayout praiseLayout;
    }
}
