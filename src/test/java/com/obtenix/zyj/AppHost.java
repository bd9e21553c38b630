/*
 * Stands in for the Android system under Robolectric, keeping its own activity stack with the top
 * activity last. Each step advances the main looper by 10 ms and creates started services. It
 * records startActivityForResult requests so a child can be paired with its requester, opens newly
 * started activities, and closes finishing ones. Closing delivers the child's result to the
 * requester if that is directly below, then resumes it. settle, waitFor and until all work by
 * repeating step, so the app only progresses while a test calls them.
 */
package com.obtenix.zyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays Android's part for the app under Robolectric: starts it from its launcher, opens the
 * activities and runs the services that it starts, closes the ones that finish (handing results
 * back), and lets its clock and its background work run.
 */
public class AppHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents that name no class of the app (camera, gallery, installer...). */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Each entry is {intent, requesting activity, request code}, kept until that intent is opened.
     */
    private final List<Object[]> forResult = new ArrayList<>();
    /**
     * Gives each started service an increasing start id: 1, 2, 3 and so on.
     */
    private int serviceStarts;

    public static AppHost launch() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // A receiver that an activity registers gets that activity (and its theme) on a device;
        // Robolectric hands it the application, so the application takes the app's theme.
        app.setTheme(R.style.AppTheme);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        host.open(intent);
        // Lets the launcher activity finish starting and run any activity it starts at once.
        host.settle(300);
        return host;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app for about ms milliseconds of its clock and of real time. */
    public void settle(long ms) {
        // Each loop advances the looper 10 ms and sleeps 10 ms, so settle(300) runs about 30 steps
        // plus a final one. Even settle(0) runs the app at least twice.
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        step();
    }

    /** Runs the app until the current screen is of the given class. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cls.isInstance(current()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        if (!cls.isInstance(current())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is "
                    + (current() == null ? "none" : current().getClass().getSimpleName()));
        }
        return (T) current();
    }

    /** Runs the app until the condition holds. */
    public void until(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // The condition is checked first, so one that already holds returns without running
            // the app.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms; screen:\n" + screen());
            }
            settle(50);
        }
    }

    public void click(int id) {
        View v = current().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + current().getClass().getSimpleName());
        }
        v.performClick();
        settle(100);
    }

    public void back() {
        current().onBackPressed();
        settle(100);
    }

    private void step() {
        // Order matters: for-result requests are recorded before new activities are opened, so
        // open can pair each child with its requester.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        Activity top = current();
        if (top != null) {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
                forResult.add(new Object[] {r.intent, top, r.requestCode});
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
        // Walks from the top down because close removes entries by index.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                close(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // Implicit intents, and intents naming a class not on the classpath, are only recorded
            // in external.
            if (intent.getComponent() == null) {
                external.add(intent);
                return;
            }
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            external.add(intent);
            return;
        }
        if (!stack.isEmpty()) {
            // The previous top is paused and stopped before the new activity is created, as on a
            // device.
            stack.get(stack.size() - 1).pause().stop();
        }
        Object[] parent = null;
        for (Object[] f : forResult) {
            // Matches by identity or filterEquals; if several entries match, the last one wins.
            if (f[0] == intent || ((Intent) f[0]).filterEquals(intent)) {
                parent = f;
            }
        }
        // Removing null is a no-op when the intent was started without a request for a result.
        forResult.remove(parent);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        if (parent != null) {
            // Each entry is {child, requester, request code}; it waits for the child to close.
            results.add(new Object[] {c.get(), parent[1], parent[2]});
        }
        // setup runs create, start and resume after the controller is on the stack, so current()
        // is already the new activity during its creation.
        c.setup();
    }

    private final List<Object[]> results = new ArrayList<>();

    private void close(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Activity a = c.get();
        // After removal, an index equal to the new size means the closed activity was the top one.
        boolean wasTop = index == stack.size();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            for (Object[] r : new ArrayList<>(results)) {
                // A result is delivered only when the requester is now directly on top.
                if (r[0] == a && r[1] == below.get()) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, below.get(), "onActivityResult",
                            ClassParameter.from(int.class, r[2]), ClassParameter.from(int.class, shadowOf(a).getResultCode()),
                            ClassParameter.from(Intent.class, shadowOf(a).getResultIntent()));
                    results.remove(r);
                }
            }
        }
        c.pause().stop().destroy();
        // A revealed activity that is itself finishing is not restarted; a later step closes it.
        if (wasTop && !stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            // A missing component makes getComponent() null, and that NullPointerException sends
            // the intent to external like an unknown class.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException | NullPointerException e) {
            external.add(intent);
        }
    }

    /** The visible views of the current screen, one line each, with their texts. */
    public String screen() {
        Activity a = current();
        if (a == null) {
            return "(no screen)";
        }
        StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
        describe(a.getWindow().getDecorView(), 0, sb);
        return sb.toString();
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Only positive ids are looked up; names that resources cannot resolve are left out.
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            // Only views with an id or text get a line, indented two spaces per level up to 12
            // levels.
            sb.append("  ".repeat(Math.min(depth, 12))).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
