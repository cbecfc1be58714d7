/*
 * Opens the add/edit family screen for the tapped member, passing that member as the userInfo
 * extra.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FamilyItemClickListener implements android.widget.AdapterView.OnItemClickListener{
    final MyFamilyInfoActivity owner;

    FamilyItemClickListener(MyFamilyInfoActivity m){
        owner = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =  new Intent(owner.context, MyFamilyAddActivity.class);
        // The cast throws ClassCastException if the list element isn't Serializable.
        intent.putExtra("userInfo", (Serializable) owner.members.get(position));

        // Request code 0 is used; the edit screen's result comes back to the owner's
        // onActivityResult.
        owner.startActivityForResult(intent, 0);

    }
}
