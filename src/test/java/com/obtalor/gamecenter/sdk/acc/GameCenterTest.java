/*
 * Checks AccAllianceNet's red-pack upload against the stub game server, and AccUser's parsing of
 * cached and third-party user JSON and its writing back through toJson.
 */
package com.obtalor.gamecenter.sdk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import servers.StubServers;

public class GameCenterTest {

    @Test
    public void openRedPackAnswersFromTheServerAndEmptyWhenItIsDown() throws Exception {
        AccAllianceNet net = new AccAllianceNet();
        // Called before StubServers.start in this method, it expects an empty string when no
        // server answers.
        assertEquals("", net.uploadOpenAllianceRedPack(7, "t-1", "1700000000"));
        StubServers.start();
        // The stub echoes allianceId as pack_id, so 7 coming back shows the first argument is sent
        // as allianceId.
        JSONObject answer = new JSONObject(net.uploadOpenAllianceRedPack(7, "t-1", "1700000000"));
        assertEquals(1, answer.getInt("status"));
        assertEquals(7, answer.getJSONObject("data").getInt("pack_id"));
        assertEquals("t-1", answer.getJSONObject("data").getString("target_id"));
    }

    @Test
    public void userParsesAndWritesBack() throws Exception {
        AccUser user = AccUser.Parse("{\"uid\":\"u9\",\"nickname\":\"星\",\"username\":\"p\",\"password\":\"x\","
                + "\"token\":\"tk\",\"regTime\":1700000000123,\"is_black\":1,\"archive\":{\"lv\":3}}", true);
        assertEquals("u9", user.getUid());
        // Passing true as the second argument marks the user USER_CACHE.
        assertEquals(AccUser.USER_CACHE, user.userType);
        JSONObject json = user.toJson();
        assertEquals("星", json.getString("nickname"));
        // toJson is expected to write back the password, the millisecond regTime as a long and the
        // nested archive object.
        assertEquals("x", json.getString("password"));
        assertEquals(1700000000123L, json.getLong("regTime"));
        assertEquals(1, json.getInt("is_black"));
        assertEquals(3, json.getJSONObject("archive").getInt("lv"));
        // Text that is not JSON gives null rather than an exception.
        assertNull(AccUser.Parse("not json", true));

        // For a third-party user, username holds a JSON string keyed by platform, and Parse picks
        // the entry named by its third argument.
        JSONObject keyed = new JSONObject().put("username", new JSONObject().put("qq", "q-1").toString());
        assertEquals("q-1", AccUser.Parse(keyed, AccUser.USER_THIRD, "qq").username);
    }
}
