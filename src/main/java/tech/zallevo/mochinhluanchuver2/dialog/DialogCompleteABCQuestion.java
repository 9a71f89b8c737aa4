/*
 * Info dialog using the dialog_infor layout. It shows one of two button sets, chosen by the
 * twoButton flag in the constructor: a close button with a bonus text, or a pair of accept and
 * ignore buttons. Every button click goes through this class's onClick. Accept calls
 * buttonAcceptOnClick, and both close and ignore call buttonCloseOnClick. When no listener is set,
 * each button just dismisses. setTextView and setVisibaleTextViewBouner use views found in
 * onCreate, so they only work once the dialog has been shown.
 */
package tech.zallevo.mochinhluanchuver2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.zallevo.mochinhluanchuver2.R;

public class DialogCompleteABCQuestion extends Dialog implements View.OnClickListener {
    TextView tvWellCome, tvExplain, tvBouner;
    /**
     * Defaults to false, so the single-argument constructor gives the close-button layout with the
     * bonus text.
     */
    private boolean twoButton = false;

    public DialogCompleteABCQuestion(Context context, boolean twoButton) {
        super(context);
        this.twoButton = twoButton;
    }

    public DialogCompleteABCQuestion(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_infor);
        Button btnClose = findViewById(R.id.btnClose);
        Button btnIgnore = findViewById(R.id.btnIgnore);
        Button btnAccept = findViewById(R.id.btnAccept);
        RelativeLayout relaTwoButton = findViewById(R.id.relaTwoButton);
        tvWellCome = findViewById(R.id.tvWellCome);
        tvExplain = findViewById(R.id.txtExplain);
        tvBouner = findViewById(R.id.tvBounes);
        btnClose.setOnClickListener(this);
        btnIgnore.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        // The two modes hide each other's controls, so only one button set is ever visible.
        if (twoButton) {
            tvBouner.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            relaTwoButton.setVisibility(View.VISIBLE);
        } else {
            tvBouner.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            relaTwoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAccept:
                // With a listener set, the dialog does not dismiss itself and the listener is
                // responsible for closing it.
                if (clickListerner != null) {
                    clickListerner.buttonAcceptOnClick();
                } else {
                    this.dismiss();

                }
                break;
            case R.id.btnClose:
                if (clickListerner != null) {
                    clickListerner.buttonCloseOnClick();
                } else {
                    this.dismiss();
                }
                break;
            case R.id.btnIgnore:
                // Ignore reports through the close callback, so a listener cannot tell ignore
                // apart from close.
                if (clickListerner != null) {
                    clickListerner.buttonCloseOnClick();
                } else {
                    this.dismiss();
                }
                break;
        }
    }

    public void setTextView(String tvWell, String tvEx) {
        tvWellCome.setText(tvWell);
        tvExplain.setText(tvEx);
    }

    public interface DialogButtonClickListerner {
        void buttonCloseOnClick();

        void buttonAcceptOnClick();
    }

    DialogButtonClickListerner clickListerner;

    public void setButtonClickListerner(DialogButtonClickListerner clickListerner) {
        this.clickListerner = clickListerner;
    }

    /**
     * Hides the bonus text in either mode, for example in the close-button layout where onCreate
     * made it visible.
     */
    public void setVisibaleTextViewBouner() {
        tvBouner.setVisibility(View.GONE);
    }

}
