/*
 * Shows a paged feed of circle topics, either everyone's or only the current user's, depending on
 * the "isMine" intent extra read in initActivity. loadTopics posts the current page and page size
 * to one of two endpoints, passing a callback built on this activity. onTopicsLoaded parses the
 * reply and merges it into the static topicList that the adapter displays. Praise, comment and
 * delete requests go out the same way, each keyed by a topic's position in topicList. Because
 * topicList, selectedIndex and needRefresh are static, increasePraiseCount can change a topic's
 * count from outside, and onResume then redraws it.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.CircleAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.model.UserProfile;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;
import com.garratra.hearing.util.JsonParser;
import com.garratra.hearing.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the comment button, the top bar's right action and the header portrait; of
 * the two refresh listeners, only the footer one does any work.
 */
public class FuncHearingCircleActivity extends HearingBaseActivity implements
		OnClickListener, 
		PullToRefreshListView.OnFooterRefreshListener, 
		PullToRefreshListView.OnHeaderRefreshListener {

	CircleAdapter adapter;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Static, so every instance shares it; each new instance assigns a fresh list in
	 * initHeaderAndList, so the most recently created screen's list is the one referenced here.
	 */
	public static int selectedIndex = 0;
	public static List<UserProfile> topicList;

	private static final int REQUEST_PUBLISH = 0;

	/**
	 * Position in topicList of the topic that sendComment attaches its reply to.
	 */
	int commentTopicIndex;
	/**
	 * Fixed at creation from the intent; editing only toggles while isMine is true, and is copied
	 * into adapter.editable on each toggle.
	 */
	private boolean isMine = false;
	private boolean editing = false;
	
	private View headerView;
	private ImageView headerImage;
	private TextView headerName;

	Context context;
	RelativeLayout commentView;
	private EditText commentEdit;
	private Button commentButton;
	
	/**
	 * Set by increasePraiseCount and consumed once by the next onResume.
	 */
	private static boolean needRefresh = false;

	/**
	 * Handed to the adapter so list rows can report actions back to this activity.
	 */
	Handler handler = new FuncHearingCircleHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	private void initActivity() {
		context = this;
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.common_list_view_pull, null);
		setContentView(view);
		initData(view);

		String[] titles = getResources().getStringArray(R.array.MineFunction);

		Intent intent = getIntent();
		// A missing extra defaults to false, which means the public feed.
		isMine = intent.getBooleanExtra("isMine", false);
		if (isMine) {
			// The own-topics mode gets an edit action and title entry 3; the feed gets a publish
			// action and entry 2.
			setRightAction("编辑", -1);
			setTitleText(titles[3]);
		} else {
			setRightAction("发布", -1);
			setTitleText(titles[2]);
		}

		confirmExit = false;

		initHeaderAndList();
	}

	private void initHeaderAndList() {
		headerView = LayoutInflater.from(context).inflate(R.layout.hearing_circle_header, null);
		headerImage = (ImageView) headerView.findViewById(R.id.circle_image);
		headerName = (TextView) headerView.findViewById(R.id.circle_name);
		headerName.setText(AppSettings.getUsername());
		String imageUrl = AppSettings.getPortrait();
		// The portrait is loaded only when the stored path is non-null, non-empty and not the
		// literal text "null"; the relative path is appended to the server base first. Otherwise
		// the layout's default image stays.
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl) && !imageUrl.equals("null")) {
			// have head image
			ImageLoaderHelper imageLoader = new ImageLoaderHelper();
			imageUrl = "http://203.0.113.10:8080/tlyht/" + imageUrl;
			imageLoader.displayImage(imageUrl, headerImage, 0);
		}
		headerImage.setOnClickListener(this);
		
		commentView = (RelativeLayout) findViewById(R.id.comment_view);
		commentEdit = (EditText) findViewById(R.id.comment_content);
		commentButton = (Button) findViewById(R.id.comment_button);
		commentButton.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
		// Pull-down refresh is switched off; further pages come only through the footer listener.
		refreshListView.setRefreshEnable(false);
		refreshListView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.listView);

		// The adapter keeps this same list reference, and onTopicsLoaded fills it in place.
		topicList = new ArrayList<UserProfile>();
		adapter = new CircleAdapter(context, topicList, handler);
		// The header is added before setAdapter, which older Android versions require. It takes
		// list position 0, so item click positions run one ahead of topicList indices.
		listView.addHeaderView(headerView);
		listView.setHeaderDividersEnabled(false);
		// Color.alpha(0) is 0, so the selector is a fully transparent drawable and pressed rows
		// show no highlight.
		listView.setSelector(new ColorDrawable(Color.alpha(0)));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FuncHearingCircleItemClickListener(this));

		loadTopics();
	}
	
	protected void onResume() {
		super.onResume();
		// The flag is cleared before redrawing, so one praise change causes exactly one refresh.
		if (needRefresh) {
			needRefresh = false;
			adapter.setCircles(topicList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Requires topicList to be non-null and selectedIndex to be a valid index. The level field
	 * holds the count, so 4 becomes 5. Only needRefresh is set; the redraw waits for onResume.
	 */
	public static void increasePraiseCount() {
		int count = topicList.get(selectedIndex).getLevel() + 1;
		topicList.get(selectedIndex).setLevel(count);
		needRefresh = true;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.comment_button:
			sendComment();
			break;
		// In own mode, this toggles the edit state, swaps the label and redraws the rows. In feed
		// mode, it opens the publish screen for a result.
		case R.id.topBar_right_layout:
			if (isMine) {
				if (editing) {
					editing = false;
					setRightAction(getString(R.string.mine_edit), -1);
				} else {
					editing = true;
					setRightAction(getString(R.string.mine_finish), -1);
				}
				adapter.editable = editing;
				adapter.notifyDataSetChanged();
			} else {
				Intent intent = new Intent(context, FunCirclePublishActivity.class);
				startActivityForResult(intent, REQUEST_PUBLISH);
			}
			break;
		case R.id.circle_image:
			// go to my own page
			if (!isMine) {
				Intent intent = new Intent(context, FuncHearingCircleActivity.class);
				intent.putExtra("isMine", true);
				startActivity(intent);
			}
			break;
		}
	}
	
	private int currentPage = 1;
	private int pageSize = 10;
	
	/**
	 * The first call sends page 1 with 10 rows. Footer refresh advances currentPage, and a publish
	 * result resets it, before this is called.
	 */
	public void loadTopics() {
		String url = (isMine) ? "http://203.0.113.10:8080/tlyht/user/findPageMyTopic" : "http://203.0.113.10:8080/tlyht/user/findPageAllTopic";
		RequestParams params = new RequestParams();
		params.put("page", currentPage);
		params.put("rows", pageSize);
		ApiClient.post(context, params, url, new FuncHearingCircleCallback(this));
	}

	public void onTopicsLoaded(String jsonString) {
		ResponseData response;
		if (isMine) {
			response = (ResponseData) JsonParser.parseMyTopics(jsonString);
		} else {
			response = (ResponseData) JsonParser.parseTopicList(jsonString);
		}

		// On code 0 with rows, page 1 clears the list first, so a reload replaces it while later
		// pages append. For example, at currentPage 3, ten more rows are appended to 20. Code 0
		// with no rows shows a toast and keeps the existing items, code 2 reports that no more
		// data exists, and other codes are ignored.
		if (response.code == 0) {
			if (response.profiles != null && response.profiles.size() > 0) {
				AppUtils.logInfo("list=" + topicList.size());
				if (currentPage == 1 && topicList.size() > 0) {
					topicList.clear();
				}
				topicList.addAll(response.profiles);
				adapter.setCircles(topicList);
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showToast(context, getString(R.string.data_null));
			}
		} else if (response.code == 2) {
			AppUtils.showToast(context, "没有更多数据了");
		}
	}

	/**
	 * The index goes to the callback so the reply can be matched to the same row.
	 */
	public void praiseTopic(int index) {
		RequestParams params = new RequestParams();
		params.put("topic", topicList.get(index).getId());
		String url = "http://203.0.113.10:8080/tlyht/user/topic/praise";
		ApiClient.post(context, params, url, new FuncHearingCircleLikeCallback(this, index));
	}

	public void sendComment() {
		String content = commentEdit.getText().toString().trim();
		// Input is trimmed, so whitespace-only text is rejected with a toast and nothing is sent.
		if (TextUtils.isEmpty(content)) {
			AppUtils.showToast(context, "请输入评论内容");
		}
		else {
			AppUtils.showToast(context, "评论");
			
			RequestParams params = new RequestParams();
			params.put("topic", topicList.get(commentTopicIndex).getId());
			params.put("content", content);
			ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/publishReply", new FuncHearingCircleCommentCallback(this));
		}
	}
	
	/**
	 * Only a successful return from publish reloads page 1, which replaces the old items once rows
	 * arrive.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PUBLISH) {
				currentPage = 1;
				loadTopics();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshListView view) {
		// The page is advanced before the request, so the new request asks for the next page.
		currentPage++;
		loadTopics();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshListView view) {
	}
	
	/**
	 * Ends both the pull-down and the load-more indicators, whichever one is active.
	 */
	public void finishRefresh() {
		refreshListView.onRefreshComplete();
		refreshListView.onLoadComplete();
	}

	/**
	 * Delete uses a plain map carrying the id, the endpoint and the parameter name "topic" rather
	 * than RequestParams; the index goes to the callback.
	 */
	public void deleteTopic(int index) {
		String id = topicList.get(index).getId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("url", "http://203.0.113.10:8080/tlyht/user/topic/del");
		params.put("key", "topic");
		ApiClient.delete(context, params, new FuncHearingCircleDeleteCallback(this, index));
	}
}
