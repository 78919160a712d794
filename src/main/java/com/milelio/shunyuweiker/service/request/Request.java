/*
 * Builds API request bodies and queues HTTP tasks for one URL, reporting failures to an Android
 * Handler. A caller sets the URL and Handler, optionally builds a body with creatPublicInterface,
 * then calls a send method. Each send creates a ConnectionTask with this object as its status
 * listener, gives it LogicFace.timer and passes it to the ConnectionLogic singleton. With no
 * Handler set, no send method queues anything and no callback posts.
 */
package com.milelio.shunyuweiker.service.request;

import android.os.Handler;
import android.util.Log;

import com.milelio.shunyuweiker.logic.LogicFace;
import com.pelvelix.threadpool.http.ConnectionLogic;
import com.pelvelix.threadpool.http.ConnectionTask;
import com.pelvelix.threadpool.http.HttpObservable;
import com.pelvelix.threadpool.http.IStatusListener;
import com.milelio.shunyuweiker.tools.LogUtil;
import com.milelio.shunyuweiker.tools.des.DES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Request implements IStatusListener {
	/**
	 * Used by every send method unless a constructor argument or setGetUrl replaces it.
	 */
	private String interfaceUrl="http://192.168.0.201/sunwk/api/";
	private Handler handler;
	public Request(){}
	public Request(String getUrl){
		this.interfaceUrl=getUrl;
	}
	public void setGetUrl(String Url){
		this.interfaceUrl=Url;
	}
	/**
	 * 拼接 cmd、opt 及 DES 加密后的 APIDATA
	 */
	public String creatPublicInterface(String cmd,String opt,String apidata) {
		// Only APIDATA is URL-encoded, while cmd and opt go in as given: cmd "freetime" and opt
		// "settime" give cmd=freetime&opt=settime&APIDATA= followed by the encoded DES ciphertext.
		StringBuffer sb = new StringBuffer();
		sb.append("cmd").append("=").append(cmd).append("&").append("opt")
				.append("=").append(opt).append("&").append("APIDATA")
				.append("=");
		// Logged before the ciphertext is appended, so the payload is not logged.
		LogUtil.LOG("====================apidata", sb.toString());
		try {
			sb.append(URLEncoder.encode(
					DES.encryptDES(apidata, "YOUR_DES_KEY_HERE"), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// On failure the result ends at "APIDATA=" with no payload.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 拼接 cmd、opt、loginkey 及 DES 加密后的 APIDATA
	 */
	public String creatPublicInterface(String cmd,String opt,String loginkey,String apidata) {
		// Same layout with loginkey after opt, also unencoded; this overload does not log.
		StringBuffer sb = new StringBuffer();
		sb.append("cmd").append("=").append(cmd).append("&").append("opt")
				.append("=").append(opt).append("&").append("loginkey")
			    .append("=").append(loginkey).append("&")
				.append("APIDATA").append("=");
		try {
			sb.append(URLEncoder.encode(
					DES.encryptDES(apidata, "YOUR_DES_KEY_HERE"), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * No body is sent, so any query must already be part of interfaceUrl.
	 */
	public void sendGetRequest(boolean needCancle){
		if(handler!=null){
			ConnectionTask ct = new ConnectionTask(this, 10000, handler,0,true);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(interfaceUrl);
			Log.i("=========================get request url", interfaceUrl);
			ConnectionLogic.getInstance().addRequest(ct);
			// Removes every observer from the shared HttpObservable and registers only this task,
			// replacing whatever an earlier call registered.
			if(needCancle){
				HttpObservable.getInstance().deleteObservers();
				HttpObservable.getInstance().addObserver(ct);
			}
		}	
	}

	public void sendPostRequest(String reqString,boolean needCancle){
		if (handler != null) {
			ConnectionTask ct = new ConnectionTask(this, 10000, handler,0,false);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(interfaceUrl);
				try {
					// If encoding fails, the task is still queued with no body.
					byte[] b = reqString.getBytes("utf-8");
					ct.setDataBuf(b);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			ConnectionLogic.getInstance().addRequest(ct);
			if(needCancle){
				HttpObservable.getInstance().deleteObservers();
				HttpObservable.getInstance().addObserver(ct);
			}
		}
	
	}
	
	/**
	 * Same GET-style flag as sendGetRequest but with TYPE_BYTES, and it never touches
	 * HttpObservable.
	 */
	public void sendPicRequest(){
		if(handler!=null){
			ConnectionTask ct = new ConnectionTask(this, 10000, handler,ConnectionTask.TYPE_BYTES,true);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(interfaceUrl);
			ConnectionLogic.getInstance().addRequest(ct);
		}
	
	}
	
	/**
	 * Posts a UTF-8 body like sendPostRequest, with TYPE_BYTES and no HttpObservable step.
	 */
	public void downloadResRequest(String reqString){
		if (handler != null) {
			ConnectionTask ct = new ConnectionTask(this, 10000, handler,ConnectionTask.TYPE_BYTES,false);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(interfaceUrl);
			try {
				byte[] b=reqString.getBytes("utf-8");
				ct.setDataBuf(b);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ConnectionLogic.getInstance().addRequest(ct);
		}
	
	}
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onConnError(int statusCode, String resultCode) {
		if (handler != null) {
			// statusCode is dropped; only resultCode rides as the message object.
			handler.sendMessage(handler.obtainMessage(500, resultCode));
		}
	}

	@Override
	public void onTimeOut(int cmd, String type) {
		if (handler != null) {
			// Timeouts post 520 with the type string; cancellations below post 521.
			handler.sendMessage(handler.obtainMessage(520, type));
		}	
	}

	@Override
	public void onCancle(int taskId, String result) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(521, result));
		}
		
	}

	
}
