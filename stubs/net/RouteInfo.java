// Stand-in for a network library's route of a request (the address it went to).
package net;

public final class RouteInfo {
    public final String host;
    public final int port;

    public RouteInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
