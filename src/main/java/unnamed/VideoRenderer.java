/*
 * Exports a list of video clips to one output file, with optional reverse pre-rendering,
 * transition pre-rendering and a final transcode that applies every requested video and audio
 * effect. export inspects the request to decide whether any pre-processing or re-encoding is
 * needed. If none is, it calls runExport on the calling thread; otherwise it builds an
 * ExportWorker from those flags and runs it on a new thread. runExport builds the effect lists and
 * probes source bitrates against the optional cap, then configures a Transcoder with an
 * ExportListener and starts an ExportRunnable on another thread. The cancel flag, the atomic
 * references to the active transcoder, output file and audio files, and the Ref holders for temp
 * files are shared by the worker, the listener and the returned ExportHandle.
 */
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Video export pipeline: optional reverse pre-rendering, transition
 * pre-rendering and the final transcode with all video and audio effects.
 */
public final class VideoRenderer {

    /** Export error codes raised by the codec stage of the transcoder. */
    public static final Set CODEC_ERROR_CODES = ArraysKt.toSet(new Integer[]{4001, 4003, 3001});

    /** Context used for cache paths and all rendering calls. */
    public final Context context;

    public VideoRenderer(Context context) {
        this.context = context;
    }

    /**
     * Picks the chroma key for a transition blend between two clips. When the
     * clips resolve to different keys the blend is emitted unkeyed.
     */
    public static ChromaResolution resolveChromaKey(Clip outgoing, Clip incoming, ChromaKey defaultKey, String boundary) {
        // Each side uses its own key if it has one, otherwise the default key; Intrinsics.areEqual
        // treats two nulls as equal. Example: both clips keyless with default K gives K on both
        // sides and returns (K, false); both keyless with a null default also matches and returns
        // (null, false).
        ChromaKey outgoingKey = outgoing.chromaKey;
        if (outgoingKey == null) {
            outgoingKey = defaultKey;
        }
        ChromaKey incomingKey = incoming.chromaKey;
        if (Intrinsics.areEqual(outgoingKey, incomingKey != null ? incomingKey : defaultKey)) {
            return new ChromaResolution(outgoingKey, false);
        }
        // Reached only when the two resolved keys differ, including when exactly one of them is
        // null.
        Logger2.warn("ProVideoEditor-Renderer",
                "Chroma key: the two clips at boundary " + boundary
                + " use different keys; the pre-rendered transition blend is emitted unkeyed");
        // A null key with the unkeyed flag set tells the caller to insert the blend clip with no
        // chroma key at all.
        return new ChromaResolution(null, true);
    }

    /** Deletes pre-rendered audio files, logging every outcome. */
    public static void deleteAudioFiles(List files) {
        // Each file has its own try, so one failed delete does not stop the rest of the list from
        // being processed.
        for (File file : (List<File>) files) {
            try {
                // Files that no longer exist are skipped without a log line.
                if (file.exists()) {
                    // File.delete reports failure by returning false rather than throwing, so that
                    // case shows up only as deleted=false in the log.
                    boolean deleted = file.delete();
                    Logger2.debug("ProVideoEditor-Renderer",
                            "Cleanup pre-rendered audio file: " + file.getName() + ", deleted=" + deleted);
                }
            } catch (Exception e) {
                // Catches exceptions thrown by exists or delete (for example a SecurityException)
                // for this file only.
                Logger2.warn("ProVideoEditor-Renderer",
                        "Failed to delete pre-rendered audio file " + file.getName() + ": " + e.getMessage());
            }
        }
    }

    /** Adds the clip unless its end lies at or before its start. */
    public static final void addIfNotEmpty(ArrayList clips, Clip clip) {
        // A null start counts as 0 for the comparison.
        Long startUs = clip.startUs;
        long start = startUs != null ? startUs.longValue() : 0L;
        Long endUs = clip.endUs;
        // A null end means the clip runs to the end of its source, so it is always kept. Example:
        // start 2_000_000 with end 2_000_000 is dropped, and end 2_000_001 is kept.
        if (endUs != null && endUs <= start) {
            return;
        }
        clips.add(clip);
    }

    /** Returns the clip with its path replaced by the mapped one, if any. */
    public static final Clip remapPath(LinkedHashMap pathMap, Clip clip) {
        // An unmapped path falls back to itself, so the original instance is returned unchanged.
        String path = clip.path;
        String mapped = (String) pathMap.get(path);
        if (mapped == null) {
            mapped = path;
        }
        if (!Intrinsics.areEqual(mapped, path)) {
            // Only the path is supplied to the copy; range and other fields come from the source
            // clip.
            return Clip.copy(clip, mapped, null, null, 2046);
        }
        return clip;
    }

