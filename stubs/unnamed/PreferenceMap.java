// Stand-in for the preferences proto's map message; the wire format is protobuf-javalite's.
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferenceMap implements ProtoMessage {
    private final Map<String, PreferenceValue> preferences = new LinkedHashMap<>();

    public static PreferenceMap parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        try {
            CodedInputStream input = CodedInputStream.newInstance(stream);
            PreferenceMap message = new PreferenceMap();
            for (int tag; (tag = input.readTag()) != 0; ) {
                if (tag != 10) {
                    // This stub drops unknown top-level fields, so writeTo loses them, whereas
                    // protobuf-javalite messages keep unknown fields and write them back.
                    input.skipField(tag);
                    continue;
                }
                // A map entry: the key is field 1 and the value field 2.
                CodedInputStream entry = CodedInputStream.newInstance(input.readByteArray());
                String key = "";
                PreferenceValue value = new PreferenceValue();
                for (int entryTag; (entryTag = entry.readTag()) != 0; ) {
                    if (entryTag == 10) {
                        key = entry.readStringRequireUtf8();
                    } else if (entryTag == 18) {
                        value = PreferenceValue.parse(entry.readByteArray());
                    } else {
                        entry.skipField(entryTag);
                    }
                }
                message.preferences.put(key, value);
            }
            return message;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    public Map<String, PreferenceValue> getPreferencesMap() {
        return Collections.unmodifiableMap(preferences);
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceMap());
    }

    public static Map<String, PreferenceValue> getMutablePreferencesMap(PreferenceMap message) {
        return message.preferences;
    }

    private byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        for (Map.Entry<String, PreferenceValue> entry : preferences.entrySet()) {
            byte[] value = entry.getValue().toBytes();
            output.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            output.writeUInt32NoTag(CodedOutputStream.computeStringSize(1, entry.getKey())
                    + CodedOutputStream.computeByteArraySize(2, value));
            output.writeString(1, entry.getKey());
            output.writeByteArray(2, value);
        }
        output.flush();
        return bytes.toByteArray();
    }

    @Override
    public int getSerializedSize(Object unused) {
        try {
            return toBytes().length;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void writeTo(BufferedCodedOutput output) throws IOException {
        output.write(toBytes());
    }
}
