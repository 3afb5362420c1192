/*
 * The host's part: Robolectric lists every file below an asset folder with its nested path, while
 * a phone lists only the folder's own entries. This shadow gives the app the phone's answer.
 */
package host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(value = AssetManager.class, minSdk = 34)
public class PhoneAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
