/*
 * Reads the server's version answer into an Updata. verCode is required, so if it is absent or the
 * text is not JSON, parseJSON returns null; a missing verMsg becomes an empty string.
 */
package com.android.dsstartstrong.parse;

import com.android.dsstartstrong.base.BaseParser;
import com.android.dsstartstrong.entity.Updata;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataParse extends BaseParser<Updata> {

	@Override
	public Updata parseJSON(String json) {
		try {
			JSONObject object = new JSONObject(json);
			Updata updata = new Updata();
			updata.setVerCode(object.getString("verCode"));
			updata.setVerMsg(object.optString("verMsg"));
			return updata;
		} catch (JSONException e) {
			return null;
		}
	}
}
