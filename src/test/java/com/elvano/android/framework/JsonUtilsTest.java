package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    private static final String CONFIG = "{\"status\":\"1\",\"msg\":\"ok \\\"q\\\"\\n\\u00e9\",\"data\":{\"ip\":\"1.2.3.4\",\"n\":7},"
            + "\"sdk_list\":[{\"name\":\"push\",\"on\":true},\"x\",3,null],\"none\":null}";

    @Test
    public void parsesNestedValuesAsOwnTypesAndReadsThemAsCallersDo() {
        JSONObject json = JsonUtils.parseObject(CONFIG);
        // ConfigHandler / ElvanoHandler test nested values with instanceof against the project's types
        assertTrue(json.get("data") instanceof JSONObject);
        JSONArray list = json.getJSONArray("sdk_list");
        assertTrue(list.get(0) instanceof JSONObject);
        assertEquals(4, list.size());
        // JHToolMySDK reads numbers sent as text; missing keys give 0 / null
        assertEquals(1, json.getIntValue("status"));
        assertEquals(0, json.getIntValue("missing"));
        assertNull(json.getString("missing"));
        assertNull(json.getString("none"));
        assertNull(json.getJSONObject("missing"));
        assertEquals("ok \"q\"\n\u00e9", json.getString("msg"));
        // ToolsHandler re-parses getString("data"), PayApi parses the array text
        assertEquals(7, JsonUtils.parseObject(json.getString("data")).getIntValue("n"));
        assertEquals(list, JsonUtils.parseArray(json.getString("sdk_list")));
        assertEquals("1.2.3.4", json.getJSONObject("data").getString("ip"));
    }

    @Test
    public void printsJsonThatParsesBackToTheSameValues() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("text", "a\"b\\c\n\td\u0001");
        data.put("long", 1234567890123L);
        JSONArray array = new JSONArray();
        array.add(data);
        array.add(true);
        json.put("code", 1);
        json.put("data", array);
        json.put("unset", null);

        String text = json.toString();
        assertEquals(text, json.toJSONString());
        JSONObject back = JsonUtils.parseObject(text);
        assertEquals(json.getString("data"), back.getString("data"));
        assertEquals(1, back.getIntValue("code"));
        assertTrue(!back.containsKey("unset"));
        JSONObject first = (JSONObject) back.getJSONArray("data").get(0);
        assertEquals("a\"b\\c\n\td\u0001", first.getString("text"));
        assertEquals(1234567890123L, ((Number) first.get("long")).longValue());
        // a value put as a nested object prints as JSON, not as a quoted string
        assertTrue(text.contains("\"data\":[{"));
    }

    @Test
    public void rejectsMalformedTextAndGivesNullForNoText() {
        assertNull(JsonUtils.parseObject(""));
        assertNull(JsonUtils.parseObject(null));
        for (String bad : new String[] {"{\"a\":", "[1,2]", "<html>"}) {
            try {
                JsonUtils.parseObject(bad);
                fail(bad);
            } catch (JSONException expected) {
                // ToolsHandler catches it when the server answers no JSON object
            }
        }
    }

    @Test
    public void base64DoesNotWrapLinesAndMd5IsLowercaseHex() {
        // ReportHandler.buildMagicInfo maps only Base64 characters
        assertEquals(268, CryptUtils.base64Encode(new byte[200]).length());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.getMD5("abc"));
    }
}
