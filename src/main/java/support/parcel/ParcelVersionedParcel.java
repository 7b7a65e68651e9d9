/*
 * Reads and writes numbered fields in a Parcel region from start to end, each laid out as a size
 * int, an id int and the payload. startField closes the previous field and writes a placeholder
 * size that closeField back-fills; seekToField walks the headers forward, and createSubParcel
 * opens a nested reader.
 */
package support.parcel;

import android.os.Parcel;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

import app.common.util.shared.Helpers;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcelBase {
    public final SparseIntArray offsets = new SparseIntArray();
    public final Parcel parcel;
    public final int end;
    public final String prefix;
    public final int start;

    /**
     * -1 until the first startField, so that call's closeField writes nothing.
     */
    public int fieldId = -1;
    public int position = 0;

    public ParcelVersionedParcel(Parcel p, int start, int end, String prefix) {
        parcel = p;
        this.start = start;
        this.end = end;
        position = this.start;
        this.prefix = prefix;
    }

    @Override
    public boolean seekToField(int fieldId) {
        int pos = -1;
        // seekToField only moves position forward, so fields must be sought in the order they were
        // written.
        while (position < end) {
            parcel.setDataPosition(position);

            // Read and skip the field size
            int size = parcel.readInt();
            int currentId = parcel.readInt();
            // size counts the 8-byte header, so a field with a 4-byte payload at offset 0 sends
            // the next header to offset 12.
            position += size;

            if (fieldId == currentId) {
                // Remember the read position
                pos = parcel.dataPosition();
                break;
            }
        }
        if (pos == -1) {
            return false;
        }
        parcel.setDataPosition(pos);
        return true;
    }

    @Override
    public void closeField() {
        if (fieldId >= 0) {
            int offset = offsets.get(fieldId);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // Write the size
            parcel.writeInt(pos - offset);
            parcel.setDataPosition(pos);
        }
    }

    @Override
    public void startField(int fieldId) {
        closeField();

        this.fieldId = fieldId;
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0); // We will write the actual size of the field in closeField().
        parcel.writeInt(fieldId);
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public VersionedParcelBase createSubParcel() {
        // After a seek, position marks the found field's end and bounds the sub parcel; otherwise
        // the parent's end is used, and the prefix gains two spaces.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
                position == start ? end : position,
                Helpers.append(new StringBuilder(), prefix, "  "));
    }
}
