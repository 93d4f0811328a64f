/*
 * Turns each LevelList into one row of a level menu and picks one of three looks for it: complete,
 * unlocked or locked. Rows are reused through a ViewHolder kept in the view's tag. A row is
 * complete when its completed count equals its total. Otherwise it is unlocked when the overall
 * answered count reaches the level's required count, and locked when it does not. Because a reused
 * row keeps the colours, shadow and opacity of the level it last showed, getView resets or sets
 * each of these on every call.
 */
package com.velraria.tebakartis.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velraria.tebakartis.R;
import com.velraria.tebakartis.data.LevelList;

import java.util.ArrayList;

public class LevelAdapter extends ArrayAdapter<LevelList> {
    private Activity activity;
    /**
     * This is the same list handed to the superclass, so position indexes the adapter's items
     * directly.
     */
    private ArrayList<LevelList> data;

    public LevelAdapter(Activity a, int textViewResourceId, ArrayList<LevelList> objects) {
        super(a, textViewResourceId, objects);
        activity = a;
        data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;

        // A new row is inflated and its child views looked up only when there is no row to reuse.
        // Reused rows take the cached lookups back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.list_item_level, null);

            holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.levelTitle);
            holder.id = (TextView) v.findViewById(R.id.levelId);
            holder.numCompleted = (TextView) v.findViewById(R.id.numCompleted);
            holder.numReq = (TextView) v.findViewById(R.id.numReq);

            holder.is_ok = (TextView) v.findViewById(R.id.isOk);
            holder.container = (LinearLayout) v.findViewById(R.id.container);

            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // The title is set to the level name here, and the locked branch below writes over it.
        LevelList level = data.get(position);
        holder.title.setText(level.getLevel());
        holder.id.setText(String.valueOf(level.getLevelId()));
        holder.numReq.setText(String.valueOf(level.getNumReq()));


        // ansAll is the only value tested against require to decide whether the level is unlocked.
        // The completed and all counts are used only for display and the completion check.
        int ansAll = level.getNumAnsAll();

        int completed = level.getNumCompleted();
        int require = level.getNumReq();
        int all = level.getNumAll();

        // A recycled row may still carry the green and shadow of a complete level.
        holder.title.setTextColor(Color.WHITE);
        holder.numCompleted.setTextColor(Color.WHITE);
        holder.title.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

        // Completion is tested first, so a level with every question done shows as complete even
        // when ansAll is below require. For example, all 10 and completed 10 shows "Lengkap!" in
        // green.
        if (completed == all) {
            holder.numCompleted.setText("Lengkap!");
            holder.is_ok.setText("OK");
            holder.container.setBackgroundResource(R.drawable.button_rounded_green);
            holder.title.setTextColor(Color.rgb(0, 153, 0));
            holder.numCompleted.setTextColor(Color.rgb(0, 153, 0));
            holder.title.setShadowLayer(2, 0.3f, 0.3f, Color.WHITE);

            // A zero-length animation from 1.0 to 1.0 with fill-after keeps the container fully
            // opaque. This undoes the lasting 0.3 opacity a reused row may carry from the locked
            // branch.
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            holder.container.startAnimation(alpha); // Apply the transformation to the container

        } else if (ansAll >= require) {
            holder.numCompleted.setText("Terjawab : " + String.valueOf(completed) + "/" + String.valueOf(all));
            holder.is_ok.setText("OK");
            holder.container.setBackgroundResource(R.drawable.button_rounded_purple);
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            holder.container.startAnimation(alpha); // Apply the transformation to the container

        } else {
            // The real name is hidden on a locked level. Example: require 5 and ansAll 2 shows
            // "Tebak 3 Gambar Untuk Unlock".
            holder.title.setText("Dikunci");
            holder.is_ok.setText("NO");
            holder.numCompleted.setText("Tebak " + String.valueOf(require - ansAll) + " Gambar Untuk Unlock");
            holder.container.setBackgroundResource(R.drawable.button_rounded_red);
            // The container is held at 0.3 opacity to dim the locked row.
            AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            holder.container.startAnimation(alpha); // Apply the transformation to the container
        }


        return v;

    }

    class ViewHolder {
        TextView title;
        TextView id;

        public TextView numCompleted;
        public TextView numReq;
        public TextView is_ok;
        public LinearLayout container;

    }
}
