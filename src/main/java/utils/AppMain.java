package utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * The application: gives the code that has no Context of its own the application context and resources.
 */
public class AppMain extends Application {

    private static AppMain app;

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
