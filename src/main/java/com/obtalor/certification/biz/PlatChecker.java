/*
 * Bridges to an optional channel PlatformAdapter that may supply its own real-name check and
 * anti-addiction logic. The adapter is built lazily from the first configured channel platform and
 * cached in a static field. The two has-checks probe for the adapter class by reflection and
 * return false on any Throwable, so they are the calls to make before the show/do methods, which
 * do no such guarding.
 */
package com.obtalor.certification.biz;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;

import java.util.List;

public class PlatChecker {
	
    /**
     * Stays null while no channel platform is configured, so the lookup is repeated on each call
     * until one is built.
     */
    private static PlatformAdapter mAdapter = null;
    
	static public boolean checkHasChannelCertification(){
		try {
			// Catching Throwable also covers class-loading errors when the payment SDK classes are
			// absent at runtime.
			Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
			Clog.i("1111");
			PlatformAdapter mPay = getPayAdapter();
			Clog.i("222");
		if(mPay == null)
			return false;
			Clog.i("333");
			return mPay.hasChannelCertification();
		} catch (Throwable e) {
			e.printStackTrace(); 
			Clog.i("4444");
			return false;
		}
	}
	
	static public void showChannelCertification(CertificationCallback callback){
		PlatformAdapter mPay = getPayAdapter();
		if(mPay == null)
			return;
		mPay.showChannelCertification(callback);
	}
	
	static public boolean checkHasChannelPreventAddition(){
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
		PlatformAdapter mPay = getPayAdapter();
		if(mPay == null)
			return false;
		return mPay.hasChannelPreventAddition();
		} catch (Throwable e) {
			e.printStackTrace(); 
			return false;
		}
	}
	
	static public void doChannelPreventAddition(String userName, boolean isGuest, int age){
		PlatformAdapter mPay = getPayAdapter();
		if(mPay == null)
			return;
		mPay.doPreventAdditionLogic(isGuest, userName, age);
	}
	
	private static PlatformAdapter getPayAdapter(){
		PlatformAdapter mPay = mAdapter;
		if(mPay != null){
			return mPay;
		}
		// Only the first configured platform is used; a null or empty list means no adapter.
		List<String> mConfigPlats = PlatformAdapter.getChannelPlatform();
		if(mConfigPlats == null || mConfigPlats.size() == 0){
			return null;
		}
		mPay = PlatformAdapter.build(mConfigPlats.get(0));
		mAdapter = mPay;
		return mPay;
	}
}
