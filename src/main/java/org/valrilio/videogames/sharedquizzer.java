/*
 * Hosts the game's native library in a Cocos2d-x activity and connects it to Android services:
 * in-app billing through OpenIAB, MoPub banner ads, alert dialogs and vibration. Native code
 * learns every outcome through jniconnector calls, so each billing and dialog callback ends by
 * reporting a SKU or a button choice there. Billing runs as a chain: setupOpenIAB starts the
 * helper, and a successful setup queries inventory to restore owned SKUs. Purchase results reach
 * the helper through onActivityResult and then the purchase listener; consumable SKUs get a
 * consume step before success is reported. Dialog and view work is posted with runOnUiThread, and
 * the static mSingleton and ad views are destroyed or cleared in onDestroy.
 */
package org.valrilio.videogames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.revmob.RevMob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.SkuManager;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.valrilio.jniconnector;

public class sharedquizzer extends Cocos2dxActivity{
	
	//values for the active appstore
	public static enum AndroidAppStore{GooglePlay, AmazonAppStore, SamsungApps};
	/**
	 * Set in onCreate from the store index that jniconnector reports, and readable statically.
	 */
	public static AndroidAppStore activeAndroidStore;
	
    //SINGLETON
    public static sharedquizzer mSingleton;
    
    //in-app features helper
    public OpenIabHelper openIABHelper;
    
    //MoPub banner
    public static MoPubView mAdView;
    /**
     * Static like mAdView, and destroyed in onDestroy when non-null.
     */
    public static MoPubInterstitial interstitial;
    
    public RevMob revmob;
    
    static {
        // Loads the native library named game when the class is first initialized, before any
        // activity method runs.
        System.loadLibrary("game");
     }
	
	//methods for in-app------------------------------------------
	
	static final String googlePlayKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	
	/**
	 * Maps OpenIAB store names to the keys passed to addStoreKeys in setupOpenIAB; only the Google
	 * entry is filled in.
	 */
	static final Map<String, String> storeKeysMap = new HashMap<String, String>();
	
