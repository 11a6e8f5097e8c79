/*
 * Checks that a repository keyed by the string an Action extracts from each item tells observers
 * about adds, replacements and removals made after they subscribe, and ignores a null item and an
 * unknown key.
 */
package com.paypal.android.instrumentation.base.commons.dao;

import static org.junit.Assert.assertEquals;

import com.paypal.android.instrumentation.base.commons.lang.Action;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** RepositoryImpl publishes each change to subscribers of its observable. */
public class RepositoryTest {
    static class Item {
        final String id;
        final String name;
        Item(String id, String name) { this.id = id; this.name = name; }
        @Override public String toString() { return name; }
    }

    /**
     * The Action turns an item into its key, the id, and a null item into a null key; the empty
     * braces declare an anonymous subclass of RepositoryImpl.
     */
    private final RepositoryImpl<Item, String> repository = new RepositoryImpl<Item, String>(
            new Action<String, Item>() {
                @Override public String invoke(Item item) { return item == null ? null : item.id; }
            }) { };

    @Test
    public void changesAreObserved() {
        repository.save(new Item("1", "before subscribing"));
        final List<String> events = new ArrayList<String>();
        repository.getRepoModifiedObservable().subscribe(e -> events.add(e.type + ":" + e.entity));

        repository.save(new Item("2", "tea"));
        repository.save(new Item("2", "green tea"));
        repository.removeBy("1");
        repository.save(null);
        repository.removeBy("unknown");

        // A new id gives type 0, a second save under an existing id gives 1 and a removal gives 2,
        // while the null save and the unknown removal publish nothing; the save before subscribing
        // is seen only through its removal.
        assertEquals("[0:tea, 1:green tea, 2:before subscribing]", events.toString());
        assertEquals("green tea", repository.getBy("2").getValue().name);
        assertEquals(1, repository.getAll().size());
    }
}
