/*
 * Shows one picture question, checks the player's typed guess and lets the player spend coins on
 * hints, with coins and progress stored through DbOperation. onCreate reads the question row and
 * coin balance from the database, fills the views, and wires the answer field, buttons and hint
 * images to answering, the three confirm dialogs and showClue. A correct guess or a bought hint is
 * written to the database first. The in-memory userCoin and purchase flags are then updated to
 * match, so the screen stays current without a reload. The back button and onBackPressed return
 * the level id, isBetul and, when isBetul is true, picId to the caller, and onResume rereads the
 * balance.
 */
package com.velraria.tebakartis.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velraria.tebakartis.R;
import com.velraria.tebakartis.utils.Constants;
import com.velraria.tebakartis.utils.DbOperation;
import com.velraria.tebakartis.utils.ImageAssetRead;

public class DetailScreen extends Activity {

	private TextView coin;
	private TextView theAnswer;
	private Button btAns;
	private Button btBack;
	private EditText edAns;
	private ImageView layer;
	private Context con;
	private MediaPlayer player;
	private LinearLayout inputBox;
	private LinearLayout answerBox;
	private Vibrator vib;
	InputMethodManager imm;
	
	/**
	 * Prices are copied from Constants once; each dialog shows and deducts the same field, so the
	 * cost in its message always equals the amount charged.
	 */
	private static int priceHint2 = Constants.hint1Price;
	private static int priceHint3 = Constants.hint2Price;
	private static int priceHint4 = Constants.hint3Price;
	/**
	 * Raw string columns from getQuestionDetail; onCreate copies them into the quest_ fields by
	 * index.
	 */
	private String[] questionData;
	private String quest_id;
	private String quest_img;
	private String quest_isAns;
	private String quest_ans1;
	private String quest_ans2;
	private String quest_ans3;
	private String quest_hint1;
	private String quest_isbuyhint2;
	private String quest_isbuyhint3;
	private String quest_isbuyhint4;
	private String quest_reward;
	
	/**
	 * Not used for gameplay here; it is only handed back to the caller in the result intent,
	 * together with picId.
	 */
	private int currentLevel;
	private int picId;
	/**
	 * Purchase flags parsed from the question row: 0 means not bought and 1 means bought. A
	 * purchase sets the flag to 1, so the next tap on that hint skips the confirm dialog and the
	 * charge.
	 */
	private int isBuyHint2;
	private int isBuyHint3;
	private int isBuyHint4;
	private int reward;
	
	private AdView adView;
	private DbOperation DB;
	private int userCoin;
	
	/**
	 * Set to true only by a correct guess in answering and never reset. Both exit paths report it,
	 * and they add picId only when it is true.
	 */
	boolean isBetul = false;
	
