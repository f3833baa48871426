/*
 * Reads src/main/AndroidManifest.xml as text, pulls out each activity name with a regular
 * expression and runs one parameterised test per name that builds and sets up that activity with a
 * plain intent. A run fails only when a missing resource, an inflate error or a missing class
 * appears somewhere in the cause chain; any other exception thrown during setup is swallowed.
 */
package com.example.kstxservice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.InflateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Every activity of the manifest opens with an empty intent without a missing resource or an inflate error. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ManifestActivitiesTest {
    /**
     * Fully qualified class name of the activity opened in this run.
     */
    private final String name;

    public ManifestActivitiesTest(String name) {
        this.name = name;
    }

    /**
     * The name pattern {0} labels each run with its activity class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        List<Object[]> out = new ArrayList<>();
        // The pattern requires android:name to be the first attribute after <activity, so a tag
        // that lists another attribute first is not picked up.
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"").matcher(manifest);
        while (m.find()) {
            String n = m.group(1);
            // A name beginning with a dot is relative and gets the ui package prepended, e.g.
            // .LoginActivity becomes com.example.kstxservice.ui.LoginActivity.
            out.add(new Object[]{n.startsWith(".") ? "com.example.kstxservice.ui" + n : n});
        }
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opens() throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        try {
            Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
        } catch (Throwable e) {
            // Walks the whole cause chain, so a NotFoundException wrapped inside a
            // RuntimeException still fails the run.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Resources.NotFoundException || t instanceof InflateException
                        || t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                    throw new AssertionError(name + ": " + t, e);
                }
            }
        }
    }
}
