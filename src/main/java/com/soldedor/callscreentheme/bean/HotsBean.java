package com.soldedor.callscreentheme.bean;

import java.util.List;

/**
 * The root of assets/screenview.json: {"hots": [...]}.
 */
public class HotsBean {
    public List<ScreenBean> hots;

    public List<ScreenBean> getHots() {
        return hots;
    }
}
