/*
 * Shows the questions of the level named by the "level_id" extra and opens DetailScreen for a
 * tapped row, waiting for its result. The list position travels out as "picId" and comes back with
 * the result. When that result says the answer was right, the same in-memory row is marked
 * answered and the list redraws. The coin label is filled only in onResume, which re-reads the
 * database each time the screen returns to the front.
 */
package com.velraria.tebakartis.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velraria.tebakartis.R;
import com.velraria.tebakartis.adapter.QuestionAdapter;
import com.velraria.tebakartis.data.QuestionList;
import com.velraria.tebakartis.utils.Constants;
import com.velraria.tebakartis.utils.DbOperation;

import java.util.ArrayList;

/**
 * Lists one level's questions and opens the answer screen for the tapped one.
 */
public class QuestionScreen extends Activity implements AdapterView.OnItemClickListener {

	private int levelId;
	private ArrayList<QuestionList> arrQuestion;
	private QuestionAdapter adapter;
	private AdView adView;
	DbOperation DB;
	TextView coin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_menu);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Constants.admob_id);
		((LinearLayout) findViewById(R.id.ads)).addView(adView);
		adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		// The starting intent must carry extras. A missing "level_id" among other extras gives 0,
		// and since the seeded levels are 1 to 3, the list would then be empty.
		levelId = getIntent().getExtras().getInt("level_id");

		DB = new DbOperation(getApplicationContext());
		DB.open();
		// Rows come back ordered by id, so for level 1 positions 0, 1 and 2 are questions 1, 2 and
		// 3.
		arrQuestion = DB.getQuestionList(levelId);
		DB.close();

		// The adapter shares arrQuestion, so changing an element and then calling
		// notifyDataSetChanged updates the row on screen.
		adapter = new QuestionAdapter(this, R.layout.list_item_question, arrQuestion);
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		((TextView) findViewById(R.id.title)).setText("Level " + levelId);
		// Left empty here; onResume fills it, and that runs after onCreate on first display too.
		coin = (TextView) findViewById(R.id.coin);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Intent i = new Intent(this, DetailScreen.class);
		// The question id and level go out as strings, while picId goes out as the int position
		// that onActivityResult uses to find the row again.
		i.putExtra("id", String.valueOf(arrQuestion.get(position).getId()));
		i.putExtra("currentLevel", String.valueOf(levelId));
		i.putExtra("picId", position);
		startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press without a right answer also returns RESULT_OK, but with isBetul false, so
		// only a right answer marks the row.
		if (resultCode == RESULT_OK && data.getBooleanExtra("isBetul", false)) {
			// Falls back to row 0 when picId is missing.
			arrQuestion.get(data.getIntExtra("picId", 0)).setIsAns(1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Re-reading on every resume makes coins earned or spent in DetailScreen or PurchaseScreen
		// show when the player comes back.
		DB.open();
		coin.setText(String.valueOf(DB.getUserCoin()));
		DB.close();
		super.onResume();
	}
}
