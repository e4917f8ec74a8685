// Stand-in for a phone: its microphone. Robolectric's MediaRecorder writes no file; this one writes, when
// the recording stops, a silent recording as long as the time recorded (the phone's clock) into the output
// file, in the format the app's recorder (custom/base/record/RecorderUtil) sets: AAC in ADTS frames, at the
// recorder's default 8000 Hz, mono. Registered for the phone and the tests in robolectric.properties.
package stub.device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    /** Samples a second, and samples in one AAC frame. */
    static final int RATE = 8000, FRAME_SAMPLES = 1024;
    /** ADTS header (MPEG-4 AAC-LC, 8000 Hz, mono, 13 bytes, no CRC), then one frame of silence (max_sfb 0). */
    private static final byte[] SILENT_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
            0x00, (byte) 0xC8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    /** The frames that cover the time recorded (rounded up) go to the output file. */
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long frameMs = 1000L * FRAME_SAMPLES;
        long frames = ((SystemClock.uptimeMillis() - startedAt) * RATE + frameMs - 1) / frameMs;
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            for (long i = 0; i < frames; i++) out.write(SILENT_FRAME);
        } catch (IOException e) {
            throw new IllegalStateException("stop failed: " + e, e);
        }
    }
}
