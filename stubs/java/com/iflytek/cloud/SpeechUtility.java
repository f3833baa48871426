// Stand-in for the iFlytek speech SDK's set-up: there is no iFlytek service; speech goes to the device's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
