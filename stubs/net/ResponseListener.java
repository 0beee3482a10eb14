// Stand-in for a network library's response listener.
package net;

public interface ResponseListener {
    void onResponse(RouteInfo routeInfo, ResponseInfo responseInfo);
}
