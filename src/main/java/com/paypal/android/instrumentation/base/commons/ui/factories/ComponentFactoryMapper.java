/*
 * Keeps a process-wide table that maps an XML tag name to the factory that builds that tag's view.
 * The static block fills the table with fifteen built-in factories the first time the class is
 * used. registerFactory can add or replace entries later. getFactory is the lookup that
 * LayoutFactory.onCreateView runs for every inflated tag. The class holds only static state and
 * can't be instantiated.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.HashMap;
import java.util.Map;

public class ComponentFactoryMapper {
    /**
     * Every inflation that goes through this table shares one factory instance per tag, so a
     * factory must not keep per-view state in its fields.
     */
    private static final Map<String, IUIComponentFactory> FACTORY_MAP;

    static {
        FACTORY_MAP = new HashMap<String, IUIComponentFactory>();

        FACTORY_MAP.put(ButtonFactory.TAG_NAME, new ButtonFactory());
        FACTORY_MAP.put(TextViewFactory.TAG_NAME, new TextViewFactory());
        FACTORY_MAP.put(EditTextFactory.TAG_NAME, new EditTextFactory());
        FACTORY_MAP.put(AutoResizeEditTextFactory.TAG_NAME, new AutoResizeEditTextFactory());
        FACTORY_MAP.put(LinearLayoutFactory.TAG_NAME, new LinearLayoutFactory());
        FACTORY_MAP.put(RelativeLayoutFactory.TAG_NAME, new RelativeLayoutFactory());
        FACTORY_MAP.put(ListViewFactory.TAG_NAME, new ListViewFactory());
        FACTORY_MAP.put(ToggleButtonFactory.TAG_NAME, new ToggleButtonFactory());
        FACTORY_MAP.put(SwitchFactory.TAG_NAME, new SwitchFactory());
        FACTORY_MAP.put(ImageButtonFactory.TAG_NAME, new ImageButtonFactory());
        FACTORY_MAP.put(ImageViewFactory.TAG_NAME, new ImageViewFactory());
        FACTORY_MAP.put(CheckBoxFactory.TAG_NAME, new CheckBoxFactory());
        FACTORY_MAP.put(FrameLayoutFactory.TAG_NAME, new FrameLayoutFactory());
        FACTORY_MAP.put(AutoResizeButtonFactory.TAG_NAME, new AutoResizeButtonFactory());
        FACTORY_MAP.put(CheckableLinearLayoutFactory.TAG_NAME, new CheckableLinearLayoutFactory());
    }

    private ComponentFactoryMapper() {
    }

    /**
     * HashMap.put overwrites an existing key, so registering a tag that already has a factory,
     * such as EditTextFactory.TAG_NAME, replaces the built-in factory for all later lookups.
     */
    public static void registerFactory(String tagName, IUIComponentFactory componentFactory) {
        Assert.Argument.isNotNullNorEmpty("tagName", tagName);
        Assert.Argument.isNotNull("componentFactory", componentFactory);

        FACTORY_MAP.put(tagName, componentFactory);
    }

    /**
     * Tag names must match exactly as the inflater passes them. A plain "EditText" finds
     * EditTextFactory, while a fully qualified name or an unregistered tag yields absent.
     */
    public static Optional<IUIComponentFactory> getFactory(String tagName) {
        if (FACTORY_MAP.containsKey(tagName)) {
            return Optional.of(FACTORY_MAP.get(tagName));
        }

        // An absent result makes LayoutFactory return null, which leaves the inflater to create
        // the view its default way.
        return Optional.<IUIComponentFactory>absent();
    }
}
