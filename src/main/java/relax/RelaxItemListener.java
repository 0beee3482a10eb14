package relax;

import android.app.Activity;

import settings.PreferenceStore;

/**
 * A tap on a server: it becomes the current server (the Relax_Current_* preferences that Home
 * builds its profile from), and the chooser finishes with RESULT_OK so Home connects to it.
 */
public class RelaxItemListener {

    public void onItemClick(Activity chooser, RelaxItem item) {
        PreferenceStore.putString("Relax_Current_Name", item.name);
        PreferenceStore.putInt("Relax_Current_Type", item.type);
        PreferenceStore.putString("Relax_Current_Host", item.host);
        PreferenceStore.putString("Relax_Current_Pwd", item.pwd);
        PreferenceStore.putString("Relax_Current_Proto", item.proto);
        PreferenceStore.putInt("Relax_Current_port_start", item.portStart);
        PreferenceStore.putInt("Relax_Current_port_end", item.portEnd);
        chooser.setResult(Activity.RESULT_OK);
        chooser.finish();
    }
}
