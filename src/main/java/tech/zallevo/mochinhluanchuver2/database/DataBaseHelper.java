package tech.zallevo.mochinhluanchuver2.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tech.zallevo.mochinhluanchuver2.R;
import tech.zallevo.mochinhluanchuver2.common.Config;

/**
 * Copies a prebuilt database from assets into the app's database folder. The copy is versioned by
 * VER_DATA in shared preferences, not by the helper's schema version 1.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private String DB_NAME;
    private String DB_PATH = "";
    private final Context myContext;
    private SQLiteDatabase myDataBase;
    /**
     * Raising this makes the next start copy the asset again over the local file, because
     * checkDatabaseExist then sees an older stored version.
     */
    private int VER_DATA = 2;
    SharedPreferences sharedPreferences;
    public DataBaseHelper(Context context, String nameDB) {
        super(context, nameDB, null, 1);
        // The version key lives in a preferences file named after Config.Table_ABC_Question.
        sharedPreferences = context.getSharedPreferences(Config.Table_ABC_Question,Context.MODE_PRIVATE);
        this.DB_NAME = nameDB;
        this.myContext = context;
        DB_PATH = this.myContext.getDatabasePath(nameDB).getParent() + "/";
        try {
            this.createDatabase();/*Tao file DB*/
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }
    /*
    * Kiem tra DB da ton tai
    * Neu chua ton tai
    * copy
    * */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDatabaseExist();
        if (dbExist) {
            //do nothing - database already exist
        } else {
            //By calling this method and empty database will be created into
            //the default system path of your application so we are gonna be able
            //to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // A copy failure becomes an Error, which the constructor's IOException catch does
                // not handle.
                throw new Error("Error copying database");
            }
        }
    }
    /*
    * Kiem tra DB da tao hay chua
    * */
    private boolean checkDatabaseExist() {
        SQLiteDatabase checkDb = null;
        try {
            checkDb = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (SQLiteException e) {
            Log.v("Connect","error open data");
        }
        if (checkDb != null) {
            checkDb.close();
            int ver = getVerData();
            if(ver!=-1&&ver>=VER_DATA)
                return true;

        }
        return false;
    }
    /*
    * Copy DB với đường dẫn xác đinh
    * */
    private void copyDatabase() throws IOException {
        // The asset folder comes from R.string.fonts, so the file read is "<folder>/<DB_NAME>".
        String dataPath = myContext.getResources().getString(R.string.fonts);
        InputStream myInput = myContext.getAssets().open(dataPath+"/"+DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // The version is stored before the streams are flushed and closed, so a failure there
            // still leaves the new version recorded.
            setVerData();
            myOutput.flush();
        } finally {
            //Close the streams
            myOutput.close();
            myInput.close();
        }
    }
    /*
    * Mở kết nối Database
    * */
    public void openDatabase() {
        // Opens read-write. Callers must call close to release it.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
    /*
    * Lấy đối tượng Database
    * */
    public SQLiteDatabase getDatabase() {
        return myDataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void setVerData(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("VER_DATABASE",VER_DATA);
        editor.commit();
    }
    public int getVerData(){
     return sharedPreferences.getInt("VER_DATABASE",-1);
    }
}
