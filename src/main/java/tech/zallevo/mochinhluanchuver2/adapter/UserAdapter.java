/*
 * Binds a list of User records to RecyclerView rows inflated from item_user. Each holder looks up
 * its four TextViews once when it is created. onBindViewHolder then fills them from the user at
 * that position, turning Top, Ruby and Score into text by string concatenation.
 */
package tech.zallevo.mochinhluanchuver2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tech.zallevo.mochinhluanchuver2.R;
import tech.zallevo.mochinhluanchuver2.model.User;

/**
 * One leaderboard row per user: rank, name, ruby and score. The list is shared with its owner,
 * who calls notifyDataSetChanged after changing it.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder> {
    /**
     * Held by reference, so getItemCount and binding follow whatever the owner's list holds at the
     * time.
     */
    private ArrayList<User> users;

    public UserAdapter(ArrayList<User> users) {
        this.users = users;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params. false leaves it to RecyclerView to add
        // the row, which would fail if the view were already attached.
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        User user = users.get(position);
        // Concatenation yields a String: passing an int alone to setText would be read as a string
        // resource id, not as the number.
        holder.tvTop.setText(user.Top + "");
        holder.tvName.setText(user.Name);
        holder.tvRuby.setText(user.Ruby + "");
        holder.tvScore.setText(user.Score + "");
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder, so rebinding a recycled row needs no further findViewById calls.
         */
        TextView tvTop, tvName, tvRuby, tvScore;

        UserHolder(View itemView) {
            super(itemView);
            tvTop = itemView.findViewById(R.id.tvTop);
            tvName = itemView.findViewById(R.id.tvName);
            tvRuby = itemView.findViewById(R.id.tvRuby);
            tvScore = itemView.findViewById(R.id.tvScore);
        }
    }
}
