// Stand-in for the preferences proto's string set message; the wire format is protobuf-javalite's.
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class xc2 {
    private final qj1 strings = new qj1();

    public static x61 o() {
        return new x61(new xc2());
    }

    public static void l(xc2 message, Iterable<String> values) {
        for (String value : values) {
            message.strings.add(value);
        }
    }

    public qj1 n() {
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

    static xc2 parse(byte[] data) throws IOException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        xc2 message = new xc2();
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
