// Stand-in for the protobuf runtime's buffered output over a stream.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedCodedOutput {
    private final OutputStream output;

    private final byte[] buffer;

    // Bytes buffered and not yet written.
    public int d;

    public BufferedCodedOutput(OutputStream output, int bufferSize) {
        this.output = output;
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    public void write(byte[] bytes) throws IOException {
        for (byte b : bytes) {
            if (d == buffer.length) {
                k();
            }
            buffer[d++] = b;
        }
    }

    public void k() throws IOException {
        output.write(buffer, 0, d);
        d = 0;
    }
}
