/*
 * Passes the game's IAction callbacks to the GaldeliaManager singleton. Each lifecycle callback
 * hands its SDKParams straight to one GaldeliaManager method. Each event callback is filtered by
 * keyList first. The class holds no state apart from that fixed list.
 */
package com.u8.sdk.action.galdelia;

import android.app.Activity;

import com.u8.sdk.IAction;
import com.u8.sdk.SDKParams;

import app.galdelia.GaldeliaManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GaldeliaAction implements IAction{

	/**
	 * Only these two event names are forwarded. Every onEvent overload and customEvent drops any
	 * other name without a call to GaldeliaManager.
	 */
	private List<String> keyList = Arrays.asList(
			"new_user_ads_arpu",
			"new_user_pass_level");

	public GaldeliaAction(Activity activity){
	}

	@Override
	public String actionName() {
		// Gives the simple class name, "GaldeliaAction", so renaming the class changes the action
		// name callers see.
		return getClass().getSimpleName();
	}

	@Override
	public void buy(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onLogin(sdkParams);
	}

	@Override
	public void createRole(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onPay(sdkParams);
	}

	@Override
	public void customEvent(String eventName, SDKParams sdkParams) {
		if(keyList.contains(eventName)) {
			GaldeliaManager.getInstance().trackEventWithParams(eventName, sdkParams);
		}
	}

	@Override
	public void enterGame(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onSwitchAccount(sdkParams);
	}

	@Override
	public void levelUp(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onRoleInfo(sdkParams);
	}

	@Override
	public void login(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onSwitchAccount(sdkParams);

	}

	@Override
	public void onEvent(String eventName) {
		if(keyList.contains(eventName)) {
			GaldeliaManager.getInstance().trackEvent(eventName);
		}
	}


	@Override
	public void purchase(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onLogout(sdkParams);
	}

	@Override
	public void register(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onSubmitExtraData(sdkParams);
	}

	@Override
	public void task(SDKParams sdkParams) {
		GaldeliaManager.getInstance().onTask(sdkParams);
	}

	@Override
	public void onEvent(String eventName, String value) {
		// A two-argument event goes to the value-tracking call, with the value passed as the raw
		// string.
		if(keyList.contains(eventName)) {
			GaldeliaManager.getInstance().trackEventWithValue(eventName, value);
		}
	}

	@Override
	public void onEvent(String eventName, Map<String, Object> map) {
		if(keyList.contains(eventName)) {
			// A map-carrying event goes to the ad-impression tracker, not to the generic event
			// call, with the map passed on unchanged.
			GaldeliaManager.getInstance().trackAdImpression(eventName, map);
		}
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Says yes to every method name, so no callback is ever skipped by name at this level.
		return true;
	}

}
