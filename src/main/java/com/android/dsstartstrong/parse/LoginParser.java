/*
 * Turns the login response text into a LoginInfo, or returns null when the text is not a JSON
 * object or has no status.
 */
package com.android.dsstartstrong.parse;

import com.android.dsstartstrong.base.BaseParser;
import com.android.dsstartstrong.entity.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends BaseParser<LoginInfo> {

	@Override
	public LoginInfo parseJSON(String json) {
		try {
			JSONObject object = new JSONObject(json);
			LoginInfo info = new LoginInfo();
			info.setStatus(object.getString("status"));
			info.setMsg(object.optString("msg"));
			// A missing or non-object data leaves LoginInfo.data null instead of failing. The user
			// fields use optString, so a missing key becomes an empty string.
			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				LoginInfo.Data user = new LoginInfo.Data();
				user.setId(data.optString("id"));
				user.setMobile(data.optString("mobile"));
				user.setRealname(data.optString("realname"));
				user.setUsername(data.optString("username"));
				info.setData(user);
			}
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
