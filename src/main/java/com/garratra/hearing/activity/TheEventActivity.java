/*
 * Runs a red-packet prize screen. On creation it plays the click_red_anim animation on the hand
 * button, with a HandAnimationListener attached. Tapping get_packet_button sends a prize request
 * through ApiClient with empty parameters, and its WinPrizeCallback is given this activity.
 * showPrize is the public method that turns a prize string into the end state, swapping the start
 * layout for the end layout. The share button passes the end layout to BitmapSaveUtil and hands
 * the result to ShareHelper with a fixed message.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.BitmapSaveUtil;
import com.garratra.hearing.util.ShareHelper;
import com.umeng.socialize.media.j;

public class TheEventActivity extends HearingBaseActivity {
    Button handButton;
    private Button packetButton;
    private Button shareButton;
    private TextView moneyText;
    private LinearLayout endLayout;
    private LinearLayout startLayout;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        startHandAnimation();
    }

    private void initViews() {
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.the_event_layout, null);
        setContentView(view);
        packetButton = (Button) view.findViewById(R.id.get_packet_button);
        // This activity is passed as the click listener, so both button taps arrive in the onClick
        // below.
        packetButton.setOnClickListener(this);
        shareButton = (Button) view.findViewById(R.id.red_packet_share);
        shareButton.setOnClickListener(this);

        moneyText = (TextView) view.findViewById(R.id.red_packet_money);
        endLayout = (LinearLayout) view.findViewById(R.id.red_packet_end);
        startLayout = (LinearLayout) view.findViewById(R.id.red_packet_start);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.red_packet_share:
                j imageMedia;
                // endLayout is passed to captureView at tap time, so what gets shared is its
                // content at that moment, including any amount set by showPrize.
                imageMedia = new j(context, BitmapSaveUtil.captureView(context, endLayout));
                ShareHelper.getInstance(this).share("听力宝送红包，下载听力宝APP 百万红包大放送", null, null, imageMedia);
                break;

            case R.id.get_packet_button:
                requestPrize();
                break;

            default:
                break;
        }
    }

    public void startHandAnimation() {
        handButton = (Button) findViewById(R.id.hand);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click_red_anim);
        handButton.startAnimation(animation);
        // The listener is attached after startAnimation is called. The animation only begins
        // advancing on the next drawn frame, so the listener is in place before it starts.
        animation.setAnimationListener(new HandAnimationListener(this));
    }

    public void requestPrize() {
        RequestParams params = new RequestParams();
        ApiClient.request(context, params, "http://203.0.113.10:8080/tlyht/user/winPrize", new WinPrizeCallback(this));
    }

    public void showPrize(String prize) {
        // Result code 261 goes back to whichever activity started this one for a result. It is set
        // before the layouts swap.
        this.setResult(261);
        // Example: a prize of "5" is shown as "5 元".
        moneyText.setText(prize + " 元");
        startLayout.setVisibility(View.GONE);
        endLayout.setVisibility(View.VISIBLE);
    }


}
