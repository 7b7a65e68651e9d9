/*
 * Robolectric tests that fix the outputs of the Helpers utilities: size arithmetic, string joining
 * and view labels, error logging, and reading a binder from a Parcel.
 */
package app.common.util.shared;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void fieldSizesAddToRunningTotal() {
        // By the test's name, the last argument is a running total. For example, 150 on top of 10
        // gives 13, so it adds 3, while -1 on top of 0 adds 11, more than the positive value.
        assertEquals(13, Helpers.sizeOfInteger(150, 1, 10));
        assertEquals(11, Helpers.sizeOfInteger(-1, 1, 0));
        assertEquals(4, Helpers.sizeOfLong(300L, 16, 0));
        // A null first argument still yields a number, 5, rather than throwing.
        assertEquals(5, Helpers.lengthPlus(null, 1));
    }

    @Test
    public void stringBuilders() {
        assertEquals("abc", Helpers.concatenate("a", "b", "c"));
        assertEquals("page3", Helpers.concatenate("page", 3));
        assertEquals("ab", Helpers.concatenate("a", "b"));
        assertEquals("xyz", Helpers.append(new StringBuilder("x"), "y", "z"));
        assertEquals("n", Helpers.newBuilder("n").toString());
        assertEquals("gp", Helpers.newBuilderWith("g", "p").toString());

        // Only the space after the existing text and the adapter and layout labels are checked,
        // since their values depend on the view.
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        String label = Helpers.append(view, new StringBuilder("pre"));
        assertTrue(label.startsWith("pre "));
        assertTrue(label.contains("adapter:"));
        assertTrue(label.contains("layout:"));
    }

    @Test
    public void loggingAndBinder() {
        Exception cause = new IOException("io");
        // The returned object must be non-null, and the log must land under tag Ads at ERROR with
        // the message and the same exception instance.
        assertNotNull(Helpers.logRemoteException("failed", cause));
        Helpers.logError("bad:", cause, "Tag");
        List<LogItem> ads = ShadowLog.getLogsForTag("Ads");
        assertEquals(1, ads.size());
        assertEquals(Log.ERROR, ads.get(0).type);
        assertEquals("failed", ads.get(0).msg);
        assertSame(cause, ads.get(0).throwable);
        LogItem item = ShadowLog.getLogsForTag("Tag").get(0);
        assertEquals(Log.ERROR, item.type);
        // The message is the prefix joined to the exception's toString, not its getMessage.
        assertEquals("bad:" + cause, item.msg);

        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(new Binder());
        // Rewinds the parcel so the helper reads from the binder just written.
        parcel.setDataPosition(0);
        assertNotNull(Helpers.readBinderWrapper(parcel));
        // After the read the parcel holds no data, so the helper empties or recycles it.
        assertEquals(0, parcel.dataSize());
    }
}
