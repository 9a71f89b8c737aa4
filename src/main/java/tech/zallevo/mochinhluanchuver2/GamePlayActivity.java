/*
 * Runs one level of a picture word-guessing game: it shows a question image, lets the player fill
 * answer slots from a grid of letter buttons, and checks the filled letters against the stored
 * answer. The layout's slot and button rows are collected once into lists, and each slot is paired
 * with the button whose letter it holds. The shared counter `index` tracks how many slots are
 * filled, and reaching HandleTableQuestion's NumberChar triggers the answer check. Rubies pay for
 * revealing two hint words and for per-slot suggestions, which are saved so they are applied again
 * when the level reloads. A correct answer advances the level after a one-second timer, then shows
 * a dialog whose button loads the next question.
 */
package tech.zallevo.mochinhluanchuver2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

import tech.zallevo.mochinhluanchuver2.ads.AdsAdmobManager;
import tech.zallevo.mochinhluanchuver2.ads.ConsentManager;
import tech.zallevo.mochinhluanchuver2.common.ShareManager;
import tech.zallevo.mochinhluanchuver2.common.SoundManager;
import tech.zallevo.mochinhluanchuver2.dialog.CustomToat;
import tech.zallevo.mochinhluanchuver2.dialog.DialogAswerComplelete;
import tech.zallevo.mochinhluanchuver2.dialog.DialogCompleteABCQuestion;
import tech.zallevo.mochinhluanchuver2.handle.HandeRuby;
import tech.zallevo.mochinhluanchuver2.handle.HandleTableQuestion;
import tech.zallevo.mochinhluanchuver2.model.TextViewAndButton;

/**
 * Fixed controls use this activity's onClick; letter buttons and answer slots get their own
 * listeners in eventBT and eventTV.
 */
