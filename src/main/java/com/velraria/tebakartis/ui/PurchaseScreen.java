/*
 * Lists three coin packs and sells one when it is tapped. The tapped row's amount becomes the
 * product id passed to BillingService.purchase. On true, the amount is added to the stored
 * balance, the coin label is re-read from the database and a coin sound plays. On false, a toast
 * appears and nothing is stored. The database is opened only around each read or write, and the
 * back view simply finishes the screen.
 */
package com.velraria.tebakartis.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velraria.tebakartis.R;
import com.velraria.tebakartis.utils.Constants;
import com.velraria.tebakartis.utils.DbOperation;

import billing.BillingService;

/**
 * Offers coin packs. A pack's coins are added only once the store's billing service says it is
 * paid.
 */
public class PurchaseScreen extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Pack sizes in row order. Each value also builds its product id, so 250 becomes "coin_250".
	 */
	private static final int[] PACKS = {100, 250, 500};

	private AdView adView;
	/**
	 * Created once in onCreate and reused by every tap. Each use opens it and closes it again.
	 */
	DbOperation DB;
	TextView coin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_menu);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Constants.admob_id);
		((LinearLayout) findViewById(R.id.ads)).addView(adView);
		adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		String[] labels = new String[PACKS.length];
		for (int n = 0; n < PACKS.length; n++) {
			// Turns 100 into the row text "100 Coins".
			labels[n] = PACKS[n] + " Coins";
		}
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		lv.setOnItemClickListener(this);

		((TextView) findViewById(R.id.title)).setText("Dapatkan Coin");

		DB = new DbOperation(getApplicationContext());
		DB.open();
		coin = (TextView) findViewById(R.id.coin);
		// The balance is read once here; after that, only this screen's own purchases refresh the
		// label.
		coin.setText(String.valueOf(DB.getUserCoin()));
		DB.close();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Position indexes PACKS directly, because the adapter rows were built from PACKS in the
		// same order.
		if (BillingService.purchase("coin_" + PACKS[position])) {
			DB.open();
			DB.plusPoin(PACKS[position]);
			// Re-reads the stored total after adding, so the label shows what is saved, for
			// example 30 + 100 = 130.
			coin.setText(String.valueOf(DB.getUserCoin()));
			DB.close();

			// A new player is made per purchase and released when the sound ends, so repeated
			// purchases don't hold on to finished players.
			MediaPlayer sound = MediaPlayer.create(this, R.raw.coin);
			sound.setOnCompletionListener(MediaPlayer::release);
			sound.start();
		} else {
			Toast.makeText(this, "Pembelian tidak berhasil", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
