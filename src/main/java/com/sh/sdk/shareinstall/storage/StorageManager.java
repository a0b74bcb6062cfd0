/*
 * Lazily created singleton that holds the StorageAdapter injected by the host. getStorage returns
 * null until setStorage is called, and DeviceInfo then reads defaults and skips writes.
 */
package com.sh.sdk.shareinstall.storage;

public class StorageManager {

    private StorageAdapter storage;

    private static StorageManager instance;

    public static StorageManager getInstance() {
        if(null == instance){
            synchronized (StorageManager.class){
                if(null == instance){
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    public StorageAdapter getStorage() {
        return storage;
    }

    public void setStorage(StorageAdapter storage) {
        this.storage = storage;
    }
}
