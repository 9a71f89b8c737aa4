/*
 * Reacts to a broadcast whose data URI names a package. When that name equals
 * Config.Packge_Install, it sends a local broadcast with action Config.BROCAT and
 * DATA_REWARD_SUCCESS set to 200. It then records the name in a string set kept in shared
 * preferences. The stored set is copied into a list, the name is appended, and the list is saved
 * back as a new HashSet, so repeated events for one package leave a single entry. Any exception,
 * including an intent without data, is swallowed and nothing is stored.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YourReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // For a URI such as "package:com.example.app" the scheme-specific part is
            // "com.example.app".
            String datString = intent.getData().getEncodedSchemeSpecificPart();
            if (datString != null && !datString.equals("")) {
                if (Config.Packge_Install.equals(datString)) {
                    Intent intentResult = new Intent(Config.BROCAT);
                    intentResult.putExtra("DATA_REWARD_SUCCESS", 200);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentResult);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("yourPrefsKey_sample", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // read list of packages from data storage
                    Set<String> yourPackages = sharedPreferences.getStringSet("yourKey_sample", null);
                    List<String> yourPackagesList;
                    if (yourPackages != null) {
                        yourPackagesList = new ArrayList<String>(yourPackages);
                    } else {
                        yourPackagesList = new ArrayList<String>();
                    }
                    // add new package to list
                    yourPackagesList.add(datString);
                    if (yourPackagesList != null) {
                        // replace old list with new one
                        Set<String> to_install = new HashSet<String>();
                        to_install.addAll(yourPackagesList);
                        editor.putStringSet("yourKey_sample", to_install);
                        // commit() writes synchronously on the receiving thread.
                        editor.commit();
                    }

                }
            }
        } catch (Exception ex) {

        }
    }
}
