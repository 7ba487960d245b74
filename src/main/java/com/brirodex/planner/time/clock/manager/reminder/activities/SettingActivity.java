/*
 * Settings screen for clock hand widths and for how many past hours of events to show. initView
 * reads the saved values through wp and puts the widths on two seek bars capped at 10. It shows
 * the hour count on a label, then attaches listeners that write every change back through wp.
 * Tapping the label row opens a four-choice dialog that saves the picked index. When GlobalData
 * says ads are needed, a native ad is requested into the frame on each resume. In that case a gift
 * icon is also wired to show the shared interstitial held by BrirodexApplication.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.appcenter.ads_helper.NativeAdvanceHelper;
import com.google.android.gms.ads.AdListener;
import com.brirodex.planner.time.clock.manager.reminder.GlobalData;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.BrirodexApplication;
import com.brirodex.planner.time.clock.manager.reminder.widgetPreference;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    /**
     * Saved values read in initView: the two hand widths and the hour count.
     */
    private int minuteWidth, hourWidth, lastEvents;

    private ImageView ivBack;
    private Boolean is_closed = true;
    private SeekBar mSbMinute, mSbHour;
    private TextView tvOld;
    widgetPreference wp;
    private ConstraintLayout clLastHour;
    private FrameLayout mFrameAd;
    private ImageView iv_more_app;
    private ImageView iv_blast;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "AdNative: isShow " +GlobalData.isNeedToAdShow(SettingActivity.this));
        if (GlobalData.isNeedToAdShow(SettingActivity.this))
            NativeAdvanceHelper.loadAd(SettingActivity.this, mFrameAd);
        super.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initView() {
        wp = new widgetPreference(SettingActivity.this);
        ivBack = findViewById(R.id.ivBack);
        mSbHour = findViewById(R.id.sbHour);
        mSbMinute = findViewById(R.id.sbMiute);
        clLastHour = findViewById(R.id.last_event);
        tvOld = findViewById(R.id.tvOld);
        mFrameAd = findViewById(R.id.fl_adplaceholder);
        iv_blast = findViewById(R.id.iv_blast);

        minuteWidth = wp.getMinuteHandWidth();
        hourWidth = wp.getHourHandWidth();
        lastEvents = wp.getHourVisulization();
        Log.e(TAG, "initView: " + lastEvents);
        // -1 means no value has been stored yet; default to 2 hours
        if (lastEvents == -1) {
            wp.setLastHourVisulization(2);
            lastEvents = 2;
        }


        // Only the values 0 to 3 set a label; any other stored value leaves tvOld with its layout
        // text.
        lastHourSet(lastEvents);

        mSbHour.setMax(10);
        mSbMinute.setMax(10);

        // Progress is set before seekBarListenrs attaches the listeners, so these initial values
        // are not written back. A stored 0 is therefore shown as 0 rather than clamped to 1.
        mSbHour.setProgress(hourWidth);
        mSbMinute.setProgress(minuteWidth);
        ivBack.setOnClickListener(this);
        clLastHour.setOnClickListener(this);
        seekBarListenrs();
        // The gift icon and its interstitial are wired only when GlobalData says ads are needed.
        if (GlobalData.isNeedToAdShow(getApplicationContext())) {
            loadGiftAd();
        }
    }

    @Override
    public void onClick(View view) {
        // ivBack closes the screen, and the last_event row opens the hour picker.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;


            case R.id.last_event: {
                showDialog();
                break;
            }
        }


    }

    private void seekBarListenrs() {
        mSbMinute.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged:  " + progress);
                // The width is kept in 1 to 10. Dragging to 0 calls setProgress(1), which fires
                // this listener again with 1, and that value is then stored.
                if (progress > 0)
                    wp.setMinuteHandWidth(progress);
                else if (progress < 1)
                    seekBar.setProgress(1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbHour.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // This uses the same clamp as the minute bar, so only hour widths from 1 to 10 are
                // stored here.
                if (progress > 0)
                    wp.setHourHandWidth(progress);
                else if (progress < 1)
                    seekBar.setProgress(1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("Last Hour Show");


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                SettingActivity.this,
                android.R.layout.simple_list_item_1);

        // Item positions equal the hour counts, so the dialog's which index (0 to 3) is stored
        // directly and matches the cases in lastHourSet.
        arrayAdapter.add("0 Hour");
        arrayAdapter.add("1 Hour");
        arrayAdapter.add("2 Hour");
        arrayAdapter.add("3 Hour");

        builder.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses the dialog; nothing is saved.
                        dialog.dismiss();
                    }
                });

        builder.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(
                                which);

                        tvOld.setText(strName);
                        // Picking an item updates the label and saves at once, with no confirm
                        // step.
                        wp.setLastHourVisulization(which);

                    }
                });
        builder.show();
    }

    private void lastHourSet(int value) {

        switch (value) {
            case 0:
                tvOld.setText("0 Hour");
                break;

            case 1:
                tvOld.setText("1 Hour");
                break;

            case 2:
                tvOld.setText("2 Hour");
                break;

            case 3:
                tvOld.setText("3 Hour");
                break;

        }

    }

    private void loadGiftAd() {
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The gift icon starts hidden with its fill animation running, and loadInterstialAd makes
        // it visible only once an interstitial is loaded. The background must be an
        // AnimationDrawable or the cast throws.
        iv_more_app.setVisibility(View.GONE);
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();

        loadInterstialAd();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap swaps the icon for the blast animation, then asks BrirodexApplication for
                // the interstitial. The listener below hides both images again whatever the
                // outcome.
                is_closed = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                if (BrirodexApplication.getInstance().requestNewInterstitial()) {
                    BrirodexApplication.getInstance().mInterstitialAd
                            .setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Log.e("ad cloced", "ad closed");
                                    // Closing the ad hides both images and starts loading the next
                                    // interstitial, so the icon can come back.
                                    iv_blast.setVisibility(View.GONE);
                                    iv_more_app.setVisibility(View.GONE);
                                    is_closed = true;
                                    loadInterstialAd();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Log.e("fail", "fail");
                                    iv_blast.setVisibility(View.GONE);
                                    iv_more_app.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    Log.e("loaded", "loaded");
                                    is_closed = false;
                                    iv_blast.setVisibility(View.GONE);
                                    iv_more_app.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // When requestNewInterstitial returns false, the blast animation is hidden
                    // again right away.
                    Log.e("else", "else");
                    iv_blast.setVisibility(View.GONE);
                    iv_more_app.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the gift icon when the shared interstitial is ready. Otherwise it discards the current
     * ad and request, has BrirodexApplication load a fresh one, and listens for the result.
     * Nothing happens when mInterstitialAd is null.
     */
    private void loadInterstialAd() {

        try {
            if (BrirodexApplication.getInstance().mInterstitialAd != null) {


                if (BrirodexApplication.getInstance().mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    iv_more_app.setVisibility(View.VISIBLE);


                } else {

                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(null);
                    BrirodexApplication.getInstance().mInterstitialAd = null;
                    BrirodexApplication.getInstance().ins_adRequest = null;
                    BrirodexApplication.getInstance().LoadAds();
                    // The listener is set on whatever LoadAds left in mInterstitialAd. If that is
                    // null, the NullPointerException falls to the catch below and only a stack
                    // trace is printed.
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("load", "load");
                            iv_more_app.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            iv_more_app.setVisibility(View.GONE);
                            // A failed load runs this whole reset again, with no retry limit or
                            // delay.
                            loadInterstialAd();

                        }

                    });

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
