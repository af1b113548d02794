/*
 * Checks two things under Robolectric. ImageEditActivity must build with its header, its two bound
 * view fields filled and the expected title. Every static int in Dimen must equal the R.dimen
 * field of the same name.
 */
package com.welravia.sem4.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.welravia.sem4.phone.util.ImageEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.res.dimen.Dimen;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void framePageInflatesAndBindsItsViews() throws Exception {
        ImageEditActivity page = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        assertNotNull(page.findViewById(R.id.commonHeader));
        // The checked-in ImageEditActivity_ViewBinding fills the fields.
        for (String name : new String[]{"mMaskView", "mIvImage"}) {
            Field field = ImageEditActivity.class.getDeclaredField(name);
            // The bound fields are private to the page, so they are made accessible before they
            // are read by reflection.
            field.setAccessible(true);
            assertNotNull(name, field.get(page));
        }
        assertEquals("裁剪图片", ((TextView) page.findViewById(R.id.com_header_title)).getText().toString());
    }

    @Test
    public void pinnedDimenIdsEqualR() throws Exception {
        int checked = 0;
        for (Field field : Dimen.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                // Each pinned id is looked up by name in R.dimen; a name missing there throws
                // NoSuchFieldException and fails the test.
                assertEquals(field.getName(), R.dimen.class.getField(field.getName()).getInt(null), field.getInt(null));
                checked++;
            }
        }
        // The exact count makes any added or removed Dimen int field fail the test too.
        assertEquals(2147, checked);
    }
}
