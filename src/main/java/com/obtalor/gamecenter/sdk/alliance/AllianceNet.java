/*
 * Abstract contract for alliance networking with no state or logic of its own. A subclass supplies
 * the parameter name and one URL per feature: creating and querying alliances, joining and
 * leaving, positions and presidents, game entry and exit, red packs, online info, likes, system
 * messages, chat, planet wars, blessings and rankings. The red-pack opening call is also left to
 * the subclass.
 */
package com.obtalor.gamecenter.sdk.alliance;

/**
 * 联盟网络接口基类，子类给出参数名与各接口地址
 */
public abstract class AllianceNet {
	/**
	 * Parameter name that each subclass supplies; nothing in this class uses it.
	 */
	protected abstract String getAllianceParamName();

	protected abstract String getCreateUrl();

	protected abstract String getQueryAllianceUrl();

	protected abstract String getQueryAllianceUsersUrl();

	protected abstract String getIntentJoinUrl();

	protected abstract String getQueryJoinListUrl();

	protected abstract String getAccessJoinUrl();

	protected abstract String getRefuseJoinUrl();

	protected abstract String getLeaveUrl();

	protected abstract String getUpgaradeUrl();

	protected abstract String getUpdateInfoUrl();

	protected abstract String getModifyUrl();

	protected abstract String getEnterGameUrl();

	protected abstract String getExitGameUrl();

	protected abstract String getAllianceDynamicInfoUrl();

	protected abstract String getChangePositionUrl();

	protected abstract String getIntentPresidentListUrl();

	protected abstract String getIntentPresidentUrl();

	protected abstract String getQueryUserAllianceUrl();

	protected abstract String getQueryRedPackInfoUrl();

	protected abstract String getQueryRoleInfoUrl();

	protected abstract String getOnlineInfoUrl();

	protected abstract String getLikeEventUrl();

	protected abstract String getUploadSystemMessageUrl();

	protected abstract String getRevSystemMessageUrl();

	protected abstract String getChatServerUrl();

	/**
	 * setPlanetWarResultUrl, like setfetchRankByTypeUrl, takes no argument and returns a String,
	 * as the other URL methods do.
	 */
	protected abstract String setPlanetWarResultUrl();

	protected abstract String getPlanetListUrl();

	protected abstract String getPlanetWarRankUrl();

	protected abstract String getPlanetWarRivalInfoUrl();

	/**
	 * The four blessing methods below return separate endpoint strings, one per blessing action.
	 */
	protected abstract String getBlessBeenWsUrl();

	protected abstract String getBlessListUrl();

	protected abstract String getBlessPrayUrl();

	protected abstract String getBlessPublishUrl();

	protected abstract String setfetchRankByTypeUrl();

	/** 打开联盟红包，返回服务器应答，失败时为 "" */
	public abstract String uploadOpenAllianceRedPack(int pack_id, String target_id, String ts);
}
