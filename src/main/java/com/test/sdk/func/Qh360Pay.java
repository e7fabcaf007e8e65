/*
 * Connects an Adobe AIR native-extension call to the Qihoo payment SDK. call copies its arguments
 * into static fields on Constants and into this object's product and order fields. getPayIntent
 * then combines these with the token and user info held on Constants into the extras of a
 * ContainerActivity intent. The pay screen is started through Matrix.invokeActivity and the
 * SMS-only flow through Matrix.execute, and both report back through mPayCallback, which turns the
 * JSON error_code into status events. doSdkPay and doSdkSmsPayOnly depend on call having filled
 * these fields first.
 */
package com.test.sdk.func;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.Constants;
import com.test.sdk.common.CmccSmsPayInfo;
import com.test.sdk.common.QihooPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Qh360Pay implements FREFunction {
	public static final String TAG = "Qh360Pay";
	/**
	 * Replaced on every call; the callbacks read this field when they fire, so a pending result is
	 * dispatched to the most recently supplied context.
	 */
	private FREContext _context;
	
	/**
	 * Set by each call and read by getQihooPayInfo, so they always hold the values from the last
	 * call.
	 */
	private String orderId;
	private String productName;
	private String productId;
	/**
	 * args[0] selects the flow: 1 is the full pay screen and 2 is SMS-only pay. Any exception,
	 * such as too few args, goes to the caller as a "pay" event, and null is always returned.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		try {
			int cmd = args[0].getAsInt();
			switch (cmd) {
			case 1:
				// These are static fields on Constants, so the values persist after the call and
				// are shared with any other code reading Constants.
				Constants.GAME_USER_NAME = args[1].getAsString();
				Constants.GAME_PAY_APP_USER_ID = args[2].getAsString();
				Constants.DEMO_FIXED_PAY_MONEY_AMOUNT = args[3].getAsString();
				productName = args[4].getAsString();
				productId = args[5].getAsString();
				orderId = args[6].getAsString();
				// Echoes all eleven arguments as a pay event before the SDK starts; args 7 to 10
				// are the landscape, fixed-amount, transparent and SMS flags, and a missing one
				// throws here into the catch.
				String testStr = args[1].getAsString()+"<<<<<<<<<<"+args[2].getAsString()+"<<<<<<<<<<"+args[3].getAsString()+"<<<<<<<<<<"+args[4].getAsString()+"<<<<<<<<<<"+args[5].getAsString()+"<<<<<<<<<<"+args[6].getAsString() +"<<<<<<<<<<"+args[7].getAsBool()
						 +"<<<<<<<<<<"+args[8].getAsBool()+"<<<<<<<<<<"+args[9].getAsBool()+"<<<<<<<<<<"+args[10].getAsBool();
				_context.dispatchStatusEventAsync("pay", testStr);
				doSdkPay(args[7].getAsBool(), args[8].getAsBool(), args[9].getAsBool(), args[10].getAsBool());
				break;
			case 2:
				//涉及短信支付
				Constants.GAME_USER_NAME = args[1].getAsString();
				Constants.GAME_PAY_APP_USER_ID = args[2].getAsString();
				Constants.DEMO_FIXED_PAY_MONEY_AMOUNT = args[3].getAsString();
				productName = args[4].getAsString();
				productId = args[5].getAsString();
				orderId = args[6].getAsString();
				_context.dispatchStatusEventAsync("pay", "开始短信支付");
				// Only the landscape and fixed-amount flags are read; this flow has no
				// transparency argument.
				doSdkSmsPayOnly(args[7].getAsBool(), args[8].getAsBool());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// For example, command 1 with fewer than eleven args raises
			// ArrayIndexOutOfBoundsException, and its text becomes the pay event.
			_context.dispatchStatusEventAsync("pay", e.toString());
		}
		return null;
	}
	
	/**
	 * 支付界面
	 */
	protected void doSdkPay(boolean isLandScape, boolean isFixed, boolean transparent, boolean smspaybol) {
		Intent intent = getPayIntent(isLandScape, isFixed, smspaybol);
		// Added after getPayIntent has built the extras; the SMS-only flow sets 19 on the same
		// kind of intent instead.
		intent.putExtra("function_code", 2);
		intent.putExtra("login_bg_transparent", transparent);
		_context.dispatchStatusEventAsync("pay", "开始跳入支付界面");
		// The activity's JSON result string is delivered to mPayCallback.
		Matrix.invokeActivity(_context.getActivity(), intent, mPayCallback);
	}
	
	protected Intent getPayIntent(boolean isLandScape, boolean isFixed, boolean smspaybol) {
		Bundle bundle = new Bundle();
		QihooPayInfo mQihooPayInfo = getQihooPayInfo(isFixed);
		// Each value is read from the QihooPayInfo built from Constants and the instance fields;
		// token and user id may be null here.
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", mQihooPayInfo.getAccessToken());
		bundle.putString("qihoo_user_id", mQihooPayInfo.getQihooUserId());
		bundle.putString("amount", mQihooPayInfo.getMoneyAmount());
		bundle.putString("rate", mQihooPayInfo.getExchangeRate());
		bundle.putString("product_name", mQihooPayInfo.getProductName());
		bundle.putString("product_id", mQihooPayInfo.getProductId());
		bundle.putString("notify_uri", mQihooPayInfo.getNotifyUri());
		bundle.putString("app_name", mQihooPayInfo.getAppName());
		bundle.putString("app_user_name", mQihooPayInfo.getAppUserName());
		bundle.putString("app_user_id", mQihooPayInfo.getAppUserId());
		bundle.putString("app_ext_1", mQihooPayInfo.getAppExt1());
		bundle.putString("app_ext_2", mQihooPayInfo.getAppExt2());
		bundle.putString("app_order_id", mQihooPayInfo.getAppOrderId());
		_context.dispatchStatusEventAsync("pay", "短信");
		// The SMS keys are merged into the same bundle only when the flag is true.
		if (smspaybol) {
			bundle.putAll(getCmccSmsPayBundle());
		}
		_context.dispatchStatusEventAsync("pay", "短信过去");
		// Callers still add function_code to this intent after it is returned.
		Intent intent = new Intent(_context.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	protected QihooPayInfo getQihooPayInfo(boolean isFixed) {
		// Stays null when Constants holds no token; the same applies to the user id below.
		String mAccessToken = null;
		if (null != Constants.mTokenInfo) {
			mAccessToken = Constants.mTokenInfo.getAccessToken();
		}
		String mQihooUserId = null;
		if (null != Constants.mQihooUserInfo) {
			mQihooUserId = Constants.mQihooUserInfo.getId();
		}
		QihooPayInfo mQihooPayInfo = new QihooPayInfo();
		mQihooPayInfo.setAccessToken(mAccessToken);
		mQihooPayInfo.setQihooUserId(mQihooUserId);
		// With isFixed, the amount is the args[3] value that call stored; otherwise a separate
		// amount from Constants is used.
		mQihooPayInfo.setMoneyAmount(isFixed ? Constants.DEMO_FIXED_PAY_MONEY_AMOUNT : Constants.DEMO_NOT_FIXED_PAY_MONEY_AMOUNT);
		mQihooPayInfo.setExchangeRate(Constants.DEMO_PAY_EXCHANGE_RATE);
		mQihooPayInfo.setProductName(productName);
		mQihooPayInfo.setProductId(productId);
		mQihooPayInfo.setNotifyUri(Constants.DEMO_APP_SERVER_NOTIFY_URI);
		mQihooPayInfo.setAppName(Constants.GAME_NAME);
		mQihooPayInfo.setAppUserName(Constants.GAME_USER_NAME);
		mQihooPayInfo.setAppUserId(Constants.GAME_PAY_APP_USER_ID);
		mQihooPayInfo.setAppExt1("string.demo_pay_app_ext1");
		mQihooPayInfo.setAppExt2("string.demo_pay_app_ext2");
		mQihooPayInfo.setAppOrderId(orderId);
		return mQihooPayInfo;
	}
	
	/**
	 * SMS extras are always included here, and function_code 19 is used. The result goes to the
	 * caller as the pay screen's does.
	 */
	protected void doSdkSmsPayOnly(boolean isLandScape, boolean isFixed) {
		Intent intent = getPayIntent(isLandScape, isFixed, true);
		intent.putExtra("function_code", 19);
		// The result is logged, then passed to mPayCallback so it produces the same events.
		Matrix.execute(_context.getActivity(), intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "sms pay result:" + data);
				mPayCallback.onFinished(data);
			}
		});
	}

	private Bundle getCmccSmsPayBundle() {
		Bundle bundle = new Bundle();
		CmccSmsPayInfo mCmccSmsPayInfo = getCmccSmsPayInfo();
		if (null != mCmccSmsPayInfo) {
			bundle.putString("sms_compay_name", mCmccSmsPayInfo.getCompanyName());
			bundle.putString("cp_id", mCmccSmsPayInfo.getCpId());
			bundle.putString("cp_serviceid", mCmccSmsPayInfo.getCpServiceId());
			bundle.putString("consumer_code", mCmccSmsPayInfo.getConsumeCode());
			bundle.putString("fid", mCmccSmsPayInfo.getFid());
			bundle.putString("fee_type", mCmccSmsPayInfo.getFeeType());
			bundle.putString("package_id", mCmccSmsPayInfo.getPackageId());
			bundle.putString("cp_sign", mCmccSmsPayInfo.getCpSign());
		}
		return bundle;
	}

	protected CmccSmsPayInfo getCmccSmsPayInfo() {
		// Fills company name, CP id, service id, consume code and fid from Constants.
		CmccSmsPayInfo smspayinfo = new CmccSmsPayInfo();
		smspayinfo.setCompanyName(Constants.SMS_PAY_COMPAY_NAME);
		smspayinfo.setCpId(Constants.SMS_PAY_CP_ID);
		smspayinfo.setCpServiceId(Constants.SMS_PAY_CP_SERVICE_ID);
		smspayinfo.setConsumeCode(Constants.SMS_PAY_CONSUMER_CODE);
		smspayinfo.setFid(Constants.SMS_PAY_FID);
		return smspayinfo;
	}
	
	/**
	 * Parses the SDK result as JSON, sends the raw error_code under the TAG event name, then maps
	 * known codes to pay events.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				int errorCode = jsonRes.getInt("error_code");
				// For example, {"error_code":-1} sends "-1" under "Qh360Pay" and then the
				// cancelled message under "pay".
				_context.dispatchStatusEventAsync(TAG, errorCode+"");
				switch (errorCode) {
				case 0:
					_context.dispatchStatusEventAsync("pay", "支付成功");
					break;
				case 1:
					_context.dispatchStatusEventAsync("pay", "支付失败");
					break;
				case -1:
					_context.dispatchStatusEventAsync("pay", "支付取消");
					break;
				case -2:
					// For -2, error_msg is shown as a short toast and no pay event follows, so AIR
					// receives only the TAG event.
					Toast.makeText(_context.getActivity(), jsonRes.getString("error_msg"), Toast.LENGTH_SHORT).show();
					break;
				// Any other code produces only the TAG event.
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
