/*
 * Reads question rows from the table named by Config.Table_ABC_Question. Each method opens the
 * database, runs one raw query, and maps columns by position into Question objects: 0 Id, 1
 * Answer_System, 2 Answer, 3 Word1, 4 Word2. It then closes the cursor and the database. As a
 * result, the database is closed again after every call.
 */
package tech.zallevo.mochinhluanchuver2.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.model.Question;

public class TableQuestion extends DataAdapter{

    public TableQuestion(Context context) {
        super(context);
    }
    /**
     * Finds the highest id by sorting on the id column in descending order with LIMIT 1 and
     * reading column 0. The table needs at least one row: on an empty table the cursor has no row
     * and getInt throws.
     */
    public int idMax(){
        this.Open();
        String sql="SELECT * FROM "+ Config.Table_ABC_Question+" ORDER BY "+Config.Colum_ID+" DESC LIMIT 1";
        Cursor cursor = this.getDatabase().rawQuery(sql,null);
        cursor.moveToFirst();
        int max = cursor.getInt(0);
        cursor.close();
        this.Close();
        return max;
    }
    /**
     * Returns null when no row has the given id. The id is bound as a "?" argument rather than
     * concatenated into the SQL.
     */
    public Question getQuestionAtId(int idQues){
        this.Open();
        Question question = null;
        String sql = "select * from "+ Config.Table_ABC_Question+" where id=?";
        Cursor cursor = this.getDatabase().rawQuery(sql,new String[]{String.valueOf(idQues)});
        if(cursor.moveToFirst()){
            question = new Question();
            question.Id = cursor.getInt(0);
            question.Answer_System = cursor.getString(1);
            question.Answer = cursor.getString(2);
            question.Word1 = cursor.getString(3);
            question.Word2 = cursor.getString(4);
        }
        cursor.close();
        this.Close();
        return question;

    }
    /**
     * Returns an empty list when the table has no rows, because the do-while loop only runs after
     * moveToFirst succeeds.
     */
    public ArrayList<Question> getAll(){
        this.Open();
        ArrayList<Question> list = new ArrayList<>();
        String sql="select * from "+Config.Table_ABC_Question;
        Cursor cursor = this.getDatabase().rawQuery(sql,null);
        if(cursor.moveToFirst()){
            do{
                Question question = new Question();
                question.Id = cursor.getInt(0);
                question.Answer_System = cursor.getString(1);
                question.Answer = cursor.getString(2);
                question.Word1 = cursor.getString(3);
                question.Word2 = cursor.getString(4);
                list.add(question);
            }while (cursor.moveToNext());
        }
        cursor.close();
        this.Close();
        return list;
    }
}
