// Stand-in for the Shadowsocks VPN service's traffic report: bytes per second since the last
// report, one value each way.
package service;

public final class ServiceEvent {
    public final long uploadRate;
    public final long downloadRate;

    public ServiceEvent(long uploadRate, long downloadRate) {
        this.uploadRate = uploadRate;
        this.downloadRate = downloadRate;
    }
}
