/*
 * Mutable holder pairing one TextView with one Button and a flag that starts false.
 */
package tech.zallevo.mochinhluanchuver2.model;

import android.widget.Button;
import android.widget.TextView;

public class TextViewAndButton {
    public TextView TVAnswer;
    public Button BTAnswer;
    public boolean isAnswer = false;
}
