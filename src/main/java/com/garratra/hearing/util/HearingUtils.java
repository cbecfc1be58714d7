/*
 * Groups stateless helpers: mapping a numeric hearing score to a localized rank label, converting
 * gender between codes and labels, launching the image pager with a list of URLs, and cleaning
 * strings from the server. It also builds placeholder lists of model objects filled with indexed
 * dummy values.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.ImageViewPagerActivity;
import com.garratra.hearing.model.EventInfo;
import com.garratra.hearing.model.HearingAidProduct;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.model.UserSession;

import java.util.ArrayList;
import java.util.List;

public class HearingUtils {

	// 根据听力分值获取听力等级
	public static String getHearingRank(Context context, String score) {
		String defaultLevel = null;
		String[] rankArray = context.getResources().getStringArray(
				R.array.hearing_rank);
		defaultLevel = rankArray[0];
		// parseFloat throws NumberFormatException for non-numeric text and NullPointerException
		// for null. The text "NaN" fails every comparison below and lands in the last rank. The
		// hearing_rank array must hold at least seven entries.
		float f = Float.parseFloat(score);
		String level = null;
		// The bands are half-open: for example "87.5" is not below 85 but is below 90, so it gets
		// rankArray[4]. A score of exactly 99 or above falls through to rankArray[6].
		if (f < 60) {
			level = rankArray[0];
		} else if (f >= 60 && f < 70) {
			level = rankArray[1];
		} else if (f >= 70 && f < 80) {
			level = rankArray[2];
		} else if (f >= 80 && f < 85) {
			level = rankArray[3];
		} else if (f >= 85 && f < 90) {
			level = rankArray[4];
		} else if (f >= 90 && f < 99) {
			level = rankArray[5];
		} else {
			level = rankArray[6];
		}
		return level;
	}

	public static List<ProductInfo> buildSampleContacts(int size) {
		List<ProductInfo> contacts = new ArrayList<ProductInfo>();

		// A size of 0 or less returns an empty list. The values are dummies based on the index;
		// for example i = 2 gives the name "2" and the code "name2".
		for (int i = 0; i < size; i++) {
			ProductInfo contact = new ProductInfo();
			contact.setName(i + "");
			contact.setCode("name" + i);
			contact.setModel("1380000000" + i);
			contact.setImage("address" + i);
			contact.setBrand("content" + i);
			contact.setSeries("单位地址" + i);
			contacts.add(contact);
		}
		return contacts;
	}

	public static List<EventInfo> buildSampleTests(int size) {
		List<EventInfo> contacts = new ArrayList<EventInfo>();

		// Every item gets the same fixed title and text; only the level varies, taking the loop
		// index.
		for (int i = 0; i < size; i++) {
			EventInfo contact = new EventInfo();
			contact.setLevel(i);
			contact.setTitle("2014年09月25日");
			contact.setEndDate("损伤严重");
			contact.setLocation("正常");
			contacts.add(contact);
		}
		return contacts;
	}

	public static List<HearingAidProduct> buildSampleDevices(int size) {
		List<HearingAidProduct> contacts = new ArrayList<HearingAidProduct>();

		// The price is the index plus 3000 as text, so i = 5 gives "3005"; brand, series and model
		// are the same for every item.
		for (int i = 0; i < size; i++) {
			HearingAidProduct contact = new HearingAidProduct();
			contact.setId(i + "");
			contact.setPrice((i + 3000) + "");
			contact.setBrand("西门子");
			contact.setSeries("无限i100");
			contact.setModel("标准cic");
			contacts.add(contact);
		}
		return contacts;
	}

	public static List<UserSession> buildSamplePersons(int size) {
		List<UserSession> contacts = new ArrayList<UserSession>();

		for (int i = 0; i < size; i++) {
			UserSession contact = new UserSession();
			contact.setNickname("name" + i);
			contacts.add(contact);
		}
		return contacts;
	}
	
	public static String genderFromCode(String string){
		
		// Only "0" maps to 男; every other code, including unexpected ones, maps to 女. A null
		// argument throws.
		return string.equals("0")?"男":"女";
	}
	
	public static int genderToCode(String string){
		// This is the inverse of genderFromCode: anything other than 男 becomes 1, so codes
		// round-trip for the two labels.
		return string.equals("男")?0:1;
	}
	
	public static void openImageViewPager(Context context, ArrayList<String> urls,int position){
		Intent intent = new Intent(context,ImageViewPagerActivity.class);
		 Bundle extras = new Bundle();
		 // The keys "position" and "urls" must match the names ImageViewPagerActivity reads from
		 // its extras.
		 extras.putInt("position", position);
		 extras.putStringArrayList("urls", urls);
		 intent.putExtras(extras);
		 context.startActivity(intent);
	}
	
	/**
	* 功能：判断字符串是否为null或长度为0（由于服务器返回json数据到客户端null会被解析为“nnull”，需要专门处理）
	**/
	public static String nullToEmpty(String str) {
	
		String string="";
		
		// TextUtils.isEmpty treats null and "" alike, so null never reaches the equals call below.
		if(TextUtils.isEmpty(str)){
			string="";
		}else if(str.equals("nnull")){
			// Only the exact text "nnull" is blanked; a plain "null" with a single n is returned
			// unchanged.
			string="";
		}
		else{
			string=str;
		}
		return string;
	}
}
