/*
 * Bridges an AIR native-extension call to the SDK's screens and turns their results into AIR
 * status events. call stores the FREContext in fre and uses its first argument to choose login,
 * account switch or quit. Each doSdk method puts a function_code in a Bundle, wraps it in an
 * Intent for ContainerActivity, and passes it to Matrix with a callback or null. Login and switch
 * results are parsed for an authorization code, which onGotAuthorizationCode exchanges through a
 * TokenInfoTask; onGotTokenInfo then sets the static token and user fields in Constants. The quit
 * result may start a 200 ms polling loop on mHandler, and call must run first because the Intent
 * builders and callbacks read fre.
 */
package com.test.sdk.func;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.Constants;
import com.test.sdk.appserver.QihooUserInfo;
import com.test.sdk.appserver.QihooUserInfoListener;
import com.test.sdk.appserver.TokenInfo;
import com.test.sdk.appserver.TokenInfoListener;
import com.test.sdk.appserver.TokenInfoTask;
import com.test.sdk.common.SdkAccountListener;
import com.test.sdk.utils.ProgressUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AIR function and also as the listener the token task reports back to, so one
 * instance holds the progress dialog, the running task and the context for the whole login flow.
 */
public class Qh360Login implements FREFunction,SdkAccountListener,TokenInfoListener,QihooUserInfoListener{
	public static final String TAG = "Qh360Login";
	public static final String TAGQUIT = "Qh360Quit";
	
	/**
	 * Replaced on every call; the callbacks dispatch their AIR events through whatever context the
	 * latest call stored.
	 */
	FREContext fre;
	/**
	 * Set only by the login callback when it gets a non-empty code, and dismissed in both branches
	 * of onGotTokenInfo.
	 */
	private ProgressDialog mProgress;

	/**
	 * The latest token exchange; it is kept so that a new code cancels the exchange still running
	 * before a new task starts.
	 */
	private TokenInfoTask mTokenTask;

