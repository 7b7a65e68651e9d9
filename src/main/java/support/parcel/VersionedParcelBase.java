/*
 * Abstract reader for a parcel made of numbered fields: seek to a field, or start and close one,
 * read strings, and open nested sub-parcels.
 */
package support.parcel;

public abstract class VersionedParcelBase {
    public abstract boolean seekToField(int fieldId);

    public abstract void closeField();

    public abstract void startField(int fieldId);

    public abstract String readString();

    public abstract VersionedParcelBase createSubParcel();
}
