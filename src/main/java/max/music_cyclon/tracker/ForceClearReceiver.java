/*
 * On broadcast, recursively deletes a directory under external storage, logs any failure, then
 * cancels the notification whose id is the current NotificationHelper.nextId.
 */
package max.music_cyclon.tracker;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import max.music_cyclon.Lookup;
import max.music_cyclon.NotificationHelper;
import max.music_cyclon.Strings;

import org.apache.commons.io.FileUtils;

public class ForceClearReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        File rootPath = new File(Environment.getExternalStorageDirectory(), Strings.toString(6, "jnj{kyu"));
        try {
            // An IOException is only logged, so the notification below is cancelled even when
            // deletion fails.
            FileUtils.deleteDirectory(rootPath);
        } catch (IOException e) {
            Log.e(Lookup.subSequence("\\XPAUGO", -112), Lookup.subSequence("Vp{\u007fqq6cw9~~pxjz mkavdt~", 16), e);
        }
        NotificationManager notifManager = (NotificationManager) ctx.getSystemService(Lookup.subSequence("wuou{w|auklj", 153));
        // Only the notification with the id held in nextId at receive time is cancelled.
        notifManager.cancel(NotificationHelper.nextId);
    }
}
