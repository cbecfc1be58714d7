/*
 * Demo screen with a top bar whose two halves show toasts and a list filled from a string array.
 * TestItemClickListener turns list taps into opening MainActivity or showing one of two dialogs.
 * initViews builds both dialogs before wiring the list, so the listener finds them ready. The
 * activity itself is the single click handler for the top bar and the confirm dialog's buttons,
 * told apart by view id.
 */
package com.garratra.hearing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garratra.hearing.adapter.TextListAdapter;
import com.garratra.hearing.util.DialogUtils;

public class TestActivity extends Activity implements View.OnClickListener{
	private ListView listView;
	/**
	 * Set in initViews and read by TestItemClickListener to start MainActivity.
	 */
	Context context;
	Dialog loadingDialog;
	
	// 确认框
	Dialog confirmDialog;
	private TextView contentText;
	private TextView okButton;
	private TextView cancelButton;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	
	private TextListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);		
		
		initViews();		
	}

	private void initViews() {
		// Assigned first because the dialog builders below use it.
		context=this;
		loadingDialog = DialogUtils.createLoadingDialog(context, getString(R.string.loadingProgress));
		initConfirmDialog();
		
		leftLayout= (LinearLayout)findViewById(R.id.topBar_left_layout);
		leftLayout.setOnClickListener(this);
		
		rightLayout = (LinearLayout)findViewById(R.id.topBar_right_layout);
		rightLayout.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.listView);		
		// Row order here fixes which action each position triggers in TestItemClickListener (0, 1,
		// 2).
		String[] items = getResources().getStringArray(R.array.common_item_title);
		adapter = new TextListAdapter(context, items);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TestItemClickListener(this));
        
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves four views, so the view id picks the action; unknown ids reach
		// default and do nothing.
		switch (v.getId()) {
		case
		R.id.confirm_ok:
			dismissConfirmDialog();
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			break;
		case
		R.id.confirm_cancel:
			dismissConfirmDialog();
			break;
		case
		R.id.topBar_left_layout:
			Toast.makeText(context, "back", Toast.LENGTH_SHORT).show();			
			break;
		case
		R.id.topBar_right_layout:
			Toast.makeText(context, "Right", Toast.LENGTH_SHORT).show();			
			break;
		default:break;
		}
	}
	
	 /**
	  * Builds the confirm dialog once and registers this activity on its OK and Cancel views,
	  * whose ids onClick handles.
	  */
	 public void initConfirmDialog() {
		 confirmDialog = DialogUtils.createDialog(TestActivity.this, R.layout.confirm_dialog,
	                R.style.CustomDialog);	      
	        contentText = (TextView) confirmDialog.findViewById(R.id.confirm_content);	       
	        okButton = (TextView) confirmDialog.findViewById(R.id.confirm_ok);
	        cancelButton = (TextView) confirmDialog.findViewById(R.id.confirm_cancel);
	        okButton.setOnClickListener(this);
	        cancelButton.setOnClickListener(this);
	    }
	 
	 public void dismissConfirmDialog() {
	        // The isShowing check makes repeat calls, or calls before the dialog was ever shown,
	        // do nothing.
	        if (confirmDialog != null && confirmDialog.isShowing()) {
	        	confirmDialog.dismiss();
	        }
	    }
}
