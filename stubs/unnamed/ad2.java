// Stand-in for the preferences proto's value message; the wire format is protobuf-javalite's.
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ad2 {
    private zc2 valueCase = zc2.VALUE_NOT_SET;

    private Object value;

    public static x61 D() {
        return new x61(new ad2());
    }

    private static void set(ad2 message, zc2 valueCase, Object value) {
        message.valueCase = valueCase;
        message.value = value;
    }

    public static void q(ad2 message, boolean value) {
        set(message, zc2.BOOLEAN, value);
    }

    public static void r(ad2 message, float value) {
        set(message, zc2.FLOAT, value);
    }

    public static void o(ad2 message, double value) {
        set(message, zc2.DOUBLE, value);
    }

    public static void s(ad2 message, int value) {
        set(message, zc2.INTEGER, value);
    }

    public static void l(ad2 message, long value) {
        set(message, zc2.LONG, value);
    }

    public static void m(ad2 message, String value) {
        set(message, zc2.STRING, value);
    }

    public static void n(ad2 message, xc2 value) {
        set(message, zc2.STRING_SET, value);
    }

    public static void p(ad2 message, ao value) {
        set(message, zc2.BYTES, value);
    }

    public boolean t() {
        return (Boolean) value;
    }

    public float x() {
        return (Float) value;
    }

    public double w() {
        return (Double) value;
    }

    public int y() {
        return (Integer) value;
    }

    public long z() {
        return (Long) value;
    }

    public String A() {
        return (String) value;
    }

    public xc2 B() {
        return (xc2) value;
    }

    public ao u() {
        return (ao) value;
    }

    public zc2 C() {
        return valueCase;
    }

    byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        int field = valueCase.ordinal() + 1;
        switch (valueCase) {
            case BOOLEAN:
                output.writeBool(field, t());
                break;
            case FLOAT:
                output.writeFloat(field, x());
                break;
            case DOUBLE:
                output.writeDouble(field, w());
                break;
            case INTEGER:
                output.writeInt32(field, y());
                break;
            case LONG:
                output.writeInt64(field, z());
                break;
            case STRING:
                output.writeString(field, A());
                break;
            case STRING_SET:
                output.writeByteArray(field, B().toBytes());
                break;
            case BYTES:
                output.writeBytes(field, u().bytes);
                break;
            default:
                break;
        }
        output.flush();
        return bytes.toByteArray();
    }

    static ad2 parse(byte[] data) throws IOException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        ad2 message = new ad2();
        for (int tag; (tag = input.readTag()) != 0; ) {
            // Each tag is (field number << 3) | wire type.
            switch (tag) {
                case 8:
                    q(message, input.readBool());
                    break;
                case 21:
                    r(message, input.readFloat());
                    break;
                case 25:
                    o(message, input.readDouble());
                    break;
                case 32:
                    s(message, input.readInt32());
                    break;
                case 40:
                    l(message, input.readInt64());
                    break;
                case 50:
                    m(message, input.readStringRequireUtf8());
                    break;
                case 58:
                    n(message, xc2.parse(input.readByteArray()));
                    break;
                case 66:
                    p(message, new ao(input.readBytes()));
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
        return message;
    }
}
