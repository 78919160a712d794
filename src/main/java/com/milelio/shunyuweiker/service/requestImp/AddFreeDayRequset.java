/*
 * Sends the "freetime"/"settime" call: four positional values become a JSON object, which is
 * encrypted into APIDATA and posted to the inherited URL.
 */
package com.milelio.shunyuweiker.service.requestImp;

import com.milelio.shunyuweiker.service.request.Request;

import org.json.JSONObject;

public class AddFreeDayRequset extends Request {
    /**
     * Order is user_id, login_key, freetimes, month_time; with fewer values the exception is
     * caught and the request still goes out with only the fields put so far.
     */
    private String createAPI(Object... objects) {
        JSONObject api_data = new JSONObject();

        try {
            api_data.put("user_id", objects[0]);
            api_data.put("login_key", objects[1]);
            api_data.put("freetimes", objects[2]);
            api_data.put("month_time", objects[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = creatPublicInterface("freetime", "settime", api_data.toString());
        return result;
    }

    public void doJSONRequest(boolean needCancle,Object... objects) {

        try {
            sendPostRequest(createAPI(objects), needCancle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
