/*
 * Provides a keypad screen for entering an order code, or scanning one, and checking it against
 * the server. Digit presses build verifyCode and show it in tv_verify_codeStr, and the verify
 * button passes the shown text to verifyShowDetail; a scan result from CaptureActivity comes back
 * through onActivityResult into the same method. verifyShowDetail posts a signed request for the
 * order's details and, on status "1", shows a confirm dialog whose OK calls verifyMethod, which
 * sends a signed GET carrying the order id and the stored userId. A back press followed by a
 * second one within two seconds exits the app.
 */
package com.android.dsstartstrong.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;
import com.android.dsstartstrong.activity.login.SetActivity;
import com.android.dsstartstrong.base.BaseActivity;
import com.android.dsstartstrong.entity.VerifyInfo;
import com.android.dsstartstrong.entity.VerifyInfoDetail;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.android.dsstartstrong.intef.ICallbackData;
import com.android.dsstartstrong.net.RequestVo;
import com.android.dsstartstrong.parse.VerifyParser;
import com.android.dsstartstrong.utils.ActivityUtils;
import com.android.dsstartstrong.utils.ConstantsDongSport;
import com.android.dsstartstrong.utils.DialogUtils;
import com.android.dsstartstrong.utils.SignUtils;
import com.android.dsstartstrong.utils.UpdataAppUtils;
import com.android.dsstartstrong.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends BaseActivity implements View.OnTouchListener{

	private Button btn_verify_0;
	private Button btn_verify_1;
	private Button btn_verify_2;
	private Button btn_verify_3;
	private Button btn_verify_4;
	private Button btn_verify_5;
	private Button btn_verify_6;
	private Button btn_verify_7;
	private Button btn_verify_8;
	private Button btn_verify_9;
	private Button btn_verify_clear;
	private Button btn_verify_verify;
	/**
	 * Holds the typed digits, and is kept equal to the text shown in tv_verify_codeStr by click,
	 * clear and delete.
	 */
	private String verifyCode = "";
	private TextView tv_verify_codeStr;
	private TextView tv_verify_scanCode;
	private TextView tv_verify_setting;
	private RequestVo verifyDetailVo;
    /**
     * Request code for the scanner, matched in onActivityResult.
     */
    public static final int SCAN_CODE = 4113;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long extiTime;

	@Override
	protected void setMyContentView() {
        Log.i("userID===============",DongSportApp.mApp.sp.getString("userId", ""));
		setContentView(R.layout.activity_verify);
	}

	@Override
	protected void initRequestVo() {
	}

	@Override
	protected void initDataCallback() {
	}

	@Override
	protected void init() {
        // Starts a server request through the RequestVo and callback from UpdataAppUtils as soon
        // as the screen initializes, before the views are looked up.
        getDataForServer(UpdataAppUtils.getRequestVo(this), UpdataAppUtils.getCallBack(this));
		btn_verify_0 = (Button) findViewById(R.id.btn_verify_0);
		btn_verify_1 = (Button) findViewById(R.id.btn_verify_1);
		btn_verify_2 = (Button) findViewById(R.id.btn_verify_2);
		btn_verify_3 = (Button) findViewById(R.id.btn_verify_3);
		btn_verify_4 = (Button) findViewById(R.id.btn_verify_4);
		btn_verify_5 = (Button) findViewById(R.id.btn_verify_5);
		btn_verify_6 = (Button) findViewById(R.id.btn_verify_6);
		btn_verify_7 = (Button) findViewById(R.id.btn_verify_7);
		btn_verify_8 = (Button) findViewById(R.id.btn_verify_8);
		btn_verify_9 = (Button) findViewById(R.id.btn_verify_9);
		btn_verify_clear = (Button) findViewById(R.id.btn_verify_clear);
		btn_verify_verify = (Button) findViewById(R.id.btn_verify_verify);
		tv_verify_codeStr = (TextView) findViewById(R.id.tv_verify_codeStr);
		tv_verify_scanCode = (TextView) findViewById(R.id.tv_verify_scanCode);
		tv_verify_setting = (TextView) findViewById(R.id.tv_verify_setting);
	}

	@Override
	protected void initListener() {

		// The keypad buttons use touch listeners rather than click listeners, because onTouch
		// needs both the down and the up event to switch between pressed and normal colors.
		findViewById(R.id.btn_verify_0).setOnTouchListener(this);
		findViewById(R.id.btn_verify_1).setOnTouchListener(this);
		findViewById(R.id.btn_verify_2).setOnTouchListener(this);
		findViewById(R.id.btn_verify_3).setOnTouchListener(this);
		findViewById(R.id.btn_verify_5).setOnTouchListener(this);
		findViewById(R.id.btn_verify_6).setOnTouchListener(this);
		findViewById(R.id.btn_verify_7).setOnTouchListener(this);
		findViewById(R.id.btn_verify_4).setOnTouchListener(this);
		findViewById(R.id.btn_verify_8).setOnTouchListener(this);
		findViewById(R.id.btn_verify_9).setOnTouchListener(this);
		findViewById(R.id.btn_verify_clear).setOnTouchListener(this);
		findViewById(R.id.btn_verify_verify).setOnTouchListener(this);
        findViewById(R.id.tv_verify_scanCode).setOnClickListener(this);
        findViewById(R.id.tv_verify_setting).setOnClickListener(this);
        findViewById(R.id.iv_verify_delete_number).setOnClickListener(this);

	}

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_verify_setting:
                ActivityUtils.startActivity(this, SetActivity.class);
                break;
            case R.id.tv_verify_scanCode:
                Intent intent = new Intent(this, CaptureActivity.class);
                this.startActivityForResult(intent, SCAN_CODE);
                break;
            // Drops the last character of the shown code, so "1234" becomes "123"; an empty field
            // is left unchanged.
            case R.id.iv_verify_delete_number:
                String scanResultText = tv_verify_codeStr.getText().toString();
                if (scanResultText.length() != 0 && !scanResultText.isEmpty())
                {
                    verifyCode = scanResultText.substring(0, scanResultText.length()-1);
                    tv_verify_codeStr.setText(verifyCode);
                }
                break;
        }

    }

    @Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		switch (v.getId()) {
			case R.id.btn_verify_1:
				click(motionEvent,1,btn_verify_1);
				break;
			case R.id.btn_verify_2:
				click(motionEvent,2,btn_verify_2);
				break;
			case R.id.btn_verify_3:
				click(motionEvent,3,btn_verify_3);
				break;
			case R.id.btn_verify_4:
				click(motionEvent,4,btn_verify_4);
				break;
			case R.id.btn_verify_5:
				click(motionEvent,5,btn_verify_5);
				break;
			case R.id.btn_verify_6:
				click(motionEvent,6,btn_verify_6);
				break;
			case R.id.btn_verify_7:
				click(motionEvent,7,btn_verify_7);
				break;
			case R.id.btn_verify_8:
				click(motionEvent,8,btn_verify_8);
				break;
			case R.id.btn_verify_9:
				click(motionEvent,9,btn_verify_9);
				break;
			case R.id.btn_verify_clear:
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					btn_verify_clear.setBackgroundColor(Color.parseColor("#a8a8a8"));
					btn_verify_clear.setTextColor(Color.WHITE);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					btn_verify_clear.setBackgroundColor(Color.parseColor("#ffffff"));
					btn_verify_clear.setTextColor(Color.BLACK);
					// Clearing empties both the stored code and the display at once.
					verifyCode = "";
					tv_verify_codeStr.setText(verifyCode);
				}
				break;
			case R.id.btn_verify_0:
				click(motionEvent,0,btn_verify_0);
				break;
			case R.id.btn_verify_verify:
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					btn_verify_verify.setBackgroundColor(Color.parseColor("#a8a8a8"));
					btn_verify_verify.setTextColor(Color.WHITE);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					btn_verify_verify.setBackgroundColor(Color.parseColor("#ffffff"));
					btn_verify_verify.setTextColor(Color.BLACK);
					// The typed code is sent with isScanCode false, so verifyShowDetail encrypts
					// it before sending.
					verifyShowDetail(tv_verify_codeStr.getText().toString(),false);
				}
				break;

		}
		return false;
	}

	/**
	 * 验证码与扫描码获得数据后调用的方法
	 * @param verifyCode 验证码或者扫描码
	 * @param isScanCode 是否是扫描码
	 */
	private void verifyShowDetail(String verifyCode, boolean isScanCode) {
		String verifyCodeAes = null;
		// A scanned code arrives already URL-encoded from onActivityResult and is sent as is. A
		// typed code is first passed through aes.encryptCodeString and then URL-encoded as UTF-8.
		if (isScanCode)
		{
			verifyCodeAes = verifyCode;
		}
		else
		{
			try
			{
				verifyCodeAes = URLEncoder.encode(aes.encryptCodeString(verifyCode), "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		verifyDetailVo = new RequestVo("https://admin.example/api/order/detail.action", this, getMapParam(verifyCodeAes), new VerifyParser());
		verifyDetailVo.setType("post");
		// The callback gets the parsed VerifyInfo. A null result shows a toast, status "1" opens
		// the verify dialog with the order details, and any other status shows the server's msg in
		// a dialog with only an OK button that does nothing.
		getDataForServer(verifyDetailVo, new BaseActivity.DataCallback<VerifyInfo>() {
			@Override
			public void processData(final VerifyInfo data) {
				if (data != null)
				{
					if (data.getStatus().equals("1"))
					{
						DialogUtils.verifyDilaog(VerifyActivity.this, data.getData(), new ICallbackData() {
							@Override
							public void dealWithOkData() {
								// Confirming the dialog sends the order id from the details
								// already fetched, so no code is re-entered at this step.
								verifyMethod(data.getData());
							}

							@Override
							public void dealWithCancelData() {

							}
						});
					}

					else
					{
						DialogUtils.onlyHaveTitleAndOkDialog(VerifyActivity.this, data.getMsg(), "确定", "确定",null, "#007aff", false,new ICallbackData()
						{
							@Override
							public void dealWithOkData()
							{

							}
							@Override
							public void dealWithCancelData()
							{

							}
						});
					}
				}else
				{
					Toast.makeText(VerifyActivity.this,"返回数据为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/*验证验证码可否使用的方法*/
	private void verifyMethod(VerifyInfoDetail data) {
		// Uses AsyncHttpClient directly rather than getDataForServer. It builds a map of appId,
		// timeStamp, orderId and userLoginId only to compute the sign, then appends orderId,
		// userLoginId and sign to ConstantsDongSport.VERIFY_URL.
		AsyncHttpClient client = new AsyncHttpClient();
		Map<String, String> verifyMap = new HashMap<String, String>();
		verifyMap.put("appId","8");
		verifyMap.put("timeStamp", ConstantsDongSport.timeStamp);
		verifyMap.put("orderId",data.getOrderId());
		verifyMap.put("userLoginId", DongSportApp.mApp.sp.getString("userId",""));
		String sign = SignUtils.NMSign(verifyMap, ConstantsDongSport.key);
		final String verifyURL = ConstantsDongSport.VERIFY_URL+"&orderId="+data.getOrderId() +
				"&userLoginId="+ DongSportApp.mApp.sp.getString("userId","")+"&sign="+sign;
		Log.d("VerifyURL", "verifyURL="+verifyURL);
		client.get(verifyURL, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// The response body is read as JSON: status "1" shows a success toast, and any
				// other status shows the server's msg. A body that is not valid JSON, or lacks the
				// read keys, only prints a stack trace and shows no toast.
				Log.d("VerifyURL", "data="+new String(responseBody));
				String jsonData = new String(responseBody);
				JSONObject jsonObject = null;
				try
				{
					jsonObject = new JSONObject(jsonData);
					if(jsonObject.getString("status").equals("1"))
					{
						Toast.makeText(VerifyActivity.this,"验证成功！",Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(VerifyActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any HTTP failure shows one generic toast whatever the status code.
				Toast.makeText(VerifyActivity.this,"亲,获取数据失败了!",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@NonNull
	private Map<String, String> getMapParam(String verifyCodeAes) {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("timeStamp", ConstantsDongSport.timeStamp);
		mapParams.put("appId", "8");
		mapParams.put("orderCode",verifyCodeAes);
		String sign = SignUtils.NMSign(mapParams, ConstantsDongSport.key);
		mapParams.put("sign", sign);
		return mapParams;
	}

	/**
	 *点击数字显示
	 * @param motionEvent 触摸事件
	 * @param num 按键数字
	 * @param btn 被点击的按键
	 */
	public void click(MotionEvent motionEvent,int num,Button btn){
		// On ACTION_UP the digit is appended as text, so a stored "12" plus a press of 3 gives
		// "123". Codes are built only from release events, so a cancelled touch adds nothing.
		if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
			btn.setBackgroundColor(Color.parseColor("#a8a8a8"));
			btn.setTextColor(Color.WHITE);
		}else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
			btn.setBackgroundColor(Color.parseColor("#ffffff"));
			btn.setTextColor(Color.parseColor("#333333"));
			verifyCode += num;
			tv_verify_codeStr.setText(verifyCode);
		}
	}

	/**
	 * 扫描成功，返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case SCAN_CODE:
				if (resultCode == RESULT_OK)
				{
					// The scanner returns its text under the "scan_result" extra; it is
					// URL-encoded here, which is why verifyShowDetail skips encoding when
					// isScanCode is true.
					String result = data.getStringExtra("scan_result");
					String scanResultEncoded = null;
					try
					{
						Log.i("------>checkCode","result=="+result);
						scanResultEncoded = URLEncoder.encode(result, "UTF-8");
						Log.i("------>checkCode", scanResultEncoded);
						verifyShowDetail(scanResultEncoded, true);

					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, because held-key repeats are ignored. A press shows
		// the toast and restarts the two-second window, and a second press inside it calls exit.
		// For example, presses at t and t+1500 exit, while a press at t+2500 shows the toast
		// again.
		if(keyCode== KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			if(System.currentTimeMillis() - extiTime>2000){
				Toast.makeText(this,"再点一次退出程序",Toast.LENGTH_SHORT).show();
				extiTime = System.currentTimeMillis();
			}else{
				DongSportApp.getInstance().exit();
			}
		}
		// Back is consumed here, held repeats included; other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
