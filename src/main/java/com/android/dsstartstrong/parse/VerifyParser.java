/*
 * Turns the order-lookup response into a VerifyInfo, returning null when the text is not a JSON
 * object or has no status.
 */
package com.android.dsstartstrong.parse;

import com.android.dsstartstrong.base.BaseParser;
import com.android.dsstartstrong.entity.VerifyInfo;
import com.android.dsstartstrong.entity.VerifyInfoDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyParser extends BaseParser<VerifyInfo> {

	@Override
	public VerifyInfo parseJSON(String json) {
		try {
			JSONObject object = new JSONObject(json);
			VerifyInfo info = new VerifyInfo();
			info.setStatus(object.getString("status"));
			info.setMsg(object.optString("msg"));
			// Without a data object, data stays null. Otherwise missing text fields become empty
			// strings and orderTime becomes 0, since optLong returns 0 for an absent or
			// non-numeric value.
			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				VerifyInfoDetail detail = new VerifyInfoDetail();
				detail.setOrderId(data.optString("orderId"));
				detail.setOrderName(data.optString("orderName"));
				detail.setOrderTime(data.optLong("orderTime"));
				info.setData(detail);
			}
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
