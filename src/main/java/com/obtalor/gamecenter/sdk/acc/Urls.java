/*
 * Assembles each server endpoint as a constant by joining ROOT, a segment for one area (user, pvp,
 * settle, alliance, planet, bless) and a short action name. AccAllianceNet returns the alliance,
 * planet and bless constants from its hooks.
 */
package com.obtalor.gamecenter.sdk.acc;

public class Urls {
	/**
	 * Every public URL begins with ROOT, so moving to another server means changing only this
	 * value. It ends in a slash because segments are appended with nothing between.
	 */
	private static final String ROOT = "https://api.game.example/";
	/**
	 * Each area segment ends in a slash, so action names are appended straight after it.
	 */
	private static final String USER_CONTROL = "user/";
	private static final String PVP_CONTROL = "pvp/";
	private static final String ALLIANCE_CONTROL = "al/";
	private static final String ALLIANCE_PLANET = "wr/";
	private static final String ALLIANCE_BLESS = "bless/";
	private static final String PVP_SETTLE = "settle/";

	/**
	 * Account endpoints under the user segment; the trailing comments mark SMS sending, SMS
	 * checking, heartbeat and mail removal.
	 */
	public static final String LOGIN = ROOT + USER_CONTROL +"lg";
	public static final String REGISTER = ROOT + USER_CONTROL +"rg";
	public static final String FORGET_PWD = ROOT + USER_CONTROL + "fgPwd";
	public static final String UPDATE_NICKNAME = ROOT + USER_CONTROL + "upNck";
	public static final String UPDATE_PWD = ROOT + USER_CONTROL + "upPwd";
	public static final String RECEIVE_SMG_CODE=ROOT + USER_CONTROL + "sms";//发送短信验证
	public static final String VALIDATE_SMG_CODE=ROOT + USER_CONTROL + "smsVy";//验证短信
	public static final String HEART=ROOT + USER_CONTROL + "ht";//心跳接口
	public static final String DEL_MAIL=ROOT + USER_CONTROL + "mlRm"; //删除邮箱接口

	/**
	 * Endpoints grouped under the PVP1 names, all on the pvp segment.
	 */
	public static final String PVP1_RANK = ROOT + PVP_CONTROL +"p1Rnk";
	public static final String PVP1_NEAR_FIGHT_USERS = ROOT + PVP_CONTROL +"p1GetNl";
	public static final String PVP1_ADD_SCORE = ROOT + PVP_CONTROL +"p1AddSc";
	public static final String PVP1_GET_RIVAL = ROOT + PVP_CONTROL +"p1GetRv";
	
	/**
	 * Endpoints grouped under the PVP3 names, also on the pvp segment.
	 */
	public static final String PVP3_WIN_RANKS = ROOT + PVP_CONTROL +"p3Rnk";
	public static final String PVP3_RIVAL = ROOT + PVP_CONTROL +"p3GetRv";
	public static final String PVP3_WIN = ROOT + PVP_CONTROL +"p3AddWn";
	public static final String PVP3_TOP10 = ROOT + PVP_CONTROL +"p3Tp10Last";

	/**
	 * Rank read and write endpoints shared across PVP.
	 */
	public static final String PVP_GET_RANKS = ROOT + PVP_CONTROL +"gtRs";
	public static final String PVP_SET_RANKS = ROOT + PVP_CONTROL +"stRs";

	public static final String PVP_VALIDATE = ROOT + PVP_CONTROL +"ck";
	/**
	 * Unlike its neighbours, this one is built on the settle segment rather than pvp.
	 */
	public static final String PVP_WARREWARD =  ROOT + PVP_SETTLE +"rw";
	
	/**
	 * Archive endpoints sit under the pvp segment, not the user segment.
	 */
	public static final String GET_ARCHIEVE = ROOT + PVP_CONTROL +"getAr";
	public static final String SET_ARCHIEVE = ROOT + PVP_CONTROL +"setAr";
	public static final String DELETE_ARCHIEVE = ROOT + PVP_CONTROL +"rmAr";

