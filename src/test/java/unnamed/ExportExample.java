/*
 * Runs one whole export under Robolectric the way a host app would. Shadow registrations supply
 * each source's duration and video track. The renderer works on its own thread, and its callbacks
 * are posted to the paused main looper, which the loop below must drain by hand.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of an export: it makes three sources, gives their media metadata, exports them
 * with a transition and a rotation, and prints the progress and the output's text.
 * Run: mvn -B test -Dtest=ExportExample
 */
@RunWith(RobolectricTestRunner.class)
public class ExportExample {
    @Test
    public void export() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Clip> clips = new ArrayList<>();
        for (String name : new String[]{"intro.mp4", "main.mp4", "outro.mp4"}) {
            File file = new File(context.getCacheDir(), name);
            // The 4096 zero bytes only make the file exist; the duration and the track come from
            // the shadow registrations that follow.
            Files.write(file.toPath(), new byte[4096]);
            // The metadata duration is a string in milliseconds, so "3000" makes a 3 s clip.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                    MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720), new byte[0]);
            // Only intro carries a transition, a 0.5 s crossfade; main and outro carry none.
            TransitionSpec transition = name.equals("intro.mp4")
                    ? new TransitionSpec("crossfade", "overlap", "linear", 500_000L) : null;
            clips.add(new Clip(file.getPath(), null, null, null, null, false, transition, null, null, null, false, 0));
        }
        ExportRequest request = new ExportRequest(clips, "mp4");
        request.rotation = 3;

        List<String> finals = new CopyOnWriteArrayList<>();
        new VideoRenderer(context).export(request,
                progress -> System.out.println("progress " + progress),
                path -> finals.add("complete " + path),
                message -> finals.add("error " + message));
        // Polls up to 2000 × 5 ms, about 10 s, idling the main looper on each pass so that posted
        // progress and final callbacks can run.
        for (int i = 0; i < 2000 && finals.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(finals);
        if (!finals.isEmpty() && finals.get(0).startsWith("complete ")) {
            // substring(9) drops the nine-character "complete " prefix to leave the output path.
            System.out.print(new String(Files.readAllBytes(new File(finals.get(0).substring(9)).toPath())));
        }
    }
}
