// Stand-in for the preferences proto's value message; the wire format is protobuf-javalite's.
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PreferenceValue {
    private ValueCase valueCase = ValueCase.VALUE_NOT_SET;

    private Object value;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceValue());
    }

    private static void set(PreferenceValue message, ValueCase valueCase, Object value) {
        message.valueCase = valueCase;
        message.value = value;
    }

    public static void setBoolean(PreferenceValue message, boolean value) {
        set(message, ValueCase.BOOLEAN, value);
    }

    public static void setFloat(PreferenceValue message, float value) {
        set(message, ValueCase.FLOAT, value);
    }

    public static void setDouble(PreferenceValue message, double value) {
        set(message, ValueCase.DOUBLE, value);
    }

    public static void setInteger(PreferenceValue message, int value) {
        set(message, ValueCase.INTEGER, value);
    }

    public static void setLong(PreferenceValue message, long value) {
        set(message, ValueCase.LONG, value);
    }

    public static void setString(PreferenceValue message, String value) {
        set(message, ValueCase.STRING, value);
    }

    public static void setStringSet(PreferenceValue message, StringSet value) {
        set(message, ValueCase.STRING_SET, value);
    }

    public static void setBytes(PreferenceValue message, ByteString value) {
        set(message, ValueCase.BYTES, value);
    }

    public boolean getBoolean() {
        // This casts whatever value is held, so it throws ClassCastException when another case is
        // set and NullPointerException when nothing is set. Generated protobuf oneof getters
        // return the field's default instead.
        return (Boolean) value;
    }

    public float getFloat() {
        return (Float) value;
    }

    public double getDouble() {
        return (Double) value;
    }

    public int getInteger() {
        return (Integer) value;
    }

    public long getLong() {
        return (Long) value;
    }

    public String getString() {
        // This gives null when nothing is set and throws ClassCastException for another case,
        // while generated protobuf returns an empty string.
        return (String) value;
    }

    public StringSet getStringSet() {
        return (StringSet) value;
    }

    public ByteString getBytes() {
        return (ByteString) value;
    }

    public ValueCase getValueCase() {
        return valueCase;
    }

    byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        int field = valueCase.ordinal() + 1;
        switch (valueCase) {
            case BOOLEAN:
                output.writeBool(field, getBoolean());
                break;
            case FLOAT:
                output.writeFloat(field, getFloat());
                break;
            case DOUBLE:
                output.writeDouble(field, getDouble());
                break;
            case INTEGER:
                output.writeInt32(field, getInteger());
                break;
            case LONG:
                output.writeInt64(field, getLong());
                break;
            case STRING:
                output.writeString(field, getString());
                break;
            case STRING_SET:
                output.writeByteArray(field, getStringSet().toBytes());
                break;
            case BYTES:
                output.writeBytes(field, getBytes());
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
                    setBoolean(message, input.readBool());
                    break;
                case 21:
                    setFloat(message, input.readFloat());
                    break;
                case 25:
                    setDouble(message, input.readDouble());
                    break;
                case 32:
                    setInteger(message, input.readInt32());
                    break;
                case 40:
                    setLong(message, input.readInt64());
                    break;
                case 50:
                    setString(message, input.readStringRequireUtf8());
                    break;
                case 58:
                    setStringSet(message, StringSet.parse(input.readByteArray()));
                    break;
                case 66:
                    setBytes(message, input.readBytes());
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
        return message;
    }
}
