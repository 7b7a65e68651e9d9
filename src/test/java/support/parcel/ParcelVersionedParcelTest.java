/*
 * Checks the field layout of ParcelVersionedParcel. A writer marks each field with startField,
 * writes the value straight into the shared parcel, and ends the last field with closeField. A
 * reader over the same parcel, from 0 to dataSize, then seeks fields by id. The second test nests
 * a writer inside outer field 2 and reads it back through createSubParcel, checking that the sub
 * reader stops at the end of field 2.
 */
package support.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelVersionedParcelTest {
    /**
     * Writer and reader share this parcel, and JUnit builds a new instance for each test, so each
     * test starts empty.
     */
    private final Parcel parcel = Parcel.obtain();

    private void field(ParcelVersionedParcel vp, int id, String value) {
        vp.startField(id);
        vp.parcel.writeString(value);
    }

    private ParcelVersionedParcel reader() {
        // The bounds cover every byte written so far.
        return new ParcelVersionedParcel(parcel, 0, parcel.dataSize(), "");
    }

    @Test
    public void fieldsAreFoundById() {
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel, 0, 0, "");
        field(out, 1, "one");
        field(out, 2, "two");
        field(out, 3, "three");
        out.closeField();

        ParcelVersionedParcel in = reader();
        // Field 1 was never closed explicitly, so the test relies on startField(2) ending it.
        assertTrue(in.seekToField(1));
        assertEquals("one", in.readString());
        assertTrue(in.seekToField(3));
        assertEquals("three", in.readString());
        // Id 9 was never written, so the seek runs to the end and returns false.
        assertFalse(in.seekToField(9));
    }

    @Test
    public void subParcelReadsNestedFieldsUpToOuterFieldEnd() {
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel, 0, 0, "");
        field(out, 1, "outer");
        out.startField(2);
        // The nested writer shares the parcel, so fields 10 and 11 land inside outer field 2.
        ParcelVersionedParcel nested = new ParcelVersionedParcel(parcel, 0, 0, "");
        field(nested, 10, "x");
        field(nested, 11, "y");
        nested.closeField();
        field(out, 3, "after");
        out.closeField();

        ParcelVersionedParcel in = reader();
        assertTrue(in.seekToField(2));
        VersionedParcelBase sub = in.createSubParcel();
        assertTrue(sub.seekToField(11));
        assertEquals("y", sub.readString());
        // Field 3 lies past the end of field 2, outside the sub reader's range.
        assertFalse(sub.seekToField(3));
        // The outer reader can still seek forward past the nested bytes to field 3.
        assertTrue(in.seekToField(3));
        assertEquals("after", in.readString());
    }
}
