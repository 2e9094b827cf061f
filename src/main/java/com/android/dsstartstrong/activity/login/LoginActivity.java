/*
 * Runs the login screen: if a user id is already saved in the shared preferences it opens
 * VerifyActivity at once, and it always starts the app update check through getDataForServer. The
 * login button stays gray and unclickable until both fields hold text. A click encrypts both
 * fields with the inherited aes object, signs them and posts them. A status of "1" saves the
 * returned user data and opens VerifyActivity. The back key exits only when pressed twice within
 * 2000 ms.
 */
package com.android.dsstartstrong.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;
import com.android.dsstartstrong.WelcomeActivity;
import com.android.dsstartstrong.activity.VerifyActivity;
import com.android.dsstartstrong.base.BaseActivity;
import com.android.dsstartstrong.entity.LoginInfo;
import com.android.dsstartstrong.entity.Updata;
import com.android.dsstartstrong.net.RequestVo;
import com.android.dsstartstrong.parse.LoginParser;
import com.android.dsstartstrong.utils.ActivityUtils;
import com.android.dsstartstrong.utils.ConstantsDongSport;
import com.android.dsstartstrong.utils.SignUtils;
import com.android.dsstartstrong.utils.UpdataAppUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	private Button bt_login_login;
	private EditText et_login_name;
	private EditText et_login_password;
	private RequestVo loginVo;
	private RequestVo updateVo;
	private String username;
	private String password;
	private DataCallback<Updata> updateCallback;
	private long extiTime;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_login);
		// The "userId" key is written by saveLoginInfo after a successful login and removed by
		// SetActivity on logout, so its presence means a previous session is still stored.
		if (!TextUtils
				.isEmpty(DongSportApp.mApp.sp.getString("userId", ""))) {
			// This activity is not finished here, and BaseActivity.onCreate still goes on to init
			// and initListener, so the form and the update check are set up behind VerifyActivity.
			ActivityUtils.startActivity(this, VerifyActivity.class);
		}
	}

	@Override
	protected void initRequestVo() {

	}

	@Override
	protected void initDataCallback() {

	}

	@Override
	protected void init() {
		// 检查更新
		updateVo = UpdataAppUtils.getRequestVo(this);
		updateCallback = UpdataAppUtils.getCallBack(this);
		// The update request and its callback come from UpdataAppUtils; whether a dialog or toast
		// shows depends on the RequestVo it returns.
		getDataForServer(updateVo, updateCallback);

		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		bt_login_login = (Button) findViewById(R.id.bt_login_login);
		// The button starts disabled and gray because both fields are empty when the layout is
		// first shown.
		bt_login_login.setClickable(false);
		bt_login_login.setBackground(getResources().getDrawable(
				R.drawable.r_5_gray9_shape));
		jugeLoginShowStatus();
	}

	/**
	 * 判断登录按钮的显示效果
	 */
	private void jugeLoginShowStatus() {
		// Both watchers run the same check on both fields, because typing in either one can
		// complete or empty the pair.
		et_login_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: name "a" with an empty password keeps the gray shape and no clicks;
				// once the password gets "1", the button becomes clickable and turns yellow.
				if (TextUtils.isEmpty(et_login_name.getText().toString())
						|| TextUtils.isEmpty(et_login_password.getText()
								.toString())) {
					bt_login_login.setClickable(false);
					bt_login_login.setBackground(getResources().getDrawable(
							R.drawable.r_5_gray9_shape));
				} else {
					bt_login_login.setClickable(true);
					bt_login_login.setBackground(getResources().getDrawable(
							R.drawable.r_5_yellowbg_shape));
				}
			}
		});

		et_login_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(et_login_name.getText().toString())
						|| TextUtils.isEmpty(et_login_password.getText()
								.toString())) {
					bt_login_login.setClickable(false);
					bt_login_login.setBackground(getResources().getDrawable(
							R.drawable.r_5_gray9_shape));
				} else {
					bt_login_login.setClickable(true);
					bt_login_login.setBackground(getResources().getDrawable(
							R.drawable.r_5_yellowbg_shape));
				}
			}
		});
	}

	@Override
	protected void initListener() {
		findViewById(R.id.bt_login_login).setOnClickListener(this);
		// setOnClickListener makes the button clickable again; it stays off until both fields hold text.
		bt_login_login.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.bt_login_login:
			username = et_login_name.getText().toString();
			password = et_login_password.getText().toString();
			loginMethod(username, password);
			break;
		}
	}

	/**
	 * @Description: 登录
	 */
	private void loginMethod(String username, String password) {
		// aes was built in BaseActivity.onCreate before any hook ran, so it is ready here; the
		// encrypted strings go into both the sign map and the request.
		String usernameAes = aes.encryptCodeString(username);
		String passwordAes = aes.encryptCodeString(password);

		Log.d("loginMethod", "usernameAes" + usernameAes);

		Map<String, String> map = new HashMap<String, String>();
		map.put("timeStamp", ConstantsDongSport.timeStamp);
		map.put("appId", "8");
		map.put("username", usernameAes);
		map.put("password", passwordAes);
		// The signature is computed over all four entries of map, including timeStamp and appId
		// "8", using ConstantsDongSport.key.
		String sign = SignUtils.NMSign(map,
				ConstantsDongSport.key);
		String loginUrl = ConstantsDongSport.LOGIN_URL;
		// The request itself carries only the encrypted username, the encrypted password and the
		// sign.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("username", usernameAes);
		requestParams.put("password", passwordAes);
		requestParams.put("sign", sign);
		loginVo = new RequestVo(loginUrl, this, requestParams,
				new LoginParser());
		getDataForServer(loginVo, new DataCallback<LoginInfo>() {

			@Override
			public void processData(LoginInfo data) {
				// A null result does nothing here; BaseHandler has already closed the progress
				// dialog. Either way the server's msg is shown as a toast.
				if (data != null) {
					// 1为成功
					if (data.getStatus().equals("1")) {
						Toast.makeText(LoginActivity.this, data.getMsg(),
								Toast.LENGTH_SHORT).show();
						// 保存用户信息
						saveLoginInfo(data);
					    ActivityUtils.startActivity(LoginActivity.this,
					    		VerifyActivity.class);
					} else {
						Toast.makeText(LoginActivity.this, data.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * @Description: 保存用户信息
	 */
	private void saveLoginInfo(LoginInfo data) {
		// Four separate edits, each committed synchronously; data.getData() must be non-null on a
		// status-1 reply or this throws.
		DongSportApp.mApp.sp.edit().putString("userId",
				data.getData().getId()).commit();
		DongSportApp.mApp.sp.edit().putString("mobile",
				data.getData().getMobile()).commit();
		DongSportApp.mApp.sp.edit().putString("realname",
				data.getData().getRealname()).commit();
		DongSportApp.mApp.sp.edit().putString("username",
				data.getData().getUsername()).commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 leads to WelcomeActivity; result code and data are not checked.
		if (requestCode == 0) {
			Intent mainIntent = new Intent(this, WelcomeActivity.class);
			startActivity(mainIntent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats from a held key. Back is consumed here; other
		// keys go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// extiTime starts at 0, so the first press always shows the toast. Example: a press at
			// t records t; a press at t+1500 exits, while a press at t+2500 shows the toast again
			// and records the new time.
			if (System.currentTimeMillis() - extiTime > 2000) {
				Toast.makeText(this, "再点一次退出程序", Toast.LENGTH_SHORT).show();
				extiTime = System.currentTimeMillis();
			} else {
				DongSportApp.getInstance().exit();
			}
		}
		// True is returned for every back-key event, repeats included, so the system never handles
		// back here; other keys fall through to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}
	
	@Override
	public void onBackPressed() {
		// When back does reach this method, it calls exit2 instead of finishing only this screen.
		DongSportApp.getInstance().exit2();
	}

}
