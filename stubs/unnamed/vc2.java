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

public final class vc2 implements d71 {
    private final Map<String, ad2> preferences = new LinkedHashMap<>();

    public static vc2 o(InputStream stream) throws InvalidProtocolBufferException {
        try {
            CodedInputStream input = CodedInputStream.newInstance(stream);
            vc2 message = new vc2();
            for (int tag; (tag = input.readTag()) != 0; ) {
                if (tag != 10) {
                    input.skipField(tag);
                    continue;
                }
                // A map entry: the key is field 1 and the value field 2.
                CodedInputStream entry = CodedInputStream.newInstance(input.readByteArray());
                String key = "";
                ad2 value = new ad2();
                for (int entryTag; (entryTag = entry.readTag()) != 0; ) {
                    if (entryTag == 10) {
                        key = entry.readStringRequireUtf8();
                    } else if (entryTag == 18) {
                        value = ad2.parse(entry.readByteArray());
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

    public Map<String, ad2> m() {
        return Collections.unmodifiableMap(preferences);
    }

    public static x61 n() {
        return new x61(new vc2());
    }

    public static Map<String, ad2> l(vc2 message) {
        return message.preferences;
    }

    private byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        for (Map.Entry<String, ad2> entry : preferences.entrySet()) {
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
    public int a(Object unused) {
        try {
            return toBytes().length;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void b(c20 output) throws IOException {
        output.write(toBytes());
    }
}
