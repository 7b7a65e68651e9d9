/*
 * Static helpers with no state of their own: two add a field size from zzbfa to a running total,
 * one adds a string's length, and the rest build strings, read a binder wrapper, read a
 * RecyclerView label reflectively or write error logs.
 */
package app.common.util.shared;

import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzbfa;

import java.lang.reflect.Method;

public class Helpers {
    public static int sizeOfInteger(Integer value, int fieldId, int total) {
        // The field size from zzbfa.zzq, added to the running total.
        return zzbfa.zzq(fieldId, value) + total;
    }

    public static int sizeOfLong(Long value, int fieldId, int total) {
        // Same pattern as sizeOfInteger, with the size taken from zzbfa.zzd for a Long.
        return zzbfa.zzd(fieldId, value) + total;
    }

    public static int lengthPlus(String s, int total) {
        // String.valueOf turns null into "null", so lengthPlus(null, 10) returns 14 and
        // lengthPlus("abc", 10) returns 13.
        return String.valueOf(s).length() + total;
    }

    public static RemoteException logRemoteException(String message, Throwable cause) {
        // The exception is only created and returned, not thrown, and carries neither message nor
        // cause, so the caller must throw it.
        zzane.zzb(message, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller hands it over and must not use it after this
        // call.
        parcel.recycle();
        return wrapper;
    }

    public static String append(RecyclerView recyclerView, StringBuilder stringBuilder) {
        // Returns the whole builder, including whatever it already held.
        // exceptionLabel() is package-private in RecyclerView, so it is called reflectively.
        try {
            Method exceptionLabel = RecyclerView.class.getDeclaredMethod("exceptionLabel");
            exceptionLabel.setAccessible(true);
            stringBuilder.append(exceptionLabel.invoke(recyclerView));
        } catch (ReflectiveOperationException e) {
            // A missing or failing method surfaces as an unchecked RuntimeException wrapping the
            // reflective error.
            throw new RuntimeException(e);
        }
        return stringBuilder.toString();
    }

    public static String concatenate(String a, Fragment fragment, String b) {
        return a + fragment + b;
    }

    public static String concatenate(String a, String b, String c) {
        return a + b + c;
    }

    public static String append(StringBuilder sb, String one, String two) {
        // Mutates the caller's builder and returns all of its contents, not just the two appended
        // strings.
        sb.append(one);
        sb.append(two);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWith(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void logError(String message, Exception exception, String tag) {
        // The exception is joined into the message through its toString, so no stack trace is
        // logged.
        Log.e(tag, message + exception);
    }

    public static void logError(String message, Throwable error, String tag) {
        Log.e(tag, message + error);
    }

    public static String concatenate(String label, int number) {
        return label + number;
    }

    public static String concatenate(String label, String string) {
        return label + string;
    }
}
