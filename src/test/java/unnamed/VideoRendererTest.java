/*
 * Robolectric tests that drive VideoRenderer end to end and through its static helpers. Sources
 * are zero-filled files whose duration and video track come from shadow registrations. An export
 * posts its callbacks to the main looper, which awaitFinal idles until exactly one final message
 * exists. The completed output is read back as text, an account of sequences, clips, effects and
 * mixer settings, and the tests assert on its lines, on log entries and on leftover cache files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoRendererTest {
    /**
     * A 4×5 colour matrix in row order whose fifth column is an offset: index 0 is red's gain and
     * index 4 red's offset, as the LUT test uses.
     */
    private static final List<Double> IDENTITY = Arrays.asList(
            1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0);

    private final Context context = RuntimeEnvironment.getApplication();

    private final VideoRenderer renderer = new VideoRenderer(context);

    private final List<Double> progress = new CopyOnWriteArrayList<>();

    private final List<String> finals = new CopyOnWriteArrayList<>();

    /** A source file with its duration and, when given, a video track of that MIME type and profile. */
    private String source(String name, long durationUs, String mime, int profile, int bitrate) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), new byte[1000]);
        if (durationUs > 0) {
            // Metadata duration is in milliseconds, so 4_000_000 µs is written as "4000"; a
            // duration of 0 registers nothing and leaves the duration unknown.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationUs / 1000));
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, 1280, 720);
        format.setInteger(MediaFormat.KEY_PROFILE, profile);
        // Likewise, a bitrate of 0 leaves KEY_BIT_RATE unset, giving a source of unknown bitrate.
        if (bitrate > 0) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
        return file.getPath();
    }

    private String source(String name) throws Exception {
        return source(name, 4_000_000L, MediaFormat.MIMETYPE_VIDEO_AVC, 1, 0);
    }

    private static Clip clip(String path, Long startUs, Long endUs, boolean reversed, TransitionSpec transition) {
        // Volume, speed and the later options stay null or off; only path, range, reversal and
        // transition vary.
        return new Clip(path, startUs, endUs, null, null, reversed, transition, null, null, null, false, 0);
    }

    private ExportHandle start(ExportRequest request) {
        return renderer.export(request, value -> progress.add((Double) value),
                path -> finals.add(onMain() + "complete " + path),
                message -> finals.add(onMain() + "error " + message));
    }

    private static String onMain() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ";
    }

    /** Idles the main looper until the final callback; returns it once it is known to be the only one. */
    private String awaitFinal() throws Exception {
        // Waits up to 2000 × 5 ms, about 10 s, idling the main looper on each pass so that posted
        // callbacks run.
        for (int i = 0; i < 2000 && finals.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 100 ms and idle give a second final callback time to appear, so the size check
        // catches duplicates.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(finals.toString(), 1, finals.size());
        return finals.get(0);
    }

    private String export(ExportRequest request) throws Exception {
        start(request);
        String result = awaitFinal();
        assertTrue(result, result.startsWith("complete "));
        // substring(9) strips "complete " to leave the output path.
        return new String(Files.readAllBytes(new File(result.substring(9)).toPath()), StandardCharsets.UTF_8);
    }

    private List<String> cacheFiles(String prefix) {
        List<String> names = new ArrayList<>();
        for (String name : context.getCacheDir().list()) {
            if (name.startsWith(prefix)) {
                names.add(name);
            }
        }
        return names;
    }

    private static boolean logged(String text) {
        // Only entries under Logger2.TAG are searched, matching by substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger2.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resolveChromaKeyKeepsOnlyASharedKey() {
        ChromaKey green = new ChromaKey(0xFF00FF00, 0.3F);
        Clip plain = clip("a", null, null, false, null);
        Clip keyed = new Clip("b", null, null, null, null, false, null, null, null, new ChromaKey(0xFF00FF00, 0.3F), false, 0);
        // With green passed as the third argument, the result carries that key and unkeyed stays
        // false.
        ChromaResolution shared = VideoRenderer.resolveChromaKey(plain, keyed, green, "0");
        assertEquals(green, shared.key);
        assertFalse(shared.unkeyed);
        // With null instead, the result has no key and unkeyed is true.
        ChromaResolution differing = VideoRenderer.resolveChromaKey(plain, keyed, null, "0");
        assertNull(differing.key);
        assertTrue(differing.unkeyed);
    }

    @Test
    public void clipListHelpersDropRemapAndDelete() throws Exception {
        ArrayList<Clip> kept = new ArrayList<>();
        // A clip whose start equals its end (2 s to 2 s) is empty and dropped, while an open end
        // (null) keeps the clip.
        VideoRenderer.addIfNotEmpty(kept, clip("a", 2_000_000L, 2_000_000L, false, null));
        VideoRenderer.addIfNotEmpty(kept, clip("b", 2_000_000L, null, false, null));
        assertEquals(1, kept.size());
        assertEquals("b", kept.get(0).path);

        LinkedHashMap<String, String> map = new LinkedHashMap<>(Collections.singletonMap("a", "a2"));
        Clip a = clip("a", 1L, 2L, true, null);
        // Only the path changes; the range and the reversal are carried into the new clip.
        Clip remapped = VideoRenderer.remapPath(map, a);
        assertEquals("a2", remapped.path);
        assertEquals(Long.valueOf(2L), remapped.endUs);
        assertTrue(remapped.reversed);
        Clip b = clip("b", null, null, false, null);
        // A path absent from the map returns the very same Clip instance.
        assertSame(b, VideoRenderer.remapPath(map, b));

        File audio = new File(source("audio.m4a"));
        // A missing file earlier in the list does not stop the next one from being deleted.
        VideoRenderer.deleteAudioFiles(Arrays.asList(new File(context.getCacheDir(), "missing.m4a"), audio));
        assertFalse(audio.exists());
    }

    @Test
    public void hevcMain10AmongSeveralClipsForcesReencode() throws Exception {
        String hevc = source("hevc.mp4", 2_000_000L, MediaFormat.MIMETYPE_VIDEO_HEVC,
                MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10, 0);
        String avc = source("avc.mp4");
        export(new ExportRequest(Arrays.asList(clip(avc, null, null, false, null), clip(avc, null, null, false, null)), "mp4"));
        assertFalse(logged("HEVC 10-bit detected"));
        // awaitFinal expects exactly one message, so the first export's message is cleared before
        // the second export runs.
        finals.clear();
        // A single HEVC Main10 clip among several is enough to log the re-encode reason.
        export(new ExportRequest(Arrays.asList(clip(avc, null, null, false, null), clip(hevc, null, null, false, null)), "mp4"));
        assertTrue(logged("HEVC 10-bit detected"));
    }

    @Test
    public void bitrateCapForcesReencodeForHighOrUnknownSources() throws Exception {
        String high = source("high.mp4", 4_000_000L, MediaFormat.MIMETYPE_VIDEO_AVC, 1, 8_000_000);
        String fair = source("fair.mp4", 4_000_000L, MediaFormat.MIMETYPE_VIDEO_AVC, 1, 5_900_000);
        String unknown = source("unknown.mp4", 0L, MediaFormat.MIMETYPE_VIDEO_AVC, 1, 0);
        // Each case gives a source, the expected force re-encode value and the expected log
        // fragment. 5900 kbps still counts as within a 5000 kbps cap, while 8000 kbps and an
        // unknown bitrate both force re-encoding.
        String[][] cases = {{fair, "false", "5900 kbps within"}, {high, "true", "8000 kbps exceed"},
                {unknown, "true", "unknown exceed"}};
        for (String[] c : cases) {
            ExportRequest request = new ExportRequest(Collections.singletonList(clip(c[0], null, null, false, null)), "mp4");
            request.videoBitrate = 5_000_000;
            finals.clear();
            assertTrue(export(request).contains("force re-encode " + c[1]));
            assertTrue(c[2], logged("Bitrate cap 5000 kbps: source bitrate(s) " + c[2]));
        }
    }

    @Test
    public void colorFiltersBecomeOneLutAndTimedLuts() throws Exception {
        List<Double> redOffset = new ArrayList<>(IDENTITY);
        redOffset.set(4, 10.0);
        int[][][] identity = MatrixUtils.toLut(IDENTITY);
        // In the 33-step identity LUT, entry [32][0][16] is opaque with red FF, green 00 and blue
        // 80 (16 of 32 steps rounds to 128), so the indices run red, green, blue.
        assertEquals(0xFFFF0080, identity[32][0][16]);
        // A red offset of 10 lifts black to red 0x0A.
        assertEquals(0xFF0A0000, MatrixUtils.toLut(redOffset)[0][0][0]);

        List<Double> doubleRed = new ArrayList<>(IDENTITY);
        doubleRed.set(0, 2.0);
        ExportRequest request = new ExportRequest(Collections.singletonList(clip(source("a.mp4"), null, null, false, null)), "mp4");
        // The first two filters have no time range and are merged. Black becomes red 0x14: the
        // offset of 10 is applied first, then doubled to 20, so list order is composition order.
        // The third starts at 1 s with no end and stays a separate timed LUT.
        request.colorFilters = Arrays.asList(new ColorFilterSpec(redOffset, null, null),
                new ColorFilterSpec(doubleRed, null, null), new ColorFilterSpec(IDENTITY, 1_000_000L, null),
                new ColorFilterSpec(Arrays.asList(1.0, 0.0), 0L, 2_000_000L));
        String account = export(request);
        assertTrue(account, account.contains("effect lut 33x33x33 black #FF140000 white #FFFFFFFF\n"));
        assertTrue(account, account.contains("effect timed lut 33x33x33 black #FF000000 white #FFFFFFFF from 1000000 to end\n"));
        // Exactly two "effect" lines, so the two-value matrix produced no effect at all.
        assertEquals(2, account.split("effect").length - 1);
    }

    @Test
    public void transitionPlannerLimitsEachSideToItsSpan() {
        // The expected numbers fit the arguments read as outgoing span, incoming span, requested
        // length and the two speeds. At speed 2.0 the 4 s outgoing span covers 2 s, and the 2 s
        // incoming span caps the length too. So the requested 3 s shrink to 2 s, and the outgoing
        // side gives 4 s of source.
        TransitionWindow window = TransitionPlanner.plan(4_000_000L, 2_000_000L, 3_000_000L, 2.0F, null);
        assertEquals(2_000_000L, window.length);
        assertEquals(4_000_000L, window.outgoingTrim);
        assertEquals(2_000_000L, window.incomingTrim);
        // With -1.0 the outgoing trim equals the 1 s length, as at normal speed, while 0.5 gives
        // only 500 ms of incoming source.
        TransitionWindow slow = TransitionPlanner.plan(4_000_000L, 4_000_000L, 1_000_000L, -1.0F, 0.5F);
        assertEquals(1_000_000L, slow.outgoingTrim);
        assertEquals(500_000L, slow.incomingTrim);
        // A zero first span or a zero requested length gives null, meaning no window.
        assertNull(TransitionPlanner.plan(0L, 2_000_000L, 1_000_000L, null, null));
        assertNull(TransitionPlanner.plan(2_000_000L, 2_000_000L, 0L, null, null));
    }

    @Test
    public void plainExportWritesEachClipToTheCache() throws Exception {
        String a = source("a.mp4");
        String b = source("b.mp4");
        // The first clip's 0 to 1 s range is passed through, while the second has no end and is
        // written as 0-end.
        String account = export(new ExportRequest(Arrays.asList(clip(a, 0L, 1_000_000L, false, null), clip(b, null, null, false, null)), "webm"));
        String path = finals.get(0).substring(9);
        // The output lands in the cache as video_output_, then digits, an underscore, a dashed hex
        // id and the requested extension.
        assertTrue(path, new File(path).getName().matches("video_output_\\d+_[-0-9a-f]+\\.webm"));
        assertTrue(account, account.startsWith("output video/webm\n"));
        assertTrue(account, account.contains("sequence 0\nclip " + a + " 0-1000000 speed 1.0 volume 1.0 reversed false key null\nclip "
                + b + " 0-end speed 1.0 volume 1.0 reversed false key null\n"));
        assertRisesToOne();
    }

    private void assertRisesToOne() {
        // Progress must never go down and must finish at exactly 1.0.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
        assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
    }

    @Test
    public void effectsAndKeysAppearAsBuilt() throws Exception {
        ChromaKey requestKey = new ChromaKey(0xFF00FF00, 0.2F);
        ChromaKey trackKey = new ChromaKey(0xFF0000FF, 0.4F);
        String a = source("a.mp4");
        // Volume 0.5 and speed 2.0 show on this clip's line, and the true flag keeps the request's
        // chroma key off it.
        Clip unkeyed = new Clip(a, null, null, 0.5F, 2.0F, false, null, null, null, null, true, 0);
        ExportRequest request = new ExportRequest(Arrays.asList(clip(a, null, null, false, null), unkeyed), "mp4");
        request.outputPath = new File(context.getCacheDir(), "out.mp4").getPath();
        request.rotation = 1;
        request.flipHorizontal = true;
        request.blurIntensity = 2.0;
        request.playbackSpeed = 2.0F;
        request.maxFrameRate = 30;
        request.extraEffects = new ArrayList<>(Collections.singletonList("host effect"));
        request.chromaKey = requestKey;
        request.composition = new AudioTrackGroup(Collections.singletonList(
                new AudioTrack(Collections.singletonList(clip(a, null, null, false, null)), trackKey)));
        request.trackVolumes = Arrays.asList(new TrackVolume(0.5F));
        request.includeAudio = false;
        String account = export(request);
        // An explicit outputPath is used as is for the result.
        assertEquals("complete " + request.outputPath, finals.get(0));
        // The account must show several mappings. Rotation 1 appears as 270 degrees and
        // flipHorizontal as a -1 x scale. Blur intensity 2.0 appears as sigma 5.0, and
        // playbackSpeed 2.0 as both a video and an audio speed effect. The composition track
        // becomes sequence 1 with its own key.
        for (String line : new String[]{"clip " + a + " 0-end speed 1.0 volume 1.0 reversed false key " + requestKey,
                "clip " + a + " 0-end speed 2.0 volume 0.5 reversed false key null",
                "sequence 1\nclip " + a + " 0-end speed 1.0 volume 1.0 reversed false key " + trackKey,
                "effect rotation scale 1.0,1.0 degrees 270.0", "effect rotation scale -1.0,1.0 degrees 0.0",
                "effect blur sigma 5.0", "effect speed 2.0", "effect frame rate cap 30.0", "effect host effect",
                "audio effect audio speed 2.0", "mixer track 0 volume 0.5", "mixer video audio false", "audio removed"}) {
            assertTrue(line + " in\n" + account, account.contains(line + "\n"));
        }
    }

    @Test
    public void reversedClipsArePreRenderedFirst() throws Exception {
        String a = source("a.mp4");
        String account = export(new ExportRequest(Arrays.asList(clip(a, 1_000_000L, 3_000_000L, true, null)), "mp4"));
        // The reversed 1 s to 3 s range is first rendered into a reverse_ cache file, which the
        // main export then plays forward from 0 to 2 s.
        assertTrue(account, account.replaceAll("\\S+/reverse_\\S+", "R").contains("clip R 0-2000000 speed 1.0 volume 1.0 reversed false"));
        // The first progress value is already 0.4, and later values only rise from there.
        assertEquals(0.4, progress.get(0), 0.0);
        assertRisesToOne();
        // The reverse_ intermediates are gone once the export completes.
        assertTrue(cacheFiles("reverse_").isEmpty());

        // For a source that does not exist, reverseClips hands back a clip with the original path
        // and reversed cleared, instead of failing.
        List missing = renderer.reverseClips(Arrays.asList(clip("/nowhere.mp4", null, 1_000L, true, null)),
                true, new AtomicBoolean(false), path -> { }, fraction -> { });
        assertEquals("/nowhere.mp4", ((Clip) missing.get(0)).path);
        assertFalse(((Clip) missing.get(0)).reversed);
    }

    @Test
    public void transitionsAreInsertedAndWrapTheLoop() throws Exception {
        String a = source("a.mp4");
        String b = source("b.mp4");
        TransitionSpec fade = new TransitionSpec("fade", "over", "linear", 1_000_000L);
        String account = export(new ExportRequest(Arrays.asList(clip(a, null, null, false, fade), clip(b, null, null, false, fade)), "mp4"));
        String rest = " speed 1.0 volume 1.0 reversed false key null\n";
        // Each 4 s clip gives 1 s at each end to a transition and keeps 1 s to 3 s. The last
        // clip's fade joins it back to the first, so a transition file follows both a and b.
        assertTrue(account, account.replaceAll("\\S+/transition_\\S+", "T").contains("sequence 0\nclip " + a + " 1000000-3000000" + rest
                + "clip T 0-1000000" + rest + "clip " + b + " 1000000-3000000" + rest + "clip T 0-1000000" + rest + "audio kept"));
        assertTrue(cacheFiles("transition_").isEmpty());
        // Progress passes through 0.2 and 0.4 on its way to 1.0.
        assertTrue(progress.toString(), progress.contains(0.2) && progress.contains(0.4));
        assertRisesToOne();

        String unknown = source("unknown.mp4", 0L, MediaFormat.MIMETYPE_VIDEO_AVC, 1, 0);
        // With the source duration unknown the boundary becomes a hard cut: both clips stay and
        // the first loses its transition.
        List<Clip> cut = renderer.buildTransitions(Arrays.asList(clip(unknown, null, null, false, fade), clip(b, null, null, false, null)),
                true, null, new AtomicBoolean(false), path -> { }, fraction -> { });
        assertEquals(2, cut.size());
        assertNull(cut.get(0).transition);
        assertTrue(logged("not enough content for boundary 0, hard cut"));
    }

    @Test
    public void cancelStopsTheExportAndDeletesItsFiles() throws Exception {
        String a = source("a.mp4");
        TransitionSpec fade = new TransitionSpec("fade", "over", "linear", 1_000_000L);
        CountDownLatch cancelled = new CountDownLatch(1);
        ExportRequest request = new ExportRequest(Arrays.asList(clip(a, null, null, false, fade), clip(a, null, null, false, null)), "mp4");
        // The progress callback waits for the latch, so whichever thread reports progress is held
        // until cancel() has been called.
        ExportHandle handle = renderer.export(request, value -> {
            try {
                cancelled.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }, path -> finals.add("complete " + path), message -> finals.add("error " + message));
        handle.cancel();
        cancelled.countDown();
        // Cancellation ends in a single error callback with this fixed message.
        assertEquals("error Export cancelled", awaitFinal());
        // The file checks wait 200 ms first, giving cleanup after the callback time to finish.
        Thread.sleep(200);
        assertTrue(cacheFiles("transition_").isEmpty());
        assertTrue(cacheFiles("video_output_").isEmpty());
    }

    @Test
    public void missingSourceEndsInOneError() throws Exception {
        ExportRequest request = new ExportRequest(Arrays.asList(clip(source("a.mp4"), null, null, false, null),
                clip("/nowhere.mp4", null, null, false, null)), "mp4");
        request.outputPath = new File(context.getCacheDir(), "out.mp4").getPath();
        start(request);
        // The first clip exists, yet the missing second one fails the whole export with one error
        // naming its path.
        assertEquals("error Source file not found: /nowhere.mp4", awaitFinal());
        // No output file is left at the requested path.
        assertFalse(new File(request.outputPath).exists());
    }
}
