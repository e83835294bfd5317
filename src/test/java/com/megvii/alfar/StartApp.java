package com.megvii.alfar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part of a phone, under Robolectric. It launches the manifest's launcher activity,
 * lets the main looper run so that the app moves on by itself, and for each screen that comes up writes
 * target/screens/NN-Activity.png and prints the activity's class and its visible texts. It runs the app
 * twice, a first run and a later one, as a phone keeps the app's data between runs. The app talks to the
 * backend replacement (stubs/server), started here on 127.0.0.1.
 * Run through the README's start command (not a test: its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final long RUN_MS = Long.getLong("start.runMillis", 8000);
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        BackendServer server = BackendServer.start(0);
        System.setProperty("alfar.baseUrl", server.baseUrl());
        System.setProperty("collector.url", server.baseUrl() + "/security/v1/collection");
        APIConfig.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app.getPackageName(), info.activityInfo.name);
        for (String run : new String[]{"first run", "later run"}) {
            System.out.println("== " + run);
            runFrom(app, new Intent(launcher));
        }
    }

    private void runFrom(Application app, Intent intent) throws Exception {
        List<Activity> shown = new ArrayList<>();
        shown.add(launch(intent));
        for (long t = 0; t < RUN_MS; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    shown.add(launch(next));
                }
            }
        }
        for (Activity a : shown) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shot, cls.getSimpleName());
        snap(root, new File(screens, name + ".png"));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(cls.getName() + (activity.isFinishing() ? " (finished)" : "") + " -> target/screens/" + name + ".png");
        System.out.println("   texts: " + texts);
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void snap(View root, File out) throws Exception {
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
