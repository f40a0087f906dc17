/*
 * Adds Android-side services that game scripts call on top of GenericActivity: an analytics
 * session, Tapjoy offers and point collection, and exit and rate-me dialogs. Tapjoy point
 * collection starts in showTapjoyPrompt, which stores the callback object and dialog texts.
 * showTapCatalog then arms shouldGetTapPoints, so the next onResume fetches the point total,
 * reports it to the game, spends it and shows a single result dialog. Dialogs are built on the
 * calling thread and shown through runOnUiThread. Rate-me state is kept in the activity's private
 * SharedPreferences under shouldRate.
 */
package com.brivinex.unity.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.unity3d.player.UnityPlayer;

public class CustomUnityActivity extends GenericActivity {
	private GoogleAnalyticsTracker tracker;
	/**
	 * Static, so it holds across activity instances in the process: once the user confirms exit,
	 * any later onResume finishes the activity too.
	 */
	private static boolean shouldExit=false;
	/**
	 * Set when the offer wall is opened and cleared once the result dialog is queued. It gates
	 * both the fetch in onResume and showTapjoyGotPoints.
	 */
	private boolean shouldGetTapPoints;
	private String unityCallbackObjectName;

	/**
	 * Texts for the points result dialog. showTapjoyPrompt overwrites both, and failText is unset
	 * until it has run.
	 */
	private String successText = "Received!";
	private String failText;

	private String virtualItemId;
	
    public void setVirtualItemId(String virtualId) {
    	virtualItemId = virtualId;
    }
    
