/*
 * Builds a Toast with a custom layout showing a randomly picked emoji drawable and a randomly
 * picked short Vietnamese line. The constructor does all the work and leaves the result in the
 * public toast field. Callers then call show() on it themselves, and each new instance makes a
 * fresh random pick.
 */
package tech.zallevo.mochinhluanchuver2.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import tech.zallevo.mochinhluanchuver2.R;

public class CustomToat {
    public Toast toast;
    String[] strTroll =new String[]{
            "Em đã rất cố gắng.",
            "Thử lại lần nữa nhé!",
            "Yêu lắm cơ, tiếp đi bác!",
            "Không sao hết, Bác sài rồi!",
            "Bác rất tỉnh, nhưng sài rồi!",
            "CHIẾN TIẾP ĐI NÀO!"
    };
    /**
     * 16 entries, and emo49 and emo69 each appear twice. Each of those two has a 2/16 chance of
     * being picked, while every other drawable has 1/16.
     */
    int[] faceTroll = new int[]{
            R.drawable.emo49,
            R.drawable.emo6,
            R.drawable.emo7,
            R.drawable.emo13,
            R.drawable.emo69,
            R.drawable.emo14,
            R.drawable.emo17,
            R.drawable.emo16,
            R.drawable.emo32,
            R.drawable.emo37,
            R.drawable.emo46,
            R.drawable.emo48,
            R.drawable.emo49,
            R.drawable.emo64,
            R.drawable.emo65,
            R.drawable.emo69
    };
    Activity mActivity;
    public CustomToat(Activity activity) {
        this.mActivity = activity;
        // Call toast
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so both indexes always fit their arrays, for example 0 to
        // 15 for the images.
        int indexIMG = random.nextInt(faceTroll.length);
        int indexStr = random.nextInt(strTroll.length);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        // When the activity has no view with id toast_layout_root, the root is null and the layout
        // is inflated without being attached.
        View layout = inflater.inflate(R.layout.toast,
                activity.findViewById(R.id.toast_layout_root));

        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(faceTroll[indexIMG]);

        TextView text = layout.findViewById(R.id.text);
        text.setText(strTroll[indexStr]);

        toast = new Toast(activity);
        // Anchored to the bottom edge and raised by 100 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

    }
}
