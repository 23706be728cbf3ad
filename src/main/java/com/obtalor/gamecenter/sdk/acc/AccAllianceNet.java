/*
 * Tells the AllianceNet base class which URLs and alliance parameter name to use by overriding its
 * hooks. Each hook just returns a constant from Urls, so endpoint changes belong in Urls, not
 * here. The one override with its own logic is uploadOpenAllianceRedPack, which builds a JSON body
 * and posts it itself.
 */
package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.alliance.AllianceNet;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccAllianceNet extends AllianceNet {

	@Override
	protected String getAllianceParamName() {
		// Name of the request parameter that carries the alliance id, as handed to the base class.
		return "alliance_id";
	}

	@Override
	protected String getCreateUrl() {
		return Urls.ALLIANCE_CREATE;
	}

	@Override
	protected String getQueryAllianceUrl() {
		return Urls.ALLIANCE_INFO;
	}

	@Override
	protected String getQueryAllianceUsersUrl() {
		return Urls.ALLIANCE_MEMBERS;
	}

	@Override
	protected String getIntentJoinUrl() {
		return Urls.ALLIANCE_APPLY_JOIN;
	}

	@Override
	protected String getQueryJoinListUrl() {
		return Urls.ALLIANCE_GET_JOIN_LIST;
	}

	@Override
	protected String getAccessJoinUrl() {
		return Urls.ALLIANCE_JOIN;
	}

	@Override
	protected String getRefuseJoinUrl() {
		return Urls.ALLIANCE_JOIN_REFUSE;
	}

	@Override
	protected String getLeaveUrl() {
		return Urls.ALLIANCE_QUIT;
	}

	@Override
	protected String getUpgaradeUrl() {
		return Urls.ALLIANCE_UPGRADE;
	}

	@Override
	protected String getUpdateInfoUrl() {
		return Urls.ALLIANCE_UPLOAD_FIGHT;
	}

	@Override
	protected String getModifyUrl() {
		return Urls.ALLIANCE_CHANGE_INFO;
	}

	@Override
	protected String getEnterGameUrl() {
		return Urls.ALLIANCE_ENTER_GAME;
	}

	@Override
	protected String getExitGameUrl() {
		return Urls.ALLIANCE_QUIT_GAME;
	}

	@Override
	protected String getAllianceDynamicInfoUrl() {
		return Urls.ALLIANCE_GET_DYNAMICS;
	}

	@Override
	protected String getChangePositionUrl() {
		return Urls.ALLIANCE_CHANGE_POSITIOIN;
	}

	@Override
	protected String getIntentPresidentListUrl() {
		return Urls.ALLIANCE_GET_APPLY_PRESIDENT_LIST;
	}

	@Override
	protected String getIntentPresidentUrl() {
		return Urls.ALLIANCE_APPLY_PRESIDENT;
	}

	@Override
	protected String getQueryUserAllianceUrl() {
		return Urls.ALLIANCE_GET_ID;
	}

	@Override
	protected String getQueryRedPackInfoUrl() {
		return Urls.ALLIANCE_GET_REDPACKS;
	}

	@Override
	public String uploadOpenAllianceRedPack(int pack_id, String target_id,
			String ts) {
		// Starts empty and is set back to empty on any failure, so an empty string is how callers
		// can tell that building the JSON or the request failed.
		String result="";
		try {
			JSONObject json = new JSONObject();
			// The body carries pack_id under allianceId, with target_id and ts passed through
			// unchanged.
			json.put("allianceId" ,pack_id);
			json.put("target_id" , target_id);
			json.put("ts" , ts);
			// Posts straight to ALLIANCE_OPEN_REDPACK; this URL is not picked through any hook
			// getter.
			result = HttpClientUtil.postJSON(Urls.ALLIANCE_OPEN_REDPACK, json);		
		} catch (Exception e) {
		    Log.printStackTrace(e);
			result="";
		}
		return result;	
	}

	@Override
	protected String getQueryRoleInfoUrl() {
		return Urls.ALLIANCE_GET_USER_INIFO;
	}

	@Override
	protected String getOnlineInfoUrl() {
		return Urls.ALLIANCE_GET_ONLINE_MODEL;
	}

	@Override
	protected String getLikeEventUrl() {
		return Urls.ALLIANCE_LIKE;
	}

	@Override
	protected String getUploadSystemMessageUrl() {
		return Urls.ALLIANCE_SEND_MESSAGES;
	}

	@Override
	protected String getRevSystemMessageUrl() {
		return Urls.ALLIANCE_GET_MESSAGES;
	}

	@Override
	protected String getChatServerUrl() {
		return Urls.ALLIANCE_GET_CHATSERVER_ID;
	}

	@Override
	protected String setPlanetWarResultUrl() {
		return Urls.ALLIANCE_SET_PLANET_WARRESULT;
	}

	@Override
	protected String getPlanetListUrl() {
		return Urls.ALLIANCE_GET_PLANET_LIST;
	}

	@Override
	protected String getPlanetWarRankUrl() {
		return Urls.ALLIANCE_GET_PLANET_WARRANK;
	}

	@Override
	protected String getPlanetWarRivalInfoUrl() {
		return Urls.ALLIANCE_GET_PLANET_WARRIVALINFO;
	}

	@Override
	protected String getBlessBeenWsUrl() {
		return Urls.ALLIANCE_BLESS_UID_LIST;
	}

	@Override
	protected String getBlessListUrl() {
		return Urls.ALLIANCE_BLESS_LIST;
	}

	@Override
	protected String getBlessPrayUrl() {
		return Urls.ALLIANCE_PRAY_BLESS;
	}

	@Override
	protected String getBlessPublishUrl() {
		return Urls.ALLIANCE_PUBLISH_BLESS;
	}
	@Override
	protected String setfetchRankByTypeUrl() {
		return Urls.ALLIANCE__FETCH_RANK_BYTYPE;
	}


}
