/*
 * Saves six accounts, saves one of them again and deletes another. The store is then read back
 * through a second HttpEngineConduits on the same application, to show that the list, the
 * passwords and the current uid persist. Tracing the list: the six saves leave user5, user4,
 * user3, user2 and user1, with user0 dropped; saving user2 again moves it to the front; deleting
 * user4 leaves user2, user5, user3 and user1.
 */
package com.hn669.sdk.inner.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.hn669.sdk.inner.params.bean.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The local account store in the jh_wansdksy preferences. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineConduitsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> names(List<AccountInfo> accounts) {
        List<String> names = new ArrayList<>();
        for (AccountInfo a : accounts) names.add(a.getUsername());
        return names;
    }

    @Test
    public void keepsTheFiveLastLoggedInAccountsNewestFirst() {
        HttpEngineConduits conduits = new HttpEngineConduits(app);
        for (int i = 0; i < 6; i++) {
            conduits.saveUserAccount(new AccountInfo("id" + i, "user" + i, "pw" + i));
        }
        conduits.saveUserAccount(new AccountInfo("id2", "user2", "changed"));
        // Deletion is given a two-argument AccountInfo carrying only "user4", and it removes the
        // account named user4.
        conduits.deleteUserAccount(new AccountInfo("user4", null));
        conduits.saveCurrentLoginUserUID("id2");

        HttpEngineConduits reopened = new HttpEngineConduits(app);
        List<AccountInfo> stored = reopened.readAllUserAccountInfo();
        assertEquals("[user2, user5, user3, user1]", names(stored).toString());
        // Saving user2 again replaced its password instead of adding a second entry.
        assertEquals("changed", reopened.findUserAccountByUsername("user2").getPassword());
        assertEquals("user2", reopened.findUserAccountByUserId(reopened.readCurrentLoginUserUID()).getUsername());
        assertNull(reopened.findUserAccountByUsername("user0"));
    }
}
