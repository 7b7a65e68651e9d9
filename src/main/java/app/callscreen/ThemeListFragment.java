/*
 * Builds the theme grid from a bundled asset. The JSON file is read whole, checked with org.json
 * and mapped by Gson into a HotsBean. Its hot screens are then copied into the list behind a
 * two-column ScreenListAdapter.
 */
package app.callscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.ScreenListAdapter;

import com.google.gson.Gson;
import com.soldedor.callscreentheme.R;
import com.soldedor.callscreentheme.bean.HotsBean;
import com.soldedor.callscreentheme.bean.ScreenBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListFragment extends Fragment {
    public View rootView;
    public ScreenListAdapter adapter;
    public Context context;
    /**
     * This is the backing list handed to the adapter, and it is filled only in onActivityCreated.
     */
    public List<ScreenBean> screens = new ArrayList<>();
    public RecyclerView recyclerView;

    // The system re-creates the fragment through this constructor, leaving context null.
    public ThemeListFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public ThemeListFragment(Context activity) {
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.mydown_activity, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.rv);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Falls back to the host when the no-argument constructor left the context null; the asset
        // read needs it.
        if (context == null)
            context = getContext();
        try {
            String json;
            try {
                InputStream is = context.getAssets().open("screenview.json");
                // available() is taken as the full asset length, and a single read fills the
                // buffer.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                json = null;
            }
            // Malformed text throws JSONException, which is caught at the end; the re-serialised
            // string then goes to Gson with the HotsTypeToken type.
            JSONObject jsonObj = new JSONObject(json);
            HotsBean hotsBean = new Gson().fromJson(jsonObj.toString(), new HotsTypeToken(this).getType());
            List<ScreenBean> list = hotsBean.getHots();
            for (int i = 0; i < list.size(); i++) {
                screens.add(list.get(i));
            }
            adapter = new ScreenListAdapter(context, screens);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
