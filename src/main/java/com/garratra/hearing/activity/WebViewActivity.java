/*
 * Shows a news detail page in a WebView, with an optional bar for comments and sharing. The page
 * address, title, summary, image and share flag come from the intent extras, and the bar appears
 * only when sharing is on and both summary and image are present. The news id for the bar is cut
 * out of the page address; it is used to load the comment count and is handed to the edit box's
 * listener. updateBadge, onCommentSuccess, the two toasts and toggleKeyboard are package-visible,
 * so the handler and listener classes in this package can reach them.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.ShareHelper;
import com.garratra.hearing.view.BadgeView;

/**
 * 资讯的详情
 */
public class WebViewActivity extends HearingBaseActivity {

	private Context context;
	private WebView webView;
	Dialog loadingDialog;

	private String url;
	private String title;
	private String content;
	private String imageUrl;
	private BadgeView badgeView;
	EditText commentEdit;
	private ImageButton commentNumButton;
	private boolean shareEnabled = true;

	/**
	 * Starts at 0 and is raised by one in onCommentSuccess; no badge is drawn until it is
	 * positive.
	 */
	int commentCount = 0;

	/**
	 * Message codes for commentHandler: posted is 1, failed is 2 and count is 3, so they are
	 * declared out of numeric order.
	 */
	public static final int MSG_COMMENT_POSTED = 1;
	public static final int MSG_COMMENT_COUNT = 3;
	public static final int MSG_COMMENT_FAILED = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.webview, null);
		setContentView(view);

		initData(view);
		Bundle bundle = this.getIntent().getExtras();
		// With no extras, every string stays null and shareEnabled stays true; the comment bar is
		// then skipped because content and imageUrl are null.
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
			content = bundle.getString("content");
			imageUrl = bundle.getString("imageUrl");
			shareEnabled = bundle.getBoolean("share", true);
		}
		AppUtils.logDebug("url===" + url + "|||" + "title===" + title + "|||"
				+ "content===" + content + "|||" + "imageUrl===" + imageUrl);
		loadingDialog = DialogUtils.createCommonLoadingDialog(context);
		setTitleText(title);
		confirmExit = false;
		initWebView();
		// All three must hold; for example, share set to true but no image leaves the comment bar
		// hidden.
		if (shareEnabled && content != null && imageUrl != null) {
			setupComments(view);
		}
	}

	/**
	 * 按钮监听器
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.comment_num:
			// Calls mScroll, a function the loaded page must define; the Java side does nothing
			// more.
			webView.loadUrl("javascript:mScroll()");
			break;
		case R.id.comment_share:
			com.umeng.socialize.media.j umImage = new com.umeng.socialize.media.j(context, imageUrl);
			// Shares the page title, address and summary with an image built from imageUrl, which
			// the guard in initViews made non-null.
			ShareHelper.getInstance(WebViewActivity.this).share(title, url, content, umImage);
			break;
		}
	}

	private void setupComments(View rootView) {
		// Removes the fixed news-page prefix from the address to get the news id; an address
		// without that prefix is passed through whole.
		final String id = url.replace("http://203.0.113.10:8080/tlyht/user/news_html?id=", "");

		LinearLayout commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
		commentLayout.setVisibility(View.VISIBLE);

		commentNumButton = (ImageButton) rootView.findViewById(R.id.comment_num);
		commentNumButton.setOnClickListener(this);
		// The count request reports to commentHandler and is given the application context rather
		// than the activity.
		ApiRequests.loadNewsCommentCount(getApplicationContext(), commentHandler, id);

		ImageButton shareImageView = (ImageButton) rootView.findViewById(R.id.comment_share);
		shareImageView.setOnClickListener(this);
		
		commentEdit = (EditText) rootView.findViewById(R.id.comment_edit);
		// The listener receives the news id, so actions on the edit box know which item they
		// belong to.
		commentEdit.setOnEditorActionListener(new WebViewEditorActionListener(this, id));
		commentEdit.setOnFocusChangeListener(new WebViewFocusListener(this));
	}

	Handler commentHandler = new WebViewHandler(this);

	final void updateBadge() {
		// Nothing is drawn for a count of 0; the badge view is created once, on the first positive
		// count, and is then reused with only its text changing.
		if (commentCount > 0) {
			if (badgeView == null) {
				badgeView = new BadgeView(this, commentNumButton);
				badgeView.setTextSize(getResources().getDimension(R.dimen.badge_text_size));
				badgeView.setMargins(
						getResources().getDimensionPixelSize(R.dimen.badge_margin_right), 
						getResources().getDimensionPixelSize(R.dimen.badge_margin_top));
			}
			badgeView.setText(String.valueOf(commentCount));
			badgeView.show();
		}
	}
	
	final void onCommentSuccess() {
		commentEdit.setText("");
		// Reloading shows the new comment in the page, and the count is raised locally instead of
		// being fetched again, so a badge of 4 becomes 5.
		webView.reload();
		commentCount++;
		updateBadge();
	}

	final void showCommentEmpty() {
		AppUtils.showToast(this, getString(R.string.comment_is_null));
	}

	final void showCommentFailed() {
		AppUtils.showToast(this, getString(R.string.comment_fail));
	}

	final void toggleKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so each
		// call flips the current state.
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 初始化webview
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.mWebView);
		webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
		webView.getSettings().setBuiltInZoomControls(false); // 不使用内置缩放控件
		webView.getSettings().setSavePassword(false); // 不保存密码
		webView.getSettings().setUseWideViewPort(true);// 让html尺寸合适
		webView.getSettings().setLoadWithOverviewMode(true);// 让html尺寸合适
		webView.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
		// A fixed mobile browser user agent replaces the default, so the server sees the same
		// agent on every device.
		webView.getSettings()
				.setUserAgentString(
						"Mozilla/5.0   (iPad;  U;  CPU  OS   3_2  like  Mac   OS  X;  en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // 设置成默认分辨率
		// Together with the wide viewport and overview mode, this starts the page at 100 percent
		// scale.
		webView.setInitialScale(100);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClientImpl(this));
	}

}