	static {
	    storeKeysMap.put(OpenIabHelper.NAME_GOOGLE, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
	}
	
	
	
	//BEGIN FOR IN-APPS ------------------------
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    // Runs after the inventory query that a successful setup starts. On success each owned SKU
	    // is reported to native code as restored, with one jniconnector call per SKU; an empty
	    // list reports nothing, and a failed query reports nothing at all.
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        Log.d(getString(R.string.app_name), "Query inventory finished.");

	        // Is it a failure?
	        if (result.isFailure()) {
	            Log.d(getString(R.string.app_name), "Failed to query inventory: " + result);
	            return;
	        }
	        else {
	        	Log.d(getString(R.string.app_name), "Query inventory was successful.");
	        	
	        	List<String> previousPurchases = inventory.getAllOwnedSkus();
	        	for( int i = 0; i < previousPurchases.size(); i++ )
	        	{
	        		final String sku = previousPurchases.get(i);
	        		
	        		Log.d(getString(R.string.app_name), "Previous IAP purchase found, attempting to restore: " + sku);
					
					jniconnector jniCon = new jniconnector();
					jniCon.iapPurchaseRestored(sku);
				}
	        }
	    }
	};	
	
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    // Handles the outcome of a purchase flow. A failure is reported to native code as
	    // cancelled or failed. A success is split by isProductConsumable: consumables are consumed
	    // first, and their success is reported only from mConsumeFinishedListener, while other
	    // SKUs are reported successful at once.
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	        Log.d(getString(R.string.app_name), "Purchase finished: " + result + ", purchase: " + purchase);

	        if (result.isFailure()) {
	            Log.d(getString(R.string.app_name), "Error purchasing: " + result);
	            
	            // An empty string stands in when no purchase object came back, so the native
	            // callbacks always receive a String.
	            String oldPurchaseSku = "";
	            if(purchase != null)
	            	oldPurchaseSku = purchase.getSku();
	            	
	            
	            jniconnector jniCon = new jniconnector();
	            
	            if(result.getResponse() == -1005) //cancelled by user
	            	jniCon.iapPurchaseCancelled(oldPurchaseSku);
	            else
					jniCon.iapPurchaseFailed(oldPurchaseSku);
	            
	            return;
	        } 
	        else {
	        	if(isProductConsumable(purchase.getSku()))
	        	{
	        		Log.d(getString(R.string.app_name), "Attempting to consume purchase: " + purchase);
	        		openIABHelper.consumeAsync(purchase, mConsumeFinishedListener);
	        	}
	        	else
	        	{
	        		Log.d(getString(R.string.app_name), "Purchase successful.");
	        		jniconnector jniCon = new jniconnector();
	        		jniCon.iapPurchaseSuccessful(purchase.getSku());
	        	}
	        }
	    }
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	    // Final step for consumable purchases. Success reports the SKU as successful, and any
	    // failure reports it as failed; no cancelled case exists here.
	    public void onConsumeFinished(Purchase purchase, IabResult result) {
	        Log.d(getString(R.string.app_name), "Consumption finished. Purchase: " + purchase + ", result: " + result);

	        if (result.isSuccess()) {
	        	jniconnector jniCon = new jniconnector();
	        	jniCon.iapPurchaseSuccessful(purchase.getSku());
	        }
	        else {
	        	Log.d(getString(R.string.app_name), "Error while consuming: " + result);
	        	
	        	String oldPurchaseSku = "";
	            if(purchase != null)
	            	oldPurchaseSku = purchase.getSku();
	            
	        	jniconnector jniCon = new jniconnector();
				jniCon.iapPurchaseFailed(oldPurchaseSku);
	        }
	    }
	};
	
	
	
	
	/**
	 * Builds the OpenIAB helper on the UI thread and starts its asynchronous setup. openIABHelper
	 * stays null until the posted runnable runs, and the listeners and onActivityResult all use
	 * the field this assigns.
	 */
	public void setupOpenIAB() 
	{
		final Activity activity = this;
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				//setup all possible stores/in-app providers here
				final String[] availableStores = {OpenIabHelper.NAME_AMAZON,OpenIabHelper.NAME_SAMSUNG, OpenIabHelper.NAME_GOOGLE};
				// Amazon, Samsung and Google are both the allowed stores and the preferred stores,
				// in that order.
				OpenIabHelper.Options.Builder optionsBuilder = new OpenIabHelper.Options.Builder()
				.addAvailableStoreNames(availableStores)
				.addPreferredStoreName(availableStores)
				.addStoreKeys(storeKeysMap)
				.setStoreSearchStrategy(2)
				.setVerifyMode(2);
				
				openIABHelper = new OpenIabHelper(activity, optionsBuilder.build());
				openIABHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess()) {
							// Having successfully set up IAB, query the inventory to restore previous purchases.
		 					Log.d(getString(R.string.app_name), "Setup successful. Querying inventory.");
		 							
		 					// Inventory is queried only after setup succeeds; after a failed setup
		 					// nothing is restored and no native callback is made.
		 					openIABHelper.queryInventoryAsync(mGotInventoryListener);
		 				}
		 				else 
		 				{
		 					Log.d(getString(R.string.app_name), "Problem setting up in-app billing: " + result);
		 				}
						
					}
				});
			}
		});
	}

	
	
	//BEGIN STANDARD FUNCTIONS ====================================================================
     
     @Override
     protected void onCreate(Bundle savedInstanceState) 
     {
         super.onCreate(savedInstanceState);
         
         // Makes this instance reachable statically; onStop and doVibration use it.
         mSingleton = this;
         
         final jniconnector jniCon = new jniconnector();
         // The native index picks the enum constant by ordinal: 0 gives GooglePlay, 1
         // AmazonAppStore and 2 SamsungApps. Any other value throws
         // ArrayIndexOutOfBoundsException.
         activeAndroidStore = AndroidAppStore.values()[jniCon.getActiveAndroidStore()];
     }
     
     @Override
     protected void onStop() 
     {
         super.onStop();
         // Ends the Flurry analytics session each time the activity stops.
         FlurryAgent.onEndSession(mSingleton);
     }
     
     @Override
     protected void onDestroy()
     {
    	 super.onDestroy();
    	 
    	 if(mAdView != null)
       		 mAdView.destroy();
    	 
    	 if(interstitial != null)
    		 interstitial.destroy();
    	 
    	 // Cleared last so that the static reference does not outlive the destroyed activity.
    	 mSingleton = null;
     }
     
     
     
     //check if in-app purchase is consumable
     private boolean isProductConsumable(String productCode)
     {
    	 // Matches the fragments as substrings anywhere in the SKU.
    	 // org.valrilio.videogames.freeze_small contains _small and is consumable, while
    	 // org.valrilio.videogames.worlds matches none and is not. Any SKU added later with one of
    	 // these fragments becomes consumable too.
    	 return productCode.contains("_pack") || productCode.contains("_small") || productCode.contains("_medium") || productCode.contains("_large");
     }
     
     //standard android activity output   ------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
    	 // Hands every activity result to the billing helper so that a pending purchase flow can
    	 // finish and reach mPurchaseFinishedListener.
    	 openIABHelper.handleActivityResult(requestCode, resultCode, data);
	}
    
    
	
	
	
	
	
	static {
		    //Samsung item group feature. Replace IAP with IAP groups
		    final String samsungAppsGroupId = "100000030108";
		    // The map is filled at class load, so it is in place before setupOpenIAB builds the
		    // helper. Each Samsung ID is the group ID, a slash and the item ID.
		    SkuManager.getInstance()
		    	.mapSku("org.valrilio.videogames.additionalgamemodes", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057569")
		    	.mapSku("org.valrilio.videogames.platforms", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057571")
		    	.mapSku("org.valrilio.videogames.worlds", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057572")
		    	.mapSku("org.valrilio.videogames.devs", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057570")
				.mapSku("org.valrilio.videogames.freeze_small", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057573")
				.mapSku("org.valrilio.videogames.freeze_medium", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057574")
				.mapSku("org.valrilio.videogames.freeze_large", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057575")
				.mapSku("org.valrilio.videogames.skip_small", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057576")
				.mapSku("org.valrilio.videogames.skip_medium", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057577")
				.mapSku("org.valrilio.videogames.skip_large", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057578")
				.mapSku("org.valrilio.videogames.remove_small", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057579")
				.mapSku("org.valrilio.videogames.remove_medium", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057580")
				.mapSku("org.valrilio.videogames.remove_large", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057581")
				.mapSku("org.valrilio.videogames.power_pack", OpenIabHelper.NAME_SAMSUNG, samsungAppsGroupId + "/" + "000000057582");
		}
	
     
     
     
  //methods for message box---------------------------------------------
       
    public void showDialog(final String title, final String message, final String okLabel)
     {
         // Does nothing for a null or empty message or OK label; the title is not checked.
         if(message == null || message.length() == 0 || okLabel == null || okLabel.length() == 0)
             return;
         
         final Activity activity = this;
         
         // The dialog is built on the UI thread. This variant leaves the dialog cancelable, so
         // dismissing it without the button makes no native callback.
         runOnUiThread(new Runnable() {
             public void run() {
                 AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
                 myAlertDialog.setTitle(title);
                 myAlertDialog.setMessage(message);
                 
                 myAlertDialog.setPositiveButton(okLabel, new DialogInterface.OnClickListener(){
                     public void onClick(DialogInterface dialog, int which) {
                         //do something if user press the positive button
                    	 jniconnector jniCon = new jniconnector();
                         jniCon.dialogCallOkCallback();
                     }});
                 AlertDialog dialog = myAlertDialog.create();
                 dialog.show();
                     }
         });
     }
		
		
    public void showDialog(final String title, final String message, final String okLabel, final String cancelLabel)
			{
				// Uses the same guard as the one-button form, plus a check on the cancel label.
				if(message == null || message.length() == 0 || okLabel == null || okLabel.length() == 0
						|| cancelLabel == null || cancelLabel.length() == 0)
				{
					return;
				}
				final Activity activity = this;
				
				runOnUiThread(new Runnable() {
		            public void run() {
		           		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
		     	        myAlertDialog.setTitle(title);
		     	        myAlertDialog.setMessage(message);
		     	        myAlertDialog.setCancelable(false); //user can not leave the dialog screen by tapping outside of the dialog box
		     	        
		     	        //user has choosen the OK button
		     	        myAlertDialog.setPositiveButton(okLabel, new DialogInterface.OnClickListener(){
		     	            public void onClick(DialogInterface dialog, int which) 
		     	            {
		     	            	jniconnector jniCon = new jniconnector();
		     	            	jniCon.dialogCallOkCallback();
		     	            }});
		     	        
		     	        //user has choosen the CANCEL button
		     	        myAlertDialog.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() 
		     	        {
		     	        	public void onClick(DialogInterface dialog, int which) 
		     	        	{
		     	        		jniconnector jniCon = new jniconnector();
		     	        		jniCon.dialogCallCancelCallback();
		     	        	}
		     	        });	
	         	
		            	// show() on the builder creates the dialog and shows it in one call.
		            	myAlertDialog.show(); 
		            }
		        });
			}
		
    public void addMoPubBannerView(final String mopubBannerId)
    {
    	// A null or empty ad unit ID adds no banner, and setBannerAd then does nothing while
    	// mAdView is null.
    	if(mopubBannerId == null || mopubBannerId.length() == 0)
    		return;
    	
    	final Activity activity = this;
    	
    	runOnUiThread(new Runnable() 
     	{
              public void run() {
            	  mAdView = new MoPubView(activity);
				  mAdView.setAdUnitId(mopubBannerId);
				  // The banner starts hidden and unloaded; setBannerAd(0) loads it and reveals it.
				  mAdView.setVisibility(View.INVISIBLE);
				  int width = getResources().getDisplayMetrics().widthPixels;
				  // The banner spans the full screen width, and its height is 24% of that width. A
				  // 1080 px wide display gives 1080 * 0.24 = 259.2, which the cast truncates to
				  // 259 px.
				  mFrameLayout.addView(mAdView, width, (int) (width * 0.24));
				  
              }
		});
    }
		
    /**
     * State 0 loads an ad and shows it, 1 hides the banner but keeps its space, and 2 sets it GONE
     * so it takes no layout space; other values are ignored. Each call with state 0 starts a new
     * load.
     */
    public void setBannerAd(final int state)
    {
    	if(mAdView != null)
    	{
    		runOnUiThread(new Runnable() 
        	{
		         public void run() 
		         {
		        	 if(state == 0 ) //Show Ad
		        	 {
		        		 mAdView.loadAd();
		        		 mAdView.setVisibility(View.VISIBLE);
		        	 }
		        	 else if(state == 1 ) //Hide Ad but keep on the screen
		        	 {
		        		 mAdView.setVisibility(View.INVISIBLE);
		        	 }
		        	 else if( state == 2 ) //Remove banner View
		        	 {
		        		 mAdView.setVisibility(View.GONE);
		        	 }
				}
		});
    	}
    }
     
    //do a short vibration of 100 ms
    public void doVibration() 
    {
     	// The platform requires the VIBRATE permission in the manifest for vibrate calls.
     	Vibrator v = (Vibrator) mSingleton.getSystemService(Context.VIBRATOR_SERVICE);
     	v.vibrate(100);
    }
}
