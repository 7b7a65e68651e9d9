/*
 * Subclasses Gson's TypeToken so the HotsBean type can be passed to fromJson.
 */
package app.callscreen;

import com.google.gson.reflect.TypeToken;
import com.soldedor.callscreentheme.bean.HotsBean;

public class HotsTypeToken extends TypeToken<HotsBean> {
    public HotsTypeToken(ThemeListFragment themeListFragment) {
    }
}
