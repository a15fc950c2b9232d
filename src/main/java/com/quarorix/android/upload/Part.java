package com.quarorix.android.upload;

public final class Part {
    /**
     * The data is a byte[] for type 1 and an InputStream for type 2, matching TYPE_BYTES and
     * TYPE_STREAM.
     */
    Object data;
    // A negative length means the whole content is used
    int length;
    final MultiPartEntity owner;
    int type;
    public Part(MultiPartEntity owner, int type) {
        this.owner = owner;
        this.type = type;
    }
}
