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
    public static int sizeOfInteger(Integer in, int fieldId, int getSize) {
        // The field size from zzbfa.zzq, added to the running total getSize.
        return zzbfa.zzq(fieldId, in) + getSize;
    }

    public static int sizeOfLong(Long in, int fieldId, int getSize) {
        return zzbfa.zzd(fieldId, in) + getSize;
    }

    public static int lengthPlus(String s, int getSize) {
        // String.valueOf turns null into "null", so a null string counts as 4 characters.
        return String.valueOf(s).length() + getSize;
    }

    /**
     * Logs through zzane.zzb, then returns a RemoteException with no message or cause for the
     * caller to throw.
     */
    public static RemoteException determiner(String message, Throwable cause) {
        zzane.zzb(message, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        // The parcel is recycled after the read, so the caller must not touch it again.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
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
            throw new RuntimeException(e);
        }
        return stringBuilder.toString();
    }

    public static String concatenato(String a, Fragment m, String b) {
        // Uses the Fragment's toString().
        return a + m + b;
    }

    public static String concatenato(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the given builder, so existing contents come first.
     */
    public static String buildBlah(StringBuilder sb, String one, String two) {
        sb.append(one);
        sb.append(two);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String toReturn) {
        return new StringBuilder().append(toReturn);
    }

    public static StringBuilder newBuilderWith(String gsonPath, String toReturn) {
        return new StringBuilder().append(gsonPath).append(toReturn);
    }

    public static void logError(String message, Exception localIOException, String tag) {
        // No separator is added, and a null exception prints as "null".
        Log.e(tag, message + localIOException);
    }

    public static void logError(String message, Throwable error, String tag) {
        Log.e(tag, message + error);
    }

    public static String concatenate(String toReturn, int position) {
        // For example, ("page", 3) gives "page3".
        return toReturn + position;
    }

    public static String concatenate(String label, String string) {
        return label + string;
    }
}
