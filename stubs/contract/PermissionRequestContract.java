// Stand-in for the Shadowsocks VPN permission contract: asks for the VPN permission through
// VpnService.prepare. The result is true when the permission was denied.
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.activity.result.contract.ActivityResultContract;

import service.VpnServiceCore;

public final class PermissionRequestContract extends ActivityResultContract<Void, Boolean> {

    @Override
    public Intent createIntent(Context context, Void input) {
        VpnServiceCore.attach(context);
        return VpnService.prepare(context);
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, Void input) {
        VpnServiceCore.attach(context);
        // Already granted: no dialog, not denied.
        return VpnService.prepare(context) == null ? new SynchronousResult<>(false) : null;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode != Activity.RESULT_OK;
    }
}
