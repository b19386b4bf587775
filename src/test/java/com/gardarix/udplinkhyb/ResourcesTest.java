/*
 * Checks, in a plain Android application without the runtime, that each kind of packaged resource
 * the project uses can be resolved: the app name string, two drawables, a raw resource and a font
 * asset. Each lookup throws when its id or asset cannot be found, so reaching the end shows they
 * are all packaged.
 */
package com.gardarix.udplinkhyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Typeface;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The packaged resources that GWDPPivot names are reachable by their R ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void projectResourcesResolve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("LinkHyb", context.getString(R.string.app_name));
        assertNotNull(context.getDrawable(R.drawable.i_c_o_n_e________2));
        assertNotNull(context.getDrawable(R.drawable.plus_85_selector));
        assertNotNull(context.getResources().openRawResource(R.raw.img_valider_02_52).read());
        assertNotNull(Typeface.createFromAsset(context.getAssets(), "conthrax_sb_24.ttf"));
    }
}
