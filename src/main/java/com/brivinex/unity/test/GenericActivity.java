/*
 * Base game activity that adds a full-width overlay for drawn text, plus Facebook posting and app
 * requests called from game scripts. Each Facebook action is wrapped in OnAfterFBLogin. If a
 * session is already open, the action runs on the UI thread at once. Otherwise a login starts and
 * the action waits in onAfterFBLogin until onSessionStateChanged sees an opened state. The
 * UiLifecycleHelper is fed the activity lifecycle calls, and onActivityResult forwards login
 * results to the active session.
 */
package com.brivinex.unity.test;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.unity3d.player.UnityPlayer;
import com.zeemote.zc.unity.ZeemoteUnityPlayerActivity;

import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class GenericActivity extends ZeemoteUnityPlayerActivity {
	/**
	 * Game object that receives Facebook callbacks; every fbPost or fbRequest overwrites it.
	 */
	private String callBackObjectName;
	protected Random random = new Random();
	private UiLifecycleHelper lifecycleHelper;
	protected RelativeLayout rLayout;
	private CanvasHelper canvasHelper;
	/**
	 * Suffix appended to every posted message, stored by initFacebook.
	 */
	private String appPages;
	/**
	 * Holds at most one pending action, so a newer fbPost or fbRequest replaces one still waiting
	 * for login.
	 */
	private OnAfterFBLogin onAfterFBLogin;
	private final String SETTINGS_KEY="fbSettingsKey";

	/**
	 * Only stores the page text; the two ids are logged and not used here.
	 */
	public void initFacebook(String facebookID, String fbeditorID, String appPages) {
		this.appPages = appPages;
		Log.i("edz","initFacebook: "+facebookID+ " "+fbeditorID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  rLayout = new RelativeLayout(this);
	  // Placed on top of the player's content so the CanvasHelper text view floats above the game.
	  addContentView(rLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  
	  lifecycleHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
		
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChanged(session, state, exception);
		}
	});
	lifecycleHelper.onCreate(savedInstanceState);
	}

	/**
	 * Runs and clears the pending action on the first opened state. Any other state, including an
	 * error, leaves the action pending.
	 */
	private void onSessionStateChanged(Session session, SessionState state,
			Exception exception) {
		if (onAfterFBLogin != null) {
			if (state.isOpened()) {
				onAfterFBLogin.doActionInUIThread();
				onAfterFBLogin = null;
			}
		}
	}

	/**
	 * Returns true only if a session is already open. Otherwise it starts an interactive login and
	 * returns false, and the caller's action waits for onSessionStateChanged.
	 */
	private boolean ensureOpenSession() {
	    if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
	        Session.openActiveSession(this, true, new Session.StatusCallback() {
	            public void call(Session session, SessionState state, Exception exception) {
	                onSessionStateChanged(session, state, exception);
	            }
	        });
	        return false;
	    }
	    return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycleHelper.onSaveInstanceState(outState);
	}

	

	/**
	 * Coordinates are given in an 800-pixel-wide design space and scaled by screen width. On a
	 * 1280-wide screen mult is 1.6, so x1 = 100 becomes 160 and textSize 20 becomes 32.
	 */
	public void displayText(final String txt, final int x1, final int y1, final int x2, final int y2, final float textSize) {
		runOnUiThread(new Thread() {
		       public void run() {
		    	   // Hides the current text first; createTextPaint shows it again after the box
		    	   // and text are updated.
		    	   doUnDisplayText();
		    	   Log.i("edz","displayText: "+txt);
		    	   createTextPaint(txt);
		       }

			private void createTextPaint(final String txt) {
		    	   Display display = getWindowManager().getDefaultDisplay(); 
		    	   int screenWidth = display.getWidth();  
		    	   final float mult = screenWidth / 800.0f;
		    	    
		    	   // The view is added to rLayout only once; later calls move and resize it
		    	   // through setBox.
		    	   if (canvasHelper == null) {
		    		   canvasHelper = new CanvasHelper(GenericActivity.this, (int)(x1*mult), (int)(y1*mult), (int)(x2*mult), (int)(y2*mult), textSize*mult);
			    	   rLayout.addView(canvasHelper);
		    	   } else {
		    		   canvasHelper.setBox((int)(x1*mult), (int)(y1*mult), (int)(x2*mult), (int)(y2*mult), textSize*mult);
		    	   }
				canvasHelper.setText(txt.trim());
				canvasHelper.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Only hides the view, so the next displayText can reuse it.
	 */
	public void unDisplayText() {
		runOnUiThread(new Thread() {
		       public void run() {
		    	   doUnDisplayText();
		       }
		});
	}
	
	private void doUnDisplayText() {
		if (canvasHelper != null) {
			Log.i("edz","unDisplayText: "+canvasHelper);
	    	   canvasHelper.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Defaults to showing no featured ad; CustomUnityActivity overrides it with Tapjoy.
	 */
	protected boolean showTapFeaturedAd() {
		return false;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook session so an interactive login can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
  
	/**
	 * Posts to /toId/feed with the link fields, using msg followed by appPages as the message.
	 * MyRequestCallback retries on errors, but its success and error hooks are empty, so the game
	 * gets no message back for a post.
	 */
	public void fbPost(final String toId, final String msg, final String img, final String linkName, final String url, final String caption, final String desc, final String callBackObjectName) {
		this.callBackObjectName = callBackObjectName;
		
			onAfterFBLogin = new OnAfterFBLogin() {

				@Override
				protected void doAction() {
					Bundle params = new Bundle();
					params.putString("picture", img);
					params.putString("caption", caption);
					params.putString("description", desc);
					params.putString("name", linkName);
					params.putString("type", "photo");
					params.putString("link", url);

					params.putString("message", msg + appPages);

					final Request.Callback requestCallback = new MyRequestCallback();
					Request req = new Request(Session.getActiveSession(), "/" + toId + "/feed", params, HttpMethod.POST, requestCallback);
					req.executeAsync();
				}
			}.loginAndAction();
	}

	public void fbRequest(final String msg, final String img, final String linkName, final String url, final String caption, final String desc, final String callBackObjectName) {
		this.callBackObjectName = callBackObjectName;
			// Tells the game to pause before the login or the dialog appears.
			UnityPlayer.UnitySendMessage(callBackObjectName, "pause","");

			onAfterFBLogin = new OnAfterFBLogin() {

				@Override
				protected void doAction() {
					Bundle params = new Bundle();
					params.putString("message", msg);
					params.putBoolean("new_style_message", true);

					WebDialog fbDialog = new WebDialog.RequestsDialogBuilder(GenericActivity.this, Session.getActiveSession(), params)
							.setOnCompleteListener(new WebDialog.OnCompleteListener() {

								@Override
								public void onComplete(Bundle values, FacebookException error) {
									if (error == null) {
										// Recipient ids come back under keys that start with to[,
										// and they are joined with commas; for example, two
										// recipients give "111,222". With no recipients the string
										// stays empty and nothing is trimmed.
										Set<String> keys = values.keySet();
										String recipientIds = "";
										for (String key : keys) {
											if (key.startsWith("to[")) {
												String value = values.getString(key);
												recipientIds += value + ",";
											}
										}
										if (recipientIds.lastIndexOf(",") > 0) {
											recipientIds = recipientIds.substring(0, recipientIds.length() - 1);
										}
										Log.i("edz", "onComplete: " + recipientIds);
										UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsSuccess", recipientIds);
					            	} else {
					            		// A cancel and any other error both send apprequestsFailed
					            		// with an empty argument.
					            		if (error instanceof FacebookOperationCanceledException) {
					            			// cancelled
											UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsFailed", "");
					            		} else {
					            			// error
											UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsFailed", "");
					            		}
									}	
								}
							})
							.build();

					fbDialog.show();
				}
			}.loginAndAction();
	}
	
	private abstract class OnAfterFBLogin {

		/**
		 * Returns null if the action ran at once, or itself if it still waits for login. The
		 * callers here ignore the result and rely on the onAfterFBLogin field instead.
		 */
		public OnAfterFBLogin loginAndAction() {
			OnAfterFBLogin ac = this;
			if (ensureOpenSession()) {
				doActionInUIThread();
				ac = null;
			}
			return ac;
		}

		/**
		 * Makes doAction run on the UI thread, whether it is called directly or from the session
		 * callback.
		 */
		protected void doActionInUIThread() {
			runOnUiThread(new Thread() {
				public void run() {
					doAction();
				}
			});
		}
		
		protected abstract void doAction();

	}

	/**
	 * Retries a failed request by executing the same Request again and gives up after the third
	 * failure. The counter belongs to this callback instance, so each post gets its own three
	 * attempts.
	 */
	private class MyRequestCallback implements Request.Callback {
		int attempt;

		public void onCompleted(Response response) {
			if (response.getError() != null) {
				attempt++;
				if (attempt < 3) {
					Log.e("edz","FB Err: try" + attempt + " err: " + response.getError() + " req: " + response.getRequest());
					Request req = response.getRequest();
					req.executeAsync();
				} else {
					Log.e("edz","FB Err: give up err: " + response.getError() + " req: " + response.getRequest());
					doOnError(response);
				}
			} else {
				doOnCompleted(response);
			}
		}	
		
		protected void doOnCompleted(Response response) {
		}
		
		protected void doOnError(Response response) {
		}
	};
	
	/**
	 * Reads a manifest meta-data value for this package as a string. Any failure, including a
	 * missing key, is logged and returns null.
	 */
	protected String getMetaData(String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(this.getComponentName().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            return bundle.get(key).toString();
        } catch (Exception e) {
        	Log.e("edz","can't get meta data",e);
        	return null;
        }
	}
	
	
	/**
	 * Returns the default locale's country code, not its language; for en_US that is US.
	 */
	public String getLang() {
        return Locale.getDefault().getCountry();
	}
}
