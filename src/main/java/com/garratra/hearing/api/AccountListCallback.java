/*
 * Handles the account-list reply: on result code 0 it walks every returned row and stores that
 * row's balance and id in the shared AppSettings, choosing the slot by the row's state value.
 * State 0 fills the main account, 1 the red-packet slot and 2 the listen-bean slot; rows with any
 * other state are skipped. The account broadcast is sent only after the loop, so a receiver reads
 * values already written from this reply.
 */
package com.garratra.hearing.api;

import android.content.Context;
import android.content.Intent;

import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

import java.util.Vector;
import java.util.HashMap;

final class AccountListCallback extends EmptyTestListener{

	final AppSettings settings;
	final Context context;

	AccountListCallback(AppSettings sets, Context cxt){
		settings = sets;
		context = cxt;
	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if(code == 0){

			Vector<HashMap<String, Object>> myList = response.getRows();

			HashMap<String, Object> map;
			for (int i = 0; i < myList.size(); i++) {
				map = myList.get(i);
				// Several rows with the same state overwrite each other, so the last such row in
				// the list wins.
				if (map.get("state").equals("0")) {
					settings.setBalance(Float.parseFloat(map.get("balance")
							.toString()));
					settings.setAccountId(map.get("id").toString());
					AppUtils.log("账户:" + settings.getBalance() + " id "
							+ settings.getAccountId());

				}

				if (map.get("state").equals("1")) {

					settings.setRedPacketBalance(Float.parseFloat(map.get("balance")
							.toString()));
					settings.setRedPacketId(map.get("id").toString());
					AppUtils.log("红包:" + settings.getRedPacketBalance() + " id "
							+ settings.getRedPacketId());
				}

				if (map.get("state").equals("2")) {

					settings.setListenBeanBalance(Float.parseFloat(map.get("balance")
							.toString()));
					settings.setListenBeanId(map.get("id").toString());
					AppUtils.log("听豆:" + settings.getListenBeanBalance() + " id "
							+ settings.getListenBeanId());

				}
			}

			Intent accountintent = new Intent();
			accountintent.setAction("hearing.intent.action.account");
			context.sendBroadcast(accountintent);
		}
		
	}

	@Override
	public void onStart() {}

}
