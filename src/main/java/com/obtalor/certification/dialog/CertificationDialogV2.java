/*
 * Shows a real-name form with name and ID-card fields, checks them locally and submits them to
 * URL_GET_SFCARD on a worker thread. The layout is inflated and wired only inside show(), so the
 * view fields are null before that. On status 1 the certification is saved locally, the dialog
 * closes and the listener gets (true, age); the close icon reports (false, 0). The submit button
 * is disabled during the request and re-enabled through a main-looper Handler once the response
 * arrives, whatever it contains.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.IDCardUtil;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名验证对话框
 */
public class CertificationDialogV2 extends Dialog{
	private Context mContext=null;
	
	private Button btnConfirm=null;
	private ImageView ivClose=null;
	
	private EditText mUserName=null;
	private EditText mCid=null;
	
	private Action2<Boolean,Integer> listener=null;
	
	/**
	 * 2 shows the close icon; any other value hides it, and since the dialog is not cancelable, a
	 * successful submit is then the only way it closes.
	 */
	private int buttonNum=2;
	
	
	/**
	 * @param context
	 * @param buttonNum 为2时显示关闭按钮
	 */
	public CertificationDialogV2(Context context, int buttonNum, String text, Action2<Boolean,Integer> listener) {
		super(context, android.R.style.Theme_Panel);
		// The dim flag together with the configured dim amount darkens the screen behind this
		// panel-themed dialog.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
		        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(CertifiactionConfig.getDimAmount());
		this.mContext=context;
		this.listener=listener;
		this.buttonNum=buttonNum;
	}
	
	@Override
	public void show() {
		super.show();
		// initView has to run first, because setFunction attaches listeners to the views it finds.
		initView();
		setFunction();
		setCancelable(false);
	}
	
	/**
	 * 初始化 控件
	 */
	private void initView(){
		LayoutInflater mInflater=getLayoutInflater();
		// Layout and view ids are resolved by name at runtime through Utils, so these resource
		// names must exist in the app's resources.
		View certificationView=mInflater.inflate(Utils.getLayout(getContext(), "ltpay_layout_certifiaction"), null);
		ivClose=certificationView.findViewById(Utils.getId(getContext(), "ltcertifiaction_close"));
		mUserName=certificationView.findViewById(Utils.getId(getContext(), "ltcertifiaction_edit_account"));
		mCid=certificationView.findViewById(Utils.getId(getContext(), "ltcertifiaction_cid"));		
		btnConfirm=certificationView.findViewById(Utils.getId(getContext(), "ltcertifiaction_btn_submit"));
		ivClose.setVisibility(buttonNum==2?View.VISIBLE:View.GONE);
		setContentView(certificationView);
	}
	
	/**
	 *设置功能
	 */
	private void setFunction() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss(); 
				if(listener!=null)
				listener.onResult(false,0);
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String name=mUserName.getText().toString().trim();
				// Only names of 2 to 6 characters after trimming pass; a 1- or 7-character name
				// gets a toast and no request is sent.
				if("".equals(name)||name.length()<2||name.length()>6){
					Utils.showToast(mContext, "姓名输入不合法");
					return;
				}
				final String id=mCid.getText().toString().trim();
				String result=IDCardUtil.IDCardValidate(id);
				// IDCardValidate reports success with the string "yes", compared
				// case-insensitively; any other returned string is treated as an error.
				if(!"yes".equalsIgnoreCase(result)){
					Utils.showToast(mContext, "身份证号信息错误");
					return;
				}
				btnConfirm.setEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							HashMap<String,String>param=new HashMap<String,String>();
							// Quick-registered or online users are sent as an account, falling
							// back to CertifiactionAPI.muserId when the username is empty;
							// otherwise the username is sent as a telephone.
							if(LTCertifiactionManager.getIsCurrentQuickReg(mContext)||CertifiactionConfig.is_online){
								param.put("account", TextUtils.isEmpty(CertificationInfo.Instance.username)?CertifiactionAPI.muserId:CertificationInfo.Instance.username);
							}else{
								param.put("telephone", CertificationInfo.Instance.username);
							}
							param.put("name", name);
							param.put("cid", id);
							String response=Utils.uploadparams1(UrlConfig.URL_GET_SFCARD, param);
							// Sent before parsing, so the button is re-enabled even when parsing
							// or verification fails, which allows a retry.
							mHandler.sendEmptyMessage(1);
							
							JSONObject retJson=new JSONObject(response);
						    Clog.i("retJson="+retJson);
						    int status=retJson.optInt("status",0);
						    if(status==1){
						    	Utils.showToast(mContext, "实名验证成功");
						    	LTCertifiactionManager.setLocalCertifiactionStatus(mContext, true,name,id);
						    	dismiss();
						    	if(listener!=null)
								listener.onResult(true,LTCertifiactionManager.getAge(mContext, name));
						    }
						    else{
						    	Utils.showToast(mContext, "验证失败");
						    }
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast(mContext, "验证失败");
						}
					}
				}).start();
			}
		});
		
	}
	/**
	 * 收到消息1时重新启用提交按钮
	 */
	private Handler mHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1, sent by the submit worker, is handled here.
			if(msg.what==1){
				btnConfirm.setEnabled(true);
			}
			super.handleMessage(msg);
		}
	};
}
