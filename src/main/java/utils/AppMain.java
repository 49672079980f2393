package utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;

import app.collections.MapBase;
import chal.ChalItem;
import kind.KindItem;

/**
 * The application: gives the code that has no Context of its own the application context and resources.
 */
public class AppMain extends Application {

    private static AppMain app;

    // Live-TV state: the channel loader fills the kinds (in list order) and each kind's channels,
    // the player screen moves the indexes of the playing kind/channel and of the highlighted ones.
    public static MapBase<String, ArrayList<ChalItem>> kindVals;
    public static ArrayList<KindItem> kindKeys;
    public static int kindIndex, selKindIndex, curChalIndex, selChalIndex, chalNum, kindNum;
    public static ChalItem curChal;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
    }

    public static Context ctx() {
        return app;
    }

    public static Resources res() {
        return app.getResources();
    }

    public static void showToast(String text) {
        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
    }
}
