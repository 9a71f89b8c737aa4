/*
 * Captures the screen as a bitmap, saves it as a PNG on external storage and shares it through an
 * ACTION_SEND intent; it also shares the app's store link as text. takeScreenshot or screenShot
 * makes the bitmap, and saveBitmap writes it to one reused file. The two image-share methods turn
 * that file into a URI the receiving app can open. The text share prefers matching installed share
 * targets and falls back to a web share page.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {

    Activity mActivity;

    public ShareManager(Activity activity) {
        mActivity = activity;
    }

    public Bitmap takeScreenshot() {
        View rootView = mActivity.getWindow().getDecorView().getRootView();
        // Turning the cache off first discards any earlier capture, so enabling it again builds a
        // fresh bitmap of the current screen.
        rootView.setDrawingCacheEnabled(false);
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public File saveBitmap(Bitmap bitmap) {
        // A folder named after the package at the external storage root. The mkdirs result is not
        // checked, so a failed create surfaces below as an IOException and a null return.
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mActivity.getPackageName());
        if (!imagePath.exists()) {
            imagePath.mkdirs();
            Log.v("ddd eeeeeeee", imagePath.getPath());

        }
        // The name never changes, so each save overwrites the previous capture.
        File imageFile = new File(imagePath.getPath() + "/screen.png");
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (IOException e) {
            // A null return tells both share methods to stop without sending anything.
            return null;
        }
        return imageFile;

    }

    /**
     * Draws the view's own cache onto the root view's cached bitmap at the view's offset from the
     * root. A root at (0,0) and a view at (40,300) place it at x=40, y=300. The root bitmap itself
     * is changed and returned.
     */
    public Bitmap screenShot(View view) {
        View screenView = mActivity.getWindow().getDecorView().getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap screenBitmap = screenView.getDrawingCache();
        int[] location1 = new int[2];
        screenView.getLocationOnScreen(location1);

        //get view relative position in the root parent
        int[] location2 = new int[2];
        view.getLocationOnScreen(location2);
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = view.getDrawingCache();
        Canvas canvas = new Canvas(screenBitmap);
        float toX = location2[0] - location1[0];
        float toY = location2[1] - location1[1];
        canvas.drawBitmap(viewBitmap, toX, toY, new Paint());
        return screenBitmap;

    }

    public void shareImageDialog(View view) {
        File file = saveBitmap(screenShot(view));
        if (file == null) return;
        Uri uri;
        // From API 24 a FileProvider content URI with authority package plus .fileprovider is
        // used; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Hỏi Bạn Bè...");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        mActivity.startActivity(intent);
    }

    // Gui Hinh qua ung dung khac
    public void ShareImage() {
        File file = saveBitmap(takeScreenshot());
        if (file == null) return;
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Hỏi Bạn Bè...");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        mActivity.startActivity(intent);
    }

    /**
     * Chia Se qua FB
     */
    public void shareTextForFace() {
        String contentShare = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Lists every activity that accepts plain-text ACTION_SEND; if there are none, nothing is
        // shared at all.
        List<ResolveInfo> resInfo = mActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                //Check if FB available
                String packageName = info.activityInfo.packageName;
                Log.i("Package Name", packageName);
                // Only targets whose package contains this fixed name are kept, each as an
                // explicit intent carrying the link.
                if (packageName.contains("com.facebook.katana")) {
                    Intent targetedShareIntent = new Intent();
                    targetedShareIntent.setType("text/plain");
                    targetedShareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    targetedShareIntent.setAction(Intent.ACTION_SEND);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, contentShare);
                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");

                // The first kept intent becomes the chooser's main target and the rest are added
                // as initial intents; the result returns with request code 1001.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Chia Sẻ Game");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                mActivity.startActivityForResult(chooserIntent, 1001);

            } else {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // With no matching app installed, the link is opened in a web share page through
                // ACTION_VIEW instead.
                final String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + contentShare;
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                mActivity.startActivityForResult(openIntent, 1001);
            }
        }
    }
}
