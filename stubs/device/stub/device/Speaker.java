// Stand-in for a phone: its speaker. Robolectric's MediaPlayer plays only sources it has been told about
// (ShadowMediaPlayer.addMediaInfo or a media info provider); this one plays any source it is not told about:
// a local file of AAC in ADTS frames (what the Microphone records) for as long as its frames last, anything
// it can't read (a URL, another format) for DEFAULT_MS. Registered for the phone and the tests in
// robolectric.properties.
package stub.device;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class Speaker extends ShadowMediaPlayer {
    static final int DEFAULT_MS = 3000;
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    @Override
    public void doSetDataSource(DataSource source) {
        if (getMediaInfo(source) == null) {
            addMediaInfo(source, new MediaInfo(duration((String) ReflectionHelpers.getField(source, "dataSource")), 0));
        }
        super.doSetDataSource(source);
    }

    /** Milliseconds of the ADTS frames in the file at path; DEFAULT_MS when it is no such file. */
    static int duration(String path) {
        byte[] b;
        try {
            b = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return DEFAULT_MS;
        }
        double ms = 0;
        int i = 0;
        while (i + 7 <= b.length && (b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xF6) == 0xF0) {
            int rate = (b[i + 2] >> 2) & 0xF;
            int length = ((b[i + 3] & 3) << 11) | ((b[i + 4] & 0xFF) << 3) | ((b[i + 5] & 0xFF) >> 5);
            if (rate >= RATES.length || length < 7) return DEFAULT_MS;
            ms += ((b[i + 6] & 3) + 1) * 1024 * 1000.0 / RATES[rate];
            i += length;
        }
        return i == b.length && i > 0 ? (int) Math.round(ms) : DEFAULT_MS;
    }
}
