// Stand-in for the Shadowsocks VPN service's state enum. The service reports a state by its
// number, which is the position in this declaration (callers index values() with it).
package state;

public enum ConnectionState {
    Idle,
    Connecting,
    Connected,
    Stopping,
    Stopped
}
