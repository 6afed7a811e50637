/*
 * Shows ButtonDialog twice on a plain activity, clicking the first button label on the first
 * dialog and the second label on the second. A shared list records which listener each click
 * reaches, so both the dismissal and the order of the listeners can be checked.
 */
package com.elvano.bcore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.elvano.bcore.BcoreTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ButtonDialogTest {


    @Test
    public void buttonClosesTheDialogThenCallsItsListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // The first label is expected to reach the define listener and the second the cancel
        // listener, as the order asserted at the end shows.
        for (final String button : new String[]{"确认", "取消"}) {
            ButtonDialog.show(activity, "退出", "确定要退出游戏吗？", new ButtonDialog.onDefineListener() {
                @Override
                public void onClick() {
                    clicks.add("define");
                }
            }, new ButtonDialog.onCancelListener() {
                @Override
                public void onClick() {
                    clicks.add("cancel");
                }
            });
            // tick runs the posted show, so getLatestDialog then returns the dialog opened in this
            // round rather than the previous one.
            BcoreTestHost.tick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(BcoreTestHost.find(dialog.getWindow().getDecorView(), "确定要退出游戏吗？") != null);
            BcoreTestHost.find(dialog.getWindow().getDecorView(), button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Exactly two entries means that each click fired one listener and neither fired twice.
        assertEquals(2, clicks.size());
        assertEquals("define", clicks.get(0));
        assertEquals("cancel", clicks.get(1));
    }
}
