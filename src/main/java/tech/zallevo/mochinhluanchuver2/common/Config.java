/*
 * Holds process-wide static settings and shared objects: server addresses, request keys, broadcast
 * action names and singletons such as the server and ads managers. Only literals are set here;
 * packegName and the manager fields stay null until other code assigns them.
 */
package tech.zallevo.mochinhluanchuver2.common;

import java.util.ArrayList;

import tech.zallevo.mochinhluanchuver2.ads.AdsManager;
import tech.zallevo.mochinhluanchuver2.model.Question;

public class Config {
    public static String packegName;
    public static String KEY_DATA = "";
    public static String Table_ABC_Question = "question_table";
    public static String Colum_answer_system = "answer_system";
    public static String Colum_ID = "id";
    public static String HOT_SEVER = "Index.php";
    public static String HOT_SEVER_INSTALL_NEW_APP = "http://game-server.example/install_android/installnewapp.php";
    /**
     * Joined with HOT_SEVER to form the URL that ConnectServerManager posts to.
     */
    public static String HOST = "https://game-server.example/mochinhluanchu_ver2/";
    public static String Packge_Install = "";
    public static boolean IsOpenSound=true;
    public static ArrayList<Question> arQuestionABCs = new ArrayList<Question>();
    public static ConnectServerManager serverManager;
    public static AdsManager adsManager;
    public static ConnectInstallNewApp connectInstallNewApp;
    public static String  BROCAT="my-event";
    public static String  BROCAT_TOP="TOP-TOP";
    public static String  BROCAT_NO_ADS="NO-ADS";
}
