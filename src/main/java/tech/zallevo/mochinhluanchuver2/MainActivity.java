/*
 * Runs the main menu and the startup work. onCreate wires the buttons to the game, leaderboard and
 * ruby screens, share, rating, the Facebook page and the sound toggle. It also fills shared Config
 * fields (the package name, an AdsManager and a ConnectInstallNewApp) and builds consent. The
 * question database is built on a background thread when its file is missing or the stored version
 * is below 2. A once-per-day bonus compares today's date with a date string kept in preferences.
 */
package tech.zallevo.mochinhluanchuver2;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tech.zallevo.mochinhluanchuver2.ads.AdsManager;
import tech.zallevo.mochinhluanchuver2.ads.ConsentManager;
import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.ConnectInstallNewApp;
import tech.zallevo.mochinhluanchuver2.common.ISConnectInternet;
import tech.zallevo.mochinhluanchuver2.dialog.DialogCompleteABCQuestion;
import tech.zallevo.mochinhluanchuver2.handle.HandeRuby;
import tech.zallevo.mochinhluanchuver2.handle.HandleTableQuestion;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The preference key for the last date, as yyyy-MM-dd, on which the daily bonus was either
     * granted or first recorded.
     */
    static final String KEY_BONUS = "BO_TI_90";
    SharedPreferences sharedPreferences;
    Button btnSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button btnPlayNow = findViewById(R.id.btnPlayNow);
        Button btLearboard = findViewById(R.id.btnLeadboard);
        Button btMakeRuby = findViewById(R.id.btnMakeRuby);
        Button btLike = findViewById(R.id.btnLike);
        Button btnShare = findViewById(R.id.btnShare);
        btnSound = findViewById(R.id.btnSound);
        Button btnRating = findViewById(R.id.btnRating);
        btnPlayNow.setOnClickListener(this);
        btLearboard.setOnClickListener(this);
        btLike.setOnClickListener(this);
        btnSound.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRating.setOnClickListener(this);
        btnPlayNow.setOnClickListener(this);
        btLearboard.setOnClickListener(this);
        btMakeRuby.setOnClickListener(this);
        btnRating.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim));

        Config.packegName = getPackageName();
        // The sound icon mirrors the shared Config.IsOpenSound flag, which other screens read.
        if (Config.IsOpenSound) {
            btnSound.setBackgroundResource(R.drawable.btn_music);
        } else {
            btnSound.setBackgroundResource(R.drawable.btn_music_off);
        }
        sharedPreferences = getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);
        ConsentManager consentManager = new ConsentManager(this, false);
        consentManager.buildConsent(new ConsentManager.OnConsentRequireListener() {
            @Override
            public void onRequireCompleted(AdRequest adRequest, boolean isPersonalized) {
            }
        });
        Config.adsManager = new AdsManager(this);
        Config.connectInstallNewApp = new ConnectInstallNewApp(this);
        // The directory is the parent of the database file named by R.string.lato, and the same
        // string is used as the file name, so file points at that database itself.
        String path = getDatabasePath(getString(R.string.lato)).getParent() + "/";
        String ver = getString(R.string.lato);
        File file = new File(path + ver);
        // The rebuild runs if the file is missing or VER_DATABASE is unset (-1) or below 2. For
        // example, a stored 1 rebuilds and a stored 2 with the file present skips it.
        int i = getVerData();
        if (!file.exists() || (i == -1) || i < 2) {
            new LoadDataAsyntack(this).execute();
        }
        // Example: a date saved yesterday makes checkDate true, so 100 ruby is added and today is
        // saved. A second launch the same day then returns false.
        if (checkDate()) {
            new HandeRuby(this).addRuby(100);
            saveDate();
            showDialog("Bạn được cộng 100 Ruby mỗi ngày");
        }
    }

    /**
     * Shows a non-cancelable progress dialog, creates HandleTableQuestion off the main thread and
     * dismisses the dialog when done.
     */
    class LoadDataAsyntack extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Context mcContext;

        LoadDataAsyntack(Context context) {
            this.mcContext = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Đang tải dữ liệu...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null)
                progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the constructor runs and the object is discarded, so the table work happens
            // inside the constructor.
            new HandleTableQuestion(mcContext);
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlayNow:
                Intent intent = new Intent(this, GamePlayActivity.class);
                startActivity(intent);
                break;

            case R.id.btnLeadboard:
                Intent intent1 = new Intent(this, LeadBoardActivity.class);
                startActivity(intent1);
                break;

            case R.id.btnSound:
                // Flips the shared sound flag and swaps the icon to match.
                if (Config.IsOpenSound) {
                    btnSound.setBackgroundResource(R.drawable.btn_music_off);
                    Config.IsOpenSound = false;
                } else {
                    btnSound.setBackgroundResource(R.drawable.btn_music);
                    Config.IsOpenSound = true;
                }
                break;

            case R.id.btnShare:
                if (ISConnectInternet.isConnectedInternet(this)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Chia sẻ với"));
                } else {
                    ISConnectInternet.showAlertInternet(this);
                }
                break;

            case R.id.btnRating:
                if (ISConnectInternet.isConnectedInternet(this)) {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent2);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else {
                    ISConnectInternet.showAlertInternet(this);
                }
                break;

            case R.id.btnLike:
                if (ISConnectInternet.isConnectedInternet(this)) {
                    Intent shareFB = newFacebookIntent();
                    startActivity(shareFB);
                } else ISConnectInternet.showAlertInternet(this);
                break;

            case R.id.btnMakeRuby:
                Intent intent4 = new Intent(this, RubyActivity.class);
                startActivity(intent4);
                break;
        }
    }

    public Intent newFacebookIntent() {
        String page = "000000000000000";
        Uri uri = Uri.parse("https://www.facebook.com/" + page);
        PackageManager packageManager = getPackageManager();
        try {
            if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
                uri = Uri.parse("fb://page/" + page);
            }
        } catch (Exception e) {
        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }


    /**
     * Returns true only when today's parsed date is strictly after the stored one. An empty stored
     * value stores today and returns false, so there is no bonus on the first launch. A stored
     * date in the future or a parse failure also gives false.
     */
    public boolean checkDate() {
        String beforeDate = sharedPreferences.getString(KEY_BONUS, "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(Calendar.getInstance().getTime());

        if (beforeDate.equals("")) {
            saveDate();
            return false;
        }

        Date d1, d2;

        try {
            d1 = dateFormat.parse(strDate);
            d2 = dateFormat.parse(beforeDate);

            if (d1.after(d2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows DialogCompleteABCQuestion, then sets its title and the message s, then calls
     * setVisibaleTextViewBouner.
     */
    public void showDialog(String s) {
        DialogCompleteABCQuestion dialogComplete = new DialogCompleteABCQuestion(this);
        dialogComplete.show();
        dialogComplete.setTextView("Xin Chúc Mừng", s);
        dialogComplete.setVisibaleTextViewBouner();
    }

    /**
     * Uses the same yyyy-MM-dd pattern that checkDate parses, so the stored string always
     * round-trips; commit saves it synchronously before returning.
     */
    void saveDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currenDate = df.format(cal.getTime());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BONUS, currenDate);
        editor.commit();
    }


    /**
     * Returns -1 when VER_DATABASE has never been written, which onCreate treats as a reason to
     * build the database.
     */
    public int getVerData() {
        return sharedPreferences.getInt("VER_DATABASE", -1);
    }
}
