// Stand-in for the iFlytek speech synthesizer: hands the text on to android.speech.tts.TextToSpeech and reports through the iFlytek listeners.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final int ERROR_ENGINE = 1;
    public static final int ERROR_SPEAK = 2;
    private static final String UTTERANCE_ID = "SpeechSynthesizer";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;
    private boolean engineFailed;
    private String text;
    private SynthesizerListener listener;
    private boolean paused;
    private boolean resuming;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                engineFailed = status != TextToSpeech.SUCCESS;
                if (initListener != null) {
                    initListener.onInit(engineFailed ? ERROR_ENGINE : 0);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (resuming) {
                            resuming = false;
                            listener.onSpeakResumed();
                        } else {
                            listener.onSpeakBegin();
                        }
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                finish(null);
            }

            @Override
            public void onError(String utteranceId) {
                finish(new SpeechError(ERROR_SPEAK, "text to speech failed"));
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(context, initListener);
    }

    /** "params" with null clears all; speed and pitch (0-100, 50 normal) are applied when speaking. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.text = text;
        this.listener = listener;
        paused = false;
        resuming = false;
        return speak();
    }

    /** TextToSpeech cannot pause, so the text stops and resumeSpeaking starts it again. */
    public void pauseSpeaking() {
        if (text == null || paused) {
            return;
        }
        paused = true;
        tts.stop();
        if (listener != null) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (!paused) {
            return;
        }
        paused = false;
        resuming = true;
        if (speak() != 0) {
            finish(new SpeechError(ERROR_SPEAK, "text to speech failed"));
        }
    }

    public void stopSpeaking() {
        paused = false;
        text = null;
        tts.stop();
    }

    private int speak() {
        if (engineFailed) {
            return ERROR_ENGINE;
        }
        tts.setSpeechRate(scale("speed"));
        tts.setPitch(scale("pitch"));
        // Only the start, the end and errors of the whole utterance are reported back.
        // onBufferProgress, onSpeakProgress and onEvent are never called, unlike iFlytek, which
        // reports buffering and playback progress while it speaks.
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID) == TextToSpeech.SUCCESS ? 0 : ERROR_SPEAK;
    }

    private float scale(String key) {
        try {
            return Integer.parseInt(params.get(key)) / 50f;
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    private void finish(final SpeechError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !paused) {
                    listener.onCompleted(error);
                }
            }
        });
    }
}
