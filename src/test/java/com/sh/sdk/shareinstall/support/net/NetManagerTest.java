package com.sh.sdk.shareinstall.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.Stub;
import com.sh.sdk.shareinstall.net.HttpCallback;
import com.sh.sdk.shareinstall.net.RequestClient;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetManagerTest extends HostCase {

    private final List<String> answers = new CopyOnWriteArrayList<>();

    private final HttpCallback<String> callback = new HttpCallback<String>() {
        public void onSuccess(String result) {
            answers.add(result);
        }

        public void onFailure(int code, String message) {
            answers.add(code + " " + message);
        }
    };

    @Test
    public void registersItsTwoTypesOnly() {
        NetManager manager = NetManager.getInstance();
        assertTrue(manager.registerNet(NetManager.BASE));
        assertFalse(manager.registerNet("3"));
        assertNull(manager.getNetImpl(null));
        Object client = manager.getNetImpl(NetManager.STATISTICAL);
        assertSame(client, manager.getNetImpl(NetManager.STATISTICAL));
        manager.unRegisterNet(NetManager.STATISTICAL);
        assertNotSame(client, manager.getNetImpl(NetManager.STATISTICAL));
    }

    @Test
    public void getPostAndPostWithBodyReachTheServer() throws Exception {
        RequestClient<String> client = NetManager.getInstance().getNetImpl(NetManager.STATISTICAL);
        int before = Stub.reported("/report/net?x=1+2");
        client.get(stub + "/report/net", Collections.singletonMap("x", "1 2"), callback);
        Stub.awaitReport("/report/net?x=1+2", before);
        Stub.await("the answer", () -> answers.size() == 1);
        assertEquals("ok", answers.get(0));

        client.post(stub + "/config", Collections.singletonMap("appkey", "another-app-key"), callback);
        Stub.await("the refusal", () -> answers.size() == 2);
        assertEquals("403 {\"code\":403,\"msg\":\"unknown app key\"}", answers.get(1));

        client.postWithBody(stub + "/NewsCenter/locksc", "pgnum=0",
                Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded"), callback);
        Stub.await("the news page", () -> answers.size() == 3);
        assertTrue(answers.get(2).startsWith("{\"endkey\":\"n15\",\"newkey\":\"n08\""));

        client.get(deadUrl(), null, callback);
        Stub.await("the failed request", () -> answers.size() == 4);
        assertTrue(answers.get(3).startsWith("-1 "));
    }
}
