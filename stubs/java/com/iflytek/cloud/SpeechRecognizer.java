/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves: it recognises no speech. */
package com.iflytek.cloud;

import android.content.Context;

/** Listening ends at once with an error: no recognition is available. */
public class SpeechRecognizer {
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listening = false;
        if (listener != null) {
            listener.onError(new SpeechError(SpeechError.ERROR_ENGINE_NOT_SUPPORTED, "speech recognition not available"));
        }
        return SpeechError.ERROR_ENGINE_NOT_SUPPORTED;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        return true;
    }
}
