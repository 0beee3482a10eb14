// Stand-in for the Shadowsocks core's service controls (select a profile, start, stop, reload),
// acting on the in-process service.
package vpn;

import service.VpnServiceCore;

public final class VpnControl {
    private VpnControl() {
    }

    public static void selectProfile(long id) {
        VpnServiceCore.selectProfile(id);
    }

    public static void startService() {
        VpnServiceCore.start();
    }

    public static void stopService() {
        VpnServiceCore.stop();
    }

    /** A running service reloads the selected profile. */
    public static void refresh() {
        VpnServiceCore.reload();
    }
}
