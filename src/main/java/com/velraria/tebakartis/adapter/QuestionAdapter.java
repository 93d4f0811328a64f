/*
 * Turns each QuestionList into a grid or list row, reusing rows through a ViewHolder kept in the
 * view's tag. An answered question (isAns equal to 1) shows its real image with a checked mark and
 * no reward. Any other value shows the shared placeholder image, an empty mark and the reward as
 * "+ n". Both branches set the image, the mark and the reward's visibility, because a reused row
 * would otherwise keep the state of the question it showed before.
 */
package com.velraria.tebakartis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velraria.tebakartis.R;
import com.velraria.tebakartis.data.QuestionList;

import java.util.ArrayList;

public class QuestionAdapter extends ArrayAdapter<QuestionList> {
    private Activity activity;
    private ArrayList<QuestionList> data;

    public QuestionAdapter(Activity a, int textViewResourceId, ArrayList<QuestionList> objects) {
        super(a, textViewResourceId, objects);
        activity = a;
        data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.list_item_question, null);

            holder = new ViewHolder();
            holder.img = (ImageView) v.findViewById(R.id.imageView1);
            holder.img.setTag(Integer.valueOf(position));
            holder.isAnsIndicator = (ImageView) v.findViewById(R.id.isAnsIndicator);
            holder.id = (TextView) v.findViewById(R.id.QuestionId);
            holder.is_ans = (TextView) v.findViewById(R.id.IsAns);

            holder.reward = (TextView) v.findViewById(R.id.reward);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        QuestionList question = data.get(position);



        holder.id.setText(String.valueOf(question.getId()));
        // The raw answered flag and id are written into text views, so they travel with the row.
        holder.is_ans.setText(String.valueOf(question.getIsAns()));

        // Only the value 1 counts as answered. Zero or any other value takes the placeholder
        // branch.
        if(question.getIsAns()==1){

            holder.img.setImageBitmap(question.getImg());
            holder.img.setAdjustViewBounds(true);
            holder.isAnsIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.checked));
            holder.reward.setVisibility(View.GONE);

        } else {
            holder.img.setImageBitmap(question.getDefaultImg());
            holder.img.setAdjustViewBounds(true);
            holder.isAnsIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.kosong));
            // Example: a reward of 5 is shown as "+ 5".
            holder.reward.setText("+ "+String.valueOf(question.getReward()));
            // This must be made visible again because a reused row may have been hidden by the
            // answered branch.
            holder.reward.setVisibility(View.VISIBLE);
        }

        return v;

    }

    class ViewHolder {
        ImageView img;
        TextView id;
        TextView is_ans;
        public ImageView isAnsIndicator;
        public TextView reward;
    }
}
