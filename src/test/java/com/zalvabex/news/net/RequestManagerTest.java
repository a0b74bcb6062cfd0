package com.zalvabex.news.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.Stub;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestManagerTest extends HostCase {

    private final List<String> answers = new ArrayList<>();

    private final RequestCallback<String> callback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String result) {
            answers.add("ok " + result);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            answers.add(errorCode + " " + errorMsg);
        }
    };

    @Test
    public void failuresCarryTheStatusAndBodyOrNothingWithoutAnAnswer() throws Exception {
        RequestManager manager = RequestManager.getInstance(app);
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "unknown");
        manager.postString(null, stub + "/config", params, callback);
        Stub.await("the refusal", () -> answers.size() == 1);
        assertEquals("403 {\"code\":403,\"msg\":\"unknown app key\"}", answers.get(0));

        manager.getString(null, deadUrl(), callback);
        Stub.await("the failed request", () -> answers.size() == 2);
        assertEquals("null null", answers.get(1));

        manager.getString(null, "", callback);
        manager.postString(null, null, params, callback);
        assertEquals(Collections.nCopies(2, "null url is empty"), answers.subList(2, 4));

        manager.getString(null, stub + "/report/get", callback);
        Stub.await("the answer", () -> answers.size() == 5);
        assertEquals("ok ok", answers.get(4));
    }

    @Test
    public void encodeParamsJoinsEveryPairAsItIs() {
        RequestManager manager = RequestManager.getInstance(app);
        Map<String, String> params = new HashMap<>();
        assertEquals("", manager.encodeParams(params));
        assertEquals("", manager.encodeParams(null));
        params.put("a", "1 2");
        assertEquals("a=1 2&", manager.encodeParams(params));
        params.put("b", null);
        String encoded = manager.encodeParams(params);
        assertTrue(encoded.equals("a=1 2&b=null&") || encoded.equals("b=null&a=1 2&"));
    }
}
