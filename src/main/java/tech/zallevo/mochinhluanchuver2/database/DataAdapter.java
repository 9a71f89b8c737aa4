/*
 * Wraps DataBaseHelper for one database whose file name comes from the string resource
 * R.string.lato. Callers must call Open before getDatabase or insertRecordOfTable, because the
 * helper only assigns its database object in openDatabase. They then call Close when done.
 */
package tech.zallevo.mochinhluanchuver2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tech.zallevo.mochinhluanchuver2.R;

public class DataAdapter {
    private DataBaseHelper dataBaseHelper;
    private String DB_Name;
    public DataAdapter(Context context){
        DB_Name = context.getString(R.string.lato);/*Lay ten file db*/
        // Constructing the helper copies the bundled database file into place when the stored data
        // version is missing or older.
        dataBaseHelper = new DataBaseHelper(context,DB_Name);
    }
    public void Close(){
        dataBaseHelper.close();
    }
    public void Open(){
        dataBaseHelper.openDatabase();
    }
    /*
    * They một record vào table data base
    */
    public long insertRecordOfTable(String nameTable, ContentValues values){
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return this.dataBaseHelper.getDatabase().insert(nameTable,null,values);
    }
    public SQLiteDatabase getDatabase(){
        return this.dataBaseHelper.getDatabase();
    }
}
