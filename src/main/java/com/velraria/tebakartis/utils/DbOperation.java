/*
 * Wraps a SQLiteOpenHelper. On the first open, Helper creates three tables and seeds them with
 * LEVELS, QUESTIONS and a single user row holding START_COIN coins. Callers must call open()
 * before any query and close() afterwards, because every query goes through the db field that
 * open() sets. Whether a level is unlocked depends on answers counted over all levels, and the
 * coin updates change every row of user, of which only one is seeded.
 */
package com.velraria.tebakartis.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velraria.tebakartis.data.LevelList;
import com.velraria.tebakartis.data.QuestionList;

import java.util.ArrayList;

/**
 * The game's SQLite database: levels, questions with their answered and bought-hint flags, and the
 * player's coin balance. It is created and seeded on first open.
 */
public class DbOperation {
    private static final String DB_NAME = "tebakartis.db";
    /**
     * Every fresh database starts with 30 coins, the figure the tests expect to see first.
     */
    private static final int START_COIN = 30;

    /** Level name and how many answered questions, over all levels, unlock it. */
    private static final Object[][] LEVELS = {
            {"Level 1", 0},
            {"Level 2", 2},
            {"Level 3", 5},
    };

    /** Level, photo, three accepted answers, clue and reward. */
    private static final Object[][] QUESTIONS = {
            {1, "merah", "Lingkaran Merah", "Bulat Merah", "Merah", "Bentuknya bulat, warnanya seperti cabai", 10},
            {1, "biru", "Kotak Biru", "Persegi Biru", "Biru", "Empat sisinya sama, warnanya seperti langit", 10},
            {1, "hijau", "Segitiga Hijau", "Segitiga", "Hijau", "Punya tiga sudut, warnanya seperti daun", 10},
            {2, "kuning", "Bintang Kuning", "Bintang", "Kuning", "Bersinar di malam hari", 15},
            {2, "ungu", "Segi Enam Ungu", "Heksagon Ungu", "Ungu", "Punya enam sisi, warnanya seperti terong", 15},
            {2, "oranye", "Oval Oranye", "Elips Oranye", "Oranye", "Bulat lonjong, warnanya seperti jeruk", 15},
            {3, "hitam", "Belah Ketupat Hitam", "Wajik Hitam", "Hitam", "Bentuknya seperti layang-layang, warnanya gelap", 20},
            {3, "coklat", "Persegi Panjang Coklat", "Persegi Panjang Cokelat", "Coklat", "Dua sisinya lebih panjang, warnanya seperti kayu", 20},
            {3, "merah_muda", "Segi Lima Merah Muda", "Pentagon Merah Muda", "Merah Muda", "Punya lima sisi, warnanya seperti permen kapas", 20},
    };

    /**
     * Passed into each QuestionList this class builds.
     */
    private final Context context;
    private final Helper helper;
    /**
     * Stays null until open(), and can't be used after close() until open() is called again.
     */
    private SQLiteDatabase db;

    public DbOperation(Context context) {
        this.context = context;
        helper = new Helper(context);
    }

    public void open() {
        // The first call on a device creates and seeds the database through Helper.onCreate.
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public ArrayList<LevelList> getLevelListWithNumAnswered() {
        // The answered total across all levels is handed to every LevelList to compare with its
        // num_req. With 3 answered, level 2 (needs 2) opens and level 3 (needs 5) stays locked.
        int ansAll = intQuery("SELECT COUNT(*) FROM question WHERE is_ans = 1");
        ArrayList<LevelList> levels = new ArrayList<LevelList>();
        // LEFT JOIN keeps a level listed even with no questions. The columns are read in the order
        // the LevelList constructor takes them; seeded level 1 reads as 0 answered of 3.
        Cursor c = db.rawQuery("SELECT l.id, SUM(q.is_ans), l.name, COUNT(q.id), l.num_req FROM level l"
                + " LEFT JOIN question q ON q.level_id = l.id GROUP BY l.id ORDER BY l.id", null);
        while (c.moveToNext()) {
            levels.add(new LevelList(c.getInt(0), c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4), ansAll));
        }
        c.close();
        return levels;
    }

