/*
 * Tracks the player's level as an integer in the shared preferences file and turns the question
 * stored at that level into fourteen shuffled letter tiles. getQuestion_RandomButtonAnswer loads
 * the question from TableQuestion, skipping missing ids, then fills arrAnswerTrue, NumberChar and
 * arCharRandomForButton for the caller to read. The remaining methods persist the suggestion text
 * and two in-progress words for the current question.
 */
package tech.zallevo.mochinhluanchuver2.handle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.database.TableQuestion;
import tech.zallevo.mochinhluanchuver2.model.Question;

public class HandleTableQuestion {
    TableQuestion tableWordQuestion;
    private Context mContext;

    /**
     * Always 14 tiles: the answer's letters plus random fillers, in shuffled order.
     */
    public String arCharRandomForButton[];
    public Question questionWord;
    public String[] arrAnswerTrue;
    public int NumberChar;
    public int idMax;
    SharedPreferences sharedPreferences;

    public HandleTableQuestion(Context context) {
        arCharRandomForButton = new String[14];
        mContext = context;
        tableWordQuestion = new TableQuestion(mContext);
        sharedPreferences = mContext.getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);
        idMax = tableWordQuestion.idMax();
    }

    public void getQuestion_RandomButtonAnswer() {
        int level = getLevel();

        questionWord = tableWordQuestion.getQuestionAtId(level);

        // Missing ids are skipped by advancing the stored level permanently. Once the level passes
        // idMax the loop stops and questionWord stays null, leaving the tile arrays from any
        // earlier call unchanged.
        while (questionWord == null) {
            saveLevel();
            level = getLevel();
            if (level > idMax)
                break;
            questionWord = tableWordQuestion.getQuestionAtId(level);
        }
        if (questionWord != null) {
            randomCharForButtonAnswer();
        }
    }

    void randomCharForButtonAnswer() {
        // Answer_System holds letters separated by "_" and must have at most 14 parts, or copying
        // into c overflows.
        arrAnswerTrue = questionWord.Answer_System.split("_");
        String c[] = new String[14];
        NumberChar = arrAnswerTrue.length;
        for (int y = 0; y < arrAnswerTrue.length; y++) {
            c[y] = arrAnswerTrue[y];
        }
        Random r = new Random();
        for (int s = NumberChar; s < c.length; s++) {
            // nextInt(26) + 65 gives character codes 65 to 90, uppercase A to Z.
            int m = r.nextInt(26) + 65;
            Log.v("ascii", "" + m);
            c[s] = (char) m + "";
        }

        // Picks distinct random indices of c until all 14 are used, which produces a permutation.
        // For "C_A_T", three answer letters and eleven random ones end up in arCharRandomForButton
        // in random order.
        ArrayList<Integer> arr = new ArrayList<>();
        int t = 0;
        while (t < arCharRandomForButton.length) {
            int m = r.nextInt(c.length);
            if (!arr.contains(m)) {
                arCharRandomForButton[t] = c[m];
                arr.add(m);
                t++;
            }
        }
    }

    public void saveLevel() {
        // Advances from the stored level, or from 1 when none is stored, so the first call saves
        // 2.
        int level = sharedPreferences.getInt(Config.Colum_ID, 1);
        level += 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Config.Colum_ID, level);
        editor.commit();
    }

    public void setLevel(int level) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Config.Colum_ID, level);
        editor.commit();
    }

    public int getLevel() {
        return sharedPreferences.getInt(Config.Colum_ID, 1);
    }

    //save table abc question
    public String loadOptionSuggest() {
        return sharedPreferences.getString(Config.Colum_answer_system, " ");
    }

    public void saveOptionSuggest(String[] lisOption) {
        // Joins with "_" as in Answer_System, so ["A","B","C"] becomes "A_B_C". The array must
        // hold at least one element.
        String rs = lisOption[0];
        for (int i = 1; i < lisOption.length; i++) {
            rs += "_" + lisOption[i];
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Config.Colum_answer_system, rs);
        editor.commit();
    }

    public void resetSuggestEmpty() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A single space, not an empty string, marks no suggestion, matching the default in
        // loadOptionSuggest.
        editor.putString(Config.Colum_answer_system, " ");
        editor.putString("W_O_DL1", "");
        editor.putString("W_O_DL2", "");
        editor.commit();
    }

    public void saveWord1(String word) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("W_O_DL1", word);
        editor.commit();
    }

    public void saveWord2(String word) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("W_O_DL2", word);
        editor.commit();

    }

    public String getWord1() {
        return sharedPreferences.getString("W_O_DL1", "");
    }

    public String getWord2() {
        return sharedPreferences.getString("W_O_DL2", "");
    }
}
