/*
 * Handles row actions from HearingMineActivity's shop list, with arg1 as the row index. 1 deletes
 * the shop, 2 opens MapBaseDemo for it and 3 shows a detail toast; other codes are ignored.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

/***
 * 处理店铺列表的操作消息
 */

class HearingMineHandler extends Handler {

    final HearingMineActivity owner;
    HearingMineHandler(HearingMineActivity owner) {this.owner =owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            int position = msg.arg1;
            owner.deleteShop(position);
        }else if(msg.what == 2){
            int position = msg.arg1;
            Intent intent=new Intent(owner.context,MapBaseDemo.class);
            Bundle bundle=new Bundle();
            // The map activity gets this entry's price as x and its discount as y, both as
            // doubles.
            bundle.putDouble("x",owner.shopList.get(position).getPrice());
            bundle.putDouble("y",owner.shopList.get(position).getDiscount());
            intent.putExtras(bundle);
            owner.startActivity(intent);
        }else if(msg.what == 3){
            int position = msg.arg1;
            AppUtils.showToast(owner.context, "详细信息");
        }
    }
}
