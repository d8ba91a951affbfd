package ww.narwhal.mysteryfindit.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ww.narwhal.mysteryfindit.Center;

public class MyDBAdapter extends SQLiteOpenHelper {
    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/"+Center.PackageName+"/databases/";
    // Database Name
    private static String DB_NAME = "MyDB";

    private SQLiteDatabase myDataBase;
    private Cursor mCursor;
    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public MyDBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;

        Log.d("photohunt", "MyDBAdapter(Context context) ");
    }

    /** SELECT */
    public Cursor Query(String sSelect){
        mCursor = myDataBase.rawQuery(sSelect, null);
        return mCursor;
    }

    /** UPDATE */
    public void Update(String sUpdate){
        myDataBase.execSQL(sUpdate);
        Log.d("MySteryFindIt", "MyDB: UPDATE:"+sUpdate);
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException {
        boolean result = checkDataBase();
        Log.d("photohunt","create (open) : "+result);
        if(result){
            Log.d("photohunt","------DB already not -------");
        }else{
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase(){
        Log.d("photohunt","---------check DB when create DB--------");
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            Log.d("photohunt","--------open DB succees (OPEN_READONLY)------");
        }catch(SQLiteException e){
            Log.d("photohunt","--------open DB (NOT) succees (OPEN_READONLY)------");
            //database does't exist yet.
        }

        if(checkDB != null){
            checkDB.close();
        }
        return checkDB==null ? false:true;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{
        try{
            //Open your local db as the input stream
            InputStream myInput = myContext.getAssets().open(DB_NAME);

            // Path to the just created empty db
            String outFileName = DB_PATH + DB_NAME;
            Log.d("photohunt","+++++++outFileName :"+outFileName+"---------");

            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        }catch(Exception e) {
            Log.v("photohunt","-------------ERROR -> copyDataBase: "+e.toString()+"-----------------");
            // Leave no empty database behind, so the next start copies again.
            new File(DB_PATH + DB_NAME).delete();
            throw new IOException(e);
        }
    }

    /** COMBINE */
    public String combine(Object str1, Object str2){
        return String.valueOf(str1)+" = '"+String.valueOf(str2)+"'";
    }

    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        Log.d("photohunt","(OPEN_READWRITE)myDataBase: "+myDataBase);
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null){
            myDataBase.close();
        }
        if (mCursor != null){
            mCursor.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(MyDBAdapter.class.getName(),
                "Upgread database vertion from version "
                        + oldVersion + " to "
                        + newVersion + " ,which will destroy all old data ");
        Log.d("photohunt", "DB: oldversion:"+oldVersion+" || newversion:"+newVersion);
        db.execSQL("DROP DATABASE IF EXISTS "+DB_NAME);
        Log.d("debug", "drop MyDB");
    }
}
