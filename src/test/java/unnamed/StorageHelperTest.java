/*
 * Robolectric tests for StorageHelper's static helpers and for its fileHelper and requestHelper
 * instances. They cover output-config selection by kind and SDK level, copying content URIs into
 * the cache, and preferences serialisation through a stream, plus a group of small factory and
 * adapter methods. PickerProvider serves the URIs for the copy test. Each test pins behaviour by
 * concrete results, including which config fields are kept or dropped.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import androidx.lifecycle.Lifecycle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    /**
     * The Robolectric application for the current test; its cache dir is where copied files are
     * expected to land.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Serves content://picker/NAME: display name NAME ("-" for none), type image/jpeg; "gone" fails. */
    public static final class PickerProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs exactly one value per column, so this works only when the
            // caller projects a single column, here the display name.
            MatrixCursor cursor = new MatrixCursor(projection);
            String name = uri.getLastPathSegment();
            cursor.addRow(new Object[]{name.equals("-") ? null : name});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (uri.getLastPathSegment().equals("gone")) {
                throw new FileNotFoundException(uri.toString());
            }
            try {
                // A fresh temp file on every open, so each read sees the same twelve bytes
                // whatever happened before.
                File file = File.createTempFile("picked", null);
                Files.write(file.toPath(), "picked bytes".getBytes(StandardCharsets.UTF_8));
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                // openFile may only throw FileNotFoundException, so an IO failure is rethrown as
                // one carrying the same message.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void createOutputPicksDefaultsAndKinds() {
        Size size = new Size(640, 480);
        OutputMainConfig config = new OutputMainConfig();
        OutputPreConfig pre = new OutputPreConfig();
        OutputPostConfig post = new OutputPostConfig();
        OutputFinalConfig last = new OutputFinalConfig();
        // With 0x48 and kind r0 the result is a DefaultOutputConfig that drops the pre config but
        // keeps the main and post configs.
        OutputConfig plain = StorageHelper.createOutput(7, 0x48, OutputKind.r0, pre, config, post, last, size, "cam");
        assertTrue(plain instanceof DefaultOutputConfig);
        assertNull(plain.preConfig);
        assertSame(post, plain.postConfig);
        assertSame(config, plain.config);
        // With 0x180 and t0 the variant carrying a kind is returned; it keeps the pre config
        // instead and drops both post and final.
        KindOutputConfig kinded = (KindOutputConfig) StorageHelper.createOutput(7, 0x180, OutputKind.t0, pre, config, post, last, size, "cam");
        assertEquals(OutputKind.t0, kinded.kind);
        assertSame(pre, kinded.preConfig);
        assertNull(kinded.postConfig);
        assertNull(kinded.finalConfig);
        assertEquals(OutputKind.q0, ((KindOutputConfig) StorageHelper.createOutput(1, 0, OutputKind.q0, pre, config, post, last, size, "x")).kind);

        // SDK_INT is a static final, so it is set through reflection; at 34 the u0 request fails
        // Kotlin's check(), whose default message is "Check failed.".
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
        try {
            IllegalStateException e = assertThrows(IllegalStateException.class,
                    () -> StorageHelper.createOutput(7, 0, OutputKind.u0, pre, config, post, last, size, "cam"));
            assertEquals("Check failed.", e.getMessage());
        } finally {
            // SDK_INT is process-wide static state, so finally puts it back to 35 even when the
            // assertion fails, so other tests are not affected.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void copyUriToCacheCopiesUnderTheTypedName() throws Exception {
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
        String named = StorageHelper.copyUriToCache(context, Uri.parse("content://picker/photo.png"));
        // The display name is photo.png but the reported type is image/jpeg, and the copy is
        // called photo.jpg, so the extension follows the MIME type.
        assertEquals("photo.jpg", new File(named).getName());
        // The copy sits one directory below the cache dir; canonical paths are compared so
        // symlinks and relative parts do not matter.
        assertEquals(context.getCacheDir().getCanonicalPath(), new File(named).getParentFile().getParentFile().getCanonicalPath());
        assertEquals("picked bytes", new String(Files.readAllBytes(new File(named).toPath()), StandardCharsets.UTF_8));
        String unnamed = StorageHelper.copyUriToCache(context, Uri.parse("content://picker/-"));
        // "-" makes the provider return a null display name, and the copy falls back to
        // image_picker.jpg.
        assertEquals("image_picker.jpg", new File(unnamed).getName());
        // A FileNotFoundException from the provider becomes a null result instead of propagating.
        assertNull(StorageHelper.copyUriToCache(context, Uri.parse("content://picker/gone")));

        // Neither the separators nor the dot run survive: "a/b/..x" comes back as "_x".
        assertEquals("_x", StorageHelper.sanitizeFileName("a/b/..x"));
        // The extension includes its dot, and a URI whose last part has no dot gives null.
        assertEquals(".mp4", StorageHelper.getFileExtension(context, Uri.parse("file:///sd/clip.mp4")));
        assertNull(StorageHelper.getFileExtension(context, Uri.parse("clip")));
    }

    @Test
    public void preferencesRoundTripEverySupportedType() throws Exception {
        MutablePreferences prefs = new MutablePreferences(false);
        // One value per supported type, with edge cases: a long above 32 bits (1L << 40), a string
        // set, and an empty byte array.
        List<Object> values = Arrays.asList(true, 1.5F, 2.25, 42, 1L << 40, "text",
                new LinkedHashSet<>(Arrays.asList("a", "b")), new byte[]{1, 2, 3}, new byte[0]);
        for (int i = 0; i < values.size(); i++) {
            prefs.set(new PreferencesKey("key" + i), values.get(i));
        }
        File file = File.createTempFile("prefs", ".pb");
        try (PreferencesOutputStream out = new PreferencesOutputStream(new FileOutputStream(file))) {
            StorageHelper.writePreferences(prefs, out);
        }
        MutablePreferences read = StorageHelper.readPreferences(new FileInputStream(file));
        // Comparing the key sets' text also checks that the keys come back in the same order.
        assertEquals(prefs.asMap().keySet().toString(), read.asMap().keySet().toString());
        for (int i = 0; i < values.size(); i++) {
            Object value = read.asMap().get(new PreferencesKey("key" + i));
            // Arrays compare by identity under equals, so byte arrays need assertArrayEquals;
            // boxed numbers, booleans, strings and sets compare by value.
            if (value instanceof byte[]) {
                assertArrayEquals((byte[]) values.get(i), (byte[]) value);
            } else {
                assertEquals(values.get(i), value);
            }
        }
        // getDefaultConfig gives a MutablePreferences with no entries.
        assertTrue(((MutablePreferences) StorageHelper.fileHelper.getDefaultConfig()).asMap().isEmpty());
    }

    @Test
    public void preferencesRejectCorruptAndUnsupportedData() throws Exception {
        File corrupt = File.createTempFile("corrupt", ".pb");
        // Three bytes that the reader cannot parse; the resulting CorruptionException carries a
        // fixed message.
        Files.write(corrupt.toPath(), new byte[]{10, 100, 1});
        CorruptionException e = assertThrows(CorruptionException.class, () -> StorageHelper.readPreferences(new FileInputStream(corrupt)));
        assertEquals("Unable to parse preferences proto.", e.getMessage());
        // One entry whose key is "k" and whose value has nothing set.
        File unset = File.createTempFile("unset", ".pb");
        Files.write(unset.toPath(), new byte[]{10, 5, 10, 1, 'k', 18, 0});
        assertThrows(CorruptionException.class, () -> StorageHelper.readPreferences(new FileInputStream(unset)));

        MutablePreferences prefs = new MutablePreferences(false);
        // A plain Object is not one of the round-trip types above, so writing it must fail.
        prefs.set(new PreferencesKey("when"), new Object());
        File out = File.createTempFile("unsupported", ".pb");
        assertThrows(IllegalStateException.class,
                () -> StorageHelper.writePreferences(prefs, new PreferencesOutputStream(new FileOutputStream(out))));
        // The file is still zero bytes after the throw, so nothing from the failed write reached
        // it.
        assertEquals(0, out.length());
    }

    @Test
    public void keyFactoryComesFromThePlatform() {
        // With null as the second argument, the result is a java.security.KeyFactory for the
        // algorithm named.
        Object factory = StorageHelper.fileHelper.getKeyFactory("RSA", null);
        assertEquals("RSA", ((KeyFactory) factory).getAlgorithm());
        assertThrows(NoSuchAlgorithmException.class, () -> StorageHelper.fileHelper.getKeyFactory("NoSuch", null));
    }

    @Test
    public void createWrapsTheBackgroundExecutor() {
        Executor executor = Runnable::run;
        // The runtime maps the Background-qualified Executor type to this executor, and create
        // must look it up under that qualified key.
        ComponentRuntime container = new ComponentRuntime(Collections.singletonMap(new Qualified(Background.class, Executor.class), executor));
        // The wrapper holds the same instance, not a new executor.
        assertSame(executor, ((BackgroundExecutorWrapper) StorageHelper.fileHelper.create(container)).executor);
    }

    @Test
    public void readFirstLineReadsOneLine() throws Exception {
        WrappedInputStream two = new WrappedInputStream(new ByteArrayInputStream("first\nsecond".getBytes(StandardCharsets.UTF_8)));
        // Reading stops at the first newline, leaving "second" unread; an empty stream gives null
        // rather than an empty string.
        assertEquals("first", StorageHelper.fileHelper.readFirstLine(null, two));
        assertNull(StorageHelper.fileHelper.readFirstLine(null, new WrappedInputStream(new ByteArrayInputStream(new byte[0]))));
    }

    @Test
    public void smallRolesAnswerAsDeclared() {
        StorageHelper helper = StorageHelper.requestHelper;
        // Each get() builds a fresh wrapper around a fresh executor, so two calls never share one.
        assertNotSame(((ExecutorWrapper) helper.get()).executor, ((ExecutorWrapper) helper.get()).executor);
        assertTrue(helper.createFactory() instanceof DefaultFactory);
        assertSame(DataStoreScope.DEFAULT, ((ScopedRegistry) helper.createDefaultRegistry()).scope);
        RegistryConfig config = new RegistryConfig();
        assertSame(config, ((ScopedRegistry) helper.createRegistry(DataStoreScope.DEFAULT, config)).config);
        byte[] bytes = {1};
        // convert returns its argument itself, with no copy.
        assertSame(bytes, helper.convert(bytes));
        assertTrue(helper.getOptions(new OptionsRequest()).isEmpty());
        assertEquals(0, helper.getSupportedFeatures().length);
        // These two calls are expected to throw rather than return anything.
        assertThrows(UnsupportedOperationException.class, helper::getStatics);
        assertThrows(UnsupportedOperationException.class, helper::getWebkitToCompatConverter);
        // A lifecycle event with a null owner must not throw.
        helper.onStateChanged(null, Lifecycle.Event.ON_START);
        StorageHelper.ensureInstance();
        StorageHelper first = StorageHelper.instance;
        // A second ensureInstance keeps the existing instance rather than replacing it.
        StorageHelper.ensureInstance();
        assertSame(first, StorageHelper.instance);
    }
}