    /**
     * Pre-renders transitions between consecutive clips and, when the last
     * clip's transition is enabled, a wrap transition from the last clip back
     * to the first one.
     *
     * @return the clip list with transition bodies inserted
     */
    public final List buildTransitions(
            List<Clip> clips,
            boolean hasAudio,
            ChromaKey defaultKey,
            AtomicBoolean isCancelled,
            TempFileTracker regTemp,
            ProgressCallback onProgress) {
        // Every inserted transition body starts at 0 in its own rendered file.
        Long transitionStart = 0L;
        // Read before the loop below, because that loop copies the last clip without its enabled
        // transition (it has no next clip). The spec for the last-to-first wrap has to be captured
        // here first.
        Clip finalClip = clips.isEmpty() ? null : clips.get(clips.size() - 1);
        TransitionSpec seamlessSpec;
        // The wrap is skipped when the last clip's transition is missing or disabled, or when
        // either end clip is reversed. With a single clip, first and last are the same clip.
        if (finalClip == null
                || (seamlessSpec = finalClip.transition) == null
                || !seamlessSpec.isEnabled()
                || CollectionsKt.last(clips).reversed
                || CollectionsKt.first(clips).reversed) {
            seamlessSpec = null;
        }

        // Boundaries between adjacent clips whose outgoing transition is enabled.
        int boundaryCount = 0;
        // Only indices up to size-2 are counted; the last clip's transition is counted as the wrap
        // instead. The increment check throws only if the int count wraps negative.
        if (clips.size() >= 2) {
            IntRange indices = RangesKt.until(0, clips.size() - 1);
            IntIterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                TransitionSpec trans = clips.get(iterator.nextInt()).transition;
                if (trans != null && trans.isEnabled() && ++boundaryCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        // The denominator for progress. Example: three clips where clips 0 and 2 have enabled
        // transitions and clip 1 has none gives one boundary plus one wrap, so each finished
        // transition adds 0.5.
        int transitionCount = (seamlessSpec != null ? 1 : 0) + boundaryCount;

        // Returns the caller's list object itself, not a copy.
        if (transitionCount == 0) {
            return clips;
        }

        // A mutable copy, because a rendered transition rewrites the next clip's start in place.
        // The caller's list is never modified.
        ArrayList<Clip> outClips = new ArrayList<>(clips);
        ArrayList<Clip> resultClips = new ArrayList<>();
        // IntRef lets the loop and each TransitionProgress share the same completed-transition
        // counter.
        Ref.IntRef transitionIndex = new Ref.IntRef();

        // ── between-clip transitions ──
        int i = 0;
        // Advances by exactly one index per pass. The next clip is processed on the following pass
        // using its possibly updated start.
        while (i < outClips.size()) {
            Clip clip = outClips.get(i);
            int nextIndex = i + 1;
            // The last clip has no next clip, so it never renders a between-clip transition here.
            Clip nextClip = nextIndex >= 0 && nextIndex < outClips.size()
                    ? outClips.get(nextIndex)
                    : null;

            TransitionSpec trans = clip.transition;
            // Reversed clips on either side block the blend, because the transition would read
            // forward source content.
            boolean shouldRender = nextClip != null
                    && trans != null
                    && trans.isEnabled()
                    && !clip.reversed
                    && !nextClip.reversed;

            // After cancellation the remaining clips are still copied into the result, without
            // transitions, so the returned list stays complete.
            if (isCancelled.get() || !shouldRender) {
                // Keep the clip, but drop an enabled transition that will not be rendered.
                if (trans != null && trans.isEnabled()) {
                    clip = Clip.copy(clip, null, null, null, 1983);
                }
                addIfNotEmpty(resultClips, clip);
                i = nextIndex;
                continue;
            }

            // A null start defaults to 0 and a null end to the file's duration.
            long clipStart = clip.startUs != null ? clip.startUs : 0L;
            // A null end is replaced by the probed file duration, so the span is measured against
            // real content.
            long clipEnd = clip.endUs != null ? clip.endUs : MediaDurations.durationUs(clip.path);
            long nextStart = nextClip.startUs != null ? nextClip.startUs : 0L;
            long nextEnd = nextClip.endUs != null ? nextClip.endUs : MediaDurations.durationUs(nextClip.path);
            // Both spans are in source microseconds, before any speed adjustment. Clip speeds are
            // passed separately to the planner.
            long clipSpanUs = clipEnd - clipStart;
            long nextSpanUs = nextEnd - nextStart;
            // The window's length is the blend's timeline duration, and the two trims are how much
            // source each side gives up. A null window means there is not enough content.
            TransitionWindow window = TransitionPlanner.plan(
                    clipSpanUs,
                    nextSpanUs,
                    trans.duration,
                    clip.speed,
                    nextClip.speed);

            // With no window, the clip is kept whole and the next clip untouched, but progress
            // still counts this boundary.
            if (window == null) {
                Logger2.warn("ProVideoEditor-Renderer", "Transition: not enough content for boundary " + i + ", hard cut");
                addIfNotEmpty(resultClips, Clip.copy(clip, null, null, null, 1983));
                onProgress.report(RangesKt.coerceAtLeast((float) ++transitionIndex.element / transitionCount, 0.0F));
                i = nextIndex;
                continue;
            }

            // The planner's results are taken as they are; no extra clamping is done here.
            long transCutUs = window.length;
            long outMovUs = window.outgoingTrim;
            long inMovUs = window.incomingTrim;

            // Example: clipEnd 10_000_000 with outgoing trim 1_000_000 cuts clip A at 9_000_000;
            // nextStart 0 with incoming trim 1_000_000 starts clip B at 1_000_000. The blend then
            // reads A over 9–10 s and B over 0–1 s.
            long clipACutUs = clipEnd - outMovUs;
            long clipBStartUs = nextStart + inMovUs;

            Float clipVolume = clip.volume;
            Float nextVolume = nextClip.volume;
            // A null volume counts as 1.0. If either side is muted (volume 0 or below), the blend
            // is rendered without audio.
            boolean validAudio = hasAudio
                    && (clipVolume != null ? clipVolume : 1.0F) > 0.0F
                    && (nextVolume != null ? nextVolume : 1.0F) > 0.0F;
            // A null result marks a failed render and is handled as a hard cut below. The progress
            // wrapper gets this boundary's place through the shared index.
            RenderResult result = TransitionRenderer.render(
                    context,
                    clip.path,
                    clipACutUs,
                    clipEnd,
                    nextClip.path,
                    nextStart,
                    clipBStartUs,
                    trans.type,
                    trans.mode,
                    trans.style,
                    validAudio,
                    transCutUs,
                    new TransitionProgress(onProgress, transitionIndex, transitionCount, 0));

            if (result != null) {
                // Registered right away so the temp file is tracked for cleanup whatever happens
                // next.
                regTemp.register(result.path);

                // Crop the current clip to the part before the outgoing movement.
                addIfNotEmpty(resultClips, Clip.copy(clip, null, null, clipACutUs, 1979));

                // The boundary index is passed only as a label for the mismatch warning.
                ChromaResolution resolved = resolveChromaKey(clip, nextClip, defaultKey, String.valueOf(i));
                long renderedDurationUs = result.durationUs;
                // The blend is inserted between the cropped clip A and clip B. Its end is the
                // rendered duration, or null (open to the file's end) when the reported duration
                // is not positive.
                resultClips.add(new Clip(
                        result.path,
                        transitionStart,
                        renderedDurationUs > 0L ? Long.valueOf(renderedDurationUs) : null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        resolved.key,
                        resolved.unkeyed,
                        504));

                // The next clip starts after the incoming movement.
                outClips.set(nextIndex, Clip.copy(nextClip, null, clipBStartUs, null, 2045));
            } else {
                // On failure neither clip is trimmed, so the two clips join with a hard cut.
                Logger2.warn("ProVideoEditor-Renderer", "Transition render failed for boundary " + i + ", hard cut");
                addIfNotEmpty(resultClips, Clip.copy(clip, null, null, null, 1983));
            }

            // Progress is reported once per boundary that reached a render attempt. Boundaries
            // skipped by the guard above do not advance it.
            onProgress.report(RangesKt.coerceAtLeast((float) ++transitionIndex.element / transitionCount, 0.0F));
            // nextClip now holds the trimmed start set above, if the render succeeded.
            i = nextIndex;
        }

        // ── seamless loop wrap (last -> first) ──
        if (seamlessSpec != null
                && !isCancelled.get()
                && !resultClips.isEmpty()) {
            // Works on the result list, so a between-clip transition may already have moved the
            // last clip's start. The list includes the inserted transition bodies.
            int lastIndex = resultClips.size() - 1;
            Clip firstClip = resultClips.get(0);
            Clip lastClip = resultClips.get(lastIndex);
            // A single remaining item means the clip must blend into itself.
            boolean isSingleClipLoop = lastIndex == 0;

            // Null bounds resolve the same way as above: start 0, end equal to the probed
            // duration.
            long firstStart = firstClip.startUs != null ? firstClip.startUs : 0L;
            long firstEnd = firstClip.endUs != null ? firstClip.endUs : MediaDurations.durationUs(firstClip.path);
            long lastStart = lastClip.startUs != null ? lastClip.startUs : 0L;
            long lastEnd = lastClip.endUs != null ? lastClip.endUs : MediaDurations.durationUs(lastClip.path);
            long requestedDuration = seamlessSpec.duration;
            // Only the last clip's speed is used in the single-clip case; the multi-clip planner
            // also gets the first clip's speed.
            Float speed = lastClip.speed;

            TransitionWindow loopWindow;
            if (isSingleClipLoop) {
                // A single clip blends its own tail into its own head: each side
                // may use at most half of the clip.
                long lastClipSpanUs = lastEnd - lastStart;
                // A zero or negative span has nothing to blend, so there is no window.
                if (lastClipSpanUs > 0L) {
                    // A null or non-positive speed is treated as 1.0.
                    double speedMult = speed != null && speed > 0.0F ? speed : 1.0;
                    // The source span is divided by speed to get timeline time, then halved so
                    // head and tail cannot overlap. The requested duration caps the result.
                    double timeline = Math.min(requestedDuration, lastClipSpanUs / speedMult / 2.0);
                    if (!(timeline <= 0.0)) {
                        // Example: span 6_000_000, speed 1.0, requested 1_000_000 gives cut
                        // 1_000_000 and trim 1_000_000, leaving 4_000_000 in the middle. At speed
                        // 2.0 with requested 2_000_000, the timeline is 1_500_000 and the trim
                        // 3_000_000, leaving 0, so there is no window.
                        long cut = MathKt.roundToLong(timeline);
                        long trim = MathKt.roundToLong(timeline * speedMult);
                        // The remainder must be strictly positive, so some middle content survives
                        // between the trimmed head and tail.
                        if (cut > 0L && lastClipSpanUs - 2L * trim > 0L) {
                            loopWindow = new TransitionWindow(cut, trim, trim);
                        } else {
                            loopWindow = null;
                        }
                    } else {
                        loopWindow = null;
                    }
                } else {
                    loopWindow = null;
                }
            } else {
                // The last clip is the outgoing side and the first clip is the incoming side.
                loopWindow = TransitionPlanner.plan(
                        lastEnd - lastStart,
                        firstEnd - firstStart,
                        requestedDuration,
                        speed,
                        firstClip.speed);
            }

            // Skipping the wrap leaves the result list exactly as the boundary loop built it.
            if (loopWindow == null) {
                Logger2.warn("ProVideoEditor-Renderer", "Loop wrap: not enough content, seamless loop skipped");
            } else {
                long transCutUs = loopWindow.length;
                long outMovUs = loopWindow.outgoingTrim;
                long inMovUs = loopWindow.incomingTrim;

                // The blend reads the last clip from tailBegin to its end, then the first clip
                // from its start to headEnd.
                long tailBegin = lastEnd - outMovUs;
                long headEnd = firstStart + inMovUs;

                Float lastVolume = lastClip.volume;
                Float firstVolume = firstClip.volume;
                // Same rule as between clips: a muted side disables blend audio.
                boolean validAudio = hasAudio
                        && (lastVolume != null ? lastVolume : 1.0F) > 0.0F
                        && (firstVolume != null ? firstVolume : 1.0F) > 0.0F;
                // This uses the wrap progress wrapper variant, sharing the same index counter.
                RenderResult loopResult = TransitionRenderer.render(
                        context,
                        lastClip.path,
                        tailBegin,
                        lastEnd,
                        firstClip.path,
                        firstStart,
                        headEnd,
                        seamlessSpec.type,
                        seamlessSpec.mode,
                        seamlessSpec.style,
                        validAudio,
                        transCutUs,
                        new TransitionProgress(onProgress, transitionIndex, transitionCount, 1));

                if (loopResult != null) {
                    // Registered before the clips are trimmed, matching the between-clip path.
                    regTemp.register(loopResult.path);

                    // The clips are trimmed only after a successful render; a failed wrap keeps
                    // both ends intact.
                    if (isSingleClipLoop) {
                        // Trim both the head and the tail of the only clip.
                        resultClips.set(0, Clip.copy(firstClip, null, headEnd, tailBegin, 2041));
                    } else {
                        // Trim the head of the first clip and the tail of the last one;
                        // the transition body owns those regions.
                        resultClips.set(0, Clip.copy(firstClip, null, headEnd, null, 2045));
                        resultClips.set(lastIndex, Clip.copy(lastClip, null, null, tailBegin, 2043));
                    }

                    // The label appears in the mismatch warning in place of a boundary index.
                    ChromaResolution resolved = resolveChromaKey(lastClip, firstClip, defaultKey, "loop wrap");
                    long renderedDurationUs = loopResult.durationUs;
                    // The wrap body is appended after the last clip, so the sequence ends with the
                    // blend that leads back into the trimmed first clip.
                    resultClips.add(new Clip(
                            loopResult.path,
                            transitionStart,
                            renderedDurationUs > 0L ? Long.valueOf(renderedDurationUs) : null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            resolved.key,
                            resolved.unkeyed,
                            504));
                } else {
                    // Nothing was trimmed, so the clips play in full without a wrap.
                    Logger2.warn("ProVideoEditor-Renderer", "Loop wrap render failed, seamless loop skipped");
                }
            }

            // Progress is reported once for the wrap whether it was rendered, skipped for lack of
            // content, or failed.
            onProgress.report(RangesKt.coerceAtLeast((float) ++transitionIndex.element / transitionCount, 0.0F));
            return resultClips;
        }

        // Reached when there is no wrap spec, the export was cancelled, or every clip was dropped
        // as empty.
        return resultClips;
    }

    /**
     * Pre-renders reversed clips to backward-playing temp files. A clip whose
     * reverse render fails falls back to forward playback.
     *
     * @return the clip list with reversed clips replaced
     */
    public final List reverseClips(
            List<Clip> clips,
            boolean hasAudio,
            AtomicBoolean isCancelled,
            TempFileTracker regTemp,
            ProgressCallback onProgress) {

        // Find clips that need reverse rendering.
        ArrayList<IndexedValue<Clip>> indexedList = new ArrayList<>();
        // Walks the list once, collecting the original index of each reversed clip;
        // throwIndexOverflow fires only if the int index wraps.
        Iterator<Clip> iter = clips.iterator();
        int idx = 0;
        while (iter.hasNext()) {
            int nextIdx = idx + 1;
            if (idx < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            IndexedValue<Clip> item = new IndexedValue<>(idx, iter.next());
            if (item.getValue().reversed) {
                indexedList.add(item);
            }
            idx = nextIdx;
        }
        // Reduced to bare indices, kept in list order.
        ArrayList<Integer> rev = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indexedList, 10));
        for (IndexedValue<Clip> item : indexedList) {
            rev.add(item.getIndex());
        }
        // No reversed clips: the caller's list is returned as is.
        if (rev.isEmpty()) {
            return clips;
        }

        int totalReverse = rev.size();
        // A copy, so non-reversed clips keep their positions and only reversed slots are replaced.
        ArrayList<Clip> result = new ArrayList<>(clips);
        // Counts render attempts and feeds the per-clip progress wrapper, together with the total.
        int renderIndex = 0;

        for (int clipIndex : rev) {
            int nextRenderIndex = renderIndex + 1;
            if (renderIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // On cancellation the loop stops, and any reversed clips not yet processed stay in the
            // result unchanged.
            if (isCancelled.get()) {
                break;
            }
            // Read from the original list, so each render uses the clip's source path and range.
            Clip clip = clips.get(clipIndex);
            String originalPath = clip.path;
            long start = clip.startUs != null ? clip.startUs : 0L;
            // A null end is resolved to the probed duration, so the reverse render gets a bounded
            // range.
            long end = clip.endUs != null ? clip.endUs : MediaDurations.durationUs(originalPath);

            try {
                Float volume = clip.volume;
                // A null volume counts as 1.0; a muted clip is reversed without audio.
                boolean audioPresent = hasAudio && (volume != null ? volume : 1.0F) > 0.0F;
                // Failures are expected as exceptions here, caught below; the result is used
                // without a null check.
                ReverseResult reversedResult = ReversePreRenderer.render(
                        context,
                        clip.path,
                        start,
                        end,
                        audioPresent,
                        new ReverseProgress(renderIndex, totalReverse, onProgress));

                // Register for cleanup.
                regTemp.register(reversedResult.path);

                long reversedDurationUs = reversedResult.durationUs;
                // The clip now points at the reversed file, starting at 0. Its end is the rendered
                // duration, or null when the reported duration is not positive.
                result.set(
                        clipIndex,
                        Clip.copy(
                                clip,
                                reversedResult.path,
                                0L,
                                reversedDurationUs > 0L ? Long.valueOf(reversedDurationUs) : null,
                                2008));
            } catch (Exception e) {
                // Keep forward playback instead of failing the whole export.
                Logger2.error(
                        "ProVideoEditor-Renderer",
                        "Reverse pre-render failed for " + originalPath + ": " + e.getMessage()
                        + ". Falling back to forward playback.");
                // The slot gets a copy of the original clip with no new path or range, so it keeps
                // its source file and bounds.
                result.set(clipIndex, Clip.copy(clip, null, null, null, 2015));
            }
            // Advances after failures too, so progress still moves past a clip that fell back.
            renderIndex = nextRenderIndex;
        }

        return result;
    }

    /**
     * Starts a video export. When reverse clips, transitions or a forced
     * re-encode are needed, the work runs on a background thread; otherwise
     * the transcode starts directly.
     *
     * @return a handle that can cancel the export
     */
    public final ExportHandle export(
            ExportRequest request,
            ExportOption onProgress,
            ExportOption onComplete,
            ExportOption onError) {
        // One flag shared by the worker, the transcode thread and the returned handle; setting it
        // stops the pipeline stages that check it.
        AtomicBoolean isCancelled = new AtomicBoolean(false);

        // Handler bound to the main-thread looper for dispatching callbacks.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // The three temp-file holders start as the empty list. They are mutable Ref cells, so a
        // later stage can swap in real lists that the cleanup and the handle will then see.
        EmptyList emptyList = EmptyList.INSTANCE;
        Ref.ObjectRef reverseTempRef = new Ref.ObjectRef();
        reverseTempRef.element = emptyList;
        Ref.ObjectRef transitionTempRef = new Ref.ObjectRef();
        transitionTempRef.element = emptyList;
        Ref.ObjectRef audioTempRef = new Ref.ObjectRef();
        audioTempRef.element = emptyList;

        // The active transcoder, so the export can be cancelled.
        AtomicReference activeTranscoder = new AtomicReference<>(null);

        // The resolved output file, for cleanup on cancel.
        AtomicReference resolvedOutputRef = new AtomicReference<>(null);

        // Shared with the listener, the runnable and the handle.
        VideoRendererPhaseCounter counter = new VideoRendererPhaseCounter(9);

        // Holds the pre-rendered audio files so the handle can delete them on cancel.
        AtomicReference audioFilesRef = new AtomicReference<>(emptyList);

        Collection extraEffects = request.extraEffects;
        List<Clip> clips = request.clips;
        boolean noExtraEffects = extraEffects.isEmpty();
        Double blurIntensity = request.blurIntensity;
        // A null or non-positive blur intensity counts as no blur, matching the check in
        // runExport.
        boolean hasBlur = blurIntensity != null && blurIntensity.doubleValue() > 0.0;
        boolean noColorFilters = request.colorFilters.isEmpty();

        boolean hasChromaKey = false;
        // A request-level key is enough. Otherwise every clip is checked, then each composition
        // track's own key and its clips, stopping at the first key found.
        if (request.chromaKey != null) {
            hasChromaKey = true;
        } else {
            for (Clip clip : clips) {
                if (clip.chromaKey != null) {
                    hasChromaKey = true;
                    break;
                }
            }
            AudioTrackGroup composition = request.composition;
            if (!hasChromaKey && composition != null) {
                trackLoop:
                for (AudioTrack track : (List<AudioTrack>) composition.tracks) {
                    if (track.chromaKey != null) {
                        hasChromaKey = true;
                        // Only the inner scan needs the label; this plain break already leaves the
                        // track loop.
                        break;
                    }
                    for (Clip clip : (List<Clip>) track.clips) {
                        if (clip.chromaKey != null) {
                            hasChromaKey = true;
                            break trackLoop;
                        }
                    }
                }
            }
        }

        boolean needsReencode = false;
        // Any effect, blur, color filter or chroma key forces a re-encode. The HEVC probe runs
        // only when none of these apply and there is more than one clip.
        if (!noExtraEffects || hasBlur || !noColorFilters || hasChromaKey) {
            needsReencode = true;
        } else if (clips.size() > 1) {
            // Multiple clips with HEVC 10-bit sources are re-encoded so the
            // combined output stays codec compatible.
            boolean hasHevc10Bit = false;
            Iterator<Clip> it = clips.iterator();
            while (it.hasNext()) {
                // Probes sources in order and stops at the first HEVC 10-bit file, so later files
                // are not opened.
                if (HevcDetector.isHevc10Bit(it.next().path)) {
                    hasHevc10Bit = true;
                    break;
                }
            }
            if (hasHevc10Bit) {
                Logger2.debug(
                        "ProVideoEditor-Renderer",
                        "Multiple video clips with HEVC 10-bit detected, "
                        + "pre-transcoding to ensure codec compatibility");
                needsReencode = true;
            }
        }

        boolean hasReversedClips = false;
        for (Clip clip : clips) {
            if (clip.reversed) {
                hasReversedClips = true;
                break;
            }
        }

        // Any enabled transition counts, including the last clip's wrap and transitions next to
        // reversed clips that buildTransitions would later skip.
        boolean hasTransitions = false;
        for (Clip clip : clips) {
            TransitionSpec trans = clip.transition;
            if (trans != null && trans.isEnabled()) {
                hasTransitions = true;
                break;
            }
        }

        // Progress share of each phase.
        double reverseWeight = hasReversedClips ? 0.4 : 0.0;
        double transitionWeight = hasTransitions ? 0.4 : 0.0;
        double transcodeWeight = 1.0 - reverseWeight - transitionWeight;

        // Each wrapper gets the weights of the phases before it, so it can offset its own progress
        // into the overall range.
        ReversePhaseProgress reversePhase = new ReversePhaseProgress(onProgress, reverseWeight);
        TransitionPhaseProgress transitionPhase = new TransitionPhaseProgress(onProgress, reverseWeight, transitionWeight);
        TranscodePhaseProgress transcodePhase = new TranscodePhaseProgress(onProgress, reverseWeight, transitionWeight, transcodeWeight);
        // Built over the three temp holders, so cleanup sees whatever lists they hold when it
        // runs.
        TempFileCleanup tempFiles = new TempFileCleanup(reverseTempRef, transitionTempRef, audioTempRef, 0);

        // Fast path: runExport runs on the caller's thread, and the temp holders stay empty.
        // runExport itself starts the transcode on another thread.
        if (!needsReencode && !hasReversedClips && !hasTransitions) {
            runExport(
                    request, onProgress, onComplete, onError,
                    isCancelled, mainHandler, activeTranscoder,
                    resolvedOutputRef, counter, audioFilesRef);
        } else {
            // The worker gets every shared reference, so the handle below can cancel and clean up
            // whatever state it leaves behind.
            new Thread(new ExportWorker(
                    request, needsReencode, this, reverseTempRef, hasReversedClips,
                    isCancelled, transitionTempRef, reversePhase, hasTransitions, audioTempRef,
                    transitionPhase, mainHandler, tempFiles, transcodePhase,
                    activeTranscoder, resolvedOutputRef, counter, audioFilesRef,
                    onComplete, onError)).start();
        }

        // The handle is returned at once in both paths; export never waits for the work to finish.
        return new ExportHandle(new ExportTask(
                isCancelled,
                mainHandler,
                activeTranscoder,
                counter,
                this,
                audioFilesRef,
                reverseTempRef,
                transitionTempRef,
                audioTempRef,
                request,
                resolvedOutputRef,
                onError));
    }

    /**
     * Builds the transcoder with all video and audio effects for the request,
     * attaches the export listener and starts the transcode on a background
     * thread.
     */
    public final void runExport(
            ExportRequest request,
            ExportCallback onProgress,
            ExportCallback onComplete,
            ExportCallback onError,
            AtomicBoolean isCancelled,
            Handler mainHandler,
            AtomicReference activeTranscoder,
            AtomicReference resolvedOutputRef,
            VideoRendererPhaseCounter counter,
            AtomicReference audioFilesRef) {
        // An explicit output path is used as given; otherwise a cache file is created.
        String outputPathOverride = request.outputPath;
        List trackVolumes = request.trackVolumes;
        AudioTrackGroup audioComposition = request.composition;
        List<Clip> clips = request.clips;
        String fileExtension = request.outputFormat;
        File outputFile;
        if (outputPathOverride != null) {
            outputFile = new File(request.outputPath);
        } else {
            // Timestamp plus a random UUID keeps names unique across exports. The request's format
            // string is appended verbatim as the extension.
            File cacheDir = context.getCacheDir();
            long timestamp = System.currentTimeMillis();
            UUID uuid = UUID.randomUUID();
            String fileName = new StringBuilder("video_output_").append(timestamp).append("_").append(uuid)
                    .append(".")
                    .append(fileExtension).toString();
            outputFile = new File(cacheDir, fileName);
        }
        // Published before any work starts, so a cancel can find and remove the output file.
        resolvedOutputRef.set(outputFile);
        ArrayList videoEffects = new ArrayList<>();
        ArrayList audioEffects = new ArrayList<>();

        Integer rotationValue = request.rotation;
        // A null rotation counts as 0 quarter turns.
        int rotation = rotationValue != null ? rotationValue : 0;
        // Example: rotation 1 gives (4-1)*90 = 270; rotation 0 gives 360 % 360 = 0, so no filter;
        // rotation 5 gives -90, which is moved to 270 below.
        float clockwiseRotation = 4 - rotation;
        float rotationAngle = clockwiseRotation * 90f;
        float normalizedAngle = rotationAngle % 360f;

        // A zero angle adds no rotation filter. The logged value is the angle before
        // normalisation.
        if (normalizedAngle != 0) {
            Logger2.debug("ProVideoEditor-Renderer", "Applying rotation: " + rotationAngle + "°");
            // Java's % keeps the sign of the dividend, so a rotation above 4 gives a negative
            // remainder that needs shifting back into 0–360.
            if (normalizedAngle < 0) {
                normalizedAngle += 360f;
            }
            // The first two arguments stay 1 here and become -1 on a flipped axis below; the third
            // is the angle.
            videoEffects.add(new RotationFilter(1f, 1f, normalizedAngle));
        }

        boolean flipX = request.flipHorizontal;
        boolean flipY = request.flipVertical;

        // The flip is appended after the rotation, so the two filters run in that order in the
        // effect list.
        if (flipX || flipY) {
            Logger2.debug(
                    "ProVideoEditor-Renderer",
                    "Applying flip: horizontal=" + flipX + ", vertical=" + flipY);
            videoEffects.add(new RotationFilter(
                    flipX ? -1f : 1f, flipY ? -1f : 1f, 0f));
        }

        List<ColorFilterSpec> colorFilters = request.colorFilters;
        if (!colorFilters.isEmpty()) {
            // Split into untimed (global) and timed filters.
            List<ColorFilterSpec> untimed = new ArrayList<>();
            // The two filters split the list exactly: untimed specs have both bounds null, timed
            // specs have at least one bound set.
            for (ColorFilterSpec f : colorFilters) {
                if (f.startUs == null
                        && f.endUs == null
                ) {
                    untimed.add(f);
                }
            }
            List<ColorFilterSpec> timed = new ArrayList<>();
            for (ColorFilterSpec f : colorFilters) {
                if (f.startUs != null
                        || f.endUs != null
                ) {
                    timed.add(f);
                }
            }

            // ─ Untimed filters: combine sequentially into a single LUT ──
            // Each further 4x5 matrix is multiplied onto the combined one.
            if (!untimed.isEmpty()) {
                List<List> combinedList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(untimed, 10));
                for (ColorFilterSpec f : untimed) {
                    combinedList.add(f.matrix);
                }
                List M;
                if (combinedList.isEmpty()) {
                    M = EmptyList.INSTANCE;
                } else {
                    // Each matrix is a 4x5 affine color transform with an implied bottom row of
                    // 0,0,0,0,1. Multiplying next by M applies M first, then next.
                    M = combinedList.get(0);
                    int idx = 1;
                    while (idx < combinedList.size()) {
                        List next = combinedList.get(idx);
                        // Twenty zero entries, filled in place. Every input matrix must have at
                        // least 20 entries or the reads below fail.
                        List combined = new ArrayList<>(20);
                        for (int k = 0; k < 20; k++) {
                            combined.add(Double.valueOf(0.0));
                        }
                        for (int row = 0; row < 4; row++) {
                            for (int col = 0; col < 5; col++) {
                                double sum = ((Number) next.get(row * 5)).doubleValue()
                                        * ((Number) M.get(col)).doubleValue()
                                        + ((Number) next.get(row * 5 + 1)).doubleValue()
                                        * ((Number) M.get(col + 5)).doubleValue()
                                        + ((Number) next.get(row * 5 + 2)).doubleValue()
                                        * ((Number) M.get(col + 10)).doubleValue()
                                        + ((Number) next.get(row * 5 + 3)).doubleValue()
                                        * ((Number) M.get(col + 15)).doubleValue();
                                // Only the offset column adds next's own offset. Example: M scales
                                // red by 2 (entry 0 is 2) and next adds 10 to red (entry 0 is 1,
                                // entry 4 is 10). The combined row is 2 for red and 10 for the
                                // offset, so red becomes 2r+10.
                                if (col == 4) {
                                    sum += ((Number) next.get(row * 5 + 4)).doubleValue();
                                }
                                combined.set(row * 5 + col, sum);
                            }
                        }
                        M = combined;
                        idx++;
                    }
                }
                // Only a single untimed matrix can reach this check with another size, and it is
                // then skipped without a warning.
                if (M.size() == 20) {
                    Logger2.debug(
                            "ProVideoEditor-Renderer",
                            "Applying " + untimed.size() + " untimed color filter(s) as combined LUT, size=33x33");
                    videoEffects.add(LutFilter.create(MatrixUtils.toLut(M)));
                }
            }

            // ─ Timed filters: one TimedColorFilter per spec ──
            for (ColorFilterSpec f : timed) {
                // Each timed filter gets its own LUT; any size other than 20 is skipped with a
                // warning.
                List m = f.matrix;
                if (m.size() != 20) {
                    Logger2.warn(
                            "ProVideoEditor-Renderer",
                            "Skipping timed color filter with invalid matrix size: " + m.size());
                    continue;
                }
                LutFilter lut = LutFilter.create(MatrixUtils.toLut(m));
                Long start = f.startUs;
                // A null start means the filter is active from time 0.
                long startUs = start != null ? start : 0L;
                // A null end leaves the window open until the end.
                Long end = f.endUs;
                long endUs = end != null ? end : Long.MAX_VALUE;
                // Integer division to milliseconds, used only in the log label.
                String startLabel = (startUs / 1000L) + "ms";
                String endLabel;
                if (endUs == Long.MAX_VALUE) {
                    endLabel = "end";
                } else {
                    endLabel = (endUs / 1000L) + "ms";
                }
                Logger2.debug(
                        "ProVideoEditor-Renderer",
                        "Applying timed color filter: " + startLabel + " - " + endLabel);
                videoEffects.add(new TimedColorFilter(lut, startUs, endUs));
            }
        }

        Double blurSigma = request.blurIntensity;
        // Null, zero and negative intensities add no blur.
        if (blurSigma != null && !(blurSigma <= 0.0)) {
            // Example: intensity 2.0 gives a radius of 5.0.
            float radius = (float) blurSigma.doubleValue() * 2.5f;

            Logger2.debug(
                    "ProVideoEditor-Renderer",
                    "Applying Gaussian blur: intensity=" + blurSigma + ", sigma=" + radius);

            videoEffects.add(new BlurFilter(radius, 1));
        }

        // The same multiplier is applied to video and audio so they stay in sync; null or
        // non-positive leaves speed unchanged.
        Float speedMultiplier = request.playbackSpeed;
        if (speedMultiplier != null && !(speedMultiplier <= 0.0f)) {
            Logger2.debug("ProVideoEditor-Renderer", "Applying playback speed: " + speedMultiplier + "×");
            videoEffects.add(new SpeedFilter(speedMultiplier));
            AudioSpeedProcessor audioSpeed = new AudioSpeedProcessor(false);
            audioSpeed.setSpeed(speedMultiplier);
            audioEffects.add(audioSpeed);
        }

        Integer outputFrameRate = request.maxFrameRate;
        // Only a positive cap adds a filter; null or zero leaves the source frame rate.
        if (outputFrameRate != null && outputFrameRate > 0) {
            Logger2.debug("ProVideoEditor-Renderer", "Capping output frame rate at " + outputFrameRate + " fps");
            videoEffects.add(new BlurFilter((float) outputFrameRate.intValue(), 0));
        }

        // The container MIME type comes from the same extension used in the output file name.
        String outFormat = PathUtils.mimeTypeFor(fileExtension);
        Integer videoBitrate = request.videoBitrate;

        boolean forceReencodeForBitrate = false;
        // Probing runs only when a bitrate cap is set; without one, forceReencodeForBitrate stays
        // false.
        if (videoBitrate != null) {
            int bitrateCap = videoBitrate;
            // Collect every unique source path across clips and
            // composition tracks, then probe each.
            SetBuilder allSources = new SetBuilder(10);
            // Paths from the clips and from every composition track go into one set, so each
            // distinct file is probed once.
            for (Clip clip : clips) {
                allSources.add(clip.path);
            }
            if (audioComposition != null) {
                for (AudioTrack track : (List<AudioTrack>) audioComposition.tracks) {
                    for (Clip clip : (List<Clip>) track.clips) {
                        allSources.add(clip.path);
                    }
                }
            }
            Set builtSources = SetsKt.build(allSources);
            List dedupedList = CollectionsKt.toList(builtSources);
            if (!dedupedList.isEmpty()) {
                ArrayList<Long> sourcesBps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dedupedList, 10));
                for (String path : (List<String>) dedupedList) {
                    Long bps = null;
                    boolean resolved = false;

                    // 1. Bitrate of the first video track.
                    try {
                        // Only the first track whose MIME starts with video/ is read. The loop
                        // breaks there even if that track has no bitrate key, which leaves the
                        // container probe to decide.
                        MediaExtractor extractor = new MediaExtractor();
                        Long trackBps = null;
                        try {
                            extractor.setDataSource(path);
                            int trackCount = extractor.getTrackCount();
                            for (int trackIdx = 0; trackIdx < trackCount; trackIdx++) {
                                MediaFormat fmt = extractor.getTrackFormat(trackIdx);
                                String mime = fmt.getString(MediaFormat.KEY_MIME);
                                if (mime == null) {
                                    mime = "";
                                }
                                if (!StringsKt.startsWith(mime, "video/", false)) {
                                    continue;
                                }
                                if (fmt.containsKey(MediaFormat.KEY_BIT_RATE)) {
                                    // getInteger returns an int, widened here. Zero or negative
                                    // values are ignored.
                                    long parsed = fmt.getInteger(MediaFormat.KEY_BIT_RATE);
                                    if (parsed > 0L) {
                                        trackBps = parsed;
                                    }
                                }
                                break;
                            }
                        } finally {
                            // Released in finally so a failed setDataSource does not leak the
                            // extractor.
                            extractor.release();
                        }
                        if (trackBps != null) {
                            bps = trackBps;
                            resolved = true;
                        }
                    } catch (Exception e) {
                        Logger2.warn(
                                "ProVideoEditor-Renderer",
                                "Track bitrate probe failed for " + path + ": " + e.getMessage());
                    }

                    // 2. Container metadata bitrate.
                    if (!resolved) {
                        try {
                            // Container metadata is tried only when the track probe gave no value.
                            // A non-numeric string turns into null via toLongOrNull.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            Long containerBps;
                            try {
                                retriever.setDataSource(path);
                                String raw = retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_BITRATE);
                                containerBps = raw != null ? StringsKt.toLongOrNull(raw) : null;
                            } finally {
                                retriever.release();
                            }
                            if (containerBps != null && containerBps > 0L) {
                                bps = containerBps;
                                resolved = true;
                            }
                        } catch (Exception e) {
                            Logger2.warn(
                                    "ProVideoEditor-Renderer",
                                    "Container bitrate probe failed for " + path + ": " + e.getMessage());
                        }
                    }

                    // 3. Fallback — estimate from file size and duration.
                    if (!resolved) {
                        try {
                            // Bytes times 8 gives bits, and times 1_000_000 turns microseconds
                            // into seconds. Example: 5_000_000 bytes over 10_000_000 µs gives
                            // 4_000_000 bps.
                            long durationUs = MediaDurations.durationUs(path);
                            long fileSize = new File(path).length();
                            if (durationUs > 0L && fileSize > 0L) {
                                bps = fileSize * 8000000L / durationUs;
                                resolved = true;
                            }
                        } catch (Exception e) {
                            Logger2.warn(
                                    "ProVideoEditor-Renderer",
                                    "File-size bitrate estimate failed for " + path + ": " + e.getMessage());
                        }

                        if (!resolved) {
                            Logger2.warn(
                                    "ProVideoEditor-Renderer",
                                    "Could not determine video bitrate for ".concat(path));
                            // Stays null, which counts as unknown in the cap check below.
                            bps = null;
                        }
                    }

                    // One entry per distinct path; null marks an unknown bitrate.
                    sourcesBps.add(bps);
                }

                // Re-encode when any source bitrate is unknown or exceeds
                // the cap by more than 20 %.
                if (!sourcesBps.isEmpty()) {
                    // The cap allows 20% headroom. Example: a 2_000_000 cap gives 2_400_000, so a
                    // source at 2_300_000 passes and one at 2_500_000 or unknown forces a
                    // re-encode.
                    double tolerance = videoBitrate.intValue() * 1.2;
                    for (Long sb : sourcesBps) {
                        if (sb == null || sb.longValue() > tolerance) {
                            forceReencodeForBitrate = true;
                            break;
                        }
                    }
                }

                String suffix = forceReencodeForBitrate
                        ? " exceed cap × 1.2 — forcing video re-encode"
                        : " within cap × 1.2 — transmux fast path allowed";
                // The kbps figure uses integer division and drops any fraction.
                Logger2.info(
                        "Bitrate cap " + bitrateCap / 1000 + " kbps: source bitrate(s) "
                        + CollectionsKt.joinToString(sourcesBps, ", ", "", "", -1, "...", new ValueFormatter(11))
                        + suffix);
            }
        }

        // The force flag reaches the encoder here, so a source over the cap is re-encoded even
        // when no effect asks for it.
        EncodeSettings encodeSettings = new EncodeSettings(context, outFormat, videoBitrate, forceReencodeForBitrate);

        // Filled with the built transcoder below and shared with the runnable that starts it.
        Ref.ObjectRef exportHandleRef = new Ref.ObjectRef();
        // Shared by the listener and the runnable to coordinate when the video path has finished.
        AtomicBoolean videoPathDone = new AtomicBoolean(false);
        boolean noTrackVolumes = trackVolumes.isEmpty();

        // Whether any clip with audible volume contributes audio from the video.
        boolean videoAudioPresent = false;
        // With audio excluded this stays false. Otherwise any clip, or any composition track clip,
        // whose volume is above 0 (null counts as 1.0) sets it.
        if (request.includeAudio) {
            for (Clip clip : clips) {
                Float volume = clip.volume;
                if ((volume != null ? volume : 1.0F) > 0.0F) {
                    videoAudioPresent = true;
                    break;
                }
            }
            if (!videoAudioPresent && audioComposition != null) {
                trackLoop:
                for (AudioTrack track : (List<AudioTrack>) audioComposition.tracks) {
                    for (Clip clip : (List<Clip>) track.clips) {
                        Float volume = clip.volume;
                        if ((volume != null ? volume : 1.0F) > 0.0F) {
                            videoAudioPresent = true;
                            break trackLoop;
                        }
                    }
                }
            }
        }

        Transcoder transcoder = new Transcoder(context);
        transcoder.encodeSettings = encodeSettings;
        transcoder.setOutputMimeType(outFormat);
        transcoder.videoSettings = new VideoSettings(1, request.videoOption);

        // A custom mixer is installed only when per-track volumes are given; otherwise the
        // transcoder keeps its own mixer.
        if (!noTrackVolumes) {
            ArrayList volumes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trackVolumes, 10));
            for (TrackVolume trackVolume : (List<TrackVolume>) trackVolumes) {
                // Volumes keep the order of trackVolumes, one entry per track.
                volumes.add(Float.valueOf(trackVolume.volume));
            }
            VolumeMixerFactory vcFactory = new VolumeMixerFactory(0);
            vcFactory.trackVolumes = volumes;
            vcFactory.videoAudioPresent = videoAudioPresent;
            Logger2.debug(
                    "ProVideoEditor-Renderer",
                    "VolumeControlAudioMixerFactory created: trackVolumes=" + volumes
                    + ", videoAudioPresent=" + videoAudioPresent);
            transcoder.audioMixerFactory = vcFactory;
        }
        // The listener holds the main-thread handler and the callbacks, so results can be posted
        // back to the main thread.
        ExportListener listener = new ExportListener(
                videoPathDone,
                isCancelled,
                counter,
                onProgress,
                request,
                onComplete,
                outputFile,
                onError,
                mainHandler,
                this);

        // Attached before build, so the listener is part of the built transcoder.
        transcoder.listeners.add(listener);

        // Published to the cancel reference before the thread starts, so a cancel can reach the
        // transcoder right away.
        activeTranscoder.set(exportHandleRef.element = transcoder.build());

        // The runnable gets the effect lists and shared state; runExport returns as soon as the
        // thread starts.
        new Thread(new ExportRunnable(
                this,
                request,
                videoEffects,
                audioEffects,
                mainHandler,
                exportHandleRef,
                audioFilesRef,
                onError,
                counter,
                isCancelled,
                videoPathDone,
                outputFile,
                onProgress)).start();
    }
}
