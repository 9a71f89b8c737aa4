/*
 * Shows the leaderboard screen, where a Facebook login (through HandleFaceBook) identifies the
 * player and a ConnectServerManager stored in Config posts that player and loads the ranked list.
 * The list adapter wraps the manager's own list. A completion listener refreshes the adapter,
 * hides the loading bar and caches the returned rank in preferences under "Top". A post is made
 * after a fresh login, or on opening when a user is already logged in, the device is online and
 * the list is empty. Config.serverManager is created in onCreate and cleared in onDestroy.
 */
package tech.zallevo.mochinhluanchuver2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;

import tech.zallevo.mochinhluanchuver2.adapter.UserAdapter;
import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.ConnectServerManager;
import tech.zallevo.mochinhluanchuver2.common.ISConnectInternet;
import tech.zallevo.mochinhluanchuver2.handle.HandleFaceBook;
import tech.zallevo.mochinhluanchuver2.model.User;

public class LeadBoardActivity extends AppCompatActivity {
    ArrayList<User> arrayList = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    HandleFaceBook handleFaceBook;
    CallbackManager mcallbackManager;
    UserAdapter userAdapter;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is applied to the window before the content view is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_board);

        RecyclerView recycleView = findViewById(R.id.recycler_view_user);
        layoutManager = new LinearLayoutManager(this);
        final LoginButton loginButton = findViewById(R.id.login_button);
        final ProfilePictureView imgAvatar = findViewById(R.id.imgAvatar);

        final TextView tvTop = findViewById(R.id.tvTop);
        final TextView tvinfo = findViewById(R.id.tvinfo);
        TextView tvRuby = findViewById(R.id.tvRuby);
        TextView tvHightScore = findViewById(R.id.tvHightScore);
        ImageView imgLoading = findViewById(R.id.imagLoading);
        final TextView tvName = findViewById(R.id.tvName);
        final LinearLayout lineLoading = findViewById(R.id.lineLoading);

        // The loading image's background must be an AnimationDrawable or this cast throws;
        // starting it animates the loader while data is fetched.
        AnimationDrawable frame = (AnimationDrawable) imgLoading.getBackground();
        frame.start();

        recycleView.setLayoutManager(layoutManager);
        recycleView.setHasFixedSize(true);
        mcallbackManager = CallbackManager.Factory.create();
        handleFaceBook = new HandleFaceBook(this, mcallbackManager);
        // This is the same preferences file MainActivity opens; here it holds the cached rank
        // under "Top", so the rank can still be shown offline.
        sharedPreferences = getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);

        // Each creation replaces the shared manager, and the adapter, the listeners and the
        // connectivity checks below all read Config.serverManager, so it must be assigned first.
        Config.serverManager = new ConnectServerManager(this);
        handleFaceBook.loginFaceBook(loginButton);
        // Fires after a successful Facebook login: shows the profile and hides the login button,
        // then posts the user when online or shows the no-internet alert.
        handleFaceBook.setLoginOnLister(new HandleFaceBook.LoginOnLister() {
            @Override
            public void onReciver(String id, String name, String email, String title, String photoUrl) {
                imgAvatar.setProfileId(id);
                tvName.setText("Siêu nhân: " + name);
                loginButton.setVisibility(View.GONE);
                User user = handleFaceBook.getUser();
                if (ISConnectInternet.isConnectedInternet(LeadBoardActivity.this)) {
                    Config.serverManager.PostServer(user);
                } else ISConnectInternet.showAlertInternet(LeadBoardActivity.this);
            }
        });

        // The adapter holds the manager's list itself, so the manager filling that list plus
        // notifyDataSetChanged in onComplete is enough to show new rows.
        userAdapter = new UserAdapter(Config.serverManager.arrayList);
        recycleView.setAdapter(userAdapter);

        // When user is null, the list is still refreshed and the loader hidden, but the shown and
        // cached rank stay as they were; commit writes the rank synchronously.
        Config.serverManager.setLoadDataComplete(new ConnectServerManager.LoadDataCompleteListerner() {
            @Override
            public void onComplete(User user) {
                userAdapter.notifyDataSetChanged();
                lineLoading.setVisibility(View.GONE);
                if (user != null) {
                    tvTop.setText("Top: " + user.Top);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Top", "" + user.Top);
                    editor.commit();
                }
            }
        });
        // An Id of "-1" marks that no one is logged in. If no rank was ever cached, the getString
        // default is an empty string and the label reads just "Top: ".
        User user = handleFaceBook.getUser();
        final boolean loged = !user.Id.equals("-1");
        if (loged) {
            loginButton.setVisibility(View.GONE);
            imgAvatar.setProfileId(user.Id.trim());
            tvName.setText("Ho\u0323 va\u0300 t\u00ean: " + user.Name);
            tvTop.setText("Top: " + sharedPreferences.getString("Top", ""));
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
        // Ruby and high score come from the stored user and are shown whether or not anyone is
        // logged in.
        tvRuby.setText("Ruby: " + user.Ruby);
        tvHightScore.setText("\u0110i\u00ea\u0309m Cao: " + user.Score);

        // Offline with nothing loaded: the loader is hidden and the info text is shown instead.
        if (!ISConnectInternet.isConnectedInternet(this) && Config.serverManager.arrayList.size() == 0) {
            lineLoading.setVisibility(View.GONE);
            tvinfo.setVisibility(View.VISIBLE);
        }

        // Online: both indicators are hidden by default. Only a logged-in user with an empty list
        // triggers a post here, and the loader is shown again for it. A logged-out user's request
        // waits for the login callback.
        if (ISConnectInternet.isConnectedInternet(this)) {
            tvinfo.setVisibility(View.GONE);
            lineLoading.setVisibility(View.GONE);
            if (loged && (Config.serverManager.arrayList.size() == 0)) {
                Config.serverManager.PostServer(user);
                lineLoading.setVisibility(View.VISIBLE);
                tvinfo.setVisibility(View.GONE);
            }
        }

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled so the next opening of this screen builds a new manager in onCreate.
        Config.serverManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the Facebook CallbackManager completes the login button's flow,
        // which is what leads to onReciver.
        mcallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow closes the screen, just as btnBack does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
