// Stand-in for the iFlytek speech SDK's initialisation listener: code 0 is success.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
