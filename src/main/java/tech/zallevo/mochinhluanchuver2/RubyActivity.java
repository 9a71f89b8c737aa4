/*
 * Screen where the user earns and views a ruby balance: by watching a rewarded video through the
 * shared ads manager, by sharing a store link on Facebook once per day, or by opening store pages
 * for promoted apps from a cover-flow carousel. Rewards arrive two ways: local broadcasts from the
 * ad side, and Facebook dialog callbacks reached through callbackManager from onActivityResult.
 * Each credit goes through HandeRuby and then refreshes tvRuby. Daily limits rest on checkDate and
 * saveDate, which read and write a yyyy-MM-dd string in the preferences file named by
 * Config.Table_ABC_Question.
 */
package tech.zallevo.mochinhluanchuver2;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tech.zallevo.mochinhluanchuver2.adapter.CoverFlowAdapter;
import tech.zallevo.mochinhluanchuver2.ads.AdsManager;
import tech.zallevo.mochinhluanchuver2.ads.ConsentManager;
import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.ConnectInstallNewApp;
import tech.zallevo.mochinhluanchuver2.common.ISConnectInternet;
import tech.zallevo.mochinhluanchuver2.common.SoundManager;
import tech.zallevo.mochinhluanchuver2.dialog.DialogCompleteABCQuestion;
import tech.zallevo.mochinhluanchuver2.handle.HandeRuby;
import tech.zallevo.mochinhluanchuver2.handle.HandleFaceBook;
import tech.zallevo.mochinhluanchuver2.model.GameEntity;

