/*
 * Shows a dialog after a correct answer. It displays a random praise phrase and the answer text
 * set by setTextView, plus a play button and a share button. The play button forwards to the
 * registered OnClickButtonListerner, and the share button opens a store search. The dialog cannot
 * be cancelled, so the play button with a listener is its only way to close. tvAnswer is looked up
 * in onCreate, which runs on the first show(). Callers therefore show the dialog before calling
 * setTextView.
 */
package tech.zallevo.mochinhluanchuver2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

import tech.zallevo.mochinhluanchuver2.R;
import tech.zallevo.mochinhluanchuver2.common.ShareManager;

public class DialogAswerComplelete extends Dialog {
    private String[] wellcomes = new String[]{
            "THÔNG MINH",
            "QUÁ TUYỆT",
            "XUẤT SẮC",
            "TUYỆT VỜI",
            "THIÊN TÀI",
            "THẦN ĐỒNG",
            "TUYỆT ĐỈNH",
            "QUÁ GIỎI",
            "TRÊN CẢ TUYỆT VỜI"
    };
    TextView tvAnswer;
    Activity mContext;
    ShareManager shareManager;
    private static final int REQUEST_WRITE_STORAGE = 112;
    public DialogAswerComplelete(@NonNull Activity activity) {
        super(activity);
        mContext = activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer_complete);
        // Neither a touch outside nor the back key closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvAnswer = findViewById(R.id.tvAnswer);
        TextView tvWellcome = findViewById(R.id.tvWellCome);
        Random r = new Random();
        int index = r.nextInt(wellcomes.length);
        tvWellcome.setText(wellcomes[index]);
        shareManager = new ShareManager(mContext);
        Button btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the dialog stays open.
                if(listerner!=null){
                    listerner.onClick();
                    DialogAswerComplelete.this.dismiss();
                }
            }
        });
        Button btnRate = findViewById(R.id.btnShare);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app's market URI first and falls back to the web store page when
                // no activity handles it.
                try {
                    Uri uri = Uri.parse("market://search?q=pub:Sample+Studio");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The fallback is not guarded, so a missing browser throws
                    // ActivityNotFoundException from this click.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Works only after show(), since tvAnswer is null until onCreate has run.
     */
    public void setTextView(String answer){
        tvAnswer.setText(answer);
    }
    OnClickButtonListerner listerner;
    public void setOnClickButtonListerner(OnClickButtonListerner listerner){
        this.listerner = listerner;
    }
    public interface OnClickButtonListerner{
        void onClick();
    }
}
