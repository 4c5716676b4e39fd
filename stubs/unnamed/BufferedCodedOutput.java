// Stand-in for the protobuf runtime's buffered output over a stream.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedCodedOutput {
    private final OutputStream output;

    private final byte[] buffer;

    // Bytes buffered and not yet written.
    public int position;

    public BufferedCodedOutput(OutputStream output, int bufferSize) {
        this.output = output;
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    public void write(byte[] bytes) throws IOException {
        for (byte b : bytes) {
            if (position == buffer.length) {
                flush();
            }
            buffer[position++] = b;
        }
    }

    public void flush() throws IOException {
        output.write(buffer, 0, position);
        position = 0;
    }
}
