/*
 * Binds each evaluation record map to a row that shows four scores and a formatted creation date,
 * with the delete icon visible only while editable is true. Clicks in a row become Handler
 * messages. bindRow builds one Message for each row that holds the row view and position, and the
 * delete and export listeners send copies of it with their own what codes. The email and share
 * listeners only keep a reference to the adapter.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class EvaluateAdapter extends BaseAdapter {

	/**
	 * Package-private so that the row listeners can send their messages through it.
	 */
	Handler handler;
	private Context context;
	private Vector<HashMap<String, Object>> items;

	/**
	 * Read on every getView, so a change shows up on rows only after they are bound again.
	 */
	public boolean editable = false;

	public EvaluateAdapter(Context context,Vector<HashMap<String, Object>> items,
			Handler handler) {
		this.items = items;
		this.handler = handler;
		this.context = context;
	}

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		EvaluateHolder holder;
		// A new row inflates the layout and caches its views in a holder stored as the tag. A
		// recycled row reuses that holder instead of calling findViewById again.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.evaluate_result, parent, false);
			holder = new EvaluateHolder();
			holder.timeView = (TextView) view.findViewById(R.id.evaluate_time);
			holder.text1View = (TextView) view.findViewById(R.id.evaluate_text1);
			holder.text2View = (TextView) view.findViewById(R.id.evaluate_text2);
			holder.text3View = (TextView) view.findViewById(R.id.evaluate_text3);
			holder.text4View = (TextView) view.findViewById(R.id.evaluate_text4);
			
			holder.deleteView = (ImageView)view.findViewById(R.id.evaluate_del);
			holder.emailButton = (Button) view.findViewById(R.id.evaluate_btn_email);
			holder.shareButton = (Button) view.findViewById(R.id.evaluate_btn_share);
			holder.exportButton = (Button) view.findViewById(R.id.evaluate_btn_export);
			view.setTag(holder);
		} else {
			holder = (EvaluateHolder) convertView.getTag();
		}
		
		// The four lines read the map keys "fscore", "cscore", "escore" and "score" and prefix
		// each with its own label.
		holder.text1View.setText("功能性评分：" + items.get(position).get("fscore"));
		holder.text2View.setText("严重性评分：" + items.get(position).get("cscore"));
		holder.text3View.setText("情感评分：" + items.get(position).get("escore"));
		holder.text4View.setText("总分：" + items.get(position).get("score"));
		
		// The key is spelled "crateDate" and must hold a String, or the cast fails.
		String date = (String) items.get(position).get("crateDate");
		holder.timeView.setText(AppUtils.formatDate(date));
		if (editable) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		
		// Listeners are rebuilt on every bind, so a recycled row reports its current position and
		// view rather than the ones it had when it was created.
		bindRow(holder, position, view);
		return view;
	}

	/**
	 * Delete and export share one Message holding the row view in obj and the position in arg1;
	 * each listener sets what, then sends a copy of it.
	 */
	public void bindRow(EvaluateHolder holder, int position, View view) {
		Message msg = new Message();
		msg.obj = view;
		msg.arg1 = position;
		
		holder.deleteView.setOnClickListener(new EvaluateDeleteListener(this,msg));
		holder.emailButton.setOnClickListener(new EvaluateEmailListener(this));
		holder.shareButton.setOnClickListener(new EvaluateShareListener(this));
		holder.exportButton.setOnClickListener(new EvaluateExportListener(this,msg));
	}
	
	class EvaluateHolder {
		TextView timeView;
		TextView text1View;
		TextView text2View;
		TextView text3View;
		TextView text4View;
		
		ImageView deleteView;
		Button emailButton;
		Button shareButton;
		Button exportButton;
	}
}
