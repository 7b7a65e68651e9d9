/*
 * Subclasses TypeToken so Gson can read HotsBean from the generic superclass at runtime.
 */
package app.core;

import com.google.gson.reflect.TypeToken;
import com.soldedor.callscreentheme.ScreenActivity;
import com.soldedor.callscreentheme.bean.HotsBean;

public class HotsBeanTypeToken extends TypeToken<HotsBean> {
    public HotsBeanTypeToken(ScreenActivity screenActivity) {
    }

}
