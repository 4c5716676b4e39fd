// Stand-in for the preferences proto's string set message; the wire format is protobuf-javalite's.
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class StringSet {
    private final StringList strings = new StringList();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new StringSet());
    }

    public static void addAllStrings(StringSet message, Iterable<String> values) {
        // Null elements are added as they are, while protobuf's addAll throws NullPointerException
        // on a null element.
        for (String value : values) {
            message.strings.add(value);
        }
    }

    public StringList getStringsList() {
        return strings;
    }

    byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        for (String value : strings) {
            output.writeString(1, value);
        }
        output.flush();
        return bytes.toByteArray();
    }

    static StringSet parse(byte[] data) throws IOException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        StringSet message = new StringSet();
        for (int tag; (tag = input.readTag()) != 0; ) {
            if (tag == 10) {
                message.strings.add(input.readStringRequireUtf8());
            } else {
                input.skipField(tag);
            }
        }
        return message;
    }
}
