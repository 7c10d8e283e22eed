/*
 * Builds an AudioItem from an empty parcel through its CREATOR. It checks that the item writes and
 * reads back, that reading uses up exactly what was written, and that newArray gives the requested
 * length.
 */
package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void survivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // The parcel holds no data yet, so the item is made from nothing.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.writeParcelable(item, 0);
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();
    }
}
