/*
 * Robolectric tests for MainPage that seed the "MyData" preferences in the same JSON layout
 * AddPassword writes, then drive MainPage's views and check their text. The store helpers write
 * entries directly, and start builds the activity through its full setup. The other helpers act
 * through the UI: add runs the whole AddPassword round trip, openEdit opens an entry's dialog, and
 * copied reads what a long press puts on the clipboard. Tests that cause navigation rebuild
 * MainPage from the intent the previous instance started, which stands in for the relaunch.
 */
package com.gardaro.mypasswordfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE);
    }

    /**
     * Kind "0" marks a credit card, as in AddPassword. It uses commit rather than apply, so the
     * entry is written before any activity built afterwards reads it.
     */
    private void store(int key, String kind, String title, String user, String password) throws Exception {
        List<String> entry = Arrays.asList(kind, MainPage.encode(title),
                MainPage.encode(user), MainPage.encode(password));
        prefs().edit().putString(String.valueOf(key), new Gson().toJson(entry)).commit();
    }

    /**
     * Keys run from 1 to count, with titles, users and passwords "siteN", "userN" and "passN". A
     * test can therefore predict the text at list index N-1.
     */
    private void storeMany(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            store(i, "1", "site" + i, "user" + i, "pass" + i);
        }
    }

    private MainPage start() {
        return Robolectric.buildActivity(MainPage.class).setup().get();
    }

    private MainPage start(Intent intent) {
        return Robolectric.buildActivity(MainPage.class, intent).setup().get();
    }

    /**
     * The entry number is 1-based while lltposts_edit is 0-based, so entry 1 uses index 0. The
     * click is expected to show an AlertDialog, which becomes the latest dialog.
     */
    private AlertDialog openEdit(MainPage page, int entry) {
        page.lltposts_edit.get(entry - 1).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Works for labels and edit fields alike, because EditText is a TextView.
     */
    private String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The card radio button is clicked only when creditcard is true; otherwise the layout's
     * default selection stands. After saving, the helper checks that the form finished and asked
     * for CLEAR_TOP. It then returns the fresh MainPage built from that intent, not the page that
     * was passed in.
     */
    private MainPage add(MainPage page, boolean creditcard, String title, String user, String password) {
        page.btAddpassword.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AddPassword.class.getName(), intent.getComponent().getClassName());
        AddPassword screen = Robolectric.buildActivity(AddPassword.class, intent).setup().get();
        if (creditcard) {
            screen.findViewById(R.id.rbCreditcard).performClick();
        }
        ((EditText) screen.findViewById(R.id.etTitle)).setText(title);
        ((EditText) screen.findViewById(R.id.etUser)).setText(user);
        ((EditText) screen.findViewById(R.id.etPass)).setText(password);
        screen.findViewById(R.id.btnSave).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return start(next);
    }

    /**
     * Fails with an exception if the long press put no clip on the clipboard.
     */
    private String copied(TextView line) {
        line.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void startListsEachEntryMasked() throws Exception {
        // With nothing stored, the list container has no children.
        assertEquals(0, start().lltPasswords.getChildCount());

        store(1, "1", "mail", "alice", "secret");
        store(2, "0", "visa", "4111", "123");
        MainPage page = start();
        assertEquals(2, page.tvTitles.size());
        assertEquals("mail", page.tvTitles.get(0).getText().toString());
        assertEquals("visa", page.tvTitles.get(1).getText().toString());
        assertEquals("********", page.tvUsers.get(1).getText().toString());
        assertEquals("********", page.tvPasswords.get(1).getText().toString());
    }

    @Test
    public void addStoresANewEntryAndTheMainPageListsIt() throws Exception {
        store(1, "1", "mail", "alice", "secret");
        MainPage page = add(start(), true, "visa", "4111", "123");
        assertEquals(2, page.tvTitles.size());
        page.bthide.get(1).performClick();
        // The entry added with the card option is labelled with card wording. This shows
        // AddPassword stored kind "0".
        assertEquals("CC Number: 4111", page.tvUsers.get(1).getText().toString());
        assertEquals("CVV: 123", page.tvPasswords.get(1).getText().toString());

        // The second add lands after the two existing entries, under key 3 and list index 2.
        page = add(page, false, "bank", "bob", "pin");
        assertEquals("bank", page.tvTitles.get(2).getText().toString());
        page.bthide.get(2).performClick();
        assertEquals("Username: bob", page.tvUsers.get(2).getText().toString());
        assertEquals("Password: pin", page.tvPasswords.get(2).getText().toString());
    }

    @Test
    public void showButtonShowsAndMasksByKind() throws Exception {
        store(1, "1", "mail", "alice", "secret");
        store(2, "0", "visa", "4111", "123");
        MainPage page = start();

        page.bthide.get(0).performClick();
        page.bthide.get(1).performClick();
        assertEquals("Username: alice", page.tvUsers.get(0).getText().toString());
        assertEquals("Password: secret", page.tvPasswords.get(0).getText().toString());
        assertEquals("CC Number: 4111", page.tvUsers.get(1).getText().toString());
        assertEquals("CVV: 123", page.tvPasswords.get(1).getText().toString());

        // A second click on the same button masks the fields again.
        page.bthide.get(0).performClick();
        assertEquals("********", page.tvUsers.get(0).getText().toString());
        assertEquals("********", page.tvPasswords.get(0).getText().toString());
    }

    @Test
    public void editDialogIsLabelledByKindAndConfirmStoresUnderTheSameKey() throws Exception {
        store(1, "0", "visa", "4111", "123");
        store(2, "1", "mail", "alice", "secret");
        MainPage page = start();

        AlertDialog card = openEdit(page, 1);
        assertEquals("CC Number", text(card, R.id.tvUser));
        assertEquals("CVV", text(card, R.id.tvPass));

        AlertDialog dialog = openEdit(page, 2);
        assertEquals("Username", text(dialog, R.id.tvUser));
        assertEquals("Password", text(dialog, R.id.tvPass));
        assertEquals("mail", text(dialog, R.id.etTitle));
        assertEquals("alice", text(dialog, R.id.etUser));
        ((EditText) dialog.findViewById(R.id.etPass)).setText("changed");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the dialog click before the test looks
        // for the started activity.
        shadowOf(Looper.getMainLooper()).idle();

        MainPage reloaded = start(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
        reloaded.bthide.get(1).performClick();
        assertEquals("Username: alice", reloaded.tvUsers.get(1).getText().toString());
        assertEquals("Password: changed", reloaded.tvPasswords.get(1).getText().toString());
        // Entry 1 is unchanged and entry 2 shows the new password, so the edit was written back
        // under its own key.
        assertEquals("visa", reloaded.tvTitles.get(0).getText().toString());
    }

    @Test
    public void deleteMovesTheFollowingEntriesDown() throws Exception {
        storeMany(3);
        MainPage page = start();

        openEdit(page, 1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting entry 1 of three shifts entries 2 and 3 to keys 1 and 2, which leaves key "3"
        // empty.
        assertNull(prefs().getString("3", null));
        MainPage reloaded = start(shadowOf(page).getNextStartedActivity());
        assertEquals(2, reloaded.tvTitles.size());
        assertEquals("site2", reloaded.tvTitles.get(0).getText().toString());
        assertEquals("site3", reloaded.tvTitles.get(1).getText().toString());
    }

    @Test
    public void scrollingToTheBottomAddsTheNextEntries() throws Exception {
        storeMany(12);
        MainPage page = start();
        // Only the first 10 entries are built on start.
        assertEquals(10, page.tvTitles.size());

        // Scrolling to the list's full height reaches the bottom, which loads the remaining two
        // entries.
        page.svMain.scrollTo(0, page.lltPasswords.getHeight());
        assertEquals(12, page.tvTitles.size());
        assertEquals("site12", page.tvTitles.get(11).getText().toString());
        page.bthide.get(11).performClick();
        assertEquals("Username: user12", page.tvUsers.get(11).getText().toString());
    }

    @Test
    public void longPressCopiesUsernameAndPasswordOnEveryCard() throws Exception {
        storeMany(12);
        MainPage page = start();
        // The clipboard receives the bare decoded value with no label, even while the card still
        // shows the mask.
        assertEquals("user1", copied(page.tvUsers.get(0)));
        assertEquals("pass1", copied(page.tvPasswords.get(0)));

        page.svMain.scrollTo(0, page.lltPasswords.getHeight());
        // Entries loaded by scrolling also copy on long press.
        assertEquals("user12", copied(page.tvUsers.get(11)));
        assertEquals("pass12", copied(page.tvPasswords.get(11)));
    }
}
