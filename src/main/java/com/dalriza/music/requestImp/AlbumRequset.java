/*
 * Requests the album list through the inherited sendGetRequest, passing on the cancel flag; any
 * exception is printed and not rethrown.
 */
package com.dalriza.music.requestImp;

import com.milelio.shunyuweiker.service.request.Request;

/**
 * 音乐专辑列表请求
 *
 */
public class AlbumRequset extends Request{



	private String createAPI(Object... params) {
		String requestURL = "";

		return requestURL;
	};


	public void doJSONRequest(boolean needCancle, Object... params) {
		try {
			sendGetRequest(needCancle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
