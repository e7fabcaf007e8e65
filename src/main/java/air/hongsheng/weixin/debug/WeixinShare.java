/*
 * Dispatches native-extension calls to the WeChat SDK: the first argument picks an action, and the
 * rest of the arguments feed it. The actions are 1 register, 2 share text, 3 open the app, 4
 * report a status string and 5 share a web page. Each call stores the context in a static field
 * that the actions read to reach the activity. Registration creates the api that the text, open
 * and page actions use, so type 1 must run before types 2, 3 or 5. Conversion errors and
 * IllegalStateException are printed and null is returned, as it is for an unknown type.
 */
package air.hongsheng.weixin.debug;

import android.graphics.Bitmap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;

import java.io.IOException;
import java.io.InputStream;

public class WeixinShare implements FREFunction {
	public static String NAME = "wechat";
	/**
	 * Static, so every instance shares it, and each call overwrites it before any action runs.
	 */
	private static FREContext freContext;
	private IWXAPI api;
	/**
	 * The last action code, kept so that status can report it.
	 */
	private int type;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		freContext=context;
		try {
			type = args[0].getAsInt();
			if (type == 1) {
				result = FREObject.newObject(regToWx(args[1].getAsString(), args[2].getAsBool()));
			}else if(type == 2){
				result = FREObject.newObject(sendText(args[1].getAsString(), args[2].getAsBool()));
			}else if(type == 3){
				result=FREObject.newObject(openWXApp());
			}else if(type == 4){
				result=FREObject.newObject(status());
			}else if (type == 5) {
				// Argument order for type 5 is toSession, title, description, thumbnail resource
				// path, then url.
				result = FREObject.newObject(sendPage(args[1].getAsBool(), 
					args[2].getAsString(), 
					args[3].getAsString(), 
					args[4].getAsString(), 
					args[5].getAsString()));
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

		return result;
	}

	public Boolean regToWx(String appId,Boolean checkSignature){
		// Replaces any earlier api, so registering again with another appId sends all later
		// requests through the new one.
		this.api =WXAPIFactory.createWXAPI(freContext.getActivity(), appId,checkSignature);
		
		return api.registerApp(appId);
	}
	
	public Boolean sendText(String text,Boolean toSession){
		WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = text;
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // true posts to a chat session and false to the timeline.
        req.scene = toSession?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        this.api.sendReq(req);
        
		// sendReq's result is not kept, so this returns whether the installed app supports the
		// API, not whether the send succeeded.
		Boolean supported = this.api.isWXAppSupportAPI();
		
        
		return supported;
	}
	
	public Boolean openWXApp(){
		return this.api.openWXApp();
	}
	
	public String status(){
		// Example: after a type 4 call the string starts with "4100000+++", followed by the
		// package name, then "<<<", then the context's toString.
		return this.type + "100000+++" + freContext.getActivity().getPackageName() + "<<<" + freContext;
	}
	
	public String sendPage(Boolean toSession, String title, String description, String path, String url){
		WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = url;
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = title;
	    msg.description = description;
	    
	    Bitmap thumb = null;
	    // Resolved with Class.getResourceAsStream on the activity's class: a path starting with
	    // '/' is read from the classpath root, and any other path is relative to that class's
	    // package.
	    try (InputStream in = freContext.getActivity().getClass().getResourceAsStream(path)) {
	    	thumb = BackwardSupportUtil.BitmapFactory.decodeStream(in);
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    msg.thumbData = Util.bmpToByteArray(thumb, true);
	    
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("webpage");
	    req.message = msg;
	    req.scene = toSession ? SendMessageToWX.Req.WXSceneSession
	      : SendMessageToWX.Req.WXSceneTimeline;
	    boolean sent = this.api.sendReq(req);
	    
	    
		// Returns the activity's toString and the sendReq result joined by a run of '<'
		// characters, not a plain Boolean.
		return "" + freContext.getActivity() + "<<<<<<<<<<<" + sent;
	}
	
	private String buildTransaction(String prefix)
	  {
	    // Example: prefix "text" at time 1700 ms gives "text1700", and a null prefix gives just
	    // "1700".
	    return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
	  }
}
