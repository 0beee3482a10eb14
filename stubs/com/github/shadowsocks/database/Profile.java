// Stand-in for the Shadowsocks server profile: a = id, b = name, d = remote port, N = user order;
// c(host), f(password) and d(method) set the rest.
package com.github.shadowsocks.database;

public final class Profile {
    public long a;
    public String b = "";
    public String host = "";
    public int d;
    public String password = "";
    public String method = "aes-256-gcm";
    public long N;

    public void c(String host) {
        this.host = host;
    }

    public void f(String password) {
        this.password = password;
    }

    public void d(String method) {
        this.method = method;
    }
}
