/*
 * Connects a Facebook LoginButton to the app's local profile and keeps encrypted share and invite
 * counters, all in the same shared preferences file that the Ruby and level code use. After a
 * successful login, a Graph "me" request runs asynchronously. Its callback stores the account id
 * and name through saveUser and passes them to the LoginOnLister set with setLoginOnLister.
 * getUser later rebuilds a User from those stored values, the current level from
 * HandleTableQuestion and the Ruby balance from HandeRuby.
 */
package tech.zallevo.mochinhluanchuver2.handle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.MCrypt;
import tech.zallevo.mochinhluanchuver2.model.User;

public class HandleFaceBook {
    Context mContext;
    LoginOnLister loginOnLister;
    SharedPreferences sharedPreferences;
    CallbackManager callbackManager;

    /**
     * Preference keys for the two counters handled by addShareorInvite and getShareorInvite.
     */
    public static String keyShare = "S_2TS_Andy";
    public static String keyInvite = "In_tive";

    public HandleFaceBook(Context context, CallbackManager callbackManager) {
        mContext = context;
        // The SDK is initialised here, before loginFaceBook registers its callback on the button.
        FacebookSdk.sdkInitialize(mContext);
        this.callbackManager = callbackManager;
        sharedPreferences = mContext.getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);
    }

    public void loginFaceBook(LoginButton btnLogin) {
        // Permissions are set before registering, and the callback is bound to the CallbackManager
        // passed to the constructor.
        btnLogin.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        btnLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {

                                    // Nothing is saved unless a listener is set and the Graph
                                    // response has a body, so a login with no listener leaves the
                                    // stored profile unchanged.
                                    if (loginOnLister != null && object != null) {
                                        String id, name;
                                        id = object.getString("id");
                                        name = object.getString("name");
                                        // Passing "" overwrites any stored mail with empty.
                                        saveUser(id, name, "");
                                        loginOnLister.onReciver(id, name, "", "", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // The request asks for five fields, but the callback reads only id and name.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }


            @Override
            public void onCancel() {
                // Cancelling and errors both only show a short failure toast; no listener is
                // notified.
                Toast.makeText(mContext, "\u0110\u0103ng nh\u00e2\u0323p kh\u00f4ng tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(mContext, "\u0110\u0103ng nh\u00e2\u0323p kh\u00f4ng tha\u0300nh c\u00f4ng ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface LoginOnLister {
        void onReciver(String idTaiKhoan, String name, String mail, String chucDanh, String urlAnh);
    }

    public void setLoginOnLister(LoginOnLister loginOnLister) {
        this.loginOnLister = loginOnLister;
    }

    //    --Plus Share and Invite Table_ABC_Question--
    public void addShareorInvite(String key) {
        // Read, increment, write: a counter at 2 is stored as the encrypted text "3". An
        // encryption failure leaves the old value in place.
        try {
            int c = getShareorInvite(key);
            c += 1;
            String jc = MCrypt.encrypt(Config.KEY_DATA, c + "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, jc);
            editor.commit();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    public int getShareorInvite(String key) {
        try {
            // Defaulting to an encrypted "0" makes an unused key read as 0, and any decryption or
            // parsing failure also returns 0.
            String c = MCrypt.encrypt(Config.KEY_DATA, "0");
            c = sharedPreferences.getString(key, c);
            c = MCrypt.decrypt(Config.KEY_DATA, c).trim();
            return Integer.parseInt(c);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return 0;
    }

    public void saveUser(String id, String name, String mail) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Only the id is encrypted; name and mail are stored as plain text, and a null mail
            // keeps whatever mail was stored before.
            String encryptedId = MCrypt.encrypt(Config.KEY_DATA, id);
            editor.putString("ID_TD", encryptedId);
            editor.putString("N_A_TD", name);
            if (mail != null)
                editor.putString("E_Mail", mail);
            editor.commit();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public User getUser() {
        User user = new User();
        // Constructing HandeRuby seeds a balance of 100 if none is stored yet, so reading the
        // profile can write to preferences.
        HandeRuby handeRuby = new HandeRuby(mContext);
        HandleTableQuestion handleTableWordQuestion = new HandleTableQuestion(mContext);

        String ids = null;
        String b = "";
        try {
            // A missing id decrypts from this encrypted "-1" fallback to "-1"; if decryption
            // throws GeneralSecurityException, Id stays null.
            b = MCrypt.encrypt(Config.KEY_DATA, "-1");
            b = sharedPreferences.getString("ID_TD", b);
            ids = MCrypt.decrypt(Config.KEY_DATA, b);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        user.Id = ids;
        user.Name = sharedPreferences.getString("N_A_TD" ,"");
        user.Mail = sharedPreferences.getString("E_Mail" ,"");
        user.Score = handleTableWordQuestion.getLevel();
        user.Ruby = handeRuby.getRuby();
        return user;
    }
}
