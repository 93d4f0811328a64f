/*
 * Holds a context and an asset path. setImage opens that asset, decodes it and puts the bitmap in
 * a view, and setSource changes which asset the next setImage reads. hideImage only makes the view
 * invisible.
 */
package com.velraria.tebakartis.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image file from the assets in an ImageView.
 */
public class ImageAssetRead {
    private Context context;
    private String file;

    public ImageAssetRead(Context context, String file) {
        this.context = context;
        this.file = file;
    }

    public void setSource(String file) {
        this.file = file;
    }

    public void setImage(ImageView view) {
        // The stream is closed either way. On an IOException, such as a missing asset, the view
        // keeps its old image and the trace is printed.
        try (InputStream in = context.getAssets().open(file)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void hideImage(ImageView view) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }
}
