/*
 * Lists the user's family members in a swipe-menu list loaded from the server, and opens
 * MyFamilyAddActivity to add one. loadMembers fetches all members, and fillMembers rebuilds the
 * members list, which the adapter shares. deleteMember posts the chosen member's id and hands its
 * index to FamilyDeleteCallback. When the add screen returns RESULT_OK for REQUEST_ADD, the list
 * is loaded again.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.FamilyMemberAdapter;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyFamilyInfoActivity extends HearingBaseActivity implements View.OnClickListener {

    Context context;
    private SwipeMenuListView listView;
    List<UserSession> members;
    FamilyMemberAdapter adapter;
    public static final int REQUEST_ADD = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.my_family_info, null);
        setContentView(rootView);
        initData(rootView);
        setTitleText(getResources().getStringArray(R.array.listening_family_array)[1]);
        setRightAction("添加", -1);
        confirmExit = false;
        initList(rootView);
        
        loadMembers();
    }

    private void initList(View rootView) {
        listView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
        // The adapter is given this same list instance, so fillMembers can change it in place.
        members = new ArrayList<UserSession>();
        adapter = new FamilyMemberAdapter(context, members);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FamilyItemClickListener(this));
        
        SwipeMenuCreator creator = new SwipeMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.topBar_right_layout:
            Intent intent = new Intent(context, MyFamilyAddActivity.class);
            startActivityForResult(intent, REQUEST_ADD);
            break;
        }
    }
    
    public void loadMembers() {
        RequestParams params = new RequestParams();
        ApiClient.get(context, params, "http://203.0.113.10:8080/tlyht/user/person/findAll", new FamilyInfoCallback(this));
    }
    
    /**
     * index is a position in members, and the member's id was stored in its token field by
     * fillMembers. The url travels inside the same map as the id.
     */
    public void deleteMember(int index) {
        String id = members.get(index).getToken();
        
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", id);
        data.put("url", "http://203.0.113.10:8080/tlyht/user/person/delete");
        ApiClient.post(context, data, new FamilyDeleteCallback(this, index));
    }
    
    /**
     * The list is cleared first, then each row's keys are copied onto UserSession fields: id to
     * token, name to nickname, relationship to region, birthday to avatar, phone to mobile,
     * address to email, audiphone to department and auricle to position. setItems and
     * notifyDataSetChanged are called only when at least one row came back.
     */
    public void fillMembers(ServerResponse response) {
        if (members != null && members.size() > 0) {
            members.clear();
        }
        Vector<HashMap<String, Object>> rows = response.getRows();
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                UserSession bean = new UserSession();
                bean.setToken((String)rows.get(i).get("id")); // userId
                bean.setNickname((String)rows.get(i).get("name")); // username
                bean.setRegion((String)rows.get(i).get("relationship")); // user relation
                String sex = (String)rows.get(i).get("sex");
                // Sex accepts either the label or its digit. "男" or "0" gives level 0, "女" or "1"
                // gives 1, and anything else, including null, falls back to 0.
                if ("男".equals(sex) || "0".equals(sex)) {
                    bean.setLevel(0);
                } else if ("女".equals(sex) || "1".equals(sex)) {
                    bean.setLevel(1);
                } else {
                    bean.setLevel(0);
                }
                bean.setAvatar((String)rows.get(i).get("birthday")); // user birth date
                bean.setMobile((String)rows.get(i).get("phone")); // user phone
                bean.setEmail((String)rows.get(i).get("address")); // user address
                bean.setDepartment((String)rows.get(i).get("audiphone")); // hearing aid model
                bean.setPosition((String)rows.get(i).get("auricle")); // ear model
                members.add(bean);
            }
            adapter.setItems(members);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add screen triggers a reload, and MyFamilyAddActivity sends that
        // only when its resultChanged flag is set.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD) {
                loadMembers();
            }
        }
    }
}