public class GamePlayActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvLevel, tvRuby;
    /**
     * arrTVAnswer and arrTVandButon are filled in the same order by init, so entry i of one is the
     * same slot as entry i of the other; eventTV relies on that pairing.
     */
    ArrayList<TextView> arrTVAnswer = new ArrayList<TextView>();
    ArrayList<Button> arrButtonAnswer = new ArrayList<Button>();
    ArrayList<TextViewAndButton> arrTVandButon = new ArrayList<TextViewAndButton>();
    /**
     * Number of slots currently filled, whether by the player or by a suggestion; compared with
     * NumberChar after every fill.
     */
    int index = 0;
    ImageView imageQuestion;
    Button  btnDisCover1, btnDisCover2;
    TextView tvShow1, tvShow2;
    Animation anima_Repeat_10, anima_Not_Repeat;

    HandleTableQuestion handleTableWord;
    ShareManager shareManager;
    private HandeRuby handeRuby;
    private int requestCode = 100;
    public AdsAdmobManager admobManager;
    SoundManager soundManager;
    DialogAswerComplelete dialogAswerComplelete;
    CountDownTimer successTimer;
    /**
     * One entry per answer slot, where " " means no suggestion for that slot; rebuilt in
     * setQuestion and replaced by the saved split in loadSuggest.
     */
    public  String[] arrSuggest;
    /**
     * True once a paid suggestion is confirmed and until a slot is tapped; while true, letter
     * buttons are ignored and the next slot tap receives that slot's true letter.
     */
    private  boolean isPressSuggest=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tvLevel = findViewById(R.id.tvLV);
        tvRuby = findViewById(R.id.tvRuby);
        tvShow1 = findViewById(R.id.tvShow1);
        tvShow2 = findViewById(R.id.tvShow2);
        imageQuestion = findViewById(R.id.imgQuestion);
        Button btnSuggest = findViewById(R.id.btnSuggest);
        Button btnBack = findViewById(R.id.btnBack);
        btnDisCover1 = findViewById(R.id.btnDisCover1);
        btnDisCover2 = findViewById(R.id.btnDisCover2);
        Button btnQuestFriend = findViewById(R.id.btnQuestFriend);
        RelativeLayout relaeRuby = findViewById(R.id.relaeRuby);

        // init must fill the view lists before eventBT and eventTV attach listeners to them, and
        // setQuestion further down needs both these lists and handleTableWord.
        init();
        handleTableWord = new HandleTableQuestion(this);
        eventBT();
        eventTV();
        btnDisCover1.setOnClickListener(this);
        btnDisCover2.setOnClickListener(this);
        btnSuggest.setOnClickListener(this);
        btnQuestFriend.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relaeRuby.setOnClickListener(this);
        anima_Repeat_10 = AnimationUtils.loadAnimation(this, R.anim.anim);
         anima_Not_Repeat = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_not_repeat);
        setQuestion();
        shareManager = new ShareManager(this);
        handeRuby = new HandeRuby(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        ConsentManager consentManager = new ConsentManager(this, false);
        // admobManager stays null until this callback runs, which is why functionFinal and
        // confinExit check it before showing an ad.
        consentManager.buildConsent(new ConsentManager.OnConsentRequireListener() {
            @Override
            public void onRequireCompleted(AdRequest request, boolean loadAds_can_persionalized) {
                AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(request);
                admobManager = new AdsAdmobManager(GamePlayActivity.this, loadAds_can_persionalized);

            }
        });

        soundManager = new SoundManager(this);
        dialogAswerComplelete  =  new DialogAswerComplelete(this);
        // The level was already saved in functionFinal's timer, so setQuestion here loads the next
        // question.
        dialogAswerComplelete.setOnClickButtonListerner(new DialogAswerComplelete.OnClickButtonListerner() {
            @Override
            public void onClick() {
                setQuestion();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a balance changed on the ruby screen shows when the player
        // returns.
        tvRuby.setText(handeRuby.getRuby()+"");
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (request == requestCode) {


        }
    }

    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sharing goes ahead only when the write-storage request was granted; a denied or empty
        // result does nothing, and the player can tap again.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
            shareManager.ShareImage();
        }
    }

    @Override
    public void onBackPressed() {
        confinExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                confinExit();
                break;
            case R.id.btnDisCover1:
                // Revealing a hint word costs 100 rubies: with 150 the check 150 - 100 >= 0 passes
                // and leaves 50, with 90 it fails and the dialog shows. saveWord1 stores the word
                // so setQuestion shows it again without charging.
                if (handeRuby.getRuby() - 100 >= 0) {
                    btnDisCover1.setVisibility(View.GONE);
                    tvShow1.setText(handleTableWord.questionWord.Word1);
                    handeRuby.minusRuby(100);
                    handleTableWord.saveWord1(handleTableWord.questionWord.Word1);
                    tvRuby.setText(handeRuby.getRuby() + "");
                } else {
                    handeRuby.showDialogNotRuby("Lật hình cần 100 Ruby\nBạn không đủ Ruby.");
                }
                break;
            case R.id.btnDisCover2:
                if (handeRuby.getRuby() - 100 >= 0) {
                    btnDisCover2.setVisibility(View.GONE);
                    tvShow2.setText(handleTableWord.questionWord.Word2);
                    handeRuby.minusRuby(100);
                    handleTableWord.saveWord2(handleTableWord.questionWord.Word2);
                    tvRuby.setText(handeRuby.getRuby() + "");
                } else {

                    handeRuby.showDialogNotRuby("Lật hình cần 100 Ruby\nBạn không đủ Ruby.");
                }
                break;

            case R.id.btnQuestFriend:
                // Sharing needs write-storage permission; without it the request is made, and
                // onRequestPermissionsResult starts the share once it is granted.
                int permission = ContextCompat.checkSelfPermission(GamePlayActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Nhấn Nút \"CHO PHÉP\" hoăc \"ALLOW\" Để tiếp tục ", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);
                } else {

                    shareManager.ShareImage();
                }
                break;
            case R.id.btnSuggest:
                // A second press while a suggestion is pending does nothing. The 20-ruby check
                // only decides whether the confirmation dialog opens; the OK callback receives the
                // balance to display.
                if(isPressSuggest==false) {
                    if (handeRuby.getRuby() - 20 >= 0) {
                        handeRuby.showDialogQuestion("Thông Báo", "Mở ô chữ bạn bị trừ 20");
                        handeRuby.setOnListernerClikButtonOk(new HandeRuby.OnListernerClikButtonOk() {
                            @Override
                            public void onButton(int ruby) {
                                tvRuby.setText(ruby+"");

                                isPressSuggest=true;
                                // The one-shot animation marks the visible slots, one of which the
                                // player taps next to receive its letter.
                                loadAnimaNotRepeatForTextViewAnswer();
                            }
                        });
                    } else {
                        handeRuby.showDialogNotRuby("Số Ruby của bạn không đủ để mở ô chữ.");
                    }
                }
                break;
            case R.id.relaeRuby:
                // The ruby balance is not taken from the result; onResume re-reads it when this
                // screen returns.
                Intent i = new Intent(GamePlayActivity.this, RubyActivity.class);
                startActivityForResult(i, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Slots in the first text row come before those in the second, and the same holds for buttons,
     * so a slot's list position is its position in the answer. Every child of these four rows must
     * be a TextView or a Button, or the cast throws.
     */
    void init() {
        LinearLayout RowText1 = findViewById(R.id.lineRowText_1);
        LinearLayout RowText2 = findViewById(R.id.lineRowText_2);
        LinearLayout RowBT1 = findViewById(R.id.lineRowBtn_1);
        LinearLayout RowBT2 = findViewById(R.id.lineRowBtn_2);
        int i = 0;
        for (i = 0; i < RowText1.getChildCount(); i++) {
            TextView x = (TextView) RowText1.getChildAt(i);
            x.setText("");
            arrTVAnswer.add(x);
            TextViewAndButton tv_bt = new TextViewAndButton();
            tv_bt.TVAnswer = x;
            arrTVandButon.add(tv_bt);
        }
        for (i = 0; i < RowText2.getChildCount(); i++) {
            TextView x = (TextView) RowText2.getChildAt(i);
            x.setText("");
            arrTVAnswer.add(x);
            TextViewAndButton tv_bt = new TextViewAndButton();
            tv_bt.TVAnswer = x;
            arrTVandButon.add(tv_bt);
        }

        for (i = 0; i < RowBT1.getChildCount(); i++) {
            Button b = (Button) RowBT1.getChildAt(i);
            arrButtonAnswer.add(b);
        }
        for (i = 0; i < RowBT2.getChildCount(); i++) {
            Button b = (Button) RowBT2.getChildAt(i);
            arrButtonAnswer.add(b);
        }

    }

    /**
     * Each letter button fills the first free slot, unless a suggestion is pending.
     */
    void eventBT() {
        int i = 0;
        for (i = 0; i < arrButtonAnswer.size(); i++) {
            final Button button = arrButtonAnswer.get(i);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isPressSuggest==false)
                     insertTextView(button);
                }
            });
        }
    }

    /**
     * Each slot listener captures its own position. A tap first clears a filled slot and returns
     * its letter to its button. If a suggestion is pending, the slot's true letter from
     * arrAnswerTrue is recorded, saved and placed through suggest. Clearing first frees the slot
     * so suggest can fill it.
     */
    void eventTV() {
        int i = 0;
        for (i = 0; i < arrTVAnswer.size(); i++) {
            final TextView tv = arrTVAnswer.get(i);
            final TextViewAndButton tvandBt = arrTVandButon.get(i);
            final int position=i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeTextView(tvandBt);

                    if(isPressSuggest==true) {
                        stopAnimaForTextViewAnswer();
                        // The index is valid because arrSuggest has one entry per slot, either
                        // from setQuestion or from the saved split.
                        arrSuggest[position] = handleTableWord.arrAnswerTrue[position];
                        handleTableWord.saveOptionSuggest(arrSuggest);
                        suggest(position, tvandBt);
                        isPressSuggest = false;
                    }
                }
            });
        }
    }
    /**
     * Runs the repeating animation on every visible slot once all slots are filled.
     */
    void  loadAnimationForTextViewAnswer(){
        for(TextView tv:arrTVAnswer){
            if(tv.getVisibility()==View.VISIBLE) {
                tv.startAnimation(anima_Repeat_10);
            }
        }
    }
    void  stopAnimaForTextViewAnswer(){
        for(TextView tv:arrTVAnswer){
            if(tv.getVisibility()==View.VISIBLE) {
                tv.clearAnimation();
            }
        }
    }
    void  loadAnimaNotRepeatForTextViewAnswer(){
        for(TextView tv:arrTVAnswer){
            if(tv.getVisibility()==View.VISIBLE) {
                tv.startAnimation(anima_Not_Repeat);
            }
        }
    }
    /**
     * Scans left to right for the first visible slot not yet filled; slots past NumberChar are
     * hidden by setQuestion and so skipped. If every visible slot is filled, nothing happens. The
     * button becomes INVISIBLE rather than GONE, so the grid keeps its layout.
     */
    void insertTextView(Button button) {
        for (int i = 0; i < arrTVandButon.size(); i++) {
            TextViewAndButton tv_bt = arrTVandButon.get(i);
            if (tv_bt.TVAnswer.getVisibility() == View.VISIBLE
                    && tv_bt.isAnswer == false) {
                tv_bt.BTAnswer = button;
                tv_bt.isAnswer = true;
                tv_bt.TVAnswer.setText(button.getText().toString());
                button.setVisibility(View.INVISIBLE);
                index++;
                // For example, the fifth letter of a five-slot answer makes index 5, and
                // functionFinal checks the answer.
                if (index == handleTableWord.NumberChar) {
                    functionFinal();
                }
                break;
            }

        }
    }

    /**
     * Acts only on a filled slot, so tapping an empty slot changes nothing; the clamp keeps index
     * from going below 0.
     */
    void removeTextView(TextViewAndButton tv_bt) {
        if (tv_bt.isAnswer == true) {
            tv_bt.TVAnswer.setText("");
            tv_bt.BTAnswer.setVisibility(View.VISIBLE);
            tv_bt.isAnswer = false;
            index--;
            if (index < 0)
                index = 0;
        }
    }

    /**
     * Resets the fill counter and asks HandleTableQuestion for the current question and shuffled
     * letters. A null questionWord means no question is left, and showHappy offers a restart. The
     * hint-word section at the end runs in both cases.
     */
    void setQuestion() {
        index = 0;
        tvLevel.setText(handleTableWord.getLevel()+"");
        handleTableWord.getQuestion_RandomButtonAnswer();
        if (handleTableWord.questionWord != null) {
            int id = handleTableWord.questionWord.Id;
            getImage(id);

            setTextViewAndButtonDefaul();
            // Only the first NumberChar slots are shown, so NumberChar must not exceed the number
            // of slots in the layout.
            for (int i = 0; i < handleTableWord.NumberChar; i++) {
                arrTVandButon.get(i).TVAnswer.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < handleTableWord.arCharRandomForButton.length; i++) {
                String string = handleTableWord.arCharRandomForButton[i];
                arrButtonAnswer.get(i).setText(string);
                arrButtonAnswer.get(i).setVisibility(View.VISIBLE);
            }
            //xóa suggest cũ đi
            arrSuggest=null;
            // Every entry starts as " ", the marker loadSuggest and suggest treat as no
            // suggestion.
            arrSuggest=new String[handleTableWord.NumberChar];
            for (int i = 0; i < arrSuggest.length; i++) {
                arrSuggest[i]=" ";
            }
            // Runs after slots and buttons are set up, because suggest searches the visible
            // buttons for the saved letters.
            loadSuggest();
        } else {

            showHappy();
        }
        String strWord1, strWord2;
        strWord1 = handleTableWord.getWord1();
        strWord2 = handleTableWord.getWord2();

        // An empty string means this hint was not bought for the level, so the reveal button is
        // offered again.
        if(strWord1.equals("")){
            btnDisCover1.setVisibility(View.VISIBLE);
            tvShow1.setText("");
        }else{
            btnDisCover1.setVisibility(View.GONE);
            tvShow1.setText(strWord1+"");
        }
        if(strWord2.equals("")){
            btnDisCover2.setVisibility(View.VISIBLE);
            tvShow2.setText("");
        }else{
            btnDisCover2.setVisibility(View.GONE);
            tvShow2.setText(strWord2+"");
        }


    }

    /**
     * The image is looked up by name, "h" followed by the question Id; for example, Id 12 gives
     * the drawable "h12".
     */
    void getImage(int id) {
        String name = "h" + id;

        imageQuestion.setBackgroundDrawable(getDrawable(name));
    }

    /**
     * Clears, enables, blackens and hides every slot and unlinks its button. Re-enabling matters
     * because setSuggest disables suggested slots and suggest's fallback only looks at enabled
     * ones.
     */
    void setTextViewAndButtonDefaul() {
        for (TextView tv : arrTVAnswer) {
            tv.setText("");
            tv.setEnabled(true);
            tv.setTextColor(Color.BLACK);
            tv.setVisibility(View.GONE);
        }
        for (TextViewAndButton tv_bt : arrTVandButon) {
            tv_bt.isAnswer = false;
            tv_bt.BTAnswer = null;
        }
    }

    /**
     * A saved value of " " means nothing was saved. Otherwise the string is split on "_" into
     * arrSuggest; for example, " _A_ " gives [" ", "A", " "], and only slot 1 receives a
     * suggestion.
     */
    void loadSuggest() {
        String optionSuggest = handleTableWord.loadOptionSuggest();
        if (!optionSuggest.equals(" ")) {
            arrSuggest =(optionSuggest.split("_"));

            for (int i = 0; i < arrSuggest.length; i++) {



                if(arrSuggest[i].equals(" ")==false){
                    suggest(i, arrTVandButon.get(i));
                }
            }

        }
    }

    /**
     * First looks for a visible button whose letter matches, ignoring case and surrounding spaces,
     * and places it. If none is visible, the letter may already sit in another slot the player
     * filled. In that case, the first enabled slot holding it is emptied and its button is moved
     * into the target slot. For example, with answer A,B and the player's A in slot 1, suggesting
     * slot 0 clears slot 1 and puts that A in slot 0.
     */
    void suggest(int position, TextViewAndButton suggestTV) {
        String suggestTxt = arrSuggest[position];
        if (suggestTxt != null) {
            int i = 0;
            boolean suggestSuccess = false;
            for (i = 0; i < arrButtonAnswer.size(); i++) {
                final Button buttonSuggest = arrButtonAnswer.get(i);
                  if (suggestTxt.toUpperCase().trim().equals(buttonSuggest.getText().toString().toUpperCase().trim()) &&
                        buttonSuggest.getVisibility() == View.VISIBLE) {

                    setSuggest(buttonSuggest, suggestTV);
                    suggestSuccess = true;
                    break;
                }
            }
            if (suggestSuccess == false) {
                int j = 0;
                for (j = 0; j < arrTVandButon.size(); j++) {
                    TextViewAndButton tvbt = arrTVandButon.get(j);
                    String ttvArrAns = tvbt.TVAnswer.getText().toString().trim();
                    if (tvbt.TVAnswer.isEnabled() && !ttvArrAns.equals("")) {
                        if (suggestTxt.equalsIgnoreCase(ttvArrAns)) {
                            if (tvbt.isAnswer == true) {
                                tvbt.isAnswer = false;
                                tvbt.TVAnswer.setText("");
                                tvbt.BTAnswer.setVisibility(View.VISIBLE);
                                tvbt.TVAnswer.setTextColor(Color.RED);
                                // This decrement offsets the increment setSuggest makes for the
                                // target slot, so one slot emptied and one filled leaves the count
                                // unchanged.
                                index--;
                                setSuggest(tvbt.BTAnswer, suggestTV);
                            }
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Disabling the slot stops its click listener, so a suggested letter cannot be removed. Red
     * text marks it as a suggestion. Like insertTextView, this can complete the answer.
     */
    void setSuggest(Button buttonSuggest, TextViewAndButton suggestTV) {

        suggestTV.isAnswer = true;
        suggestTV.BTAnswer = buttonSuggest;
        suggestTV.BTAnswer.setVisibility(View.INVISIBLE);
        suggestTV.TVAnswer.setText(buttonSuggest.getText().toString());
        suggestTV.TVAnswer.setTextColor(Color.RED);
        suggestTV.TVAnswer.setEnabled(false);

        index++;
        if (index == handleTableWord.NumberChar) {
            functionFinal();
        }
    }

    /**
     * Joins the first NumberChar slot texts with "_", for example "c_a_t", and compares the result
     * case-insensitively with Answer_System; only the player's string is trimmed.
     */
    void functionFinal() {
        String answerPlayer = arrTVandButon.get(0).TVAnswer.getText().toString();
        for (int i = 1; i < handleTableWord.NumberChar; i++) {
            answerPlayer += "_" + arrTVandButon.get(i).TVAnswer.getText().toString();
        }
        loadAnimationForTextViewAnswer();
        if (handleTableWord.questionWord.Answer_System.toLowerCase().equals(answerPlayer.toLowerCase().trim())) {
            soundManager.playerSuccess();
            // Saved suggestions are cleared so the next level starts without them.
            handleTableWord.resetSuggestEmpty();

            // Only onFinish matters. It runs once, after 1000 ms; a timer still pending from the
            // same answer filled again is cancelled first.
            if (successTimer != null) successTimer.cancel();
            successTimer = new CountDownTimer(1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    int lv = handleTableWord.getLevel();
                    // The level is read before saveLevel, so an ad shows on levels 1, 4, 7 and so
                    // on, where (lv - 1) % 3 is 0.
                    if ((lv - 1) % 3 == 0) {
                        if (admobManager != null) {
                            admobManager.showAds();
                        }
                    }
                    // The level and the 20-ruby reward are stored before the dialog appears, and
                    // the dialog's button then loads the next question.
                    handleTableWord.saveLevel();
                    handeRuby.addRuby(20);
                    tvRuby.setText(handeRuby.getRuby()+"");
                    dialogAswerComplelete.show();
                    dialogAswerComplelete.setTextView(handleTableWord.questionWord.Answer);
                }
            }.start();

        } else {
            // On a wrong answer the slots stay filled; the player can tap them to take letters
            // back.
            new CustomToat(this).toast.show();
            soundManager.playerGameOver();
        }
    }
    /**
     * Asks for confirmation first. Accepting returns to MainActivity with CLEAR_TOP, which removes
     * activities above an existing MainActivity instance, then may show an ad and finishes this
     * screen.
     */
    void  confinExit(){
        final DialogCompleteABCQuestion completeABCQuestion  =  new DialogCompleteABCQuestion(this,true);
        completeABCQuestion.show();
        completeABCQuestion.setTextView("Thông Báo","Bạn có chắc chắn muốn thoát?");
        completeABCQuestion.setButtonClickListerner(new DialogCompleteABCQuestion.DialogButtonClickListerner() {
            @Override
            public void buttonCloseOnClick() {
                completeABCQuestion.dismiss();

            }

            @Override
            public void buttonAcceptOnClick() {
                completeABCQuestion.dismiss();
                Intent main  =  new Intent(GamePlayActivity.this,MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                if (admobManager != null) {
                    admobManager.showAds();
                }
                finish();
            }
        });
    }


    /**
     * Resolves a drawable by name in this package; getIdentifier returns 0 when no such drawable
     * exists.
     */
    public Drawable getDrawable(String name) {
        int drawableResourceId = this.getResources().getIdentifier(name, "drawable", this.getPackageName());
        return getResources().getDrawable(drawableResourceId);
    }

    /**
     * Builds a path under the app's data directory, image/h followed by the current level and
     * .png, and deletes that file only if it exists.
     */
    void deleteFile() {
        String fileName = "h" + handleTableWord.getLevel();
        String CURRENT_STRPACTH = "data/data/" + this.getPackageName() + "/image/"+fileName+".png";
        File fileListDelete = new File(CURRENT_STRPACTH);
        if (fileListDelete.exists()) {
            fileListDelete.delete();
        }
    }


    /**
     * Shown when no question is left. Accepting resets the level to 1 and reloads the first
     * question; closing finishes the activity.
     */
    void showHappy() {
        final DialogCompleteABCQuestion dialog = new DialogCompleteABCQuestion(this,true);
        dialog.show();
        dialog.setTextView("Chúc Mừng","\nChúc Mừng Bạn Đã Hoàn Thành Gói Câu Hỏi Cuối Cùng, Dữ Liệu Đang Được Cập nhật \n\nBạn có muốn chơi LẠI?");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setButtonClickListerner(new DialogCompleteABCQuestion.DialogButtonClickListerner() {
            @Override
            public void buttonCloseOnClick() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void buttonAcceptOnClick() {
                handleTableWord.setLevel(1);
                setQuestion();
                dialog.dismiss();
            }
        });
    }
}
