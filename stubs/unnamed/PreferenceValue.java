// Stand-in for the preferences proto's value message; the wire format is protobuf-javalite's.
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PreferenceValue {
    private ValueCase valueCase = ValueCase.VALUE_NOT_SET;

    private Object value;

    public static MessageBuilder D() {
        return new MessageBuilder(new PreferenceValue());
    }

    private static void set(PreferenceValue message, ValueCase valueCase, Object value) {
        message.valueCase = valueCase;
        message.value = value;
    }

    public static void q(PreferenceValue message, boolean value) {
        set(message, ValueCase.BOOLEAN, value);
    }

    public static void r(PreferenceValue message, float value) {
        set(message, ValueCase.FLOAT, value);
    }

    public static void o(PreferenceValue message, double value) {
        set(message, ValueCase.DOUBLE, value);
    }

    public static void s(PreferenceValue message, int value) {
        set(message, ValueCase.INTEGER, value);
    }

    public static void l(PreferenceValue message, long value) {
        set(message, ValueCase.LONG, value);
    }

    public static void m(PreferenceValue message, String value) {
        set(message, ValueCase.STRING, value);
    }

    public static void n(PreferenceValue message, StringSet value) {
        set(message, ValueCase.STRING_SET, value);
    }

    public static void p(PreferenceValue message, ProtoBytes value) {
        set(message, ValueCase.BYTES, value);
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

    public StringSet B() {
        return (StringSet) value;
    }

    public ProtoBytes u() {
        return (ProtoBytes) value;
    }

    public ValueCase C() {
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

    static PreferenceValue parse(byte[] data) throws IOException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        PreferenceValue message = new PreferenceValue();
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
                    n(message, StringSet.parse(input.readByteArray()));
                    break;
                case 66:
                    p(message, new ProtoBytes(input.readBytes()));
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
        return message;
    }
}
