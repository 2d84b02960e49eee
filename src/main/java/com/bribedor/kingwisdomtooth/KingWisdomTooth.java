/*
 * Runs the native game library inside a Cocos2d-x activity and layers Android views over it: a
 * banner ad, a full-screen web page overlay with a close button, and a back-key exit confirmation.
 * onCreate stores the activity in the static s_instance, which getInstance returns and which
 * openWebview's UI-thread runnable uses as its context. onCreate also creates m_topLayout; the
 * overlay is attached to it and removeWebView clears it. m_webViewOpen stops a second overlay from
 * being built until removeWebView resets it, and m_exitpopup stops a second exit dialog while one
 * is showing.
 */
package com.bribedor.kingwisdomtooth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.gameimax.dialog.AISDialog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KingWisdomTooth extends Cocos2dxActivity{
	
	
	static{
		// Loads the native library named "game" once, when the class is initialized, before any
		// instance exists.
		System.loadLibrary("game");
		
	}
	
	/**
	 * m_webViewOpen is set by openWebview and cleared by removeWebView; m_exitpopup is true only
	 * while the exit dialog is up.
	 */
	boolean m_webViewOpen = false,m_exitpopup=false;
	ImageView m_imageView;
	RelativeLayout m_webLayout;
	
	/**
	 * Assigned in onCreate, so getInstance returns null before the activity has been created.
	 */
	static KingWisdomTooth s_instance = null;
	WebView m_webView;
	RelativeLayout m_topLayout = null;
    Button m_closeButton;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		s_instance = this;

        // Full-size container over the game view; because the overlay lives here, removeAllViews
        // on it takes the overlay off screen.
        m_topLayout = new RelativeLayout(this);        
        addContentView(m_topLayout, new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
 
		// Any exception during ad setup is swallowed, so the activity carries on without a banner.
		try {
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest();
			// Marks requests made from the emulator as test requests.
			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
			
			RelativeLayout adLayout = new RelativeLayout(this);
			adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The same params serve both the ad inside adLayout and adLayout in the content view:
			// full width and wrapped height, with the banner centered horizontally by the gravity.
			adLayout.addView(adView, adLayoutParams);
			// Load the adView with the ad request
			adView.loadAd(adRequest);

			// Add the ad layout to the content view
			addContentView(adLayout, adLayoutParams);
		} catch (Exception e) {}

		
		AISDialog.showMoreDialog(this);
		
	}
	
	public static KingWisdomTooth getInstance() {
		Log.e("DevLog","getInstance");
		return s_instance;
	}
	
	public void openWebview() {

		// The flag is set on the calling thread before the view work is posted, so a second call
		// made before the runnable runs is still ignored.
		if (!m_webViewOpen) {
			this.m_webViewOpen = true;

			Log.e("cocos2dx", "openWebView");
			
			// openWebview may be called from any thread, so view creation and attachment are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					m_webView = new WebView(s_instance);
					m_webView.getSettings().setJavaScriptEnabled(true);
					m_webView.getSettings().setSupportZoom(true);
					m_webView.getSettings().setBuiltInZoomControls(true);
					m_webView.getSettings().setAppCacheEnabled(true);
					m_webView.getSettings().setAppCacheMaxSize(99999999);
					// Serves cached content when it is present and goes to the network only
					// otherwise.
					m_webView.getSettings().setCacheMode(
							WebSettings.LOAD_CACHE_ELSE_NETWORK);
					m_webView
							.loadUrl("http://apps.example/MoreApps.aspx");
					m_webView.requestFocus();

					m_imageView = new ImageView(s_instance);
					m_imageView.setImageResource(R.drawable.black_bg);
					m_imageView.setScaleType(ScaleType.FIT_XY);

					m_closeButton = new Button(s_instance);
					m_closeButton.setBackgroundResource(R.drawable.btn_close);
					m_closeButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

					m_closeButton.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Log.e("onClick", "Remove Web View");
							removeWebView();
						}
					});

					// The order of addView sets the stacking: the black image is at the bottom,
					// the web page is over it, and the close button is on top at the bottom edge.
					m_webLayout = new RelativeLayout(KingWisdomTooth.this);
					LayoutParams fillParentParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					m_webLayout.addView(m_imageView, fillParentParams);
					m_webLayout.addView(m_webView, fillParentParams);
					LayoutParams closeButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					m_webLayout.addView(m_closeButton, closeButtonParams);

					m_topLayout.addView(m_webLayout);

				}
			});
		}

	}
	/**
	 * Clears the flag so that openWebview can build a new overlay. The null check covers a call
	 * from the exit dialog's No button before any overlay exists.
	 */
	public void removeWebView() {
		Log.e("removeWebView", "Remove Web View");
		this.m_webViewOpen = false;
		m_topLayout.removeAllViews();
		// the web layout only exists once openWebview has run
		if (m_webLayout != null) {
			m_webLayout.removeView(m_imageView);
			m_webLayout.removeView(m_topLayout);
			m_webView.destroy();
		}
		m_topLayout.destroyDrawingCache();
	}
	
		
	    /**
	     * Back shows a non-cancelable confirmation once. Yes ends the process with System.exit,
	     * and No dismisses the dialog, resets m_exitpopup and tears down the web overlay.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	Log.e("KeyEvent", "KEYCODE_BACK");
	    	if(keyCode == KeyEvent.KEYCODE_BACK)
	    	{
	    		Log.e("KeyEvent", "True");
	    		if(m_exitpopup == false)
	    		{
	    			Log.e("Exit PopUp", "Display");
	    			m_exitpopup = true;
		    		new AlertDialog.Builder(this )
	            	.setTitle("Alert!!!" )
	            	.setMessage("Are you sure you want to exit?")
	            	.setPositiveButton("Yes" , new DialogInterface.OnClickListener(){
	            	public void onClick(DialogInterface dialog , int which) {
	            		System.exit(0);
	            	    finish();
	            	}
	            	})
	            	.setNegativeButton("No",new DialogInterface.OnClickListener(){
	            		public void onClick(DialogInterface dialog , int which) {
	            		//cancel
	            		dialog.dismiss(); 
	            		m_exitpopup = false;
		    			removeWebView();
	            		}
	            	} ).setCancelable(false).create().show();
	    		}
	    	}
	    	// Returns false for every key, so every event is reported as unhandled.
	    	return false ;
	   }


}
