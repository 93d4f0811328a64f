/*
 * Holds one question's id, answered flag, level and reward, plus two bitmaps decoded from the
 * app's assets when it is built. The first bitmap is the question's own image, read from the given
 * filename with ".jpg" appended. The second is a shared placeholder read from "ask.jpg". If an
 * asset fails to open, the error is printed and the stream stays null. The decode still runs, and
 * BitmapFactory.decodeStream yields null for input it cannot use.
 */
package com.velraria.tebakartis.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class QuestionList {
    private int id;
    private int is_ans;
    private int level;
    private int reward;
    private Bitmap img;
    private Bitmap imgDef;

    public QuestionList(Context context, int id, int is_ans, int level, String filename, int reward) {
        this.id = id;
        this.is_ans = is_ans;
        this.level = level;
        this.reward = reward;

        // Each instance decodes its own copy of the placeholder, so constructing many questions
        // decodes "ask.jpg" once per question.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            // The filename is given without an extension; ".jpg" is added here.
            inputStream = assetManager.open(filename+".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.img = BitmapFactory.decodeStream(inputStream);
        try {
            // The close has its own try so that a failure while closing does not throw away the
            // bitmap already decoded.
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        InputStream placeholderStream = null;
        try {
            placeholderStream = assetManager.open("ask.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.imgDef = BitmapFactory.decodeStream(placeholderStream);
        try {
            if (placeholderStream != null) placeholderStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Both bitmaps stay null here. Only img can be set afterwards, because imgDef has no setter.
     */
    public QuestionList() {}

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public Bitmap getImg() {
        return img;
    }

    public Bitmap getDefaultImg() {
        return imgDef;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * QuestionAdapter treats 1 as answered and every other value as unanswered.
     */
    public void setIsAns(int is_ans) {
        this.is_ans = is_ans;
    }

    public int getIsAns() {
        return is_ans;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }

}