	public void doKiip(String adId) {		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Starts a GoogleAnalyticsTracker session. logFlurryEvent and onDestroy both check tracker for
	 * null, so they do nothing until this has run.
	 */
	public void initFlurry(String analyticAppID) {
	    tracker = GoogleAnalyticsTracker.getInstance();
	    tracker.startNewSession(analyticAppID, 20, this);
	}

	/**
	 * Records each event as a page view whose path is the event string.
	 */
	public void logFlurryEvent(String ev) {
		if (tracker != null) {
			tracker.trackPageView(ev);
		}
	}

	/**
	 * Reads the action id from the manifest meta-data key PAID_INSTALL_ACTION_ID and passes it to
	 * Tapjoy. The Tapjoy instance must already exist from initTapConnect.
	 */
	public void paidVersionStarted() {
		String actionID = getMetaData("PAID_INSTALL_ACTION_ID");
		Log.i("edz","paidVersionStarted ");
		TapjoyConnect.getTapjoyConnectInstance().enablePaidAppWithActionID(actionID);
    }
	
	@Override
	public void onStart() {
		Log.i("edz","onStart");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		Log.i("edz","onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.i("edz","onDestroy");
		// Ends the analytics session only if initFlurry created a tracker.
		if (tracker != null) {
			tracker.stopSession();
		}
		super.onDestroy();
	}

	/**
	 * Yes sets the static shouldExit before finishing, so the flag also reaches onResume; No just
	 * dismisses the dialog.
	 */
	public void exitGame(String exitTitle, String exitText) {
		            
        final AlertDialog.Builder exitBox = new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_menu_more)
	        .setTitle(exitTitle)
	        .setMessage(exitText)
	        .setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
	              Log.i("edz","exitGame");
	              shouldExit=true;
	              finish();
            }
            })
            .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		 	
            }
       });
       // The builder is made on the calling thread, but show has to run on the UI thread, so it is
       // posted there. The Thread object serves only as a Runnable and is never started.
       runOnUiThread(new Thread() {
    	   public void run() {
    		   exitBox.show();
    	   }
       });
	}
	
	
	/**
	 * Reports a finished Tapjoy action by its id, with log lines before and after the call.
	 */
	public void finishedTapjoyAction(String actionID) {
		Log.i("edz","finishedTapjoyAction ");
		TapjoyConnect.getTapjoyConnectInstance().actionComplete(actionID);
		Log.i("edz","finishedTapjoyAction done ");
	}

	/**
	 * Connects to Tapjoy only when no instance exists. Later calls skip both the connect and the
	 * video-ad setup, whose callbacks only log.
	 */
	public void initTapConnect(String appID, String secret) {
		if (TapjoyConnect.getTapjoyConnectInstance() == null) {
		    TapjoyConnect.requestTapjoyConnect(this, appID, secret);
		    TapjoyConnect.getTapjoyConnectInstance().initVideoAd(new TapjoyVideoNotifier() {

				public void videoReady() {
					Log.i("edz","videoReady");
				}

				public void videoError(int statusCode) {
					Log.i("edz","videoError "+statusCode);
				}

				public void videoComplete() {
					Log.i("edz","videoComplete");
				}
				
			});
		}
	}

	/**
	 * When the user returns from the offer wall opened by showTapCatalog, the armed flag makes
	 * this fetch the earned points. A confirmed exit also finishes the activity here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("edz","onResume");
		if (shouldGetTapPoints) {
			Log.i("edz","calling getTapPoints...");
			getTapPoints();
		}
		if (shouldExit) {
			finish();
		}
	}
	
	/**
	 * Stores the game object that will receive onGotTapPoints, then fetches.
	 */
	public void getTapPoints(String callback) {
		this.unityCallbackObjectName = callback;
		getTapPoints();
	}
	
	/**
	 * Asks Tapjoy for the balance. A positive total is reported to the game, spent in full so the
	 * next fetch won't report it again, and shown as Success; a zero total or an error shows Fail
	 * with failText. For example, a total of 40 sends "40" to onGotTapPoints, spends 40 and shows
	 * "40 Received!" with the default text.
	 */
	private void getTapPoints() {
    TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {

			public void getUpdatePointsFailed(String errorMsg) {
				showTapjoyGotPoints("Fail",failText,0);
			}

			public void getUpdatePoints(String currencyName, int pointTotal) {
				Log.i("edz","getUpdatePoints: "+pointTotal);
				if(pointTotal>0) {
					notifyUnityAdPoints(String.valueOf(pointTotal));
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new TapjoySpendPointsNotifier() {
						
						public void getSpendPointsResponseFailed(String error) {
							Log.e("edz",error);
						}
						
						public void getSpendPointsResponse(String spentCurrencyName, int spentTotal) {
							Log.i("edz","tapjoy spent: "+spentTotal+spentCurrencyName);
						}
					});
					showTapjoyGotPoints("Success",successText,pointTotal);
				} else {
					showTapjoyGotPoints("Fail",failText,0);
				}
			}
		});
	}

	/**
	 * Arms the point fetch for the next onResume, then opens the offer wall.
	 */
	protected void showTapCatalog() {
		shouldGetTapPoints = true;
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * Opens the offer wall without arming the fetch, so no points dialog follows. It is used when
	 * no featured ad is available.
	 */
	protected void showTapCatalogNoConfirm() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
	
	/**
	 * Returns false only when Tapjoy is not connected; true means a featured-ad request was sent.
	 * If that request fails, the plain offer wall opens instead. This overrides GenericActivity,
	 * whose version returns false.
	 */
	protected boolean showTapFeaturedAd() {
		if (TapjoyConnect.getTapjoyConnectInstance() == null) {
			return false;
		}
		TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(new TapjoyFeaturedAppNotifier() {
			
			public void getFeaturedAppResponseFailed(String error) {
				Log.i("edz","noTapFeature:"+error);
				showTapCatalogNoConfirm();
			}
			
			public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject) {
				TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
			}
		});
		return true;
	}

	/**
	 * Does nothing unless showTapCatalog armed a fetch. The flag is cleared after the dialog is
	 * queued, so one trip to the offer wall gives at most one dialog.
	 */
	public void showTapjoyGotPoints(String yesno, String text, int points) {
		if (!shouldGetTapPoints) {
			return;
		}
		Log.i("edz","showTapjoyGotPoints: "+points);
            // The point count appears in the message only when positive; for zero the message is a
            // space followed by the text.
            final AlertDialog.Builder tapBox = new AlertDialog.Builder(this)
    	        .setIcon(android.R.drawable.ic_menu_info_details)
    	        .setCancelable(false)
    	        .setTitle(yesno)
    	        .setMessage(((points > 0)?points:"") + " " +text)
    	        .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {
                		                              }
                });
           runOnUiThread(new Thread() {
        	   public void run() {
        		   tapBox.show();
        	   }
           });
            shouldGetTapPoints = false;
	}
	
	/**
	 * Saves the callback and both texts for the later points flow, then shows a non-cancelable
	 * dialog. Free opens the offer wall and No dismisses it. When amazon is true, an extra Buy
	 * button sends buyLunchMoney to the VNLUtil game object.
	 */
	public void showTapjoyPrompt(String callback, String title, String text, String successText, String failText, boolean amazon) {
		this.unityCallbackObjectName = callback;
		this.successText  = successText;
		this.failText  = failText;
		Log.i("edz","showTapjoyAd");
	        final AlertDialog.Builder tapBox = new AlertDialog.Builder(this)
	        	        .setIcon(android.R.drawable.ic_menu_info_details)
	        	        .setCancelable(false)
	        	        .setTitle(title)
	        	        .setMessage(text)
	        	        .setPositiveButton("Free",new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int whichButton) {
	                		    		showTapCatalog();
	                    	}
	                    })
	                    .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int whichButton) {
	                	    			
	                    	}
	               });
	        if(amazon) {
		           tapBox.setNeutralButton("Buy", new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog, int whichButton) {
	        	    			UnityPlayer.UnitySendMessage("VNLUtil", "buyLunchMoney", "");
		            	}
		            });
	        }
	           runOnUiThread(new Thread() {
	        	   public void run() {
	        		   tapBox.show();
	        	   }
	           });
	}
	public void hideTapjoyAd() {
		Log.i("edz","hideTapjoyAd");
	}	
	
	/**
	 * Sends onGotTapPoints, with the total as a decimal string, to the object stored by
	 * getTapPoints or showTapjoyPrompt.
	 */
	private void notifyUnityAdPoints(String pointTotal) {
		Log.i("edz","notifyUnityAdPoints: "+pointTotal);
		UnityPlayer.UnitySendMessage(unityCallbackObjectName , "onGotTapPoints", pointTotal);	
	}

	/**
	 * shouldRate counts calls and is incremented before the threshold check, so the dialog first
	 * shows on the call where the old count reaches ASK_RATE_AFTER. With ASK_RATE_AFTER at 3, the
	 * calls that see 0, 1 and 2 return, and the fourth call (count 3) shows the dialog. Later
	 * leaves the count rising, so the dialog shows again on every call after that.
	 */
	public void askUserToRate(final String url, String title, String text, String later, String dontask) {
            SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
            final int shouldRate = settings.getInt("shouldRate", 0);
            // a negative count means the user already rated or declined
            if (shouldRate < 0) {
            	return;
            }

            final SharedPreferences.Editor ed = settings.edit();
            
            ed.putInt("shouldRate", shouldRate + 1).commit();
            
            // A negative ASK_RATE_AFTER turns the dialog off while calls are still counted.
            int askAfter = Integer.valueOf(getMetaData("ASK_RATE_AFTER"));
            
            if (askAfter < 0 || shouldRate < askAfter) {
            	return;
            }

	        final AlertDialog.Builder rateMe = new AlertDialog.Builder(this)
	    	        .setIcon(android.R.drawable.ic_menu_more)
	    	        .setTitle(title)
	    	        .setMessage(text)
	    	        .setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int whichButton) {
	                		// Storing -1 makes every later call return at the first check. Both
	                		// Yes and the don't-ask button store it.
	                		ed.putInt("shouldRate", -1).commit();
	                		rateNow(url);
	                	}
	                })
                    .setNeutralButton(later, new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int whichButton) {
                    	}})
                  .setNegativeButton(dontask, new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int whichButton) {
	                		    		ed.putInt("shouldRate", -1).commit();
	                    	}
	               });
	           runOnUiThread(new Thread() {
	        	   public void run() {
	        		   rateMe.show();
	        	   }
	           });
	}
	        	
	/**
	 * Opens the url in whatever app handles a VIEW intent for it.
	 */
	private void rateNow(String url) {
		Uri uri = Uri.parse(url); 
		Intent i = new Intent(Intent.ACTION_VIEW, uri); 
 
		startActivity(i);              
	}
}
