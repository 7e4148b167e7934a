// Local stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
// Only the members the app calls; nothing here contacts an Adobe server.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
