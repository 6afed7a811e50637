/*
 * Checks the database layer on a Robolectric app context by saving three annotated Event rows,
 * counting them, reading them back newest-first through a Selector, and deleting. Event's getter
 * for extra Base64-encodes the field, but its setter stores whatever it is given. A row loaded
 * from the table therefore holds the encoded text, which the test decodes. The saves must come
 * before the reads because the assertions rely on ids 1, 2 and 3 in insertion order, and
 * saveOrUpdate writes each id back into the object.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /** Shaped like analysis' InternalInfo: the getter of extra gives it Base64-encoded. */
    @Table(name = "stats_info")
    public static class Event {
        @Id
        private int id;
        @Column(column = "event_id")
        private String eventId;
        private String extra;
        @Column(column = "create_time")
        private long createTime;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getEventId() { return eventId; }
        public void setEventId(String eventId) { this.eventId = eventId; }
        /**
         * Throws NullPointerException if extra was never set, and event() always sets it before a
         * save; getBytes() uses the platform default charset.
         */
        public String getExtra() { return Base64.encodeToString(extra.getBytes(), Base64.NO_WRAP); }
        public void setExtra(String extra) { this.extra = extra; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
    }

    private static Event event(String id) {
        Event e = new Event();
        e.setEventId(id);
        e.setExtra("{\"k\":\"" + id + "\"}");
        // Derived from the id's length, so "e22" gives 1000 + 3 = 1003, which the assertion on the
        // second newest row checks.
        e.setCreateTime(1000L + id.length());
        return e;
    }

    @Test
    public void savesCountsFindsNewestAndDeletesAsDataHandlerDoes() throws Exception {
        // The count of 0 right after opening shows the table starts empty for this test.
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "analysis_log", 2, null);
        assertEquals(0, db.count(Event.class));
        Event first = event("e1");
        db.saveOrUpdate(first);
        db.saveOrUpdate(event("e22"));
        db.saveOrUpdate(event("e333"));
        // saveOrUpdate wrote the new key back into first, and the first insert gets key 1.
        assertEquals(1, first.getId());
        assertEquals(3, db.count(Event.class));

        // Descending by id and limited to two, this yields row 3 ("e333") and then row 2 ("e22").
        List<Event> newest = db.findAll(Selector.from(Event.class).orderBy("id", true).limit(2));
        assertEquals(2, newest.size());
        assertEquals(3, newest.get(0).id);
        assertEquals("e22", newest.get(1).eventId);
        assertEquals(1003L, newest.get(1).createTime);
        // stored through the getter, loaded through the setter: the field holds the encoded text,
        // which InternalInfo.toJson decodes
        assertEquals("{\"k\":\"e22\"}", new String(Base64.decode(newest.get(1).extra, Base64.DEFAULT)));

        // Deleting the two loaded rows leaves only id 1, whose eventId is "e1".
        db.deleteAll(newest);
        assertEquals(1, db.count(Event.class));
        assertEquals("e1", ((Event) db.findAll(Selector.from(Event.class)).get(0)).eventId);
    }
}
