// Stand-in for the media engine's transformer: it renders no video and writes a plain-text account of what it was asked to export.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Transcoder {
    public static final int ERROR_CODE_FILE_NOT_FOUND = 2005;

    public static final int ERROR_CODE_OUTPUT_FAILED = 7001;

    public interface Listener {
        void onCompleted();

        void onError(int code, String message);

        default void onProgress(float fraction) {
        }
    }

    public final Context context;

    public EncodeSettings encodeSettings;

    public VideoSettings videoSettings;

    public VolumeMixerFactory audioMixerFactory;

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private String outputMimeType;

    private boolean cancelled;

    public Transcoder(Context context) {
        this.context = context;
    }

    public void setOutputMimeType(String mimeType) {
        this.outputMimeType = mimeType;
    }

    public Transcoder build() {
        return this;
    }

    /**
     * Exports on the calling thread: each sequence's clips carry the chroma key that applies to
     * them. Nothing happens after cancel.
     */
    public synchronized void start(List<List<Clip>> sequences, List videoEffects, List audioEffects,
                                   boolean keepAudio, String outputPath) {
        if (cancelled) {
            return;
        }
        StringBuilder account = new StringBuilder("output " + outputMimeType + "\n");
        if (encodeSettings != null) {
            account.append("encode ").append(encodeSettings).append('\n');
        }
        if (videoSettings != null) {
            account.append("video ").append(videoSettings).append('\n');
        }
        if (audioMixerFactory != null) {
            for (int i = 0; i < audioMixerFactory.trackVolumes.size(); i++) {
                account.append("mixer track ").append(i).append(" volume ")
                        .append(audioMixerFactory.trackVolumes.get(i)).append('\n');
            }
            account.append("mixer video audio ").append(audioMixerFactory.videoAudioPresent).append('\n');
        }
        int clipCount = 0;
        for (List<Clip> sequence : sequences) {
            for (Clip clip : sequence) {
                if (!new File(clip.path).isFile()) {
                    fail(ERROR_CODE_FILE_NOT_FOUND, "Source file not found: " + clip.path);
                    return;
                }
            }
            clipCount += sequence.size();
        }
        int written = 0;
        for (int i = 0; i < sequences.size(); i++) {
            account.append("sequence ").append(i).append('\n');
            for (Clip clip : sequences.get(i)) {
                account.append("clip ").append(clip.path)
                        .append(' ').append(clip.startUs != null ? clip.startUs : 0L)
                        .append('-').append(clip.endUs != null ? clip.endUs.toString() : "end")
                        .append(" speed ").append(clip.speed != null ? clip.speed : 1.0F)
                        .append(" volume ").append(clip.volume != null ? clip.volume : 1.0F)
                        .append(" reversed ").append(clip.reversed)
                        .append(" key ").append(clip.chromaKey).append('\n');
                written++;
                for (Listener listener : listeners) {
                    listener.onProgress((float) written / clipCount);
                }
            }
        }
        for (Object effect : videoEffects) {
            account.append("effect ").append(effect).append('\n');
        }
        for (Object effect : audioEffects) {
            account.append("audio effect ").append(effect).append('\n');
        }
        account.append(keepAudio ? "audio kept\n" : "audio removed\n");
        try (Writer writer = new FileWriter(outputPath)) {
            writer.write(account.toString());
        } catch (IOException e) {
            fail(ERROR_CODE_OUTPUT_FAILED, "Output not written: " + e.getMessage());
            return;
        }
        for (Listener listener : listeners) {
            listener.onCompleted();
        }
    }

    private void fail(int code, String message) {
        for (Listener listener : listeners) {
            listener.onError(code, message);
        }
    }

    /**
     * This affects only later start calls. A running start holds the lock until it ends, so a
     * cancel from another thread waits for it, while Media3's cancel stops an export in progress.
     */
    public synchronized void cancel() {
        cancelled = true;
    }
}
