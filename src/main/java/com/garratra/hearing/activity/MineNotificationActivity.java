/*
 * Lists the user's notifications and supports an edit mode and per-item deletion. setupList
 * creates an empty list shared with NotificationAdapter and requests one page of ten.
 * onMessagesLoaded parses the reply and appends to that same list. The top bar's right action
 * toggles editMode and pushes it into adapter.editable. deleteMessage sends the id of the item at
 * a position and passes that position on to its callback.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.NotificationAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.Notice;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 消息
 */
public class MineNotificationActivity extends HearingBaseActivity implements View.OnClickListener
{
	Context context;
	private ListView listView;
	/**
	 * Mirrors messageAdapter.editable; onClick updates both together.
	 */
	private boolean editMode = false;
	/**
	 * Starts at 1 and is never changed here, so every requestMessages call asks for the first
	 * page.
	 */
	private int page = 1;
	NotificationAdapter messageAdapter;
	/**
	 * The same list instance is given to the adapter, and responses are appended to it rather than
	 * replacing it.
	 */
	List<Notice> messages;
	/**
	 * Passed into the adapter so item views can post messages back through it.
	 */
	private Handler handler = new NotificationHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.common_list_view_full, null);
		setContentView(view);
		initView(view);
	}
	
	private void initView(View view) {
		context = this;
		initData(view);
		setTitleText("我的消息");
		// Starts with a literal label; after the first toggle the label comes from string
		// resources.
		setRightAction("编辑", -1);
		setupList(view);
	}
	
	private void setupList(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		messages = new ArrayList<Notice>();
		messageAdapter = new NotificationAdapter(context, messages, handler);
		listView.setAdapter(messageAdapter);
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
		requestMessages();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.topBar_right_layout:
				if(editMode){
					editMode = false;
					setRightAction(getString(R.string.mine_edit), -1);
				}else{
					editMode = true;
					setRightAction(getString(R.string.mine_finish), -1);
				}
				// notifyDataSetChanged forces visible rows to redraw in the new mode.
				messageAdapter.editable = editMode;
				messageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
	
	public void requestMessages()
	{
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("rows", 10);
		ApiClient.request(context, params, "http://203.0.113.10:8080/tlyht/user/inform2Client/page", new NotificationListCallback(this));
	}
	
	public void onMessagesLoaded(String response) {
		ResponseData serverResponse = (ResponseData) JsonParser.parseInformList(response);
		// Code 0 means the records are usable; any other code shows the server's message as a
		// toast.
		if (serverResponse.code == 0)
		{
			List<Notice> items = serverResponse.records;
			// A null or empty page leaves the list and the adapter untouched.
			if(items != null && items.size() > 0) {
				messages.addAll(items);
				messageAdapter.setItems(messages);
				messageAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			AppUtils.showToast(context, serverResponse.message);
		}
	}

	public void deleteMessage(int position)
	{
		// position indexes messages directly, so a value outside its size throws
		// IndexOutOfBoundsException before any request is sent.
		String id = messages.get(position).getNoticeId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		String url = "http://203.0.113.10:8080/tlyht/user/deleteInform2Client";
		// The endpoint travels inside the same map as the id, under the "url" key.
		params.put("url", url);
		ApiClient.sendMapRequest(context, params, new NotificationRemoveCallback(this, position));
	}
}
