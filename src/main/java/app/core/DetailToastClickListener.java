/*
 * Any tap on the view this listener is attached to shows a short "success" toast on the
 * ScreenDetial activity.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.soldedor.callscreentheme.ScreenDetial;

public class DetailToastClickListener implements View.OnClickListener {
    public final ScreenDetial activity;

    public DetailToastClickListener(ScreenDetial detial) {
        this.activity=detial;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(activity,"success", Toast.LENGTH_SHORT).show();
    }
}
