package com.branoro.vm.washer.utils;

import android.os.Environment;
import androidx.core.content.FileProvider;
import com.branoro.uclean_net_library.NetworkUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsDebugTest {
    @Test
    public void t() throws Exception {
        System.out.println("EXT " + Environment.getExternalStorageDirectory() + " WEEX " + NetworkUtils.getInstance().WEEX_FILE_PATH);
        File f = new File(NetworkUtils.getInstance().WEEX_FILE_PATH, "a.apk");
        f.getParentFile().mkdirs();
        f.createNewFile();
        try {
            System.out.println("URI " + FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.branoro.vm.washer.fileprovider", f));
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
}
