/*
 * Bundles storage helpers: static functions build output configs from flag-selected defaults, copy
 * a content Uri into a fresh cache subdirectory under a sanitized name, and convert preferences
 * between a PreferenceMap proto and MutablePreferences. The same class fills many small interfaces
 * whose methods return fixed defaults, new wrappers or always-throwing stubs. readPreferences and
 * writePreferences map the same eight value types in opposite directions. The only mutable shared
 * state is the static instance, created lazily under a lock.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.Size;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.Provider;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

public final class StorageHelper
        implements LifecycleEventObserver, OptionsProvider, ValueConverter, WebViewProviderFactory,
        KeyFactoryProvider, ComponentFactory, Registry, RegistryFactory, StreamParser,
        SerializerDefault, FactoryProvider, InstanceSupplier, DefaultRegistryFactory {

    /**
     * Stays null until ensureInstance runs; after that it keeps the first instance created.
     */
    public static StorageHelper instance;

    /**
     * Each of these static instances is a separate object of the same class; the class holds no
     * instance fields, so they differ only by identity.
     */
    public static final StorageHelper fileHelper = new StorageHelper();

    /**
     * Shared zero-length array returned by getSupportedFeatures, so each call avoids a new
     * allocation.
     */
    public static final String[] EMPTY_STRINGS = new String[0];

    public static final StorageHelper preferencesHelper = new StorageHelper();

    public static final StorageHelper uriHelper = new StorageHelper();

    public static final StorageHelper pickerHelper = new StorageHelper();

    public static final StorageHelper cacheHelper = new StorageHelper();

    public static final StorageHelper serializerHelper = new StorageHelper();

    public static final StorageHelper requestHelper = new StorageHelper();

    // Bits of defaultFlags select the default value for the matching omitted argument.
    public static OutputConfig createOutput(int id, int defaultFlags, OutputKind kind,
                                            OutputPreConfig preConfig, OutputMainConfig config,
                                            OutputPostConfig postConfig, OutputFinalConfig finalConfig,
                                            Size size, String label) {
        // Flag bits: 8 sets the kind to OutputKind.p0, and 0x40, 0x80 and 0x100 null out preConfig,
        // postConfig and finalConfig. For example, 0x48 gives kind p0 with no preConfig. config,
        // size, id and label are always taken as given.
        OutputKind defaultKind = OutputKind.p0;
        OutputKind resolvedKind;
        if ((defaultFlags & 8) != 0) {
            resolvedKind = defaultKind;
        } else {
            resolvedKind = kind;
        }
        OutputPreConfig resolvedPreConfig;
        if ((defaultFlags & 0x40) != 0) {
            resolvedPreConfig = null;
        } else {
            resolvedPreConfig = preConfig;
        }
        OutputPostConfig resolvedPostConfig;
        if ((defaultFlags & 0x80) != 0) {
            resolvedPostConfig = null;
        } else {
            resolvedPostConfig = postConfig;
        }
        OutputFinalConfig resolvedFinalConfig;
        if ((defaultFlags & 0x100) != 0) {
            resolvedFinalConfig = null;
        } else {
            resolvedFinalConfig = finalConfig;
        }
        // Kinds r0 and q0 always build a KindOutputConfig. Kinds t0 and u0 do so only on SDK 35 or
        // newer; below that they fall through as if they were another kind.
        if (resolvedKind != OutputKind.r0 && resolvedKind != OutputKind.q0
                && (resolvedKind != OutputKind.t0 && resolvedKind != OutputKind.u0
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            // Only the default kind p0 may build a DefaultOutputConfig; any other kind reaching here
            // fails the check.
            if (resolvedKind == defaultKind) {
                return new DefaultOutputConfig(size, id, label, config, resolvedPreConfig, resolvedPostConfig,
                        resolvedFinalConfig, EmptyList.INSTANCE);
            }
            // For example, kind t0 with bit 8 clear on SDK 34 skips the KindOutputConfig branch
            // and, not being p0, throws here.
            throw new IllegalStateException("Check failed.");
        }
        // Reached for r0 and q0, or for t0 and u0 on SDK 35 or newer; the trailing empty list is
        // passed the same way as in the default branch.
        return new KindOutputConfig(size, id, label, resolvedKind, config, resolvedPreConfig, resolvedPostConfig,
                resolvedFinalConfig, EmptyList.INSTANCE);
    }

    /**
     * Returns the path of the copied file, or null if reading, querying, writing or the directory
     * check fails with an IOException, SecurityException or IllegalArgumentException.
     */
    public static String copyUriToCache(Context context, Uri contentUri) {
        try {
            try (InputStream inputStream = context.getContentResolver().openInputStream(contentUri)) {
                // A random subdirectory per call keeps two copies of files with the same display
                // name from overwriting each other.
                String externalCacheSubdir = UUID.randomUUID().toString();
                File externalCacheDir = new File(context.getCacheDir(), externalCacheSubdir);
                externalCacheDir.mkdir();
                externalCacheDir.deleteOnExit();
                String fileName = null;
                try (Cursor returnCursor =
                             context.getContentResolver()
                                     .query(contentUri, new String[]{OpenableColumns.DISPLAY_NAME},
                                             null, null, null)) {
                    // Only the first row's first column is read; the display name is cut to its
                    // last path segment with '..' replaced.
                    if (returnCursor != null && returnCursor.moveToFirst() &&
                            returnCursor.getColumnCount() >= 1) {
                        fileName = sanitizeFileName(returnCursor.getString(0));
                    }
                }
                String extension = getFileExtension(context, contentUri);
                // Naming examples: no display name and no extension gives image_picker.jpg;
                // display name photo.png with a MIME extension of .jpg gives photo.jpg; notes with
                // .txt gives notes.txt; a display name is kept unchanged when no extension was
                // found.
                if (fileName == null) {
                    Log.w("FileUtils", "Cannot get file name for " + contentUri);
                    fileName = "image_picker" + (extension != null ? extension : ".jpg");
                } else if (extension != null) {
                    int index = fileName.lastIndexOf('.');
                    if (index >= 0) {
                        fileName = fileName.substring(0, index);
                    }
                    fileName = fileName + extension;
                }
                // Canonical paths resolve links and relative parts, so the prefix check below
                // compares where the file would really land with the new subdirectory.
                String pathWithCorrectName = new File(externalCacheDir, fileName).getPath();
                String canonicalizedRootTempPath = externalCacheDir.getCanonicalPath();
                File file = new File(pathWithCorrectName);
                String canonicalizedFilePath = file.getCanonicalPath();
                if (!canonicalizedFilePath.startsWith(canonicalizedRootTempPath)) {
                    // Thrown inside the outer try, so it ends as a null return rather than
                    // reaching the caller.
                    throw new IllegalArgumentException(
                            "Trying to open path outside of the expected directory. File: "
                            + canonicalizedFilePath
                            + " was expected to be within directory: "
                            + canonicalizedRootTempPath
                            + ".");
                }
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4 * 1024]; // or other buffer size
                    int read;

                    // Copies 4 KiB chunks until read returns -1, writing only the count read each
                    // time so a short final chunk adds no stale bytes.
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }

                    outputStream.flush();
                    // Both try-with-resources blocks close their streams after this return.
                    return file.getPath();
                }
            }
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            // Callers get the same null for every listed failure and can't tell them apart.
            return null;
        }
    }

    /**
     * Returns the extension with a leading dot, passed through sanitizeFileName, or null when none
     * is found or the lookup throws.
     */
    public static String getFileExtension(Context context, Uri uriFile) {
        String extension;
        try {
            // Content Uris get the extension from the resolver's MIME type, e.g. image/png gives
            // png; other Uris take it from the path. A Uri without a scheme throws on equals and
            // ends in the catch, returning null.
            if (uriFile.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                extension = mimeTypeMap.getExtensionFromMimeType(context.getContentResolver().getType(uriFile));
            } else {
                extension =
                        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uriFile.getPath())).toString());
            }
        } catch (Exception e) {
            return null;
        }
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return "." + sanitizeFileName(extension);
    }

    /**
     * Cuts a name to its last '/'-separated segment and replaces each '..' with '_'; null passes
     * straight through.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String[] dangerousStrings = {
                "..",
                "/",
        };
        // For example, a/b/c.txt becomes c.txt, and split drops a trailing empty part, so a/b/
        // becomes b.
        String sanitizedName = fileName.split("/")[fileName.split("/").length - 1];
        for (String dangerous : dangerousStrings) {
            // For example, x..y becomes x_y.
            sanitizedName = sanitizedName.replace(dangerous, "_");
        }
        return sanitizedName;
    }

    /**
     * Parse failures are rethrown as CorruptionException. A value with no case, or with case 9,
     * also raises CorruptionException rather than being skipped.
     */
    public static MutablePreferences readPreferences(FileInputStream inputStream) {
        PreferenceMap proto;
        try {
            proto = PreferenceMap.parseFrom(inputStream);
        } catch (InvalidProtocolBufferException exception) {
            throw new CorruptionException("Unable to parse preferences proto.", exception);
        }

        MutablePreferences preferencesMap = new MutablePreferences(false);

        Map<String, PreferenceValue> map = proto.getPreferencesMap();
        for (Map.Entry<String, PreferenceValue> entry : map.entrySet()) {
            String name = entry.getKey();
            PreferenceValue value = entry.getValue();
            ValueCase valueCase = value.getValueCase();
            // A null case maps to -1; otherwise the case's ordinal is looked up in the switch map,
            // and numbers 1 to 8 pick the getter of the matching type.
            switch (valueCase == null ? -1 : ValueCaseSwitchMap.$SwitchMap$unnamed$ValueCase[valueCase.ordinal()]) {
                case -1: // if value is null
                    throw new CorruptionException("Value case is null.", null);
                case 1:
                    preferencesMap.set(new PreferencesKey(name), value.getBoolean());
                    break;
                case 2:
                    preferencesMap.set(new PreferencesKey(name), value.getFloat());
                    break;
                case 3:
                    preferencesMap.set(new PreferencesKey(name), value.getDouble());
                    break;
                case 4:
                    preferencesMap.set(new PreferencesKey(name), value.getInteger());
                    break;
                case 5:
                    preferencesMap.set(new PreferencesKey(name), value.getLong());
                    break;
                case 6:
                    PreferencesKey key = new PreferencesKey(name);
                    String text = value.getString();
                    preferencesMap.set(key, text);
                    break;
                case 7:
                    key = new PreferencesKey(name);
                    StringList strings = value.getStringSet().getStringsList();
                    // The list becomes a set, so repeated strings collapse into one entry.
                    preferencesMap.set(key, CollectionsKt.toSet(strings));
                    break;
                case 8:
                    key = new PreferencesKey(name);
                    ByteString bytes = value.getBytes();
                    int bSize = bytes.size();
                    byte[] bArray;
                    if (bSize == 0) {
                        // An empty byte string reuses the shared empty array instead of allocating
                        // a new one.
                        bArray = Internal.EMPTY_BYTE_ARRAY;
                    } else {
                        bArray = new byte[bSize];
                        // The bytes are copied into a new array of exactly the byte string's size.
                        bytes.copyTo(bArray, 0);
                    }
                    preferencesMap.set(key, bArray);
                    break;
                case 9:
                    throw new CorruptionException("Value not set.", null);
                default:
                    // Any mapped number outside 1 to 9 ends here.
                    throw new NoWhenBranchMatchedException();
            }
        }
        // The returned MutablePreferences wraps a LinkedHashMap copy, which keeps the entry order of
        // preferencesMap.
        Map<PreferencesKey, Object> current = preferencesMap.asMap();
        LinkedHashMap<PreferencesKey, Object> copy = new LinkedHashMap<PreferencesKey, Object>(current);

        return new MutablePreferences(copy, true);
    }

    /**
     * value must be a MutablePreferences or the cast throws ClassCastException; each entry becomes
     * a PreferenceValue chosen by the runtime type of its value and is stored under the key's name
     * before the whole map is written.
     */
    public static void writePreferences(Object value, PreferencesOutputStream output) throws IOException {
        Map<PreferencesKey, Object> entries = ((MutablePreferences) value).asMap();
        MessageBuilder mapBuilder = PreferenceMap.newBuilder();
        for (Map.Entry<PreferencesKey, Object> entry : entries.entrySet()) {
            PreferencesKey key = entry.getKey();
            Object obj = entry.getValue();
            String name = key.name;
            PreferenceValue protoValue;
            // Types are matched exactly with no widening: a Short or Byte value is not an Integer
            // and falls through to the IllegalStateException.
            if (obj instanceof Boolean) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                valueBuilder.copyOnWrite();
                PreferenceValue.setBoolean((PreferenceValue) valueBuilder.instance, (Boolean) obj);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof Float) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                valueBuilder.copyOnWrite();
                PreferenceValue.setFloat((PreferenceValue) valueBuilder.instance, (Float) obj);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof Double) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                valueBuilder.copyOnWrite();
                PreferenceValue.setDouble((PreferenceValue) valueBuilder.instance, (Double) obj);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof Integer) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                valueBuilder.copyOnWrite();
                PreferenceValue.setInteger((PreferenceValue) valueBuilder.instance, (Integer) obj);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof Long) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                valueBuilder.copyOnWrite();
                PreferenceValue.setLong((PreferenceValue) valueBuilder.instance, (Long) obj);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof String) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                valueBuilder.copyOnWrite();
                PreferenceValue.setString((PreferenceValue) valueBuilder.instance, (String) obj);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof Set) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                final MessageBuilder stringSetBuilder = StringSet.newBuilder();
                stringSetBuilder.copyOnWrite();
                StringSet.addAllStrings((StringSet) stringSetBuilder.instance, (Set<String>) obj);
                valueBuilder.copyOnWrite();
                PreferenceValue.setStringSet((PreferenceValue) valueBuilder.instance,
                        (StringSet) stringSetBuilder.build());
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (obj instanceof byte[]) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                byte[] bytes = (byte[]) obj;
                valueBuilder.copyOnWrite();
                PreferenceValue.setBytes((PreferenceValue) valueBuilder.instance,
                        ByteString.copyFrom(bytes, 0, bytes.length));
                protoValue = (PreferenceValue) valueBuilder.build();
            } else {
                throw new IllegalStateException("PreferencesSerializer does not support type: " + obj.getClass()
                        .getName());
            }
            mapBuilder.copyOnWrite();
            // Entries are put by name, so a later entry with an equal name replaces an earlier one
            // in the proto map.
            PreferenceMap.getMutablePreferencesMap((PreferenceMap) mapBuilder.instance).put(name, protoValue);
        }
        ProtoMessage message = (PreferenceMap) mapBuilder.build();

        // The output buffer is capped at 4096 bytes.
        int serializedSize = message.getSerializedSize(null);
        // For example, a 100-byte message gets a 100-byte buffer and a 10000-byte one gets the
        // capped size.
        int bufferSize = (serializedSize > CodedOutputStream.DEFAULT_BUFFER_SIZE)
                ? CodedOutputStream.DEFAULT_BUFFER_SIZE : serializedSize;
        BufferedCodedOutput codedOutput = new BufferedCodedOutput(output, bufferSize);
        message.writeTo(codedOutput);
        // Bytes still held in the buffer are pushed to output only when some remain after writeTo.
        if (codedOutput.position > 0) {
            codedOutput.flush();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance; later calls
     * leave it unchanged.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
    }

    /**
     * Every lifecycle event is ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }

    /**
     * Returns an empty map for any request.
     */
    @Override
    public Map getOptions(OptionsRequest request) {
        return MapsKt.emptyMap();
    }

    /**
     * Only a cast: a byte[] comes back as the same array, null passes as null, and any other type
     * throws ClassCastException.
     */
    @Override
    public Object convert(Object input) {
        return (byte[]) input;
    }

    /**
     * Reports no supported features by returning the shared empty array.
     */
    @Override
    public String[] getSupportedFeatures() {
        return EMPTY_STRINGS;
    }

    /**
     * A null provider uses the default provider lookup; otherwise the algorithm is looked up in
     * the given provider.
     */
    @Override
    public Object getKeyFactory(String algorithm, Provider provider) {
        try {
            return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
        } catch (Throwable thrown) {
            // Any failure, such as NoSuchAlgorithmException, is rethrown as is through
            // sneakyThrow, which always throws, so the throw keyword here only ends the method
            // without a return.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the Executor qualified by Background in the container, which must be a
     * ComponentRuntime, and wraps it.
     */
    @Override
    public Object create(ComponentContainer container) {
        return new BackgroundExecutorWrapper(
                (Executor) ((ComponentRuntime) container).get(new Qualified(Background.class, Executor.class)));
    }

    /**
     * Reads only the first line, decoded with the platform default charset; an empty stream gives
     * a null line to qe3.S.
     */
    @Override
    public Object readFirstLine(Uri uri, WrappedInputStream input) throws IOException {
        return qe3.S(new BufferedReader(new InputStreamReader(input)).readLine());
    }

    @Override
    public Preferences getDefaultConfig() {
        return Preferences.empty();
    }

    @Override
    public Factory createFactory() {
        return new DefaultFactory();
    }

    /**
     * A new ScopedRegistry is made per call from the given scope and config.
     */
    @Override
    public Registry createRegistry(DataStoreScope scope, RegistryConfig config) {
        return new ScopedRegistry(scope, config);
    }

    /**
     * Every call starts a new single-thread executor, so each returned wrapper runs its work on
     * its own thread.
     */
    @Override
    public Object get() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }

    /**
     * Always throws; no statics are ever returned.
     */
    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException(
                "This should never happen, if this method was called it means we're trying to reach into WebView APK " +
                        "code on an incompatible device. This most likely means the current method is being called too " +
                        "early, or is being called on start-up rather than lazily");
    }

    /**
     * Like getStatics, always throws instead of returning a converter.
     */
    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException(
                "This should never happen, if this method was called it means we're trying to reach into WebView APK " +
                        "code on an incompatible device. This most likely means the current method is being called too " +
                        "early, or is being called on start-up rather than lazily");
    }

    /**
     * Same as createRegistry with the DEFAULT scope and a null config.
     */
    @Override
    public Registry createDefaultRegistry() {
        return new ScopedRegistry(DataStoreScope.DEFAULT, null);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable leaves here unwrapped even
        // though the method declares only T.
        throw (T) thrown;
    }
}
