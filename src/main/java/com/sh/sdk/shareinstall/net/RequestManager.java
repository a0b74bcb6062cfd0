/*
 * Lazily created singleton that holds the RequestClient supplied by the host. getClient returns
 * null until setClient has been called.
 */
package com.sh.sdk.shareinstall.net;

public class RequestManager {

    private RequestClient client;

    private static RequestManager instance;

    public static RequestManager getInstance() {
        if(null == instance){
            synchronized (RequestManager.class){
                if(null == instance){
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public RequestClient getClient() {
        return client;
    }

    public void setClient(RequestClient client) {
        this.client = client;
    }
}
