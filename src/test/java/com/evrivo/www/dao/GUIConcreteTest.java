/*
 * Checks the static observer registry GUIConcrete. A newly added observer replaces any earlier one
 * of exactly the same class, while a subclass is kept apart. notifyData reaches only the current
 * observers, and removal works by instance or by class. The registry is static and shared, so
 * clear() empties it before each test.
 */
package com.evrivo.www.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GUIConcreteTest {

    /**
     * Records every payload passed to OnDataUpdate so the test can count deliveries; notifyData
     * does nothing here.
     */
    static class Screen implements GUIObserver {
        final List<Object> got = new ArrayList<>();
        public void OnDataUpdate(Object data) { got.add(data); }
        public void notifyData(Object data) { }
    }

    static class OtherScreen extends Screen { }

    @Before
    public void clear() {
        GUIConcrete.removeAll();
    }

    @Test
    public void observersAreNotifiedReplacedByClassAndRemoved() {
        Screen first = new Screen();
        Screen second = new Screen();
        OtherScreen other = new OtherScreen();
        GUIConcrete.addObserver(first);
        GUIConcrete.addObserver(other);
        GUIConcrete.addObserver(second);
        assertSame(second, GUIConcrete.getObserver(Screen.class));

        GUIConcrete.notifyData("refresh");
        // first got nothing: adding second, of the same class, dropped it before the notification.
        assertEquals(0, first.got.size());
        assertEquals("refresh", second.got.get(0));
        assertEquals("refresh", other.got.get(0));

        GUIConcrete.removeObserver(other);
        assertNull(GUIConcrete.getObserver(OtherScreen.class));
        GUIConcrete.removeObserver(Screen.class);
        GUIConcrete.notifyData("again");
        // Still 1: after both removals the registry is empty, so "again" reaches nobody.
        assertEquals(1, second.got.size());
    }
}
