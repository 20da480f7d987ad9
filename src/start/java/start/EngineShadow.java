package start;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Plays the speech engine's part under Robolectric, whose TextToSpeech never reports itself ready,
 * finishes every utterance at once and drops silent ones. Here the engine is ready once the main
 * looper runs, and it works through one queue: each utterance takes SPEECH_MILLIS, a silence its
 * length, and each is reported done when its time has passed; stop() drops what is queued.
 * Registered for every run and test in robolectric.properties.
 */
@Implements(TextToSpeech.class)
public class EngineShadow extends ShadowTextToSpeech {
    public static final long SPEECH_MILLIS = 500;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int generation;
    private long queueEnd;

    @Implementation
    @Override
    protected int initTts() {
        main.post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        int result = super.speak(text, queueMode, params, null);  // records the text only
        return result == TextToSpeech.SUCCESS ? queue(queueMode, SPEECH_MILLIS, utteranceId) : result;
    }

    @Implementation
    protected int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        return queue(queueMode, durationInMs, utteranceId);
    }

    @Implementation
    @Override
    protected int stop() {
        generation++;
        queueEnd = 0;
        return super.stop();
    }

    private int queue(int queueMode, long millis, String utteranceId) {
        if (queueMode == TextToSpeech.QUEUE_FLUSH) {
            generation++;
            queueEnd = 0;
        }
        int queued = generation;
        queueEnd = Math.max(SystemClock.uptimeMillis(), queueEnd) + millis;
        main.postAtTime(() -> {
            UtteranceProgressListener listener = getUtteranceProgressListener();
            if (listener != null && utteranceId != null && queued == generation) {
                listener.onDone(utteranceId);
            }
        }, queueEnd);
        return TextToSpeech.SUCCESS;
    }
}
