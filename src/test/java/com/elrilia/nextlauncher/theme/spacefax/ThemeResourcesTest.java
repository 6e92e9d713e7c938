/*
 * Runs four Robolectric checks against the theme's compiled resources through one Context and its
 * Resources. Reflection over R's nested classes supplies the ids: each must map back to its own
 * name, every raw file must parse as XML, and every view id must appear in one of two inflated
 * layouts. Two string arrays name drawables that must resolve along with their "_thumb" twins.
 */
package com.elrilia.nextlauncher.theme.spacefax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import java.io.InputStream;
import java.lang.reflect.Field;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Loads the package that aapt built, as the launcher does, and checks what R.java promises of it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
public class ThemeResourcesTest {

    /**
     * JUnit builds a new instance per test, so these are fetched again for each test and nothing
     * carries between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();
    private final String packageName = context.getPackageName();

    @Test
    public void everyIdNamesItsResource() throws IllegalAccessException {
        int count = 0;
        // Each nested class (array, drawable, id and so on) holds public static int fields, so
        // getInt(null) reads them with no instance.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // For example, field wallpapers in class array must resolve to packageName +
                // ":array/wallpapers".
                String expected = packageName + ":" + type.getSimpleName() + "/" + field.getName();
                assertEquals(expected, resources.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // The total must match exactly, so adding or removing any resource field breaks this test.
        assertEquals(328, count);
    }

    @Test
    public void launcherFindsArrayItemsAndThumbnailsByName() {
        for (int array : new int[] {R.array.wallpapers, R.array.appdrawer_bgs}) {
            String[] names = resources.getStringArray(array);
            assertTrue(names.length > 0);
            for (String name : names) {
                // An item "x" needs both drawable "x" and drawable "x_thumb".
                for (String drawable : new String[] {name, name + "_thumb"}) {
                    int id = resources.getIdentifier(drawable, "drawable", packageName);
                    // getIdentifier returns 0 for an unknown name; the drawable name becomes the
                    // failure message.
                    assertNotEquals(drawable, 0, id);
                    assertNotNull(drawable, resources.getDrawable(id, null));
                }
            }
        }
    }

    @Test
    public void rawFilesParseAsXml() throws Exception {
        for (Field field : R.raw.class.getFields()) {
            try (InputStream in = resources.openRawResource(field.getInt(null))) {
                // A malformed file throws from parse; try-with-resources closes the stream either
                // way.
                assertNotNull(field.getName(), DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
            }
        }
    }

    @Test
    public void layoutsInflateWithEveryView() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(context);
        View launcher = inflater.inflate(R.layout.launcher, null);
        View salePromotion = inflater.inflate(R.layout.salepromotion, null);
        for (Field field : R.id.class.getFields()) {
            int id = field.getInt(null);
            // An id found in neither layout fails, with the field name as the message.
            assertTrue(field.getName(), launcher.findViewById(id) != null || salePromotion.findViewById(id) != null);
        }
    }
}
