/*
 * Output stream that passes each write straight to the wrapped stream and then may notify the
 * entity's UploadTask in one of three states: start, interval crossed, or near the end.
 */
package com.quarorix.android.http.upload;

import java.io.IOException;
import java.io.OutputStream;

final class ProgressOutputStream extends OutputStream {
    private OutputStream out;
    private long totalLength;
    final ProgressHttpEntity entity;
    private long bytesWritten;
    private long bytesSinceReport;
    private long reportInterval;

    ProgressOutputStream(ProgressHttpEntity entity, OutputStream out, int margin) {
        this.entity = entity;
        this.out = out;
        this.totalLength = entity.getContentLength();
        // With a length of 1000 and a margin of 10, the interval is 100 bytes.
        this.reportInterval = totalLength / margin;
        System.out.println("totalLength:" + totalLength);
    }

    @Override
    public final void write(int oneByte) throws IOException {
        // Single bytes go through the array path, so progress counting lives in one place.
        write(new byte[] { (byte) oneByte }, 0, 1);
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
        this.bytesSinceReport += count;
        // State 0 is sent on the first write. State 1 is sent after each full interval.
        // State 2 is sent once the remaining bytes fit within one interval.
        if (this.bytesWritten == 0) {
            this.entity.listener.notifyState(0, 0, (int) totalLength);
        } else if (this.bytesSinceReport > this.reportInterval) {

            this.bytesSinceReport = 0l;
            this.entity.listener.notifyState(1,
                    (int) this.bytesWritten,
                    (int) this.totalLength);
        } else if (this.bytesWritten + this.reportInterval >= this.totalLength) {

            this.entity.listener.notifyState(2,
                    (int) this.bytesWritten,
                    (int) totalLength);
        }
        // This is counted after the checks, so reports carry the total before the current write.
        // With an interval of 100, writes of 50 then 60 send state 0 with 0, then state 1 with 50.
        this.bytesWritten += count;
    }


}
