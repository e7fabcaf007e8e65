package com.test.sdk;

import com.test.sdk.appserver.QihooUserInfo;
import com.test.sdk.appserver.TokenInfo;

/**
 * Settings and the login state that Qh360Login and Qh360Pay share.
 */
public class Constants {
	// Set by a successful login, cleared when a new one starts.
	public static TokenInfo mTokenInfo;
	public static QihooUserInfo mQihooUserInfo;

	// The game's app server: it exchanges an authorization code for a token at /token.
	public static String APP_SERVER_URL = "http://localhost:8080";
	// Where 360 tells the app server that an order was paid.
	public static String DEMO_APP_SERVER_NOTIFY_URI = "http://localhost:8080/pay_notify";

	public static String GAME_NAME = "Game";
	// Set by Qh360Pay from its arguments before each pay.
	public static String GAME_USER_NAME;
	public static String GAME_PAY_APP_USER_ID;
	public static String DEMO_FIXED_PAY_MONEY_AMOUNT;
	// "0" lets the player choose the amount on the pay screen.
	public static String DEMO_NOT_FIXED_PAY_MONEY_AMOUNT = "0";
	public static String DEMO_PAY_EXCHANGE_RATE = "1";

	// The game's SMS billing account.
	public static String SMS_PAY_COMPAY_NAME = "Game";
	public static String SMS_PAY_CP_ID = "";
	public static String SMS_PAY_CP_SERVICE_ID = "";
	public static String SMS_PAY_CONSUMER_CODE = "";
	public static String SMS_PAY_FID = "";
}
