/*
 * Lists the levels with their answered counts from DbOperation, alongside the coin balance and a
 * banner ad. Tapping a row opens QuestionScreen for that level only when the row shows "OK", and
 * this screen finishes right after starting it. onResume rereads the balance so coins changed on
 * other screens are shown.
 */
package com.velraria.tebakartis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velraria.tebakartis.R;
import com.velraria.tebakartis.adapter.LevelAdapter;
import com.velraria.tebakartis.data.LevelList;
import com.velraria.tebakartis.utils.Constants;
import com.velraria.tebakartis.utils.DbOperation;

import java.util.ArrayList;

public class LevelScreen extends Activity implements AdapterView.OnItemClickListener {
	
	private Context con;
	private ArrayList<LevelList> arrLevel;
	private AdView adView;
	DbOperation DB;
	TextView coin;
	private int userCoin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main_menu);
		
		con				= getApplicationContext();

		adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(Constants.admob_id);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.ads);
        layout.addView(adView);
	    
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice("7B83524F6D7602F658733357E352FE76")
	    .addTestDevice("01B101F8838249408B8757ECE15F8D25")
	    .build();
	    
	    adView.loadAd(adRequest);
		
		// Level rows and coin balance are read in one open/close session before the list is bound.
		DB = new DbOperation(con);
		
		DB.open();
		
		arrLevel = DB.getLevelListWithNumAnswered();
		
		userCoin = DB.getUserCoin();
		
		DB.close();
		
		ListView lv = (ListView) findViewById(R.id.listView1);
		LevelAdapter adapter = new LevelAdapter(this, R.layout.list_item_level, arrLevel);
		
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(this);
		
		((TextView)findViewById(R.id.title)).setText("Pilih Level");
		
		coin			= (TextView) findViewById(R.id.coin);
		coin.setText(String.valueOf(userCoin));

		Button btnBack = (Button)findViewById(R.id.back);

		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
		// Reads the level id and unlock marker from the row's rendered text views rather than from
		// arrLevel. The id text is parsed with Integer.valueOf, and rows whose isOk text is not
		// "OK" ignore the tap.
		TextView id 	= (TextView) view.findViewById(R.id.levelId);
		TextView isOk	= (TextView) view.findViewById(R.id.isOk);
		
		if(isOk.getText().toString().equals("OK")){
			Intent i = new Intent(this, QuestionScreen.class);
			i.putExtra("level_id", Integer.valueOf(id.getText().toString()));
			startActivity(i);
			// Finishing removes this screen from the back stack after QuestionScreen starts.
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		
		if (adView != null){
			adView.destroy();
		}
		
		super.onDestroy();
	}

	/**
	 * Refreshes the coin label from the database each time the screen comes to the front.
	 */
	@Override
	protected void onResume() {
		DB.open();
		userCoin = DB.getUserCoin();
		DB.close();
		
		coin.setText(String.valueOf(userCoin));
		
		super.onResume();
		}	
}
