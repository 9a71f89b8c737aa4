/*
 * Feeds a cover-flow view with one ImageView per GameEntity in mData, and setData replaces that
 * list wholesale. getView builds a fresh view on each call and starts a LoadIconTask for it. The
 * task downloads and decodes the entity's iconLink on a background thread, then sets the bitmap on
 * the main thread. A failed download leaves the view blank instead of throwing.
 */
package tech.zallevo.mochinhluanchuver2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import tech.zallevo.mochinhluanchuver2.model.GameEntity;

/**
 * The promoted apps for FeatureCoverFlow: one image per app, its icon fetched from iconLink off
 * the UI thread.
 */
public class CoverFlowAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData runs. setData keeps the caller's list
     * object itself, so later changes to that list show on the next layout.
     */
    private ArrayList<GameEntity> mData = new ArrayList<>();

    public CoverFlowAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<GameEntity> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GameEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view is returned at once with no image, and the bitmap arrives later through
        // onPostExecute.
        new LoadIconTask(imageView).execute(getItem(position).iconLink);
        return imageView;
    }

    static class LoadIconTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        LoadIconTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... links) {
            try (InputStream in = new URL(links[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap from a failed load leaves the view as it was.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
