/*
 * ListView backed by an ArrayAdapter over the _items list. The dataSource binding refills that
 * list, and the selectedItem binding scrolls to an item in it. A tap flows the other way: the
 * row's item is pushed to the selectedItem binding, then passed to the action set by
 * setOnItemClickedAction. Bindings arrive through addBinding and events through propertyChanged,
 * and both are routed via the BindingConnector.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.paypal.android.instrumentation.base.commons.lang.Action;
import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.UIComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView showing a bound collection (dataSource), one row per item from the item layout, which
 * must be a TextView showing the item's toString(). A clicked item becomes the bound selectedItem
 * and is passed to the item-clicked action.
 */
public class ListView extends android.widget.ListView implements UIComponent {

    private final BindingConnector _binding = new BindingConnector();
    /**
     * Backing list shared with the adapter; it is mutated in place and never replaced, so the
     * adapter always sees the current contents.
     */
    private final List<Object> _items = new ArrayList<Object>();
    private int _itemLayout = android.R.layout.simple_list_item_1;
    private Action<Void, Object> _onItemClickedAction;

    public ListView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The adapter wraps _items itself, not a copy.
        setAdapter(new ArrayAdapter<Object>(context, _itemLayout, _items));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                Optional<Binding> selected = _binding.getBinding(R.styleable.ListView_selectedItem);
                if(selected.hasValue()){
                    // The binding is notified before the click action is invoked; either one may
                    // be absent.
                    selected.getValue().notifyTargetUpdated(item);
                }
                if(_onItemClickedAction != null){
                    _onItemClickedAction.invoke(item);
                }
            }
        });
    }

    public void setItemLayout(int itemLayout) {
        _itemLayout = itemLayout;
        // A fresh adapter over the same _items makes the rows use the new layout, which must still
        // be a TextView for ArrayAdapter.
        setAdapter(new ArrayAdapter<Object>(getContext(), _itemLayout, _items));
    }

    public void setOnItemClickedAction(Action<Void, Object> action) {
        // Passing null removes the action; clicks then only update the selectedItem binding.
        _onItemClickedAction = action;
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.ListView_dataSource){
                // A null source empties the list.
                _items.clear();
                if(evt.newValue != null){
                    // newValue must be a Collection; its items are copied in iteration order.
                    _items.addAll((Collection<?>)evt.newValue);
                }
                ((ArrayAdapter<?>)getAdapter()).notifyDataSetChanged();
            }
            else if(bindingAttribute == R.styleable.ListView_selectedItem){
                // indexOf matches by equals, and an item not in the list is ignored; e.g. items
                // [a, b, c] and newValue b give position 1 and setSelection(1).
                int position = _items.indexOf(evt.newValue);
                if(position >= 0){
                    setSelection(position);
                }
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
    }
}