	/**
	 * Alliance endpoints returned by AccAllianceNet's hooks, e.g. getCreateUrl gives
	 * ALLIANCE_CREATE and getLeaveUrl gives ALLIANCE_QUIT.
	 */
	public static final String ALLIANCE_CREATE = ROOT + ALLIANCE_CONTROL +"ct";
	public static final String ALLIANCE_INFO = ROOT + ALLIANCE_CONTROL +"inf";
	public static final String ALLIANCE_MEMBERS = ROOT + ALLIANCE_CONTROL +"mbs";
	public static final String ALLIANCE_APPLY_JOIN = ROOT + ALLIANCE_CONTROL +"askJ";
	public static final String ALLIANCE_GET_JOIN_LIST = ROOT + ALLIANCE_CONTROL +"lstJ";
	public static final String ALLIANCE_JOIN = ROOT + ALLIANCE_CONTROL +"J";
	public static final String ALLIANCE_JOIN_REFUSE = ROOT + ALLIANCE_CONTROL +"noJ";
	public static final String ALLIANCE_QUIT = ROOT + ALLIANCE_CONTROL +"qtA";
	public static final String ALLIANCE_UPGRADE = ROOT + ALLIANCE_CONTROL +"upA";
	public static final String ALLIANCE_UPLOAD_FIGHT = ROOT + ALLIANCE_CONTROL +"upAif";
	public static final String ALLIANCE_CHANGE_INFO = ROOT + ALLIANCE_CONTROL +"chAif";
	public static final String ALLIANCE_CHANGE_POSITIOIN = ROOT + ALLIANCE_CONTROL +"chP";
	public static final String ALLIANCE_ENTER_GAME = ROOT + ALLIANCE_CONTROL +"en";
	public static final String ALLIANCE_QUIT_GAME = ROOT + ALLIANCE_CONTROL +"ex";

	/**
	 * Alliance endpoints continued; getUpdateInfoUrl uses ALLIANCE_UPLOAD_FIGHT and
	 * getQueryUserAllianceUrl uses ALLIANCE_GET_ID.
	 */
	public static final String ALLIANCE_GET_DYNAMICS = ROOT + ALLIANCE_CONTROL +"gtAMs";
	public static final String ALLIANCE_GET_APPLY_PRESIDENT_LIST = ROOT + ALLIANCE_CONTROL +"lstM";
	public static final String ALLIANCE_APPLY_PRESIDENT = ROOT + ALLIANCE_CONTROL +"askM";
	public static final String ALLIANCE_GET_ID = ROOT + ALLIANCE_CONTROL +"id";
	public static final String ALLIANCE_GET_REDPACKS = ROOT + ALLIANCE_CONTROL +"gtRed";
	public static final String ALLIANCE_GET_USER_INIFO = ROOT + ALLIANCE_CONTROL +"gtUif";
	public static final String ALLIANCE_GET_ONLINE_MODEL = ROOT + ALLIANCE_CONTROL +"gtOl";
	public static final String ALLIANCE_LIKE = ROOT + ALLIANCE_CONTROL +"clkP";
	public static final String ALLIANCE_SEND_MESSAGES = ROOT + ALLIANCE_CONTROL +"SdSMs";
	public static final String ALLIANCE_GET_MESSAGES = ROOT + ALLIANCE_CONTROL +"gtSMs";
	public static final String ALLIANCE_CREATE_REDPACK = ROOT + ALLIANCE_CONTROL +"ctRed";
	/**
	 * Posted to directly by AccAllianceNet.uploadOpenAllianceRedPack instead of being returned
	 * from a hook.
	 */
	public static final String ALLIANCE_OPEN_REDPACK = ROOT + ALLIANCE_CONTROL +"opRed";
	public static final String ALLIANCE_GET_CHATSERVER_ID = ROOT + ALLIANCE_CONTROL +"saySv";

	/**
	 * Planet war endpoints returned by AccAllianceNet's planet hooks, including the set-prefixed
	 * setPlanetWarResultUrl.
	 */
	public static final String ALLIANCE_SET_PLANET_WARRESULT = ROOT + ALLIANCE_PLANET+"/uf";
	public static final String ALLIANCE_GET_PLANET_LIST = ROOT + ALLIANCE_PLANET+"/lt";
	public static final String ALLIANCE_GET_PLANET_WARRANK = ROOT + ALLIANCE_PLANET+"/rnk";
	public static final String ALLIANCE_GET_PLANET_WARRIVALINFO = ROOT + ALLIANCE_PLANET+"/rv";
	/**
	 * Returned by AccAllianceNet.setfetchRankByTypeUrl.
	 */
	public static final String ALLIANCE__FETCH_RANK_BYTYPE= ROOT + ALLIANCE_PLANET+"rnkT";//联盟根据不同类型排名
	/**
	 * Bless endpoints, each returned by one of AccAllianceNet's four bless hooks.
	 */
	public static final String ALLIANCE_BLESS_UID_LIST = ROOT + ALLIANCE_BLESS+"beenWs";
	public static final String ALLIANCE_BLESS_LIST = ROOT + ALLIANCE_BLESS+"list";
	public static final String ALLIANCE_PRAY_BLESS = ROOT + ALLIANCE_BLESS+"pray";
	public static final String ALLIANCE_PUBLISH_BLESS = ROOT + ALLIANCE_BLESS+"publish";


}
