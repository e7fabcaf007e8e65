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

/**
 * Dispatches on args[0]: 1 registers, 2 sends text, 3 opens the app, 4 returns a status string, 5
 * sends a webpage. Types 2, 3 and 5 need api set by an earlier type 1 call on this instance.
 */
public class WeixinShare implements FREFunction {
	public static String NAME = "wechat";
	private static FREContext ac;
	private IWXAPI api;
	private int type;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject phonestr = null;
		
		// Static and overwritten on every call, so the helpers below use the latest context.
		ac=context;
		try {
			type = args[0].getAsInt();
			if (type == 1) {
				phonestr = FREObject.newObject(regToWx(args[1].getAsString(), Boolean.valueOf(
					args[2].getAsBool())).booleanValue());
			}else if(this.type == 2){
				phonestr = FREObject.newObject(sendRep(args[1].getAsString(), Boolean.valueOf(
					args[2].getAsBool())).booleanValue());
			}else if(this.type == 3){
				phonestr=FREObject.newObject(openWXApp().booleanValue());
			}else if(this.type == 4){
				phonestr=FREObject.newObject(intent());
			}else if (this.type == 5) {
				phonestr = FREObject.newObject(sendPage(Boolean.valueOf(args[1].getAsBool()), 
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

		// Null when args[0] matches no type or one of the caught exceptions was thrown.
		return phonestr;
	}

	public Boolean regToWx(String app_id,Boolean param){
		this.api =WXAPIFactory.createWXAPI(ac.getActivity(), app_id,param.booleanValue());
		
		return api.registerApp(app_id);
	}
	
	public Boolean sendRep(String text,Boolean param){
		WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = text;
        
        SendMessageToWX.Req rep = new SendMessageToWX.Req();
        rep.transaction = buildTransaction("text");
        rep.message = msg;
        // True targets a chat session, false the timeline; sendPage uses the same mapping.
        rep.scene = param?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        this.api.sendReq(rep);
        
		// The returned flag reports API support, not the result of sendReq.
		Boolean boo1 = this.api.isWXAppSupportAPI();
		
        
		return boo1;
	}
	
	public Boolean openWXApp(){
		return this.api.openWXApp();
	}
	
	public String intent(){
		return this.type + "100000+++" + ac.getActivity().getPackageName() + "<<<" + ac;
	}
	
	public String sendPage(Boolean boo, String title, String description, String path, String url){
		Boolean.valueOf(false);
		
		WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = url;
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = title;
	    msg.description = description;
	    
	    // Resolved by Class.getResourceAsStream, relative to the activity class's package unless
	    // path starts with a slash.
	    Bitmap thumb = null;
	    try (InputStream in = ac.getActivity().getClass().getResourceAsStream(path)) {
	    	thumb = BackwardSupportUtil.BitmapFactory.decodeStream(in);
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    msg.thumbData = Util.bmpToByteArray(thumb, true);
	    
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("webpage");
	    req.message = msg;
	    req.scene = boo.booleanValue() ? SendMessageToWX.Req.WXSceneSession
	      : SendMessageToWX.Req.WXSceneTimeline;
	    Boolean boo1 = Boolean.valueOf(this.api.sendReq(req));
	    
	    
		return "" + ac.getActivity() + "<<<<<<<<<<<" + boo1;
	}
	
	private String buildTransaction(String paramString)
	  {
	    // Prefix plus current milliseconds, e.g. "text" at 1234 ms gives "text1234"; a null prefix
	    // gives only the digits.
	    return paramString == null ? String.valueOf(System.currentTimeMillis()) : paramString + System.currentTimeMillis();
	  }
}