public class RubyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by the share and invite dialogs; it is created in init() and receives every activity
     * result, so both dialogs' callbacks are driven from one place.
     */
    CallbackManager callbackManager;
    AppInviteDialog appInviteDialog;
    HandeRuby handeRuby;
    SoundManager soundManager;

    HandleFaceBook handleFaceBook;
    ShareDialog shareDialog;
    SharedPreferences sharedPreferences;
    /**
     * Preference keys holding the last day, as yyyy-MM-dd, that a share or invite reward was
     * granted; saveDate writes them and checkDate compares today against them.
     */
    String keyDateShare ="Day_2d_Share";
    String keyDateInvite ="Day_2d_Invite";
    TextView tvRuby;


    private CoverFlowAdapter mAdapter;
    private ArrayList<GameEntity> mData = new ArrayList<>(0);
    private FeatureCoverFlow mCoverFlow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is null until init() runs, so onCreate must call init() before any
        // result can come back; this forward is what lets the share and invite callbacks credit
        // rubies.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the window is
        // built without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruby);
        sharedPreferences = this.getSharedPreferences(Config.Table_ABC_Question,Context.MODE_PRIVATE);
        tvRuby = this.findViewById(R.id.tvRuby);
        Button btnEarnRuby = findViewById(R.id.btnEarRuby);
        Button btnWatchVideo = findViewById(R.id.btnWatchVideo);
        Button btnBack = findViewById(R.id.btnBack);
        Button btnIntall = findViewById(R.id.btnIntall);
        btnWatchVideo.setOnClickListener(this);
        btnEarnRuby.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnIntall.setOnClickListener(this);

        btnBack.setVisibility(View.VISIBLE);

        // Both receivers are registered here and removed in onDestroy; BROCAT carries a reward
        // amount, and BROCAT_NO_ADS signals that no video could be shown.
        LocalBroadcastManager.getInstance(RubyActivity.this).registerReceiver(broadcastReceiver,new IntentFilter(Config.BROCAT));
        LocalBroadcastManager.getInstance(RubyActivity.this).registerReceiver(broadcastNoAds,new IntentFilter(Config.BROCAT_NO_ADS));
        // handeRuby must exist before init(), because the share and invite callbacks credit
        // through this field, and before the balance is written to tvRuby.
        handeRuby = new HandeRuby(this);
        init();
        tvRuby.setText("" + handeRuby.getRuby());
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        ConsentManager consentManager = new ConsentManager(this, false);
        // The banner ad loads only once ConsentManager hands back a request, which already
        // reflects the personalised or non-personalised choice.
        consentManager.buildConsent(new ConsentManager.OnConsentRequireListener() {
            @Override
            public void onRequireCompleted(AdRequest request, boolean isPersonalized) {
                AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(request);

            }
        });

        soundManager = new SoundManager(this);

        // Reload the promoted app list when it is missing or empty
        if(Config.connectInstallNewApp == null){
            Config.connectInstallNewApp = new ConnectInstallNewApp(this);
        }else if(Config.connectInstallNewApp.appLists.size() <= 0){
            Config.connectInstallNewApp = new ConnectInstallNewApp(this);
        }
        if(Config.connectInstallNewApp!=null)
        {
            // Any exception while binding the carousel is swallowed, which leaves the screen
            // without it rather than failing onCreate.
            try {
                mAdapter = new CoverFlowAdapter(this);
                mAdapter.setData(Config.connectInstallNewApp.appLists);
                mCoverFlow = findViewById(R.id.coverflow);
                mCoverFlow.setAdapter(mAdapter);

                mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        try {
                            // The modulo maps a carousel position into the list range. For
                            // example, position 7 with 5 apps gives index 2, which is not above
                            // num 4, so the loop body runs once. An empty list makes the modulo
                            // throw, and the surrounding catch swallows that.
                            int num  = Config.connectInstallNewApp.appLists.size()-1;
                            int index = 0;
                            do {
                                index = position %  Config.connectInstallNewApp.appLists.size();
                            }while (index > num);
                            GameEntity appData = Config.connectInstallNewApp.appLists.get(index);
                            // The chosen package is recorded in static Config.Packge_Install
                            // before the user leaves for the store.
                            Config.Packge_Install = appData.packageName;

                            // Tries the store app's market: scheme first and falls back to the web
                            // page when no activity handles that intent.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details" + "?id=" + appData.packageName));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details" + "?id=" + appData.packageName));
                                startActivity(intent);
                            }
                        }catch (Exception e){

                        }

                    }
                });
            }catch (Exception e){

            }
        }
        // Created once and kept in static Config; the watch-video button calls showAds on it, so
        // it has to be set before any click.
        if(Config.adsManager == null){
            Config.adsManager = new AdsManager(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastNoAds);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnWatchVideo:
                // Without a connection only an alert is shown; the ruby credit for a watched video
                // arrives later through broadcastReceiver, not here.
                if(ISConnectInternet.isConnectedInternet(this)){
                    Config.adsManager.showAds();
                }else {
                    ISConnectInternet.showAlertInternet(this);
                }
                break;
            case R.id.btnIntall:
                // Same fallback as the carousel: the store app's search first, then the web
                // developer page.
                try {
                    Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                    startActivity(goToMarket);
                }
                break;
            case R.id.btnEarRuby:
                if(ISConnectInternet.isConnectedInternet(this)){
                    // A rewarded share is allowed once per calendar day. The date is saved only in
                    // the share onSuccess callback, so a cancelled or failed share leaves today
                    // open. When canShow is false, the click does nothing.
                    if(checkDate(keyDateShare)){
                        if(ShareDialog.canShow(ShareLinkContent.class)){
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle("Hỏi Ngu")
                                    .setContentDescription(
                                            "Siêu Phẩm Mới Nhất Bỏ Quá Phí Cả Cuộc Đời")
                                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    }else {
                        showDialog("Mô\u0323t nga\u0300y ba\u0323n chi\u0309 đươ\u0323c chia se\u0309 mô\u0323t lâ\u0300n");
                    }
                }else {
                    ISConnectInternet.showAlertInternet(this);
                }

                break;
        }
    }
    public void showDialog(String message){
        // Builds the notice dialog and shows it, then sets its title and message; every dialog in
        // this class sets its text after show().
        DialogCompleteABCQuestion dialogCompleteABCQuestion = new DialogCompleteABCQuestion(this);
        dialogCompleteABCQuestion.show();
        dialogCompleteABCQuestion.setTextView("Thông Ba\u0301o", message);
        dialogCompleteABCQuestion.setVisibaleTextViewBouner();


    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 30 rubies when the sender omits the extra. A fresh HandeRuby instance
            // credits the amount and reads back the balance for the label.
            int income = intent.getIntExtra("DATA_REWARD_SUCCESS",30);
            HandeRuby handeRuby = new HandeRuby(RubyActivity.this);
            handeRuby.addRuby(income);
            Toast.makeText(RubyActivity.this,"Bạn đã được cộng " + income+" ruby",Toast.LENGTH_LONG).show();
            tvRuby.setText(""+ handeRuby.getRuby());
        }
    };
    BroadcastReceiver broadcastNoAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Shown when the ad side reports that no video is ready; setCancelable(true) lets the
            // user dismiss it.
            DialogCompleteABCQuestion dialogCompleteABCQuestion = new DialogCompleteABCQuestion(RubyActivity.this);
            dialogCompleteABCQuestion.show();
            dialogCompleteABCQuestion.setCancelable(true);
            dialogCompleteABCQuestion.setVisibaleTextViewBouner();
            dialogCompleteABCQuestion.setTextView("Thông Báo","Hiện Taị, Video Quảng Cáo Chưa Sẵn Sàng. Xin Thử Lại Sau!!");
        }
    };
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the finish() call that follows
        // only repeats that request.
        super.onBackPressed();
        finish();
    }

    void init(){
        // callbackManager is created before either dialog registers on it, and the same manager
        // routes both result types.
        callbackManager = CallbackManager.Factory.create();
        handleFaceBook = new HandleFaceBook(this,callbackManager);
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A successful share credits 50 rubies, then saves today under keyDateShare, so
                // checkDate refuses another rewarded share until the next day.
                handleFaceBook.addShareorInvite(HandleFaceBook.keyShare);
                handeRuby.addRuby(50);
                Toast.makeText(RubyActivity.this,"Ba\u0323n đươ\u0323c cô\u0323ng 50 ruby",Toast.LENGTH_SHORT).show();
                saveDate(keyDateShare);
                tvRuby.setText(""+ handeRuby.getRuby());
            }

            @Override
            public void onCancel() {
                Toast.makeText(RubyActivity.this,"Mơ\u0300i ba\u0323n Không Thành Công",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(RubyActivity.this,"Mơ\u0300i ba\u0323n Không Thành Công",Toast.LENGTH_SHORT).show();
            }
        });
        appInviteDialog =  new AppInviteDialog(this);
        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                // A successful invite mirrors the share path: 50 rubies, with today's date stored
                // under its own key, keyDateInvite.
                handleFaceBook.addShareorInvite(HandleFaceBook.keyInvite);
                Toast.makeText(RubyActivity.this,"Ba\u0323n đươ\u0323c cô\u0323ng 50 ruby",Toast.LENGTH_SHORT).show();
                handeRuby.addRuby(50);
                saveDate(keyDateInvite);
                tvRuby.setText(""+ handeRuby.getRuby());
            }

            @Override
            public void onCancel() {
                Toast.makeText(RubyActivity.this,"Mơ\u0300i ba\u0323n Không Thành Công",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(RubyActivity.this,"Mơ\u0300i ba\u0323n Không Thành Công",Toast.LENGTH_SHORT).show();
            }
        });
    }
    // True when the stored date is missing or earlier than today
    public boolean checkDate(String keyDate){
        // An empty default means no reward has been recorded yet for this key.
        String oldday = sharedPreferences.getString(keyDate,"");
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Today is formatted and then parsed back, so both sides are midnight values in the same
        // format and the time of day cannot make a same-day value look later.
        String today = formattedDate.format(calendar.getTime());
        if(oldday.equals("")) return true;

        try {
            Date newDate = formattedDate.parse(today);
            Date oldDate = formattedDate.parse(oldday);
            // Equal days give false. For example, a value saved earlier today parses to the same
            // Date as today, so after() is false and the reward is refused.
            if(newDate.after(oldDate)){
                return true;
            }

        } catch (ParseException e) {
            // A stored string that fails to parse ends up here and falls through to false, which
            // blocks the reward for that key.
            e.printStackTrace();
        }

        return false;
    }
    void saveDate(String keyDate){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
        String today = formattedDate.format(calendar.getTime());
        SharedPreferences.Editor editor  = sharedPreferences.edit();
        // Stores only the day, so any later call on the same day compares equal in checkDate.
        editor.putString(keyDate,today);
        // commit writes synchronously, so the date is persisted before the callback updates the
        // balance label.
        editor.commit();


    }
}
