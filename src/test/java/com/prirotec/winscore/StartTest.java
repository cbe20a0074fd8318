package com.prirotec.winscore;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start: the manifest's launcher activity with its Application, against the stub servers
 * (stubs/server/start.sh). Prints the texts the first screen shows once today's matches are there
 * and saves a picture of the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void mainActivityShowsTodaysMatches() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();

        boolean loaded = Host.runUntil(() -> shownItems(window) > 0, 30000);
        Host.runUntil(() -> false, 500);

        Host.savePng(window, 720, 1280, new File("target/start.png"));
        List<String> texts = Host.shownTexts(window);
        System.out.println("Shown texts:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue("today's matches shown", loaded);
    }

    /** The items of the shown lists. */
    private static int shownItems(View view) {
        if (!view.isShown()) {
            return 0;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        int items = 0;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                items += shownItems(group.getChildAt(i));
            }
        }
        return items;
    }
}
