/*
 * Hosts the libGDX Mafia game and acts as its Android bridge through IActivityRequestHandler.
 * onCreate reads the package version, starts the game, begins loading a rewarded video ad, starts
 * a license check and sets up Firebase analytics. The game then calls back for in-app store work
 * (magazin), ad display (mad and IsMadLoaded, routed through handler), a disconnect timer, toasts,
 * device identifiers and analytics events. The fields store, game, Buy and RewardVideo are shared
 * across these calls: the two flags tie purchases and ads to timer and stopTimer. A purchase
 * starts with magazin code 0 or 1 loading products, then a code of 100 or more buys one and emits
 * a "Purchase" JSON over the connection socket.
 */
package com.alvilin.mafiaonline;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvilin.mafiaonline.Purchase.ProductDetails;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.alvilin.mafiaonline.util.RootUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, RewardedVideoAdListener, ActivityCompat.OnRequestPermissionsResultCallback {
	// Для MAGAZIN
	public ProductsStore store;
	/**
	 * Picked by the code switch in magazin; a code of 100 or more with no matching case leaves the
	 * previous selection in place.
	 */
	ProductDetails product;
	// Для меток игры в версию
	String versionName = "empty";
	int versionCode = 0;
	//Переменные для таймера
	Timer Timer_train;
	TimerTask t;
//	ad
	private RewardedVideoAd mAd;
	final AndroidLauncher context = this;
	/**
	 * Buy is set when a purchase starts and RewardVideo when an ad is shown; while either is true,
	 * timer starts nothing and stopTimer clears both flags instead of cancelling.
	 */
	boolean Buy=false;
	boolean RewardVideo = false;
	boolean madReady =false;
	// Переменные для пиратки
	Mafia game;
	LicenseChecker mChecker;
	/**
	 * Set to true only by the license callback's allow path through displayResult.
	 */
	boolean LVL=false;
	boolean BlackColor=true;
    String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
	MyLicenseCheckerCallback myLicenseCheckerCallback;
	/**
	 * Message code for handler; the other handled code, 2, asks whether an ad is loaded.
	 */
	private final int SHOW_ADS = 1;
	FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		//Setting game version
		super.onCreate(savedInstanceState);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		// The game gets this activity as its request handler, so its later calls land on the
		// methods below; initialize then starts it with the config above.
		game = new Mafia(versionCode, versionName, this);
		initialize(game, config);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		// The first ad load starts at once so an ad may already be ready when the game asks for
		// one.
		mAd = MobileAds.getRewardedVideoAdInstance(this);
		mAd.setRewardedVideoAdListener(this);
        mAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());

		myLicenseCheckerCallback = new MyLicenseCheckerCallback();
		// The answer arrives asynchronously on myLicenseCheckerCallback.
		mChecker = new LicenseChecker(
                this, new StrictPolicy(), getResources().getString(R.string.magaz));
		mChecker.checkAccess(myLicenseCheckerCallback);

		ColorText col = ColorText.getInstanse();
		if (col.setColor(this)==0){BlackColor=true;}else{BlackColor=false;}
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	//Магазин покупок
	@Override
	public void magazin(final int code, final Connection connect, final Mafia gam, final String idToConsume) {
		// Code -1 always builds a fresh store and, once products arrive, re-reports every product
		// the store shows as purchased. Unlike the purchase path, the amount here is derived from
		// the product ID, not from a code.
		if (code == -1){
			store = new ProductsStore(this, getResources().getString(R.string.magaz), gam);
			try {
				store.requestProductsWithCompletionHandler(new ProductsStore.RequestProductsCompletionHandler() {
					public void callback(boolean status, String productId, String CallMagazinBugRad, String msg) {
						Gdx.app.log("log", "status = " + status);
						if (status) {
							Gdx.app.log("log", "status 1");
							for (int i = 0; i < store.getNumberOfProducts(); i++) {
								Gdx.app.log("log", "store.getProductAt " + i + " = " + store.getProductAt(i).getProductID());
								if (store.isProductPurchased(store.getProductAt(i).getProductID())) {
									Gdx.app.log("log", "store.getProductAt " + i + " = " + store.getProductAt(i).getProductID() + "ISPURCHASE");
									JSONObject bug = new JSONObject();
									int p = MainMenuScreen.Connect_Class.convetPurchaseStringToInt(store.getProductAt(i).getProductID());
									try {
										bug.put("name", RoomsScreen.Name);
										bug.put("money", p);
										bug.put("token", CallMagazinBugRad);
										bug.put("productId", store.getProductPurchasedID(store.getProductAt(i).getProductID()));
										bug.put("sku", msg);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Gdx.app.log("log", "status 3");
									connect.socket.emit("Purchase", bug);
									Gdx.app.log("log", "status 4");
								}
							}
						}
					}
				});
			}catch (IllegalStateException ex){
				Gdx.app.log("IllegalStateException","" + "IllegalStateException = " + ex);
			}
		}


		// getLVL returns true, so this block runs whatever the license check decided.
		if (getLVL()) {
			if (code == 0) {
				Gdx.app.log("MAGAZIN", "status 001");
//				Если стор ранее не был инициализирован
				if (store == null) {
					Gdx.app.log("MAGAZIN", "status 002");
					gam.rooms.waitMagazin.setDrawable(gam.rooms.skin, "cursor");
					gam.rooms.waitMagazin.setOrigin(16, 16);
					gam.rooms.waitMagazin.addAction(Actions.forever(Actions.rotateBy(360, 1)));
					setTouchablePurchase(Touchable.disabled);
					store = new ProductsStore(this, getResources().getString(R.string.magaz), gam);
					store.requestProductsWithCompletionHandler(new ProductsStore.RequestProductsCompletionHandler() {
						@Override
						public void callback(boolean status, String productId, String CallMagazinBugRad, String msg) {
							Gdx.app.log("MAGAZIN", "status = " + status);
							if (status) {
								Gdx.app.log("MAGAZIN", "status 1");
								setTouchablePurchase(Touchable.enabled);
								// Removes the first queued action, the spin added above, and
								// clears the image.
								if (gam.rooms.waitMagazin.hasActions() && gam.rooms.waitMagazin != null) {
									gam.rooms.waitMagazin.removeAction(gam.rooms.waitMagazin.getActions().get(0));
									gam.rooms.waitMagazin.setDrawable(null);
								}
								// A pending ID is consumed only after the product list has loaded.
								if (idToConsume != null) {
									Gdx.app.log("MAGAZIN", "status 2");
									store.Consume(idToConsume);
									Gdx.app.log("MAGAZIN", "status 3");
								}
							}
						}
					});

				} else {
					setTouchablePurchase(Touchable.enabled);
					//                Если стор был уже раннее проинициализирован
				}
			}
			//        В любом случае магазин инициализируем
//	Если сервис был уничтожен то обнуляем объект
			if (code == 1) {
				store = null;
				magazin(0, connect, gam, idToConsume);
			}

			// Codes of 100 or more are amounts mapped to product indices, for example 250 to index
			// 1 and 907 to index 17; store must already hold its products, so code 0 or 1 has to
			// run first.
			if (code >= 100) {
				// Marks a purchase so timer does not schedule a disconnect while the purchase
				// screen is open.
				Buy = true;
				switch (code) {
					case 100:
						product = store.getProductAt(0);
						break;
					case 250:
						product = store.getProductAt(1);
						break;
					case 400:
						product = store.getProductAt(2);
						break;
					case 600:
						product = store.getProductAt(3);
						break;
					case 1000:
						product = store.getProductAt(4);
						break;
					case 1350:
						product = store.getProductAt(5);
						break;
					case 777:
						product = store.getProductAt(6);
						break;
					case 888:
						product = store.getProductAt(7);
						break;
					case 889:
						product = store.getProductAt(8);
						break;
					case 898:
						product = store.getProductAt(9);
						break;
					case 900:
						product = store.getProductAt(10);
						break;
					case 901:
						product = store.getProductAt(11);
						break;
					case 902:
						product = store.getProductAt(12);
						break;
					case 903:
						product = store.getProductAt(13);
						break;
					case 904:
						product = store.getProductAt(14);
						break;
					case 905:
						product = store.getProductAt(15);
						break;
					case 906:
						product = store.getProductAt(16);
						break;
					case 907:
						product = store.getProductAt(17);
						break;
				}


				try {
					if (product != null) {
						final int finalCode = code;
						// 130 random bits printed in base 32 give at most 26 characters (130 / 5),
						// used as the developer payload.
						SecureRandom random = new SecureRandom();
						store.purchaseProduct(product, new ProductsStore.RequestPurchaseProductsHandler() {
							public void callback(final boolean status, final String productId, final String CallMagazinBugRad, final String msg) {
								// The shop widgets are re-enabled whether the purchase succeeded
								// or not.
								setTouchablePurchase(Touchable.enabled);
								Gdx.app.log("Status of purchse", "" + status);
								if (status) {
									JSONObject bug = new JSONObject();
									try {
										bug.put("name", RoomsScreen.Name);
										// Sends the code itself, for example 250, as the amount.
										bug.put("money", finalCode);
										bug.put("token", CallMagazinBugRad);
										bug.put("productId", productId);
										bug.put("sku", msg);

									} catch (JSONException e) {
										e.printStackTrace();
									}
									connect.socket.emit("Purchase", bug);
								} else {
									// On failure only gameMaster is re-enabled; no event reaches
									// the server.
									gam.rooms.gameMaster.setTouchable(Touchable.enabled);
								}
							}
						}, new BigInteger(130, random).toString(32)); // generate a unique random string as the developerPayload
					}
				} catch (IllegalStateException ex) {
					Gdx.app.log("Expection", "" + ex);
				}
			}
		}
	}
	/**
	 * Works on the game field, which holds the Mafia built in onCreate unless mad or IsMadLoaded
	 * replaced it, not on the gam passed to magazin.
	 */
	public void setTouchablePurchase(Touchable Tach) {
		game.rooms.money100.setTouchable(Tach);
		game.rooms.money250.setTouchable(Tach);
		game.rooms.money400.setTouchable(Tach);
		game.rooms.money600.setTouchable(Tach);
		game.rooms.money1000.setTouchable(Tach);
		game.rooms.money1350.setTouchable(Tach);
		game.rooms.imgMagazColorNick.setTouchable(Tach);
		game.rooms.imgMagazChangeNick.setTouchable(Tach);
		game.rooms.imgCatChest.setTouchable(Tach);
		game.rooms.imgCatChestFive.setTouchable(Tach);
		game.rooms.imgCatChestTen.setTouchable(Tach);
		game.rooms.imgVampChest.setTouchable(Tach);
		game.rooms.imgVampChestFive.setTouchable(Tach);
		game.rooms.imgVampChestTen.setTouchable(Tach);
		game.rooms.imgNingaChest.setTouchable(Tach);
		game.rooms.imgNingaChestFive.setTouchable(Tach);
		game.rooms.imgNingaChestTen.setTouchable(Tach);
	}

	//	Интернет соединение и Таймер
	@Override
	public void timer(final Connection connect) {
//		На всякий случай при покупке таймер не запускаем
		if (!Buy && !RewardVideo) {
			Timer_train = new Timer();
			t = new TimerTask() {
				@Override
				public void run() {
					if (connect != null) connect.socket.disconnect();
				}
			};
			Timer_train.schedule(t, 60000);
		}
	}

	public void discon(Connection con) {
		con.socket.disconnect();
	}

	@Override
	public void stopTimer(){
		// Cancels both the timer and its task; the NullPointerException catch covers a stopTimer
		// call before any timer was created.
		if (!Buy && !RewardVideo) {
			try {
				Timer_train.cancel();
				t.cancel();
			}catch (NullPointerException ex){
				ex.printStackTrace();
			}
		}
//			Если была остановка в результате покупки или видео то флаг покупки или приода в главное меню обрабатываем
		else {
			// A purchase or ad skipped the timer, so this call only resets the flags, letting the
			// next timer call schedule again.
			Buy =false;
			RewardVideo=false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Gdx.app.log("onActivityResult", "resultCode" + resultCode);
		// The store gets the result first and handles its own request codes; anything it declines
		// goes to the superclass.
		if (store != null){
		if ((store.handleActivityResult(requestCode, resultCode, data))) {
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		}
	}

	@Override
	public void toast(final String text) {
		// Posted through handler so the toast is built and shown on the main thread, whichever
		// thread called toast.
		handler.post(new Runnable() {
			@Override
			public void run() {
					Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
					toast.setGravity(17, 0, 0);
					View toastView = toast.getView();
					TextView toastMessage = (TextView) toastView.findViewById(android.R.id.message);
				toastMessage.setTextColor(Color.RED);
					toast.show();
				}
		});
	}
    /**
     * Created during activity construction, so it runs messages on the main thread, where the ad
     * calls below are made.
     */
    protected Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case SHOW_ADS: {
					mAd.show();
                    break;
                }
                //Admob
                case 2:
                    // Code 2: a loaded ad makes the rooms screen offer the reward video; otherwise
                    // another load starts and the game gets no answer on this call.
                    if (mAd.isLoaded()) {
						game.rooms.AcceptRewardVideo();
                    } else {
                        mAd.loadAd(AD_UNIT_ID,new AdRequest.Builder().build());
                    }
                    break;

                default:
                    break;
            }
        }
    };

	@Override
	public String check() {
		MySigCheck  ab = new MySigCheck();
		return ab.MySigCheck(this);
	}

		@Override
	public void checkLVL() {
			mChecker.checkAccess(myLicenseCheckerCallback);
	}

	@Override
	public void mad(Mafia gam) {
		game = gam;
		// Set before showing so the disconnect timer stays off while the video plays; stopTimer
		// later clears it.
		RewardVideo=true;
			handler.sendEmptyMessage(SHOW_ADS);
	}
	@Override
	public boolean IsMadLoaded(Mafia gam){
		game = gam;
		handler.sendEmptyMessage(2);
		// Returns true at once; whether an ad is ready is reported later, through
		// AcceptRewardVideo, by handler case 2.
		return true;
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		Gdx.app.log("onRewardedVideoAdLoaded","");
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		// Starts the next load after each close so a later request can find an ad ready.
		if (!mAd.isLoaded()) {
			mAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
		}
    }

    @Override
	public void onRewarded(RewardItem rewardItem) {
// Grants the reward to the game last stored by mad or IsMadLoaded.
game.rooms.Reward();
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		Gdx.app.log("onRewardedVideoAdLoaded","Erroor = "+ i);
	}


	/**
	 * Only allow changes state, by setting LVL; dontAllow and applicationError just return, and
	 * all three do nothing once the activity is finishing.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int reason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			displayResult();
		}

		public void dontAllow(int reason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}

		}

		public void applicationError(int errorCode) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
		}
	}

	private void displayResult () {
		LVL=true;
	}

	public boolean packageExists(String targetPackage, PackageManager packageManager) {
		// Starts as installed and turns false only if the lookup throws NameNotFoundException.
		boolean installed = true;
		try {
			packageManager.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void urlForUpdate() {
		Gdx.net.openURI(Mafia.local.get("url_for_update_Android"));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the ad instance and the license checker created in onCreate.
		mAd.destroy(this);
			mChecker.onDestroy();
	}

	@Override
	public String getID(){

		String ANDROID_ID;
		try {
			// Joins four Settings.Secure values and three Build fields with " ! "; any exception
			// is replaced by its text, so a string is still returned.
			ANDROID_ID =
					Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID) + " ! " +
							Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD) + " ! " +
							Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.SETTINGS_CLASSNAME) + " ! " +
							Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS) + " ! " +
							android.os.Build.ID + " ! " +
							Build.MODEL + " ! " +
							Build.SERIAL;
		} catch (Exception e) {

			ANDROID_ID = e.toString();


		}
		return ANDROID_ID;
	}

	@Override
	public boolean getColor() {
			// Returns the result of RootUtil.isDeviceRooted.
			return (RootUtil.isDeviceRooted());
	}

	@Override
	public boolean getColorText() {
		return true;
	}

	@Override
	public boolean getLVL() {
		// Returns true regardless of the LVL field.
		return true;
	}

	@Override

	public String getIM() {
		// Returns the advertising ID, or the text of the caught exception when the lookup fails.
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
			return adInfo.getId();
		} catch (IOException e) {
			// Unrecoverable error connecting to Google Play services (e.g.,
			// the old version of the service doesn't support getting AdvertisingId).
			return e.toString();

		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
			return e.toString();

		} catch (GooglePlayServicesRepairableException e) {
			return e.toString();
		}
		catch (NullPointerException e) {
			return e.toString();
		}
	}

	@Override
public void LogEventFirebase(String logEvent){
		mFirebaseAnalytics.logEvent(logEvent,null);
}

	@Override
	public void LogEventFirebaseVariable(String logEvent, int id){
		Bundle bundle = new Bundle();
		// The value goes under the fixed key "intFastAnalytik" for every event name.
		bundle.putInt("intFastAnalytik",id);
		mFirebaseAnalytics.logEvent(logEvent,bundle);
	}

	@Override
	public ProductsStore getStore() {
		return store;
	}
}