	/**
	 * Sent as response_type in the login and switch bundles; parseAuthorizationCode then reads the
	 * result's data.code.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";

	/**
	 * Reads args[0] as the action: 1 is login and reads args[1] and args[2] as orientation and
	 * background flags, 2 is account switch with the same two flags, and 3 is quit, which reads
	 * only args[1]; any other value does nothing. Conversion errors are printed and swallowed, and
	 * null is always returned, so AIR learns results only through status events.
	 */
	@Override
	public FREObject call(FREContext context,FREObject[] args) {
		fre = context;
		try {
			int code=args[0].getAsInt();
			switch (code) {
			case 1:
				// Only login sends this early event; switch and quit go straight to their screens.
				fre.dispatchStatusEventAsync("login", "开始登陆");
				doSdkLogin(args[1].getAsBool(), args[2].getAsBool());
				break;
			case 2:

				doSdkSwitchAccount(args[1].getAsBool(), args[2].getAsBool());
				break;
			case 3:
				doSdkQuit(args[1].getAsBool());
				break;
			default:
				break;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * The result arrives later in mLoginCallback, which starts the token exchange.
	 */
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		Intent intent = getLoginIntent(isLandScape, isBgTransparent);
		fre.dispatchStatusEventAsync("login", "开始弹出登陆界面");
		Matrix.invokeActivity(fre.getActivity(), intent, mLoginCallback);
	}
	
	/**
	 * Uses function_code 14 and the same parsing as login, but its callback shows no progress
	 * dialog and sends no code event to AIR.
	 */
	protected void doSdkSwitchAccount(boolean isLandScape, boolean isBgTransparent) {
		Intent intent = getSwitchAccountIntent(isLandScape, isBgTransparent);
		Matrix.invokeActivity(fre.getActivity(), intent, mAccountSwitchCallback);
	}
	
	/**
	 * The user's choice arrives in mQuitCallback, which reports it to AIR as a Qh360Quit event.
	 */
	protected void doSdkQuit(boolean isLandScape) {
		Intent intent = getQuitIntent(isLandScape);
		Matrix.invokeActivity(fre.getActivity(), intent, mQuitCallback);
	}
	
	/**
	 * No callback is given, so nothing is reported back from this screen.
	 */
	protected void doSdkBBS(boolean isLandScape) {
		Intent intent = getBBSIntent(isLandScape);
		Matrix.invokeActivity(fre.getActivity(), intent, null);
	}

	protected void doSdkCustomerService(boolean isLandScape) {
		Intent intent = getCustomerServiceIntent(isLandScape);
		Matrix.invokeActivity(fre.getActivity(), intent, null);
	}

	/**
	 * The user id is passed in the bundle as qihoo_user_id; the callback only logs the result.
	 */
	protected void doSdkRealNameRegister(boolean isLandScape,
										 boolean isBgTransparent, String qihooUserId) {
		Intent intent = getRealNameRegisterIntent(isLandScape, isBgTransparent, qihooUserId);
		Matrix.invokeActivity(fre.getActivity(), intent, mRealNameRegisterCallback);
	}
	
	protected void doSdkBindPhoneNum(boolean isLandScape) {
		Intent intent = getBindPhoneNumIntent(isLandScape);
		Matrix.invokeActivity(fre.getActivity(), intent, mBindPhoneNumCallback);
	}
	
	protected void doSdkBBSPost(boolean isLandScape) {
		Intent intent = getBBSPostIntent(isLandScape);
		Matrix.invokeActivity(fre.getActivity(), intent, null);
	}
	
	/**
	 * Unlike most actions this goes through Matrix.execute, and its callback ignores the result.
	 */
	protected void doSdkSettings(boolean isLandScape) {
		Intent intent = getSettingIntent(isLandScape);
		Matrix.execute(fre.getActivity(), intent, new IDispatcherCallback(){

			@Override
			public void onFinished(String data) {
				
			}
			
		});
	}

	/**
	 * function_code 1 selects the login screen; the orientation and transparency flags come
	 * straight from the AIR arguments.
	 */
	private Intent getLoginIntent(boolean isLandScape,
			boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		bundle.putInt("function_code", 1);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Same bundle as login except function_code 14.
	 */
	private Intent getSwitchAccountIntent(boolean isLandScape, boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		bundle.putInt("function_code", 14);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	private Intent getQuitIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 9);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent getRealNameRegisterIntent(boolean isLandScape,
										 boolean isBgTransparent, String qihooUserId) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putInt("function_code", 10);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	private Intent getBindPhoneNumIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 21);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent getSettingIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 20);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * snap_path is a fixed file under external storage, so the post screen gets that path whether
	 * or not the file exists.
	 */
	private Intent getBBSPostIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("snap_path", Environment.getExternalStorageDirectory() +
				"/DCIM/screenshot/20130621152522.png");
		bundle.putInt("function_code", 23);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * The code goes to AIR before the exchange and may be null. The progress dialog is shown only
	 * for a code that starts the exchange, and onGotTokenInfo dismisses it.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

		// The code is sent to AIR before the exchange starts, so AIR sees the raw code, or null,
		// even when the exchange later fails.
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mLoginCallback, data is " + data);
			String authorizationCode = parseAuthorizationCode(data);
			fre.dispatchStatusEventAsync("login", authorizationCode);
			if (!TextUtils.isEmpty(authorizationCode))
				mProgress = ProgressUtil.show(fre.getActivity(), "", "正在获取玩家信息");
			onGotAuthorizationCode(authorizationCode);
		}
	};
	
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mAccountSwitchCallback, data is " + data);
			String authorizationCode = parseAuthorizationCode(data);
			onGotAuthorizationCode(authorizationCode);
		}
	};
	
	private IDispatcherCallback mRealNameRegisterCallback = new IDispatcherCallback (){

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mRealNameRegisterCallback, data is " + data);
		}
		
	};
	private Handler mHandler = new Handler();
	/**
	 * Reports the quit choice to AIR and, for choice 1, polls the top task until
	 * canDoGameKillProcessExit allows the exit step; the two fields below carry state between
	 * polls.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		// Set once the system package is seen on top and never cleared by a poll, only by a new
		// choice 1.
		private boolean mHaveShowedChooser = false;
		// Counts the polls that did not end early; after three such polls with no chooser seen,
		// the next poll allows the exit.
		private int mTestIfTopChooserCount = 0;
		// Polls every 200 ms until the top task shows the process may be ended
		private Runnable mTestIfTopChooser = new Runnable() {
	        @Override
	        public void run() {
	            if (canDoGameKillProcessExit()) {
	                doGameKillProcessExit();
	            } else {
	                mHandler.postDelayed(this, 200);
	            }
	        }
	    };

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mQuitCallback, data is " + data);
			try {
				JSONObject json = new JSONObject(data);
				// A missing which becomes -1, which matches no case, so only the toast is shown.
				int which = json.optInt("which", -1);
				String label = json.optString("label");
				// The label is shown for every parsed result, before the choice is examined; a
				// JSON error skips both.
				Toast.makeText(fre.getActivity(), label, Toast.LENGTH_LONG).show();
				
				switch (which) {
				case 0:
					fre.dispatchStatusEventAsync(TAGQUIT, String.valueOf(which));
					
					break;
				case 1:
				{
					// Resets the polling state before the first post, so a second choice 1 starts
					// counting again from zero.
					mHaveShowedChooser = false;
	                mTestIfTopChooserCount = 0;
	                // post runs the first check at once; later checks come every 200 ms.
	                mHandler.post(mTestIfTopChooser);
	                fre.dispatchStatusEventAsync(TAGQUIT, String.valueOf(which));
		            break;
				}
				case 2:
					fre.dispatchStatusEventAsync(TAGQUIT, String.valueOf(which));

					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Example: the chooser never appears, so polls one to three raise the count to 1, 2 and 3
		// and return false, and the fourth poll, 600 ms after the first, sees count 3 > 2 and
		// returns true. If the chooser is seen, the count rule can no longer apply, and polling
		// continues until a poll finds another package on top.
		private boolean canDoGameKillProcessExit() {
			String topPkgName = "";
	        ActivityManager am = (ActivityManager) fre.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the front task is asked for; topPkgName stays empty if no task, activity or
	        // component is reported.
	        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
	        if (runningTasks != null) {
	            ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
	            if (taskInfo != null) {
	                ComponentName component = taskInfo.topActivity;
	                if (component != null) {
	                    topPkgName = component.getPackageName();
	                }
	            }
	        }
	        Log.d(TAG, "topPkgName = " + topPkgName);
	        
	        // A top package equal to "android" is what the code treats as the chooser being shown.
	        boolean isCurrTopChooser = "android".equals(topPkgName);
	        Log.d(TAG, "isCurrTopChooser = " + isCurrTopChooser);
	        if (isCurrTopChooser) {
	            mHaveShowedChooser = true;
	        }
	        boolean shouldKillProcess;
	        if (mTestIfTopChooserCount > 2 && !mHaveShowedChooser) {
	            shouldKillProcess = true;
	        } else {
	            mTestIfTopChooserCount++;
	            Log.d(TAG, "mTestIfTopChooserCount = " + mTestIfTopChooserCount);
	            Log.d(TAG, "mHasShowChooser = " + mHaveShowedChooser);
	            // True only once the chooser was seen earlier and has since left the top.
	            shouldKillProcess = mHaveShowedChooser && !isCurrTopChooser;
	        }
			return shouldKillProcess;
		}
		
		private void doGameKillProcessExit() {
            Log.d(TAG, "doGameKillProcessExit");
        }
	};
	
	private IDispatcherCallback mBindPhoneNumCallback = new IDispatcherCallback (){

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mBindPhoneNumCallback, data is " + data);
		}
		
	};
	
	private Intent getBBSIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 8);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	private Intent getCustomerServiceIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 24);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Returns the code only for JSON with errno 0 and a data object holding a code string, as in
	 * {"errno":0,"data":{"code":"abc"}} giving "abc". Empty input, a nonzero errno, a missing key
	 * or bad JSON all give null, which onGotAuthorizationCode ignores.
	 */
	private String parseAuthorizationCode(String data) {
		String authorizationCode = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int errCode = json.getInt("errno");
				if (errCode == 0) {
					JSONObject content = json.getJSONObject("data");
					if (content != null) {
						authorizationCode = content.getString("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "parseAuthorizationCode=" + authorizationCode);
		return authorizationCode;
	}

	/**
	 * On error_code 0 the status of the first entry in content.ret is read and logged only; any
	 * other code shows error_msg in a toast.
	 */
	protected void doSdkAntiAddictionQuery(String qihooUserId, String accessToken) {
		Intent intent = getAntiAddictionIntent(qihooUserId, accessToken);
		Matrix.execute(fre.getActivity(), intent, new IDispatcherCallback(){

			@Override
			public void onFinished(String data) {
				Log.d("demo,anti-addiction query result = ", data);
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject resultJson = new JSONObject(data);
						int errorCode = resultJson.getInt("error_code");
						if (errorCode == 0) {
							//errorCode == 0 explanations the request has returned with result.
							JSONArray retData = resultJson.
									getJSONObject("content").
									getJSONArray("ret");
							Log.d(TAG, "ret data = " + retData);
							int status = retData.getJSONObject(0).getInt("status");
							Log.d(TAG, "status = " + status);
						} else {
							Toast.makeText(fre.getActivity(), 
									resultJson.getString("error_msg"), 
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}

	private Intent getAntiAddictionIntent(String qihooUserId,
			String accessToken) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putInt("function_code", 11);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	protected void doSdkSelfCheck() {
		Intent intent = getSelfCheckIntent();
		Matrix.execute(fre.getActivity(), intent, new IDispatcherCallback(){
			
			@Override
			public void onFinished(String data) {
				Log.d("demo, self check result = ", data);
				try {
					JSONObject result = new JSONObject(data);
					//just obtain the error_msg, about success or fail.
					Toast.makeText(fre.getActivity(), result.optString("error_msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Intent getSelfCheckIntent() {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 12);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * optInt gives 0 for a missing error_code, so a result without that key takes the success
	 * branch.
	 */
	protected void doSdkProInfoQuery() {
		Intent intent = getProInfoQueryIntent();
		Matrix.execute(fre.getActivity(), intent, new IDispatcherCallback(){

			@Override
			public void onFinished(String data) {
				Log.d("demo, self check result = ", data);
				try {
					JSONObject result = new JSONObject(data);
					int errCode = result.optInt("error_code");
					if (errCode == 0) {
						JSONObject content = result.optJSONObject("content");
						String verName = null;
						int verCode = 0;
						// Without a content object the toast shows version name null and version
						// code 0.
						if (content != null) {
							verName = content.optString("ver_name");
							verCode = content.optInt("ver_code");
						}
						Toast.makeText(fre.getActivity(), 
								"version name: " + verName + ", version code: " + verCode, 
								Toast.LENGTH_LONG).show();
					} else {
						//just obtain the error_msg, about success or fail.
						Toast.makeText(fre.getActivity(), result.optString("error_msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	private Intent getProInfoQueryIntent() {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 13);
		Intent intent = new Intent(fre.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Called by the two login callbacks with the parsed code.
	 */
	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
        // A null or empty code starts no request.
        if (!TextUtils.isEmpty(authorizationCode)) {
        	//第一步，清除上次登录的缓存信息.
        	clearLoginResult();
        	//第二步，重新获取用户登录的缓存信息.
        	if (mTokenTask != null) {
        		mTokenTask.doCancel();
        	}
            // A fresh task for each code; this object is passed as the listener, so the result
            // comes back to onGotTokenInfo.
            mTokenTask = TokenInfoTask.newInstance();
            fre.dispatchStatusEventAsync("login", "获得mTokenTask");
            // The app key is read from the activity through Matrix for each request.
            mTokenTask.doRequest(fre,authorizationCode, Matrix.getAppKey(fre.getActivity()), this);
        }
	}

	/**
	 * Leaves mTokenTask set after cancelling it; the caller replaces it.
	 */
	private void clearLoginResult() {
		if (mTokenTask != null) {
    		mTokenTask.doCancel();
    	}
    	Constants.mTokenInfo = null;
    	Constants.mQihooUserInfo = null;
	}
	
	@Override
	public void onGotError(int errCode) {
		
	}

	/**
	 * Receives the exchange result; on success the raw data is sent to AIR under the Qh360Login
	 * event name, and only when it is non-null.
	 */
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo, QihooUserInfo userInfo,
			String data) {
		// A token is stored only when it has a non-empty access token. Otherwise the statics stay
		// null from clearLoginResult, and AIR is told that the login failed.
		if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
        	// These statics are shared with the rest of the SDK code through Constants and stay
        	// null until an exchange succeeds.
        	Constants.mTokenInfo = tokenInfo;
        	Constants.mQihooUserInfo = userInfo;
        	ProgressUtil.dismiss(mProgress);
        	Toast.makeText(fre.getActivity(), "获取玩家信息成功", Toast.LENGTH_LONG).show();
        	if(data!=null)
        		fre.dispatchStatusEventAsync(TAG, data);
        } else {
        	// The failure path also dismisses the dialog, so it never stays on screen after an
        	// exchange ends.
        	ProgressUtil.dismiss(mProgress);
        	fre.dispatchStatusEventAsync("login", "获取玩家信息失败");
        }
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		if (userInfo != null) {
			userInfo.isValid();
		}
	}

}
