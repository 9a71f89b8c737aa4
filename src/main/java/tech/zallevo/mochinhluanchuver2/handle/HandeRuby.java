/*
 * Keeps the player's Ruby balance as an encrypted string under the "R_T_U" key of the shared
 * preferences file named by Config.Table_ABC_Question, and offers two dialogs that spend or earn
 * it. Every balance change goes through getRuby and saveRuby, which encrypt with MCrypt and
 * Config.KEY_DATA before storing and decrypt after reading. The spend dialog deducts 20 Ruby on
 * accept and reports the new balance to the listener set through setOnListernerClikButtonOk; the
 * other dialog opens RubyActivity.
 */
package tech.zallevo.mochinhluanchuver2.handle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

import tech.zallevo.mochinhluanchuver2.RubyActivity;
import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.MCrypt;
import tech.zallevo.mochinhluanchuver2.dialog.DialogCompleteABCQuestion;

public class HandeRuby {
    private Context mContext;
    private OnListernerClikButtonOk onListernerClikButtonOk;
    private SharedPreferences sharedPreferences;

    public HandeRuby(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);
        // When no balance is stored yet, constructing any instance seeds it with 100; later
        // instances leave an existing balance alone.
        if (!sharedPreferences.contains("R_T_U")) {
            saveRuby(100);
        }
    }

    public void addRuby(int r) {
        int rb = getRuby();
        rb += r;
        saveRuby(rb);
    }

    public void minusRuby(int r) {
        int rb = (getRuby() - r);
        // Clamps at zero: a balance of 5 minus 20 is saved as 0, not -15.
        if (rb <= 0) rb = 0;
        saveRuby(rb);
    }

    public int getRuby() {
        String b = "";
        // Every failure path yields 10: a GeneralSecurityException falls through to the final
        // return, and any other exception, such as decrypted text that is not a number, returns 10
        // directly.
        try {
            // The fallback is an encrypted "0", so a missing key decrypts and parses to 0 instead
            // of failing.
            b = MCrypt.encrypt(Config.KEY_DATA, "0");
            b = sharedPreferences.getString("R_T_U", b);
            b = MCrypt.decrypt(Config.KEY_DATA, b).trim();
            return Integer.parseInt(b);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return 10;
        }
        return 10;
    }

    public void saveRuby(int ruby) {
        try {
            // If encryption throws, nothing is committed and the previously stored balance stays
            // as it was.
            String ec = MCrypt.encrypt(Config.KEY_DATA, ruby + "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("R_T_U", ec);
            editor.commit();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    public void showDialogQuestion(String titl, String noidung) {
        final DialogCompleteABCQuestion dialogCompleteABCQuestion = new DialogCompleteABCQuestion(mContext, true);
        dialogCompleteABCQuestion.show();
        dialogCompleteABCQuestion.setTextView(titl, noidung);
        dialogCompleteABCQuestion.setCanceledOnTouchOutside(true);
        dialogCompleteABCQuestion.setButtonClickListerner(new DialogCompleteABCQuestion.DialogButtonClickListerner() {
            @Override
            public void buttonCloseOnClick() {
                dialogCompleteABCQuestion.dismiss();
            }

            @Override
            public void buttonAcceptOnClick() {
                // r is the balance after paying 20, and the charge only happens when r is not
                // negative. With 35 Ruby, r is 15, 20 is deducted and the listener receives 15.
                // With 15 Ruby, r is -5, nothing is deducted, the listener is not called and the
                // dialog just closes.
                int r = getRuby() - 20;
                if (r >= 0) {
                    minusRuby(20);
                    if (onListernerClikButtonOk != null)
                        onListernerClikButtonOk.onButton(r);
                }
                dialogCompleteABCQuestion.dismiss();
            }
        });
    }

    public void showDialogNotRuby(String mess) {
        final DialogCompleteABCQuestion dialogCompleteABCQuestion = new DialogCompleteABCQuestion(mContext, true);
        dialogCompleteABCQuestion.show();
        dialogCompleteABCQuestion.setTextView("Thông Báo", mess + "\nBạn có muốn kiếm thêm Ruby?");
        dialogCompleteABCQuestion.setCanceledOnTouchOutside(true);
        dialogCompleteABCQuestion.setButtonClickListerner(new DialogCompleteABCQuestion.DialogButtonClickListerner() {
            @Override
            public void buttonCloseOnClick() {
                dialogCompleteABCQuestion.dismiss();
            }

            @Override
            public void buttonAcceptOnClick() {
                dialogCompleteABCQuestion.dismiss();
                Intent intent = new Intent(mContext, RubyActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void setOnListernerClikButtonOk(OnListernerClikButtonOk onListernerClikButtonOk) {
        this.onListernerClikButtonOk = onListernerClikButtonOk;
    }

    /**
     * Called only after a successful 20-Ruby charge, with the remaining balance.
     */
    public interface OnListernerClikButtonOk {
        void onButton(int ruby);
    }
}