    public ArrayList<QuestionList> getQuestionList(int levelId) {
        ArrayList<QuestionList> questions = new ArrayList<QuestionList>();
        // Ordering by id makes list positions follow the QUESTIONS array order within the level.
        Cursor c = db.rawQuery("SELECT id, is_ans, level_id, img, reward FROM question WHERE level_id = ? ORDER BY id",
                new String[]{String.valueOf(levelId)});
        while (c.moveToNext()) {
            questions.add(new QuestionList(context, c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getInt(4)));
        }
        c.close();
        return questions;
    }

    /**
     * Returns id, is_ans, img, ans1, ans2, ans3, hint1, isbuyhint2, isbuyhint3, reward, isbuyhint4.
     */
    public String[] getQuestionDetail(int id) {
        Cursor c = db.rawQuery("SELECT id, is_ans, img, ans1, ans2, ans3, hint1, isbuyhint2, isbuyhint3, reward,"
                + " isbuyhint4 FROM question WHERE id = ?", new String[]{String.valueOf(id)});
        // Eleven columns. If no question has this id, the array keeps that length but every
        // element stays null. Flags arrive as strings such as "0" or "1".
        String[] row = new String[c.getColumnCount()];
        if (c.moveToFirst()) {
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getString(i);
            }
        }
        c.close();
        return row;
    }

    public void setAsAnswered(int id) {
        // Only sets the flag; any reward is added separately through plusPoin.
        db.execSQL("UPDATE question SET is_ans = 1 WHERE id = ?", new Object[]{id});
    }

    /** Marks hint slot 2, 3 or 4 of a question as bought. */
    public void setBuyHint(int slot, int questionId) {
        // The slot is joined into the column name, so only 2, 3 and 4 exist. Any other number
        // names a missing column and execSQL throws.
        db.execSQL("UPDATE question SET isbuyhint" + slot + " = 1 WHERE id = ?", new Object[]{questionId});
    }

    public int getUserCoin() {
        // Reads the coin of the first user row; one row is seeded.
        return intQuery("SELECT coin FROM user");
    }

    public void plusPoin(int amount) {
        db.execSQL("UPDATE user SET coin = coin + ?", new Object[]{amount});
    }

    public void minPoin(int amount) {
        // Subtracts with no lower bound, so callers check the balance first; 30 minus 10 stores
        // 20.
        db.execSQL("UPDATE user SET coin = coin - ?", new Object[]{amount});
    }

    /**
     * Returns the first column of the first row, and expects the query to give at least one row.
     */
    private int intQuery(String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1; onCreate runs only when the database file doesn't exist yet.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An INTEGER PRIMARY KEY is numbered in insertion order, so levels get ids 1 to 3 and
            // questions 1 to 9, matching the level numbers used in QUESTIONS.
            db.execSQL("CREATE TABLE level (id INTEGER PRIMARY KEY, name TEXT, num_req INTEGER)");
            db.execSQL("CREATE TABLE question (id INTEGER PRIMARY KEY, level_id INTEGER, img TEXT,"
                    + " ans1 TEXT, ans2 TEXT, ans3 TEXT, hint1 TEXT, reward INTEGER, is_ans INTEGER DEFAULT 0,"
                    + " isbuyhint2 INTEGER DEFAULT 0, isbuyhint3 INTEGER DEFAULT 0, isbuyhint4 INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE user (coin INTEGER)");
            for (Object[] level : LEVELS) {
                // Each LEVELS row binds to name and num_req in that order.
                db.execSQL("INSERT INTO level (name, num_req) VALUES (?, ?)", level);
            }
            for (Object[] question : QUESTIONS) {
                // Binds the seven array values in order; is_ans and the three isbuyhint flags
                // start at their default 0.
                db.execSQL("INSERT INTO question (level_id, img, ans1, ans2, ans3, hint1, reward)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", question);
            }
            db.execSQL("INSERT INTO user (coin) VALUES (?)", new Object[]{START_COIN});
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
