package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.TextComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

/**
 * Custom text view that auto-fits text into the view's width. Use
 * maxAutoTextSize and minAutoTextSize to set the upper and lower bounds
 * of your desired font sizes.
 */
public class AutoResizeEditText extends EditText {
	
	private final BindingConnector _binding = new BindingConnector();
	/**
	 * By default the bound source gets the text only when focus leaves the field.
	 */
	private UpdateSourceTrigger _trigger = UpdateSourceTrigger.lostFocus;
	
    // Minimum text size for this text view
    private float _minTextSize;

    // Maximum text size for this text view
    private float _maxTextSize;

    // Current text size for this text view
    private float _preferredTextSize;

    /**
     * Converts pixel sizes into the scaled units that super.setTextSize(float) expects.
     */
    private float _scaledDensity;

    // Paint used to measure the text
    private Paint _textPaint;

    /**
     * Constructor
     *
     * @param context Application context
     */
    public AutoResizeEditText(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context Application context
     * @param attrs   Attributes for this view from the layout file defined for this view
     */
    public AutoResizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    /**
     * Constructor
     *
     * @param context  Application context
     * @param attrs    Attributes for this view from the layout file defined for this view
     * @param defStyle Default styles
     */
    public AutoResizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        _textPaint = new Paint();

        // Managed attrs
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AutoResizeEditText, defStyle, 0);

        // If the attribute is absent, the minimum is 10 px.
        _minTextSize = typedArray.getDimension(R.styleable.AutoResizeEditText_minAutoTextSize, 10);
        _preferredTextSize = this.getTextSize();
        _scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        // If the attribute is absent, the maximum is the size the view was inflated with.
        _maxTextSize = typedArray.getDimension(R.styleable.AutoResizeEditText_maxAutoTextSize,
                _preferredTextSize);

        typedArray.recycle();
    }
    
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // With the lostFocus trigger, the whole current text goes to the source once, when focus
        // is lost.
        if(_trigger.equals(UpdateSourceTrigger.lostFocus) && !focused ){
            Optional<Binding> textBinding = _binding.getBinding(R.styleable.EditText_text);
            if( textBinding.hasValue() ) {
                Editable text = this.getText();
                textBinding.getValue().notifyTargetUpdated(text.toString());

            }
        }
    }

    /**
     * Applies a bound property change to the text or the text color.
     */
    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.EditText_text){
                String newText = (String)evt.newValue;
                if(this.getText().toString().equals(newText)){
                    return;
                }
                setText(newText);
            }
            else if(bindingAttribute == R.styleable.EditText_textColor){
                setTextColor(((Integer)evt.newValue).intValue());
            }
        }
    }

    /**
     * Adds a new binding
     */
    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
    }

    /**
     * Set the update source trigger
     */
    @Override
    public void setUpdateSourceTrigger(UpdateSourceTrigger trigger) {
        _trigger = trigger;
    }
    
    /**
     * Get the update source trigger
     */
    @Override
    public UpdateSourceTrigger getUpdateSourceTrigger() {
        return _trigger;
    }

    /**
     * Override the set text size to update our internal reference values
     */
    @Override
    public void setTextSize(float size) {
        // A request larger than the fitted size for the current text and width is dropped.
        if(size > getMaxSize(size)) {
            return;
        }
        // The size arrives in pixels, and the framework reads this call as scaled units, e.g. 48
        // px at scaledDensity 3 becomes 16. _preferredTextSize therefore holds scaled units from
        // here on.
        _preferredTextSize = size/_scaledDensity;
        super.setTextSize(_preferredTextSize);
    }

    /**
     * Set the lower text size limit
     *
     * @param minTextSize
     */
    public void setMinTextSize(float minTextSize) {
        _minTextSize = minTextSize;
    }

    /**
     * When the text changes, refit it and update the bound source
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        // On the first call, during construction, the width is 0, so refitText returns without
        // doing anything.
        refitText(getWidth());
        
        // TextView sets its text inside the superclass constructor, before this class's field
        // initialisers run, so _binding can be null here. Under lostFocus, changes are reported
        // from onFocusChanged instead.
        if(_binding == null || _trigger.equals(UpdateSourceTrigger.lostFocus)){
            return;
        }
        Optional<Binding> textBinding = _binding.getBinding(R.styleable.EditText_text);
        if(textBinding.hasValue()){
            textBinding.getValue().notifyTargetUpdated(text.toString());
        }
    }

    /**
     * If the text view size changed, fit the text in it
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        refitText(w);
    }

    /**
     * Get the ideal size for the font, bounded by the min and max text size.
     * 
     * @param size - the current size of the font
     * @return the ideal font size
     */
    public float getMaxSize(float size) {
        // Works in pixels: the result grows toward _maxTextSize or shrinks toward _minTextSize,
        // depending on whether the text fits the width left after the left padding.
        int width = getWidth();
        float thresholdWidth = calculateThreshold();
        float availableWidth = width - thresholdWidth;
        // When there is no room left after padding, the size is returned unchanged.
        if(availableWidth <= 0) {
            return size;
        }

        _textPaint.setTextSize(size);
        String text = getText().toString();
        // Grows one unit at a time while the text fits the full width and the size is at or below
        // the maximum. The returned value is the last size that passed both tests.
        if(_textPaint.measureText(text) < availableWidth) {
            final float initialSize = size;
            while(size <= _maxTextSize && width >= _textPaint.measureText(text)) {
                size++;
                _textPaint.setTextSize(size);
            }
            return size > initialSize ? size - 1 : size;
        }

        // Shrinks one unit at a time until the text fits the available width. The result never
        // goes below _minTextSize.
        while(size > _minTextSize && _textPaint.measureText(text) > availableWidth) {
            size--;
            // Reached min text size
            if(size <= _minTextSize) {
                return _minTextSize;
            }
            _textPaint.setTextSize(size);
        }
        return size;
    }
    
    /**
     * Uses this view's left padding if it is positive, otherwise the parent's left padding,
     * otherwise 0.
     */
    private float calculateThreshold() {
        int threshold = -1;
        if(getPaddingLeft() > 0) {
            threshold = getPaddingLeft();
        }
        else {
            View parent = (View)getParent();
            if(parent != null && parent.getPaddingLeft() > 0) {
                threshold = parent.getPaddingLeft();
            }
        }
        return threshold < 0 ? 0f : threshold;
    }

    private void refitText(int textWidth) {
        // With no width there is nothing to fit against.
        if (textWidth <= 0) {
            return;
        }

        // getTextSize returns pixels, which setTextSize converts back to scaled units.
        _preferredTextSize = this.getTextSize();
        this.setTextSize(getMaxSize(_preferredTextSize));
    }
}