	ImageAssetRead theLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.question_detail);
		

		// The application context is used for the database, image loading and toasts, while the
		// dialog builders are given the activity itself.
		con				= getApplicationContext();
		vib				= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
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
	    
		Intent i  		= getIntent();
		
		// id and currentLevel arrive as strings and are parsed with Integer.valueOf, so a missing
		// or non-numeric extra throws NumberFormatException, while picId is read as an int extra.
		String id 		= i.getExtras().getString("id");
		String curlev 	= i.getExtras().getString("currentLevel");
		picId 			= i.getExtras().getInt("picId");
		
		currentLevel 	= Integer.valueOf(curlev);
		
		// The same DB object is kept for the activity's lifetime; every use wraps its calls in
		// open and close rather than keeping a connection open.
		DB = new DbOperation(con);
		DB.open();
		questionData	= DB.getQuestionDetail(Integer.valueOf(id));
		userCoin		= DB.getUserCoin();
		DB.close();
		
		// Column order as read here: 0 id, 1 answered flag, 2 image name, 3 to 5 accepted answers,
		// 6 clue text, 7 and 8 hint 2 and 3 flags, 9 reward, 10 hint 4 flag.
		quest_id		= questionData[0];
		quest_isAns		= questionData[1];
		quest_img		= questionData[2];
		quest_ans1		= questionData[3];
		quest_ans2		= questionData[4];
		quest_ans3		= questionData[5];
		quest_hint1		= questionData[6];
		quest_isbuyhint2	= questionData[7];
		quest_isbuyhint3	= questionData[8];
		quest_isbuyhint4	= questionData[10];
		quest_reward	= questionData[9];
		
		// These parses throw NumberFormatException if a column is not a whole number.
		isBuyHint2 		= Integer.valueOf(quest_isbuyhint2);
		isBuyHint3 		= Integer.valueOf(quest_isbuyhint3);
		isBuyHint4 		= Integer.valueOf(quest_isbuyhint4);
		reward			= Integer.valueOf(quest_reward);
		
		ImageView img	= (ImageView) findViewById(R.id.imageView1);
		layer 			= (ImageView) findViewById(R.id.layer);
		
		edAns  			= (EditText) findViewById(R.id.edAnswer);
		
		btAns			= (Button) findViewById(R.id.btSubmit);
		btBack			= (Button) findViewById(R.id.back);
		
		ImageView btnClue	= (ImageView) findViewById(R.id.clue);
		ImageView btnHint2	= (ImageView) findViewById(R.id.hint2);
		ImageView btnHint3	= (ImageView) findViewById(R.id.hint3);
		ImageView btnHint4	= (ImageView) findViewById(R.id.hint4);
		inputBox			= (LinearLayout) findViewById(R.id.editBox);
		answerBox			= (LinearLayout) findViewById(R.id.answerBox);
		theAnswer			= (TextView) findViewById(R.id.Answer);
		
		edAns.setImeActionLabel("Jawab", EditorInfo.IME_ACTION_SEND);
		
		((TextView)findViewById(R.id.title)).setText("Tebak Foto");
		
		coin			= (TextView) findViewById(R.id.coin);
		coin.setText(String.valueOf(userCoin));
		
		
		TextView rewardTxt	= (TextView) findViewById(R.id.reward);
		rewardTxt.setText("+"+quest_reward+"\nCoins");
		
		// An already answered question ("1") hides the overlay at once with a zero-length 0-to-0
		// alpha animation. fillAfter keeps it hidden, and the first accepted answer is shown in
		// place of the input box.
		if(quest_isAns.equals("1")){
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.0f);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			layer.startAnimation(alpha);
			
			theAnswer.setText(quest_ans1.toString());
			
			inputBox.setVisibility(View.GONE);
			answerBox.setVisibility(View.VISIBLE);
		}else{
			inputBox.setVisibility(View.VISIBLE);
			answerBox.setVisibility(View.GONE);
		}
		
		// The picture file name is the image column plus ".jpg", for example "abc" becomes
		// "abc.jpg".
		ImageAssetRead theImage = new ImageAssetRead(con, quest_img+".jpg");
		
		theImage.setImage(img);
		
		// The overlay starts fully covered with layer_1.png; the hint methods later swap or hide
		// this same ImageAssetRead on the layer view.
		theLayer	= 	new ImageAssetRead(con, "layer_1.png");
		
		theLayer.setImage(layer);
		

		// The keyboard's send action takes the same path as the submit button. The listener
		// returns true only for IME_ACTION_SEND, so other editor actions fall through to default
		// handling.
		edAns.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				 boolean handled = false;
		            if (actionId == EditorInfo.IME_ACTION_SEND) {
		           	 answering();
		                handled = true;
		            }
		            return handled;
			}
		});
		
		btAns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				answering();
			}
		});
		
		btnHint2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmHint2Dialog(); 
			}
		});
		
		btnHint3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmHint3Dialog();
			}
		});
		
		btnHint4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmHint4Dialog();
			}
		});
		
		btnClue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showClue();
			}
		});
	
		// Builds the same result as onBackPressed but without the "coin" extra.
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
				i.putExtra("level_id", currentLevel);
				
				if(isBetul){
					i.putExtra("picId", picId);
				}
				
				i.putExtra("isBetul", isBetul);
				
				setResult(RESULT_OK , i);
				
				finish();
				
			}
		});
	}

	
	/**
	 * The input is trimmed before every check, so "  " counts as empty. Non-empty input is
	 * compared case-insensitively against all three accepted answers, for example " Foo " matches
	 * "foo".
	 */
	public void answering(){
		
		if(!edAns.getText().toString().trim().equals("")){
		
			if(edAns.getText().toString().trim().equalsIgnoreCase(quest_ans1) 
				|| edAns.getText().toString().trim().equalsIgnoreCase(quest_ans2) 
				|| edAns.getText().toString().trim().equalsIgnoreCase(quest_ans3)){
				
				// Marks the question answered and adds the reward in the database before changing
				// the screen, so the progress is stored even if the activity is closed right
				// after.
				DB.open();
				DB.setAsAnswered(Integer.valueOf(quest_id));
				DB.plusPoin(reward);
				DB.close();
				
				// The first accepted answer is always the one displayed, whichever of the three
				// the player typed.
				theAnswer.setText(quest_ans1.toString());
				
				inputBox.setVisibility(View.GONE);
				answerBox.setVisibility(View.VISIBLE);
				
				// The local balance is bumped by the same reward instead of being reread, for
				// example 50 coins plus a reward of 10 shows 60.
				userCoin		= userCoin + reward;
				coin.setText(String.valueOf(userCoin));
				isBetul = true;
				
				
				// Hides the soft keyboard now that the input box is gone.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edAns.getWindowToken(), 0);
				playSound(R.raw.bell);
				
				Toast.makeText(con, "Tebakanmu benar! Mendapat "+quest_reward+" Coins", Toast.LENGTH_SHORT).show();
				
				// Fades the overlay from opaque to transparent over 1000 ms; fillAfter keeps it
				// transparent after the animation ends.
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(1000);
				alpha.setFillAfter(true);
				

				layer.startAnimation(alpha);
	
				
			}else{
				playSound(R.raw.beep2);
				// The pattern alternates off and on times in milliseconds starting with a 0 ms
				// wait, and -1 plays it once. A wrong guess starts with a 100 ms buzz, while empty
				// input at the next branch starts with 200 ms.
				vib.vibrate(new long[]{0,100,100,150,100,100},-1);
				Toast.makeText(con, "Tebakan salah, coba lagi", Toast.LENGTH_SHORT).show();
			}
		}else{
			playSound(R.raw.beep2);
			vib.vibrate(new long[]{0,200,100,150,100,100},-1);
			Toast.makeText(con, "Isi dulu jawaban", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * When the hint is unbought, a confirm dialog checks the in-memory balance against the price
	 * on "Ya". With enough coins it records the purchase, deducts the price in the database,
	 * mirrors that locally, for example 30 − 20 = 10, and reveals the hint. Otherwise it opens
	 * showHintNotEnough. A hint already bought is shown again at no cost.
	 */
	public void confirmHint2Dialog() {
		
		if(isBuyHint2 == 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("Bantuan 1")
			.setMessage("Ingin menggunakan bantuan 1?\n\n(-"+priceHint2+" Coins)");
			
			builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					
					if(userCoin >= priceHint2){
						
						DB.open();
						DB.setBuyHint(2,Integer.valueOf(quest_id));
						DB.minPoin(priceHint2);
						DB.close();
						
						userCoin		= userCoin - priceHint2;
						coin.setText(String.valueOf(userCoin));
						
						isBuyHint2 = 1;
						
						showHint2Dialog();
						
						dialog.dismiss();
						
						playSound(R.raw.coin);
						
					}else{
						showHintNotEnough();
						dialog.dismiss();
					}
				}
			});
			
			builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			
			AlertDialog dialog = builder.create();
			
			dialog.show();
	
		}else{
			showHint2Dialog();
		}
	}
	
	/**
	 * Same flow as confirmHint2Dialog, for hint slot 3 at priceHint3.
	 */
	public void confirmHint3Dialog() {
		
		if(isBuyHint3 == 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("Bantuan 2")
			.setMessage("Ingin menggunakan bantuan 2?\n\n(-"+priceHint3+" Coins)");
			
			builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					
					if(userCoin >= priceHint3){
						
						DB.open();
						DB.setBuyHint(3,Integer.valueOf(quest_id));
						DB.minPoin(priceHint3);
						DB.close();
						
						userCoin		= userCoin - priceHint3;
						coin.setText(String.valueOf(userCoin));
						
						isBuyHint3 = 1;
						
						showHint3Dialog();
						
						dialog.dismiss();
						
						playSound(R.raw.coin);
						
					}else{
						showHintNotEnough();
						dialog.dismiss();
					}
				}
			});
			
			builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			
			AlertDialog dialog = builder.create();
			
			dialog.show();
	
		}else{
			showHint3Dialog();
		}
	}
	
	/**
	 * Same flow for hint slot 4. Buying it removes the overlay completely.
	 */
	public void confirmHint4Dialog() {
		
		if(isBuyHint4 == 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
				builder.setTitle("Menyerah")
				.setMessage("Anda ingin menyerah?\nGambar akan terlihat seluruhnya\n\n(-"+priceHint4+" Coins)");
			
			builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					
					if(userCoin >= priceHint4){
						
						DB.open();
						DB.setBuyHint(4,Integer.valueOf(quest_id));
						DB.minPoin(priceHint4);
						DB.close();
						
						userCoin		= userCoin - priceHint4;
						coin.setText(String.valueOf(userCoin));
						
						isBuyHint4 = 1;
						
						showHint4Dialog();
						
						dialog.dismiss();
						
						playSound(R.raw.coin);
					}else{
						showHintNotEnough();
						dialog.dismiss();
					}
				}
			});
			
			builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			
			AlertDialog dialog = builder.create();
			
			dialog.show();
	
		}else{
			showHint4Dialog();
		}
	}
	
	/**
	 * Reveals more of the picture by loading a less covering overlay into the same layer view; no
	 * dialog is shown despite the name.
	 */
	public void showHint2Dialog(){
		theLayer.setSource("layer_1h1.png");
		theLayer.setImage(layer);
	}
	
	public void showHint3Dialog(){
		theLayer.setSource("layer_1h2.png");
		theLayer.setImage(layer);
	}
	
	/**
	 * Hides the overlay view so the whole picture is visible.
	 */
	public void showHint4Dialog(){
		theLayer.hideImage(layer);
	}
	
	/**
	 * The clue text comes from column 6. The dialog cannot be cancelled by back or an outside tap,
	 * and it closes through the OK button, since AlertDialog buttons dismiss it by default.
	 */
	public void showClue(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Petunjuk")
		.setMessage(quest_hint1)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * "Dapatkan Coin" opens PurchaseScreen. Coins bought there reach this screen through onResume,
	 * which rereads the balance when the player returns.
	 */
	public void showHintNotEnough(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Tidak Cukup Coin")
		.setMessage("Coin tidak cukup untuk menggunakan bantuan, Silakan membeli/dapatkan coin.");

		builder.setPositiveButton("Dapatkan Coin", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent i = new Intent(con, PurchaseScreen.class);
				startActivity(i);
				dialog.dismiss();
				}
		});
		
		builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		
		dialog.show();
		
	}
	
	/**
	 * Plays one raw sound at a time. A sound still playing is stopped and released first, and a
	 * non-playing player is only dropped. The completion listener releases the new player and
	 * clears the field once it ends.
	 */
	public void playSound(int id){
		if(player != null && player.isPlaying()){
			player.stop();
			player.reset();
			player.release();
			player = null;
		}else if(player != null){
			player = null;
		}

		player = MediaPlayer.create(this, id);
		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.reset();
				mp.release();
				player = null;	
				
			}
		});
	}
	
	/**
	 * Returns the level id, the current balance and isBetul (plus picId if answered) to the caller
	 * before closing.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("level_id", currentLevel);
		i.putExtra("coin", userCoin);
		
		if(isBetul){
			i.putExtra("picId", picId);
		}
		
		i.putExtra("isBetul", isBetul);
		
		setResult(RESULT_OK , i);
		
		finish();
    }
	
	/**
	 * Frees the ad view and any sound still playing before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		
		if (adView != null){
			adView.destroy();
		}
		
		if(player != null && player.isPlaying()){
			player.stop();
			player.reset();
			player.release();
			player = null;
		}else if(player != null){
			player = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Runs after onCreate and after returning from other screens such as PurchaseScreen, so the
	 * coin label follows the stored balance.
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
