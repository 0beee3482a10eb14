// Stand-in for a network library's response summary.
package net;

public final class ResponseInfo {
    public final int code;
    public final byte[] body;

    public ResponseInfo(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
